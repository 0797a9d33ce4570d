/*
 * Adapts the RcvUserHistoryManager data-access object to IRcvUserHistoryManager for per-receiver
 * history rows, without extending BaseImplSupport. Every method except delByMsgtypeAndReceiver
 * wraps its manager call so that any exception is logged by message and rethrown as
 * BizBaseException. The manager must be injected via setManager before use.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.dal.RcvUserHistoryManager;
import com.qualatec.twdpe.base.webmsg.pojo.HisRcvUserInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.Serializable;

public class RcvUserHistoryManagerDbImpl implements IRcvUserHistoryManager,Serializable  {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(RcvUserHistoryManagerDbImpl.class);
	/**
	 * Injected data-access object; it is null until setManager is called, and every method depends
	 * on it.
	 */
	private RcvUserHistoryManager manager;
	
	
	
	public String addHisRcvUserInfo(HisRcvUserInfo info) throws BizBaseException {
		String id = null;
		try{
			// A null or empty id is replaced with one from manager.getId() before insertion, and
			// the caller gets the id the manager returns.
			if(info.getId()==null|| "".equals(info.getId())){
				info.setId(this.manager.getId());
			}
			id = this.manager.addHisRcvUser(info);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return id;
	}
	
	
	/**
	 * 删除接收用户历史表数据
	 * @param data
	 * @return
	 * @throws BizBaseException
	 */
	@SuppressWarnings("unchecked")
	public int[] deleteHisRcvUser(IData data) throws BizBaseException {
				
		try{
			// Delegates to deleteAllHisRcvUser and passes its int array back unchanged.
			return this.manager.deleteAllHisRcvUser(data);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}
	

	/**
	 * 批量修改是否读
	 * @param data
	 * @return
	 * @throws BizBaseException
	 */
	@SuppressWarnings("unchecked")
	public int modifyHisRcvMsgState(IData data) throws BizBaseException {
		try{
			return this.manager.modifyHisRcvMsgState(data);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}
	
	/**改变isread的默认状态
	 * @param receiver
	 * @param receiveid
	 * @return
	 * @throws BizBaseException 
	 */
	public int changeIsread(String receiver,String receiveid) throws BizBaseException {
		int res = 0;
		try{
			// Both arguments are Strings, so the compiler cannot catch them being swapped; the
			// order is receiver, then receiveid.
			res = this.manager.changeIsread(receiver, receiveid);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;
	}
	
	
	/**删除一条消息的所有接收人
	 * @param data
	 * @return
	 * @throws BizBaseException 
	 */
	public int deleteByReceiver(IData data) throws BizBaseException {
		int res = 0;
		try{
			res = this.manager.deleteByReceiver(data);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;
	}
	
	@Override
	public int delByMsgtypeAndReceiver(IData data) throws BizBaseException {
		// No try block here, so exceptions from the manager reach the caller unwrapped and
		// unlogged.
		return this.manager.delByMsgtypeAndReceiver(data);
	}

	public RcvUserHistoryManager getManager() {
		return manager;
	}

	public void setManager(RcvUserHistoryManager manager) {
		this.manager = manager;
	}

}
