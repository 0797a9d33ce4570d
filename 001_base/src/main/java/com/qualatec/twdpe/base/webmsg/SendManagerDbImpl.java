/*
 * Implements the outgoing-message service by delegating to a SendManager that must be injected
 * with setManager before use. Most methods forward to the matching manager call and turn any
 * exception into a logged, wrapped BizBaseException. addSendMsg enforces four required fields and
 * fills in a missing send id and send time before inserting. The previous and next lookups resolve
 * a message from SENDINFO or SENDID and query the manager with only its sender and send time. The
 * sender-paged query takes its Pagination from the PAGE key of the same IData.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.webmsg.dal.SendManager;
import com.qualatec.twdpe.base.webmsg.pojo.SendMsgInfo;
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

import org.apache.commons.lang.Validate;

/**
 * 
 * 类名称：SendManagerDbImpl
 * 类描述：发送消息数据接口实现类方法
 */
public class SendManagerDbImpl extends BaseImplSupport implements ISendManager, Serializable {

	private static final long	serialVersionUID	= 1L;
    
	private static final Logger	logger				= LoggerFactory.getLogger(SendManagerDbImpl.class);
	
    /**
     * Delegate for every operation; it stays null until setManager is called.
     */
    private  SendManager manager;
    
	public SendManager getManager() {
		return manager;
	}
	public void setManager(SendManager manager) {
		this.manager = manager;
	}
	public SendManagerDbImpl() {
    	
    }
    
    /** 
     * @Title: addSendMsg
     * @Description: 增加一个发送消息 
     * @param Sendmsg 发送消息对象
      * @throws BizBaseException
     */
    public int addSendMsg(SendMsgInfo sendmsg) throws BizBaseException {
    	try {
			// Receiver, subject, content and sender are required, checked in that order so only
			// the first missing one is named; emptiness is judged by StringUtil.isEmpty. Thrown
			// inside the try, these errors pass through the catch blocks below and leave wrapped
			// in a new BizBaseException.
			if(StringUtil.isEmpty(sendmsg.getReceiver())){
				throw new BizBaseException("Input parameter receiver is required");
			}
			if(StringUtil.isEmpty(sendmsg.getSubject())){
				throw new BizBaseException("Input parameter subject is required");
			}
			if(StringUtil.isEmpty(sendmsg.getContent())){
				throw new BizBaseException("Input parameter content is required");
			}
			if(StringUtil.isEmpty(sendmsg.getSender())){
				throw new BizBaseException("Input parameter sender is required");
			}
			// A null or empty send id is replaced by manager.getSendid(), and an empty send time
			// by DateUtil.getSysTime(). Both are set on the caller's object before the insert, so
			// they stay set even if the insert fails.
			if(sendmsg.getSendid()==null||"".equals(sendmsg.getSendid())){
				sendmsg.setSendid(manager.getSendid());
			}
			if(StringUtil.isEmpty(sendmsg.getSendtime())){
				sendmsg.setSendtime(DateUtil.getSysTime());
			}
            return manager.addSendMsgInfo(sendmsg);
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
    public int deleteAll(String sender) throws BizBaseException {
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
     * @Title: deleteSendMsg
     * @Description: 批量删除消息 
     * @param List 多条消息ID 
     * @return int[]
     * @throws BizBaseException
     */
    public int[] deleteSendMsg(List<String> sendids) throws BizBaseException {
    	int[] res=null;
    	try {
    		// The id list goes to the batch delete unchanged, and the per-id result array is
    		// returned as the manager produced it.
    		res = manager.deleteSendmsgByBatch(sendids);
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
     * @Title: getSendMsgInfo
     * @Description: 根据唯一编码获得一个已发送消息 
     * @param String sendid
      * @throws BizBaseException
     */
    public SendMsgInfo getSendMsgInfo(String sendid) throws BizBaseException {
    	SendMsgInfo senmsg=null;
    	try {
    		// A null result for an unknown id is returned as is; getNextSendMsg and getPreSendMsg
    		// use this method to load a message by id.
    		senmsg = manager.getSendMsgInfoBySendid(sendid);
    		return senmsg;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}   
    }
    /** 
     * @Title: deleteBySendid
     * @Description: 根据唯一编码删除消息 
     * @param String sendid
      * @throws BizBaseException
     */
    public int deleteBySendid(String sendid) throws BizBaseException {
    	int res=0;
    	try {
    		res = manager.deleteBySendid(sendid);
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
     * @Title: querySendMsgByPage
     * @Description: 分页查询已发送消息
     * @param IData 查询条件
     * @param Pagination 分页 
     * @return
     * @throws BizBaseException
     */
    public List<SendMsgInfo> querySendMsgByPage(IData param, Pagination pagination) throws BizBaseException {
    	List<SendMsgInfo> reslist=null;
    	try {
    		reslist = manager.querySendMsgByPage(param, pagination);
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
     * @Title: querySendMsgBySender
     * @Description: 查询该发送者所有已发送消息 
     * @param IData 查询参数
   	 * @return List<SendMsgInfo>
	 * @throws BizBaseException
     */	
    public List<SendMsgInfo> querySendMsgBySender(IData data)throws BizBaseException {
    	List<SendMsgInfo> reslist=null;
    	try {
    		reslist = manager.querySendMsgBySender(data);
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
     * @Title: countBySender
     * @Description: 用户历史发送消息数
     * @param sender :发送者
     * @return
     * @throws BizBaseException
     */
	public int countBySender(String sender) throws BizBaseException {
		int result=0;
    	try {
    		result = manager.countBySender(sender);
    		return result;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}   
	}
	
	/**
	 * Raw list whose element type is decided by manager.querySendids, so callers must cast the
	 * elements.
	 */
	public List querySendids(String sender) throws BizBaseException {
		List result=null;
    	try {
    		result = manager.querySendids(sender);
    		return result;
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
        	logger.error(e.getMessage());
			throw new BizBaseException(e);
		}   
	}

	/**
	 * SENDINFO, if present, must be a SendMsgInfo and is used as is. Otherwise SENDID must be a
	 * non-empty string, and the message is loaded through getSendMsgInfo, whose failures arrive as
	 * BizBaseException. Example: data {SENDID: "a"} loads message a, then sends {SENDER: a's
	 * sender, SENDTIME: a's send time} to the manager.
	 */
	public SendMsgInfo getNextSendMsg(IData data) throws BizBaseException {
		SendMsgInfo sendInfo = (SendMsgInfo)data.get("SENDINFO");
		if(sendInfo == null){
			String sendId = data.getString("SENDID");
			Validate.notEmpty(sendId, "Input parameter SENDID is required");
			sendInfo = getSendMsgInfo(sendId);
		}
		// Only these two keys go to the manager, so extra keys in data have no effect on the
		// result.
		IData param = new DataMap();
		param.put("SENDER", sendInfo.getSender());
		param.put("SENDTIME", sendInfo.getSendtime());
		return manager.getNextSendMsg(param);
	}
	/**
	 * Same SENDINFO or SENDID resolution as getNextSendMsg, then manager.getPreSendMsg. The
	 * Validate check throws IllegalArgumentException directly, unwrapped.
	 */
	public SendMsgInfo getPreSendMsg(IData data) throws BizBaseException {
		SendMsgInfo sendInfo = (SendMsgInfo)data.get("SENDINFO");
		if(sendInfo == null){
			String sendId = data.getString("SENDID");
			Validate.notEmpty(sendId, "Input parameter SENDID is required");
			sendInfo = getSendMsgInfo(sendId);
		}
		IData param = new DataMap();
		param.put("SENDER", sendInfo.getSender());
		param.put("SENDTIME", sendInfo.getSendtime());
		return manager.getPreSendMsg(param);
	}

	/**
	 * PAGE must hold a Pagination: another type gives ClassCastException, and null gives
	 * IllegalArgumentException. data is then passed whole, PAGE entry included, as the query
	 * parameters. There is no try block, so manager errors are not wrapped.
	 */
	public List<SendMsgInfo> querySendMsgBySenderPage(IData data)
			throws BizBaseException {
		Pagination page = (Pagination)data.get("PAGE");
		Validate.notNull(page, "Input parameter pagination is required");
		return manager.querySendMsgBySenderPage(data,page);
	}
}
