/*
 * Adapts the RcvHistoryManager data-access object to IRcvHistoryManager for received-message
 * history. Most methods forward to the matching manager call inside a try block that logs the
 * exception message and rethrows it wrapped in BizBaseException, so callers see one checked
 * exception type. The manager is injected through setManager and must be set before any call. The
 * two neighbour lookups instead validate their input first and let manager exceptions propagate
 * unwrapped.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.webmsg.dal.RcvHistoryManager;
import com.qualatec.twdpe.base.webmsg.pojo.HisRcvMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.Validate;

public class RcvHistoryDbImpl extends BaseImplSupport implements IRcvHistoryManager,Serializable{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(RcvHistoryDbImpl.class);
	/**
	 * Data-access object that every call delegates to; while it is null, the wrapped methods raise
	 * BizBaseException around a NullPointerException.
	 */
	private RcvHistoryManager manager;

	/**
	 * 保存接收消息历史表
	 * @param info
	 * @return
	 * @throws BizBaseException
	 */
	public String addHisRcvMsg(HisRcvMsgInfo info) throws BizBaseException {
		// A null info makes getReceiveid throw NullPointerException, which the generic catch turns
		// into BizBaseException.
		String receiveid = null;
		try{
			
			// Only a null or empty receiveid is replaced with one from the manager, so a
			// caller-supplied id is kept; the method returns the manager's result, not info's id.
			if(info.getReceiveid()== null || "".equals(info.getReceiveid())){
				info.setReceiveid(this.manager.getReceiveid());
			}
			receiveid = this.manager.addHisRcvMsgInfo(info);
		}catch(BaseRuntimeException e){
			// BaseRuntimeException and any other Exception end the same way, logged by message and
			// wrapped in BizBaseException.
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return receiveid;
	}
	
	/**
	 * 删除接收消息历史表数据
	 * @param dataset
	 * @return
	 * @throws BizBaseException
	 */
	public int[] deleteHisRcvMsg(IDataset dataset) throws BizBaseException {
		int[] res = null;
		try{
			
			// The dataset is passed through untouched, and the manager's int array is returned as
			// is.
			res = this.manager.deleteHisRcvMsgInfo(dataset);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		
		return res;
	}
	
	/**
	 * 根据receiveid 查询消息历史表数据
	 * @param receiveid
	 * @return
	 * @throws BizBaseException
	 */
	public HisRcvMsgInfo getHisRcvMsg(String receiveid) throws BizBaseException {
		HisRcvMsgInfo info = null;
		try{
			info = this.manager.getHisRcvMsgInfo(receiveid);		
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return info;
	}
	
	
	/**
	 * 查询消息历史表数据
	 * @param param
	 * @param pagination
	 * @return 
	 * @throws BizBaseException
	 */
	public List<HisRcvMsgInfo> queryHisRcvMsgByPage(IData param,Pagination pagination) throws BizBaseException {
		List<HisRcvMsgInfo> reslist = null;
		try{
			reslist = this.manager.queryHisRcvMsgByPage(param, pagination);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return reslist;
	}

	
	public List queryReceiveid(IData data) throws BizBaseException {
		List dataset = null;
		try{
			dataset = this.manager.queryReceiveid(data);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return dataset;
	}
	
	
	public List<HisRcvMsgInfo> queryAllHisRcvMsgByType(IData param) throws BizBaseException {
		List<HisRcvMsgInfo> list = null;
		try{
			list = this.manager.queryAllHisRcvMsgByType(param);
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return list;	
	}

	public int countByMsgtype(IData data) throws BizBaseException{
		int res = 0;
		try{
			
			res = this.manager.countByMsgtype(data);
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
	public HisRcvMsgInfo getNextRcvMsg(IData data) throws BizBaseException {
		// Validate.notEmpty throws IllegalArgumentException with this message when a value is null
		// or empty, and it is not caught, so it reaches the caller outside BizBaseException. All
		// three keys are checked before any database access; for example, a map missing
		// RECEIVETIME fails at the third check after RECEIVER and MSGTYPE pass.
		Validate.notEmpty(data.getString("RECEIVER"),"Input parameter RECEIVER is required");
		Validate.notEmpty(data.getString("MSGTYPE"),"Input parameter MSGTYPE is required");
		Validate.notEmpty(data.getString("RECEIVETIME"),"Input parameter RECEIVETIME is required");
		return this.manager.getNextRcvMsg(data);
	}

	@Override
	public HisRcvMsgInfo getPreRcvMsg(IData data) throws BizBaseException {
		// Requires the same three keys as getNextRcvMsg, and manager errors here are not wrapped
		// either.
		Validate.notEmpty(data.getString("RECEIVER"),"Input parameter RECEIVER is required");
		Validate.notEmpty(data.getString("MSGTYPE"),"Input parameter MSGTYPE is required");
		Validate.notEmpty(data.getString("RECEIVETIME"),"Input parameter RECEIVETIME is required");
		return this.manager.getPreRcvMsg(data);
	}


	public RcvHistoryManager getManager() {
		return manager;
	}

	public void setManager(RcvHistoryManager manager) {
		this.manager = manager;
	}
}
