/*
 * Exposes outbox (sent message) operations to callers that pass and receive generic IData maps.
 * Each public method reads its inputs from the map by key, delegates to the ISendManager held in
 * sendMng, and wraps the answer in a new DataMap under keys such as LIST, PAGE, RESULT or
 * ALLCOUNT. The only shared state is that delegate, which must be injected through setSendMng
 * before any query or delete method runs, or those calls fail on a null reference.
 */
package com.qualatec.twdpe.base.webmsg.service;

import com.qualatec.twdpe.base.webmsg.ISendManager;
import com.qualatec.twdpe.base.webmsg.pojo.SendMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * <p><b>SendManagerService用来管理发件箱信息.</b></p>
 * <p>用来管理发件箱信息..</p>
 *
 */
public class SendManagerService {
	
	private final static Logger logger = LoggerFactory.getLogger(SendManagerService.class);

	/**
	 * Injected data-access delegate; every operation except the getter and setter goes through it.
	 */
	private ISendManager sendMng;
	
	
	
	/**
     * <p>列表查询.</p>
     * <p>Title:querySendMsgByPage</p>
     * <p>Description:分页查询</p>
     * 
     * @param data：输入参数，PAGE---分页信息（必填）
     * @return IData：LIST-发送信息集合，PAGE-分页信息
     * @throws BizBaseException 未传入分页信息时
     */
	public IData querySendMsgByPage(IData data) throws BizBaseException{
		IData result = new DataMap();
		List<SendMsgInfo> reslist = null;
		// A PAGE value of any type other than Pagination fails here with a ClassCastException
		// before the null check is reached.
		Pagination page = (Pagination) data.get("PAGE");
		if (page == null) {
			throw new BizBaseException("Input parameter pagination is requred!");
		}
		// 结果集  
		reslist = sendMng.querySendMsgByPage(data, page);
		result.put("LIST", reslist);
		// The same Pagination instance the caller passed in is returned, so any fields the manager
		// set on it during the query are visible to the caller.
		result.put("PAGE", page);
		return result;
	}
	
	/**
     * <p>添加发送短消息信息.</p>
     * <p>Title:addSendMsg</p>
     * 
     * @param info：发送信息
     * @return IData：RESULT-添加结果
     * @throws BizBaseException
     */
    public IData addSendMsg(SendMsgInfo info) throws BizBaseException{
		int res = sendMng.addSendMsg(info);
		IData data = new DataMap();
		// RESULT holds the manager's raw int here, unlike deleteSendMsg, which stores a "1"/"0"
		// string.
		data.put("RESULT", res);
		return data;
	}
    
    /**
     * <p>根据发送id删除发送箱信息.</p>
     * <p>Title:deleteSendMsg</p>
     * 
     * @param data
     *            输入参数：
     *            LIST:需要删除的发送id集合
     * @return IData RESULT：1成功0失败
     * @throws BizBaseException
     */
	public IData deleteSendMsg(IData data) throws BizBaseException{
		// A missing LIST key passes null straight to the manager.
		List<String> sendid = (List<String>) data.get("LIST");
		int[] res = sendMng.deleteSendMsg(sendid);
		// Success is "1" only when the manager returns a non-empty array with no zero entry. For
		// example {1,1} gives "1", while {1,0,1}, {} or null all give "0".
		String re = "1";
		if(res==null || res.length<=0){
			re = "0";
		}else{
			for(int i=0;i<res.length;i++){
				if(res[i]==0){
					re = "0";
				}
			}
		}
		
		IData result = new DataMap();
		result.put("RESULT", re);
		return result;
	}
	 /** 
     * <p>清空发件箱.</p>
     * <p>Title:deleteAll</p>
     * 
     * @param data 输入参数：SENDER---发件人
     * @throws BizBaseException
     */
	@Deprecated
    public IData deleteAll(IData data) throws BizBaseException{
    	// Logs the entire input map at debug level.
    	logger.debug(new StringBuilder("清空发件箱：：").append(data).toString());
    	// Reads SENDER; deleteBySendId below reads SENDID instead.
    	String sender = data.getString("SENDER");
    	int res = sendMng.deleteAll(sender);
    	IData result = new DataMap();
  		// RESULT is stored as a string here, not as the raw int.
  		result.put("RESULT", StringUtil.int2string(res));
    	return result;
    }
	
	 /** 
     * <p>清空发件箱.</p>
     * <p>Title:deleteBySendId</p>
     * 
     * @param data 输入参数：SENDER---发件人
     * @throws BizBaseException
     */
	
    public IData deleteBySendId(IData data) throws BizBaseException{
    	// The log text is the same as in deleteAll, but this method deletes by the SENDID key
    	// rather than clearing by sender.
    	logger.debug(new StringBuilder("清空发件箱：：").append(data).toString());
    	String sendid = data.getString("SENDID");
    	int res = sendMng.deleteBySendid(sendid);
    	IData result = new DataMap();
  		result.put("RESULT", res);
    	return result;
    }
	
	
	/**
     * <p>获取指定消息发送.</p>
     * <p>Title:getSendMsg</p>
     * 
     * @param data输入参数：
     *            SENDID:指定需要获取的消息id
     * @return SendMsgInfo 发送信息
     * @throws BizBaseException
     * */
	public SendMsgInfo getSendMsg(IData data) throws BizBaseException{
		SendMsgInfo info = null;
		String sendid = data.getString("SENDID");
		info = sendMng.getSendMsgInfo(sendid);
		return info;
	}
	
	/**
	 * <p>根据发件人，获取所有发送信息.</p>
     * <p>Title:queryAllSendMsg</p>
     * 
     * @param data：查询参数
     * @return IData：LIST-此发件人的所有消息
     * @throws BizBaseException
	 */
	@Deprecated
	public IData queryAllSendMsg(IData data) throws BizBaseException{
		// Behaves exactly like querySendMsgBySender and passes the whole input map through.
		List<SendMsgInfo> list = sendMng.querySendMsgBySender(data);
		IData result = new DataMap();
		result.put("LIST", list);
		return result;
	}
	
	/**
	 * <p>根据发件人，获取所有发送信息.</p>
     * <p>Title:querySendMsgBySender</p>
     * 
     * @param data：查询参数
     * @return IData：LIST-此发件人的所有消息
     * @throws BizBaseException
	 */
	public IData querySendMsgBySender(IData data) throws BizBaseException{
		List<SendMsgInfo> list = sendMng.querySendMsgBySender(data);
		IData result = new DataMap();
		result.put("LIST", list);
		return result;
	}
	
	/**
	 * <p>根据发件人，分页获取发送信息.</p>
     * <p>Title:querySendMsgBySenderPage</p>
     * 
     * @param data：查询参数
     * @return IData：LIST-此发件人的消息
     * @throws BizBaseException
	 */
	public IData querySendMsgBySenderPage(IData data) throws BizBaseException{
		// Unlike querySendMsgByPage, there is no PAGE check here; any paging keys are left to the
		// manager to read from the map.
		List<SendMsgInfo> list = sendMng.querySendMsgBySenderPage(data);
		IData result = new DataMap();
		result.put("LIST", list);
		return result;
	}
	/**
	 * <p>根据发件人，获取所有发送信息数量.</p>
     * <p>Title:countAll</p>
     * 
     * @param data：SENDER---发件人
     * @return IData：ALLCOUNT-数量
     * @throws BizBaseException
	 */
	@Deprecated
	public IData countAll(IData data) throws BizBaseException{
		// Same logic as countBySender.
		int allcount = sendMng.countBySender(data.getString("SENDER"));
		IData res = new DataMap();
		res.put("ALLCOUNT", allcount);
		return res;
	}
	/**
	 * <p>根据发件人，获取所有发送信息数量.</p>
     * <p>Title:countBySender</p>
     * 
     * @param data：SENDER---发件人
     * @return IData：ALLCOUNT-数量
     * @throws BizBaseException
	 */
	public IData countBySender(IData data) throws BizBaseException{
		int allcount = sendMng.countBySender(data.getString("SENDER"));
		IData res = new DataMap();
		res.put("ALLCOUNT", allcount);
		return res;
	}
	
	/**
     * <p>获取指定消息及其上一条、下一条消息id.</p>
     * <p>Title:getNextSendMsg</p>
     * @param data SENDID---消息id
     * @return IData：SENDMSGINFO-消息，NEXTID-下一条id，LASTID-上一条id
     * @throws BizBaseException
     */
    public IData getNextSendMsg(IData data) throws BizBaseException{
		SendMsgInfo info = null;
		String sendid = data.getString("SENDID");
		// The message is loaded first, because the neighbour lookups below are keyed on this
		// object rather than on the raw id.
		info = sendMng.getSendMsgInfo(sendid);
		
		IData param = new DataMap();
		// Only SENDINFO is given to the neighbour queries; other keys from the caller's map are
		// not forwarded.
		param.put("SENDINFO", info);
	
		SendMsgInfo preInfo = sendMng.getPreSendMsg(param);
		SendMsgInfo nextInfo = sendMng.getNextSendMsg(param);
		IData result = new DataMap();
		result.put("SENDMSGINFO", info);
		// When no neighbour is found, NEXTID and LASTID are null; LASTID is the previous message's
		// id.
		result.put("NEXTID", nextInfo==null?null:nextInfo.getSendid());
		result.put("LASTID", preInfo==null?null:preInfo.getSendid());
		return result;
	}
    
    /**
     * <p>获取下一条消息.</p>
     * <p>Title:getNextSendMsgInfo</p>
     * @param data 查询参数
     * @throws BizBaseException
     */
    public SendMsgInfo getNextSendMsgInfo(IData data) throws BizBaseException{
		// The caller's map goes straight to the manager, so it must already carry the keys the
		// manager expects, such as SENDINFO as built in getNextSendMsg.
		return sendMng.getNextSendMsg(data);
	}
    
    /**
     * <p>获取上一条消息.</p>
     * <p>Title:getPreSendMsgInfo</p>
     * @param data 查询参数
     * @throws BizBaseException
     */
    public SendMsgInfo getPreSendMsgInfo(IData data) throws BizBaseException{
		return sendMng.getPreSendMsg(data);
	}
    
    public ISendManager getSendMng() {
		return sendMng;
	}

	/**
	 * Replaces the delegate for every later call on this instance.
	 */
	public void setSendMng(ISendManager sendMng) {
		this.sendMng = sendMng;
	}
    
}
