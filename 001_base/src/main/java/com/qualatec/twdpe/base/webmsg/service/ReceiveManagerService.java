/*
 * Turns IData maps into calls on a recipient manager, a receive manager and a send manager for
 * live received messages. sendMsg is the main write path. It optionally records a sent copy,
 * creates one receive record, and then adds one unread recipient row for each entry in LIST. It
 * then folds the per-row outcomes into a "0"/"1" RESULT. The other methods read keys from the map,
 * make one manager call and wrap its return under RESULT, LIST, PAGE, NEWCOUNT or ALLCOUNT.
 * Several pairs, such as deleteAll and delByMsgtypeAndReceiver, run identical code, and one method
 * of each pair is marked deprecated.
 */
package com.qualatec.twdpe.base.webmsg.service;

import com.qualatec.twdpe.base.webmsg.IRcvUserManager;
import com.qualatec.twdpe.base.webmsg.IReceiveManager;
import com.qualatec.twdpe.base.webmsg.ISendManager;
import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.pojo.RcvUserInfo;
import com.qualatec.twdpe.base.webmsg.pojo.SendMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class ReceiveManagerService {
	
	private static final Logger logger = LoggerFactory
			.getLogger(ReceiveManagerService.class);
	
	private IRcvUserManager rcvUserMng;
	private  IReceiveManager rcvMng;
	private ISendManager sendMng;
	/**
	 * 发送信息
	 * @param data
	 * @return「String RESULT」
	 * @throws BizBaseException
	 */
	public IData sendMsg(IData data) throws BizBaseException{
		logger.debug("发消息~~~~~~~~~~~~~~"+data);
		IData resultdata = new DataMap();
		try{
			String subject=data.getString("SUBJECT");
			String content=data.getString("CONTENT");
			String sender=data.getString("SENDER");
			String issave=data.getString("ISSAVE");
			String msgtype=data.getString("MSGTYPE");
			String sendtime=data.getString("SENDTIME");
			String receivername=data.getString("RECEIVERNAME");
			// LIST holds receiver ids. A null LIST makes receivers.size() throw, and the generic
			// catch below rewraps that as BizBaseException.
			List<String> receivers=(List) data.get("LIST");
			//是否全部发送成功
			int[] result=new int[receivers.size()];

			
			// receiver stays empty unless ISSAVE is "1". On that path it becomes a comma list with
			// a trailing comma, for example ["u1","u2"] gives "u1,u2,". The receive record below
			// gets the same value.
			String receiver="";
			if("1".equals(issave)){
				SendMsgInfo sendmsg=new SendMsgInfo();
				sendmsg.setContent(content);
				sendmsg.setSender(sender);
				sendmsg.setSubject(subject);
				sendmsg.setSendtime(sendtime);
				receiver="";
				for(int i=0;i<receivers.size();i++){
					receiver+=receivers.get(i)+",";
				}
				
				sendmsg.setReceiver(receiver);
				sendmsg.setReceivername(receivername);
				// The return of addSendMsg is not checked, so a failed save does not change
				// RESULT.
				sendMng.addSendMsg(sendmsg);
			}
			logger.debug("=============="+data);
			RcvMsgInfo rcvmsginfo=new RcvMsgInfo();
			rcvmsginfo.setContent(content);
			rcvmsginfo.setSender(sender);
			rcvmsginfo.setMsgtype(msgtype);
			rcvmsginfo.setSubject(subject);
			rcvmsginfo.setReceiver(receiver);
			// A null or empty receive id gives RESULT "0" and no recipient rows. When ISSAVE was
			// "1", the send record has already been written by this point.
			String receiveid=rcvMng.addRecMsg(rcvmsginfo);
			if(receiveid!=null&&!"".equals(receiveid)){
				RcvUserInfo userinfo=null;
				for(int i=0;i<receivers.size();i++){
					userinfo=new RcvUserInfo();
					
					userinfo.setIsread("0");
					userinfo.setReceiveid(receiveid);
					userinfo.setReceiver(receivers.get(i));
					String res=rcvUserMng.addRcvUserInfo(userinfo);
					// A null id from addRcvUserInfo marks that recipient 0. The loop still
					// attempts every recipient.
					result[i]=(res==null?0:1);
				}
				String res="1";
				// result is never null here. It is empty only when LIST is empty, and then RESULT
				// is "0" even though the receive record exists.
				if(result!=null&&result.length>0){
					for(int i=0;i<result.length;i++){
						if(result[i]==0){
							res="0";
							break;
						}
					}
				}else{
					res="0";
				}
				resultdata.put("RESULT", res);
			}else{
				resultdata.put("RESULT", "0");
				return resultdata;
			}
			
		}catch(BaseRuntimeException e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		
		return resultdata;
	}
	
	/**
	 * Without PAGE, a default Pagination(0,1000) is built with need-count on and current page 1.
	 * That default, not an error, is used and returned under PAGE.
	 */
	public IData queryRcvMsgByPage(IData data) throws BizBaseException{
		List<RcvMsgInfo> reslist=null;
		logger.debug("data========"+data);
		Pagination  page=(Pagination)data.get("PAGE");
		if(page==null){
			page=new Pagination(0,1000);
			page.setNeedCount(true);
			page.setCurrPage(1);
		}
		reslist=rcvMng.queryRcvMsgByPage(data, page);
		IData result=new DataMap();
		result.put("LIST", reslist);
		result.put("PAGE", page);
		return result;
	}
	/**
	 * Same per-type counting as RcvHistoryManagerService.queryNewCount, but it counts live
	 * messages through rcvMng. Upper-cased types become the keys, and the later count wins on a
	 * case clash.
	 */
	public IData queryNewCount(IData data) throws BizBaseException{
		List<String> msgtype=(List<String>) data.get("LIST");
		logger.debug("data========"+data);
		String receiver=data.getString("RECEIVER");
		IData result=new DataMap();
		IData param=new DataMap();
		for(int i=0;i<msgtype.size();i++){
			String type=msgtype.get(i);
			param.put("MSGTYPE",type);
			param.put("RECEIVER", receiver);
			int res=rcvMng.countByMsgtype(param);
			result.put(type.toUpperCase(), res);
		}
		return result;
			
	}
	/**
	 * 删除接收的 凤信
	 * @param data 「List<String>receiveids」
	 * @return 「String RESULT」
	 * @throws BizBaseException
	 */
	public IData deleteMsg(IData data) throws BizBaseException{
		// The whole map goes to deleteRcvUser, unlike the single-id call in
		// RcvHistoryManagerService. The empty-array initial value is replaced at once. A null or
		// empty return, or any zero entry, gives "0".
		int[] res=new int[0];
			res=rcvUserMng.deleteRcvUser(data);
		String re="1";
		if(res!=null&&res.length>0){
			for(int i=0;i<res.length;i++){
				if(res[i]==0){
					re="0";
					break;
				}
			}
		}else{
			re="0";
		}
		IData result=new DataMap();
		result.put("RESULT", re);
		return result;
	}
	/**
	 * 按消息类型和接收者删除凤信
	 * @param data
	 * @return「int RESULT」
	 * @throws BizBaseException
	 */
	@Deprecated
	public IData deleteAll(IData data) throws BizBaseException{
		int re=rcvUserMng.delByMsgtypeAndReceiver(data);
		IData result=new DataMap();
		result.put("RESULT", re);
		return result;
	}
	
	/**
	 * Same call as the deprecated deleteAll. The raw int from the manager is returned as RESULT.
	 */
	public IData delByMsgtypeAndReceiver(IData data) throws BizBaseException{
		int re=rcvUserMng.delByMsgtypeAndReceiver(data);
		IData result=new DataMap();
		result.put("RESULT", re);
		return result;
	}
	
	/**
	 * 将消息设为已读状态
	 * @param data 「List<String>receiveids」
	 * @return 「String RESULT」
	 * @throws BizBaseException
	 */
	public IData markReaded(IData data) throws BizBaseException{
		// Same fold as deleteMsg: every entry must be non-zero and the array non-empty for RESULT
		// "1".
		int[] res=new int[0];
			res=rcvUserMng.modifyRcvMsgState(data);
		String re="1";
		if(res!=null&&res.length>0){
			for(int i=0;i<res.length;i++){
				if(res[i]==0){
					re="0";
					break;
				}
			}
		}else{
			re="0";
		}
		IData result=new DataMap();
		result.put("RESULT", re);
		return result;
	}
	/**
	 * 根据消息ID获取某一条消息的全部信息 
	 * @param data「String RECEIVEID」
	 * @return RcvMsgInfo
	 * @throws BizBaseException
	 */
	public RcvMsgInfo getRcvMsg(IData data) throws BizBaseException{
		RcvMsgInfo info=null;
		String receiveid=data.getString("RECEIVEID");
		info=rcvMng.getRcvMsg(receiveid);
		return info;
	}
	/**
	 * 根据接受者和凤信类型查询所有接收的凤信信息
	 * @param data「String RECEIVER」  「String MSGTYPE」
	 * @return 「List<RcvMsgInfo> LIST」
	 * @throws BizBaseException
	 */
	@Deprecated
	public IData queryAllRcvMsg(IData data) throws BizBaseException{
		// Identical to qureyByMsgtypeAndReceiver below, which is the non-deprecated entry point.
		List<RcvMsgInfo> list=rcvMng.qureyByMsgtypeAndReceiver(data);
		IData result=new DataMap();
		result.put("LIST", list);
		return result;
	}
	public IData qureyByMsgtypeAndReceiver(IData data) throws BizBaseException{
		List<RcvMsgInfo> list=rcvMng.qureyByMsgtypeAndReceiver(data);
		IData result=new DataMap();
		result.put("LIST", list);
		return result;
	}
	

	/**
	 * 根据消息类型「String MSGTYPE」 「String RECEIVER」获取未读信息的个数
	 * @param data「String MSGTYPE」 「String RECEIVER」
	 * @return「int NEWCOUNT」
	 * @throws BizBaseException
	 */
	public IData queryNewMsgByMsgType(IData data) throws BizBaseException{
		// Unlike queryNewCount, the whole input map is the query parameter and a single count
		// comes back.
		int count=0;
		count=rcvMng.countByMsgtype(data);
		IData result=new DataMap();
		result.put("NEWCOUNT", count);
		return result;
	}
	
	
	/**
	 * 某用户的所有凤信和未读凤信条数
	 * @param data 「String RECEIVER」
	 * @return「int ALLCOUNT」 「int NEWCOUNT」
	 * @throws BizBaseException
	 */
	@Deprecated
	public IData countAll(IData data) throws BizBaseException{
		//该用户的全部消息条数
		int allcount=rcvMng.countAllMsg(data);
		//该用户的未读消息条数
		int newcount=rcvMng.countAllMsgNew(data);
		IData result=new DataMap();
		result.put("NEWCOUNT",newcount);
		result.put("ALLCOUNT",allcount);
		return result;
	}
	/**
	 * Identical to the deprecated countAll. Both counts are taken from the same map in two
	 * separate manager calls.
	 */
	public IData countByReceiver(IData data) throws BizBaseException{
		//该用户的全部消息条数
		int allcount=rcvMng.countAllMsg(data);
		//该用户的未读消息条数
		int newcount=rcvMng.countAllMsgNew(data);
		IData result=new DataMap();
		result.put("NEWCOUNT",newcount);
		result.put("ALLCOUNT",allcount);
		return result;
	}
	
	/**
	 * PAGE is required here, whereas queryRcvMsgByPage supplies a default.
	 */
	@SuppressWarnings("unchecked")
	public IData queryOtherMsgByPage(IData data) throws BizBaseException{
		Pagination page=(Pagination) data.get("PAGE");
		if(page==null){
			throw new BizBaseException("Pagination parameter is needed!");
		}
		List<RcvMsgInfo> list=rcvMng.queryOtherMsgByPage(data, page);
		IData result=new DataMap();
		result.put("LIST", list);
		result.put("PAGE", page);
		return result;
	}
	
	public IData queryAllOtherMsg(IData param) throws BizBaseException{
		List<RcvMsgInfo> list=rcvMng.queryAllOtherMsg(param);
		IData result=new DataMap();
		result.put("LIST", list);
		return result;
	}
	
	/**
	 * The raw int from the manager is returned under RESULT, with no "0"/"1" mapping.
	 */
	public IData deleteDefaultMsg(IData data) throws BizBaseException{
		int res=rcvMng.deleteDefaultMsg(data);
		IData result=new DataMap();
		result.put("RESULT",res);
		return result;
	}
	
	/**
	 * 获取上一条和下一条信息和当前消息的所有信息
	 * @param data「String RECEIVEID」「String RECEIVER」「String MSGTYPE」
	 * @return「RcvMsgInfo MSGINFO」 「String NEXTID」「String LASTID」
	 * @throws BizBaseException
	 */
	public IData getNextMsgInfo(IData data) throws BizBaseException{
		// The neighbour lookup needs the current message's receive time, so a null result from
		// getRcvMsg makes info.getReceivetime() throw. RECEIVEID itself is not passed to the
		// neighbour queries. Only RECEIVER, MSGTYPE and RECEIVETIME are passed.
		RcvMsgInfo info=null;
		String receiveid=data.getString("RECEIVEID");
		info=rcvMng.getRcvMsg(receiveid);
		IData param=new DataMap();
		param.put("RECEIVER", data.getString("RECEIVER"));
		param.put("MSGTYPE", data.getString("MSGTYPE"));
		param.put("RECEIVETIME", info.getReceivetime());
		RcvMsgInfo preInfo=rcvMng.getPreRcvMsg(param);
		RcvMsgInfo nextInfo=rcvMng.getNextRcvMsg(param);
		IData result=new DataMap();
		result.put("MSGINFO",info);
		result.put("NEXTID",nextInfo==null?null:nextInfo.getReceiveid());
		result.put("LASTID",preInfo==null?null:preInfo.getReceiveid());
		return result;
	}
	/**
	 * 获取一条消息的下一条消息的所有信息
	 * @param data「String RECEIVEID」「String RECEIVER」「String MSGTYPE」「String RECEIVETIME」
	 * @return RcvMsgInfo
	 * @throws BizBaseException
	 */
	public RcvMsgInfo getNextRcvMsg(IData data) throws  BizBaseException{
	    return rcvMng.getNextRcvMsg(data);
	}
	/**
	 * 获取一条消息的上一条消息的所有信息
	 * @param data「String RECEIVEID」「String RECEIVER」「String MSGTYPE」「String RECEIVETIME」
	 * @return RcvMsgInfo
	 * @throws BizBaseException
	 */
	public RcvMsgInfo getPreRcvMsg(IData data) throws  BizBaseException{
	    return rcvMng.getPreRcvMsg(data);
	}

	public IRcvUserManager getRcvUserMng() {
		return rcvUserMng;
	}



	public IReceiveManager getRcvMng() {
		return rcvMng;
	}

	public ISendManager getSendMng() {
		return sendMng;
	}

	public void setRcvUserMng(IRcvUserManager rcvUserMng) {
		this.rcvUserMng = rcvUserMng;
	}

	public void setRcvMng(IReceiveManager rcvMng) {
		this.rcvMng = rcvMng;
	}

	public void setSendMng(ISendManager sendMng) {
		this.sendMng = sendMng;
	}
	
	
}
