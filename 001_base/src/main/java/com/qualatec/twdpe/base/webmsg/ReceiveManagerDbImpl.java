/*
 * Implements the received-message service by handing each call to a ReceiveManager data-access
 * object held in the manager field. That object must be injected through setManager before any
 * other method runs. Most methods share one pattern: call the matching manager method and return
 * its result unchanged, or on any exception log only its message and rethrow it wrapped in a new
 * BizBaseException. The next, previous and default-delete methods instead check required IData
 * keys with commons-lang Validate and call the manager outside any try block, so their errors
 * reach the caller unwrapped.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.webmsg.dal.ReceiveManager;
import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * 
 * 类名称：ReceiveManagerDbImpl
 * 类描述：接受消息数据接口实现类方法
 */
public class ReceiveManagerDbImpl extends BaseImplSupport implements IReceiveManager, Serializable {
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(ReceiveManagerDbImpl.class);
    


    /**
     * Delegate for every operation; it stays null until setManager runs. A call made before that
     * fails with a NullPointerException, which the try-wrapped methods turn into BizBaseException
     * and the others throw as is.
     */
    private   ReceiveManager manager;

    public ReceiveManagerDbImpl() {
    	
    }
  
    /** 
     * @Title: addRecMsg
     * @Description: 增加消息 
     * @param RcvMsgInfo 消息
     * @return String
     * @throws BizBaseException
     */
    public String addRecMsg(RcvMsgInfo info) throws BizBaseException {
    	String receiveid=null;
        try {
        	// A null or empty receive id is replaced with a new one from manager.getReceiveid()
        	// before the insert. The id is written into the caller's object, so it stays set even
        	// if the insert then fails. A non-empty id supplied by the caller is passed through
        	// unchanged.
        	if(info.getReceiveid()==null||"".equals(info.getReceiveid())){
        		info.setReceiveid(this.manager.getReceiveid());
        	}
            receiveid = manager.addRcvMsgInfo(info);
            return receiveid;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
    }
    
    /** 
     * @Title: countByMsgtype
     * @Description: 根据消息类型统计消息数量 
     * @param IData 查询参数
     * @return int
     * @throws BizBaseException
     */
    public int countByMsgtype(IData data) throws BizBaseException {
    	int res=0;
        try {
            res = manager.countByMsgtype(data);
            return res;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
    }

    /** 
     * @Title: deleteAll
     * @Description: 删除接收者下的所有消息 
     * @param IData 参数值
     * @return int
     * @throws BizBaseException
     */
    public int deleteAll(IData data) throws BizBaseException {
    	int res=0;
        try {
            res = manager.deleteAll(data);
            return res;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}     
    }

    /** 
     * @Title: deleteMsg
     * @Description: 批量删除消息 
     * @param List 多条消息ID 
     * @return int[]
     * @throws BizBaseException
     */
    public int[] deleteMsg(List<String> receiveids) throws BizBaseException {
    	int[] res=null;
    	try {
			// The id list goes to the batch delete as given, with no check here for null, empty or
			// repeated ids, and the per-id result array comes back unchanged.
			res = manager.deleteRcvMsgInfo(receiveids);
			return res; 
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
    }


    /** 
     * @Title: getRcvMsg
     * @Description: 根据消息id获取实体 
     * @param String 消息id
     * @return RcvMsgInfo
     * @throws BizBaseException
     */
    public RcvMsgInfo getRcvMsg(String receiveid) throws BizBaseException {
         RcvMsgInfo info=null;
        try {
            // Whatever the manager returns for an unknown id, null included, is returned as is
            // after the try block.
            info = manager.getRcvMsgInfo(receiveid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
        return info;    
    }

    /** 
     * @Title: queryRcvMsgByPage
     * @Description: 分页查询消息 
     * @param IData 查询参数
     * @return
     * @throws BizBaseException
     */
    public List<RcvMsgInfo> queryRcvMsgByPage(IData param, Pagination pagination) throws BizBaseException {
    	List<RcvMsgInfo> reslist=null;
        try {
            reslist = manager.queryRcvMsgByPage(param, pagination);
            return reslist;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
    }
    
    /** 
     * @Title: queryReceiveid
     * @Description: 查询接收消息编号 
     * @param IData 参数值
     * @return List
     * @throws BizBaseException
     */
    @SuppressWarnings({ "unchecked", "unchecked" })
	public List queryReceiveid(IData data) throws BizBaseException {
    	List list = null;
		try {
			// The list is raw, and its element type is decided by manager.queryReceiveid, so
			// callers must cast the elements themselves.
			list = manager.queryReceiveid(data);
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}    
        return list;
	}
    
    /** 
     * @Title: qureyByMsgtypeAndReceiver
     * @Description: 根据消息类型与接收者查询消息
     * @param IData 参数值
     * @return list<RcvMsgInfo>
     * @throws BizBaseException
     */
	public List<RcvMsgInfo> qureyByMsgtypeAndReceiver(IData data)throws BizBaseException {
		List<RcvMsgInfo> reslist=null;
		try{reslist = manager.qureyByMsgtypeAndReceiver(data);
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return reslist;
	}
	
	/** 
     * @Title: countAllMsg
     * @Description: 根据消息接收者查询消息数量
     * @param IData 参数值
     * @return int
     * @throws BizBaseException
     */	
	public int countAllMsg(IData data)throws BizBaseException {
		int res=0;
		try{res = manager.countAllMsg(data);
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;		
	    
	}
	
	/** 
     * @Title: countAllMsgNew
     * @Description: 根据查询参数统计消息数量
     * @param IData 参数值
     * @return int
     * @throws BizBaseException
     */		
    public int countAllMsgNew(IData data) throws BizBaseException {
    	int res=0;
		try{
			res = manager.countAllMsgNew(data);
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return res;
    }
    
	/** 
     * @Title: queryOtherMsgByPage
     * @Description: 分页查询其他消息
     * @param IData 参数值
     * @param Pagination 分页值
     * @return list<RcvMsgInfo>
     * @throws BizBaseException
     */
	public List<RcvMsgInfo> queryOtherMsgByPage(IData param, Pagination pagination)throws BizBaseException {
		List<RcvMsgInfo> reslist=null;
		try{
			reslist = manager.queryOtherMsgByPage(param, pagination);
			return reslist;
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}
	
	/** 
     * @Title: queryAllOtherMsg
     * @Description: 查询所有其他消息
     * @param IData 参数值
     * @return list<RcvMsgInfo>
     * @throws BizBaseException
     */
	public List<RcvMsgInfo> queryAllOtherMsg(IData param)throws BizBaseException{	
		List<RcvMsgInfo> reslist=null;
		try{
			reslist = manager.queryAllOtherMsg(param);	
		} catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return reslist;	
	}
	
	
	/**
	 * RECEIVER, MSGTYPE and RECEIVETIME must each be a non-empty string in data, checked in that
	 * order. With both RECEIVER and MSGTYPE missing, the IllegalArgumentException names only
	 * RECEIVER. No try block surrounds this, so validation and manager errors propagate as they
	 * are, and a null data fails with NullPointerException.
	 */
	public RcvMsgInfo getNextRcvMsg(IData data) throws BizBaseException {
		Validate.notEmpty(data.getString("RECEIVER"), "Input parameter RECEIVER is required");
		Validate.notEmpty(data.getString("MSGTYPE"), "Input parameter MSGTYPE is required");
		Validate.notEmpty(data.getString("RECEIVETIME"), "Input parameter RECEIVETIME is required");
		return manager.getNextRcvMsg(data);
	}

	/**
	 * Repeats the three checks of getNextRcvMsg before calling manager.getPreRcvMsg; if the
	 * required keys change, both methods need the same edit.
	 */
	public RcvMsgInfo getPreRcvMsg(IData data) throws BizBaseException {
		Validate.notEmpty(data.getString("RECEIVER"), "Input parameter RECEIVER is required");
		Validate.notEmpty(data.getString("MSGTYPE"), "Input parameter MSGTYPE is required");
		Validate.notEmpty(data.getString("RECEIVETIME"), "Input parameter RECEIVETIME is required");
		return manager.getPreRcvMsg(data);
	}

	/**
	 * Only RECEIVER is required here. An empty or missing value throws IllegalArgumentException
	 * before the manager is called, so no delete runs without a receiver.
	 */
	public int deleteDefaultMsg(IData param) throws BizBaseException {
		Validate.notEmpty(param.getString("RECEIVER"), "Input parameter RECEIVER is required");
		return manager.deleteDefaultMsg(param);
	}


	public ReceiveManager getManager() {
		return manager;
	}

	/**
	 * Replacing the delegate takes effect for every later call, since each method reads the field
	 * afresh.
	 */
	public void setManager(ReceiveManager manager) {
		this.manager = manager;
	}

}
