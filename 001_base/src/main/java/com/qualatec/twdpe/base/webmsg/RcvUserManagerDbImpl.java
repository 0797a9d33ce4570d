/*
 * Adapts the RcvUserManager data-access object to IRcvUserManager for receiver rows. Each wrapped
 * method fills defaults, forwards to the manager and turns any exception into a logged
 * BizBaseException. Two deleteRcvUser overloads coexist. The IData one calls the manager's batch
 * delete and returns an int array, while the String one builds a one-key map and returns an int.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.webmsg.dal.RcvUserManager;
import com.qualatec.twdpe.base.webmsg.pojo.RcvUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.Serializable;
import java.util.List;

public class RcvUserManagerDbImpl  extends BaseImplSupport implements IRcvUserManager,Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(RcvUserManagerDbImpl.class);
	private RcvUserManager manager;


	public String addRcvUserInfo(RcvUserInfo info) throws BizBaseException {
		String id = null;
		try{
			// An id supplied by the caller is kept; only a null or empty one is generated by the
			// manager before the insert.
			if(info.getId()==null || "".equals(info.getId())){
				info.setId(this.manager.getId());
			}
			id = this.manager.addRcvUser(info);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return id;
	}
	
	/**批量删除
	 * 接收人信息表
	 * @param data
	 * @return
	 * @throws BizBaseException 
	 */
	public int[] deleteRcvUser(IData data)throws BizBaseException{
		int[] res = null;
		try{
			res = this.manager.deleteRcvUserBatch(data);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;
	}
	
	/**批量修改是否读
	 * @param data
	 * @return
	 * @throws BizBaseException 
	 */
	public int[] modifyRcvMsgState(IData data) throws BizBaseException {
		// Starts as an empty array rather than null, but any failure throws, so the method only
		// ever returns what the manager gave back.
		int[] res = new int[0];
		try{
			res = this.manager.modifyRcvMsgState(data);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;
	}
	
	public List<RcvUserInfo> queryByReceiveid(String receiveid) throws BizBaseException {
		List<RcvUserInfo> res = null;
		try{
			res = this.manager.queryByReceiveid(receiveid);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;
	}
	
	/**根据唯一编号 ID 删除接收用户信息
	 * @param id
	 * @return
	 * @throws BizBaseException
	 */
	public int deleteRcvUser(String id) throws BizBaseException{
		int res = 0;
		try{
			// Builds a one-entry map {ID=id}, for example id "42" gives {ID=42}, so this String
			// overload can reuse the manager's IData-based delete.
			IData data = new DataMap();
			data.put("ID", id);
			res = this.manager.deleteRcvUser(data);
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
		// Left outside any try block, so manager exceptions are neither logged nor wrapped in
		// BizBaseException.
		return this.manager.delByMsgtypeAndReceiver(data);
	}


	public RcvUserManager getManager() {
		return manager;
	}

	public void setManager(RcvUserManager manager) {
		this.manager = manager;
	}
}
