/*
 * Implements the sent-history message service on top of a SendHistoryManager delegate injected
 * through setManager. Most methods pass their argument straight to the matching manager method and
 * turn any failure into a logged, wrapped BizBaseException. addHisSendMsg checks the required text
 * fields and fills in a default id and send time before inserting. The previous and next lookups
 * accept either a ready HisSendMsgInfo or its id, reduce it to sender and send time, and query the
 * manager with only those two values.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.webmsg.dal.SendHistoryManager;
import com.qualatec.twdpe.base.webmsg.pojo.HisSendMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * 
 * 类名称：SendHistoryManagerDbImpl
 * 类描述：历史消息数据接口实现类方法
 */
public class SendHistoryManagerDbImpl extends BaseImplSupport implements ISendHistoryManager, Serializable {
      
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(SendHistoryManagerDbImpl.class);
    

    /**
     * Delegate for all data access; it is null until setManager runs, and every method depends on
     * it.
     */
    private  SendHistoryManager manager;
    public SendHistoryManagerDbImpl() {
    	
    }
    /** 
     * @Title: addHisSendMsg
     * @Description: 增加一个已发送消息 
     * @param Hissendmsg 历史消息对象
      * @throws BizBaseException
     */
    public int addHisSendMsg(HisSendMsgInfo info) throws BizBaseException {
    	try {
    		// Receiver, subject and content are checked in that order, and only the first failure
    		// is reported. Commons-lang isBlank also treats whitespace-only text as missing.
    		// Because these checks sit inside the try, their exceptions pass through the catch
    		// blocks below and leave logged and wrapped in a new BizBaseException.
    		if(StringUtils.isBlank(info.getReceiver())){
    			throw new BizBaseException("Input parameter receiver is needed! ");
    		}
    		if(StringUtils.isBlank(info.getSubject())){
    			throw new BizBaseException("Input parameter subject is needed! ");
    		}
    		if(StringUtils.isBlank(info.getContent())){
    			throw new BizBaseException("Input parameter content is needed! ");
    		}
    		// A blank send id gets a new one from manager.getSendHisMsgid(), and a blank send time
    		// gets the system time from DateUtil. Values the caller supplied are kept, and both
    		// defaults are written into the caller's info object before the insert.
    		if(StringUtil.isBlank(info.getSendid())){
    			info.setSendid(manager.getSendHisMsgid());
    		}
    		if(StringUtil.isBlank(info.getSendtime())){
    			info.setSendtime(DateUtil.getSysTime());
    		}
            return manager.addHisSendMsg(info);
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
     * @Description: 删除这个发送者下的所有已发送消息 
     * @param sender 消息发送者
     * @return int
     */
    public int deleteAll(String sender)throws BizBaseException {
    	int res=0;
    	try {
    		res = manager.deleteAll(sender);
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
     * @Title: deleteHisSendMsg
     * @Description: 批量删除消息 
     * @param List 多条消息ID 
     * @return int[]
     * @throws BizBaseException
     */
    public int[] deleteHisSendMsg(List<String> sendids) throws BizBaseException {
    	int[] res=null;
    	try {
    		// Each id is handed to the batch delete as given; the returned array comes straight
    		// from the manager.
    		res = manager.deleteHisSendmsgByBatch(sendids);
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
     * @Title: getHisSendMsg
     * @Description: 根据唯一编码获得一个已发送消息 
     * @param String 消息Id
      * @throws BizBaseException
     */
    public HisSendMsgInfo getHisSendMsg(String sendid) throws BizBaseException {
    	HisSendMsgInfo info=null;
    	try {
    		info = manager.getHisSendMsgInfoBySendid(sendid);
    		return info;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}  
    }
    /** 
     * @Title: queryHisSendMsgByPage
     * @Description: 分页查询发件箱 
     * @param IData 查询条件
     * @param Pagination 分页 
     * @return
     * @throws BizBaseException
     */
    public List<HisSendMsgInfo> queryHisSendMsgByPage(IData param, Pagination pagination) throws BizBaseException {
    	List<HisSendMsgInfo> reslist=null;
    	try {
    		reslist = manager.queryHisSendMsgByPage(param, pagination);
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
     * @Title: queryAllHisSendMsg
     * @Description: 查询所有发件箱消息
     * @param IData 查询参数
     * @return
     * @throws BizBaseException
     */
    public List<HisSendMsgInfo> queryAllHisSendMsg(IData param) throws BizBaseException {
    	List<HisSendMsgInfo> reslist=null;
    	try {
    		reslist = manager.queryAllHisSendMsg(param);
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
     * @Title: queryHisSendids
     * @Description: 查询该发送者的历史消息编号
     * @param sender 消息发送者
   	 * @return List
	 * @throws BizBaseException
     */	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List queryHisSendids(String sender) throws BizBaseException {
		List reslist=null;
		try {
			// Raw list whose element type is set by manager.queryHisSendids; callers cast the
			// elements themselves.
			reslist = manager.queryHisSendids(sender);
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
     * @Title: deleteHisSendMsgBySendid
     * @Description: 删除该发送者下的所有历史消息
     * @param sender 消息发送者
   	 * @return int
	 * @throws BizBaseException
     */
	public int deleteHisSendMsgBySendid(String sender) throws BizBaseException {
		int res=0;
		try {
			// The sender argument is passed unchanged to manager.deleteBySendid, and which rows it
			// removes is decided there.
			res = manager.deleteBySendid(sender);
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
	 * A HisSendMsgInfo under SENDINFO takes priority, and a value of another type there fails with
	 * ClassCastException. Only when SENDINFO is absent is SENDID read, required to be non-empty,
	 * and loaded through getHisSendMsg. Example: data holding only SENDID "s1" loads record s1,
	 * then queries with that record's sender and send time.
	 */
	public HisSendMsgInfo getNextHisSendMsg(IData data) throws BizBaseException {
		HisSendMsgInfo sendInfo = (HisSendMsgInfo)data.get("SENDINFO");
		if(sendInfo == null){
			String sendId = data.getString("SENDID");
			Validate.notEmpty(sendId, "Input parameter SENDID is required");
			sendInfo = getHisSendMsg(sendId);
		}
		// A fresh map carries just SENDER and SENDTIME, so no other key in data reaches the
		// manager lookup.
		IData param = new DataMap();
		param.put("SENDER", sendInfo.getSender());
		param.put("SENDTIME", sendInfo.getSendtime());
		return manager.getNextHisSendMsg(param);
	}
	
	
	/**
	 * Resolves SENDINFO or SENDID exactly as getNextHisSendMsg does, then calls
	 * manager.getPreHisSendMsg. A missing SENDID surfaces as IllegalArgumentException, not
	 * BizBaseException, since no try block surrounds the check.
	 */
	public HisSendMsgInfo getPreHisSendMsg(IData data) throws BizBaseException {
		HisSendMsgInfo sendInfo = (HisSendMsgInfo)data.get("SENDINFO");
		if(sendInfo == null){
			String sendId = data.getString("SENDID");
			Validate.notEmpty(sendId, "Input parameter SENDID is required");
			sendInfo = getHisSendMsg(sendId);
		}
		IData param = new DataMap();
		param.put("SENDER", sendInfo.getSender());
		param.put("SENDTIME", sendInfo.getSendtime());
		return manager.getPreHisSendMsg(param);
	}

	
	public SendHistoryManager getManager() {
		return manager;
	}
	
	public void setManager(SendHistoryManager manager) {
		this.manager = manager;
	}  	
}
