/*
 * Wraps four injected manager interfaces so callers can work with archived received messages
 * through IData maps. Most methods read keys such as RECEIVEID, RECEIVER or MSGTYPE, make one
 * manager call and wrap its return under RESULT, LIST or PAGE. addHisRcvMsg is the one multi-step
 * path: it archives a message, copies each recipient row for the returned id into the
 * per-recipient history and deletes each original row whose copy succeeded. Each method uses its
 * manager without a null check, so the setters must run before any call.
 */
package com.qualatec.twdpe.base.webmsg.service;

import com.qualatec.twdpe.base.webmsg.IRcvHistoryManager;
import com.qualatec.twdpe.base.webmsg.IRcvUserHistoryManager;
import com.qualatec.twdpe.base.webmsg.IRcvUserManager;
import com.qualatec.twdpe.base.webmsg.IReceiveManager;
import com.qualatec.twdpe.base.webmsg.pojo.HisRcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.pojo.HisRcvUserInfo;
import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.pojo.RcvUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class RcvHistoryManagerService {
	private IRcvHistoryManager rcvHistoryMng;
	private IRcvUserHistoryManager rcvUserHistoryMng;
	private IReceiveManager rcvMng;
	private IRcvUserManager rcvUserMng;
	
	
	/**
	 * res is the id from the history insert; a null res skips the recipient copy and gives RESULT
	 * "0". The recipient rows are looked up with res, so it has to be the receive id those rows
	 * carry.
	 */
	public IData addHisRcvMsg(HisRcvMsgInfo info) throws BizBaseException{
		IData result=new DataMap();
		String res=rcvHistoryMng.addHisRcvMsg(info);
		if(res!=null){
			List<RcvUserInfo> rcvusers=rcvUserMng.queryByReceiveid(res);
			HisRcvUserInfo hisrcvuser=null;
			for(int i=0;i<rcvusers.size();i++){
				RcvUserInfo rcvuser=rcvusers.get(i);
				hisrcvuser=new HisRcvUserInfo();
				hisrcvuser.setId(rcvuser.getId());
				hisrcvuser.setIsread(rcvuser.getIsread());
				hisrcvuser.setReceiveid(rcvuser.getReceiveid());
				hisrcvuser.setReceiver(rcvuser.getReceiver());
				hisrcvuser.setReceivetime(rcvuser.getReceivetime());
				// An original row is deleted only when its history copy returns a non-null id, so
				// a failed copy leaves it in place. RESULT ignores these outcomes and depends only
				// on the message insert.
				String str=rcvUserHistoryMng.addHisRcvUserInfo(hisrcvuser);
				if(str!=null){
					rcvUserMng.deleteRcvUser(rcvuser.getId());
				}
			}
		}
		result.put("RESULT",(res==null?"0":"1"));
		return result;
	}
	
	/**
	 * RESULT is "1" only when the returned array is non-empty and has no zero entry; for example
	 * {1,1} gives "1", {1,0,1} gives "0", and null or {} gives "0".
	 */
	public IData deleteHisRcvMsg(IData data) throws BizBaseException{
		int[] res=rcvUserHistoryMng.deleteHisRcvUser(data);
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
	 * Runs the same call as delByMsgtypeAndReceiver. RESULT holds the raw int from the manager
	 * rather than a "0"/"1" string.
	 */
	@Deprecated
	public IData deleteAll(IData data) throws BizBaseException{
		int res=rcvUserHistoryMng.delByMsgtypeAndReceiver(data);
		IData result=new DataMap();
		result.put("RESULT",res);
		
		return result;
	}
	
	public IData delByMsgtypeAndReceiver(IData data) throws BizBaseException{
		int res=rcvUserHistoryMng.delByMsgtypeAndReceiver(data);
		IData result=new DataMap();
		result.put("RESULT",res);
		return result;
	}
	
	/**
	 * A missing PAGE is an error here, unlike ReceiveManagerService.queryRcvMsgByPage, which
	 * builds a default. The same Pagination object is returned under PAGE, so any change the
	 * manager makes to it reaches the caller.
	 */
	public IData queryHisRcvMsgByPage(IData data) throws BizBaseException{
		Pagination page=(Pagination) data.get("PAGE");
		if(page==null){
			throw new BizBaseException("Pagination parameter is needed!");
		}
		List<HisRcvMsgInfo> reslist=rcvHistoryMng.queryHisRcvMsgByPage(data, page);
		IData result=new DataMap();
		result.put("LIST", reslist);
		result.put("PAGE", page);
		return result;
	}
	
	public HisRcvMsgInfo getHisRcvMsg(IData data) throws BizBaseException{
		String receiveid=data.getString("RECEIVEID");
		HisRcvMsgInfo info=rcvHistoryMng.getHisRcvMsg(receiveid);
		return info;
	}
	
	public IData changeIsread(IData data) throws BizBaseException{
		String receiver=data.getString("RECEIVER");
		String receiveid=data.getString("RECEIVEID");
		int res=rcvUserHistoryMng.changeIsread(receiver,receiveid);
		IData result=new DataMap();
		result.put("RESULT", res);
		return result;
	}
	
	public IData markHisReaded(IData data) throws BizBaseException{
		int res=rcvUserHistoryMng.modifyHisRcvMsgState(data);
		IData result=new DataMap();
		result.put("RESULT", res);
		return result;
	}
	
	public IData queryAllHisRcvMsgByType(IData data) throws BizBaseException{
		List<HisRcvMsgInfo> list=rcvHistoryMng.queryAllHisRcvMsgByType(data);
		IData result=new DataMap();
		result.put("LIST", list);
		return result;
	}
	
	public IData deleteByReceiver(IData data) throws BizBaseException{
		int res=rcvUserHistoryMng.deleteByReceiver(data);
		IData result=new DataMap();
		result.put("RESULT", res);
		return result;
	}
	
	/**
	 * Neighbours are found from the current message's receive time within the given RECEIVER and
	 * MSGTYPE. LASTID comes from getPreRcvMsg and NEXTID from getNextRcvMsg, and each is null when
	 * that side has no message. If getHisRcvMsg returns null, info.getReceivetime() throws
	 * NullPointerException.
	 */
	public IData getNextHisMsgInfo(IData data) throws BizBaseException{
		HisRcvMsgInfo info=null;
		String receiveid=data.getString("RECEIVEID");
		info=rcvHistoryMng.getHisRcvMsg(receiveid);
		IData param=new DataMap();
		param.put("RECEIVER", data.getString("RECEIVER"));
		param.put("MSGTYPE", data.getString("MSGTYPE"));
		param.put("RECEIVETIME", info.getReceivetime());
		HisRcvMsgInfo preInfo=rcvHistoryMng.getPreRcvMsg(param);
		HisRcvMsgInfo nextInfo=rcvHistoryMng.getNextRcvMsg(param);
		IData result=new DataMap();
		result.put("MSGINFO",info);
		result.put("NEXTID",nextInfo==null?null:nextInfo.getReceiveid());
		result.put("LASTID",preInfo==null?null:preInfo.getReceiveid());
		return result;
	}
	/**
	 * These two go to the live receive manager rcvMng, not to the history manager that
	 * getNextHisMsgInfo uses.
	 */
	public RcvMsgInfo getNextHisRcvMsg(IData data) throws  BizBaseException{
	    return rcvMng.getNextRcvMsg(data);
	}
	public RcvMsgInfo getPreHisRcvMsg(IData data) throws  BizBaseException{
	    return rcvMng.getPreRcvMsg(data);
	}
	
	/**
	 * Builds one count per type in LIST, keyed by the upper-cased type; for example ["sys","Mail"]
	 * yields keys SYS and MAIL. Types that differ only by case share a key, and the later count
	 * wins. param is reused, and each pass overwrites both keys. A null LIST throws.
	 */
	public IData queryNewCount(IData data) throws BizBaseException{
		List<String> msgtype=(List<String>) data.get("LIST");
		String receiver=data.getString("RECEIVER");
		IData result=new DataMap();
		IData param=new DataMap();
		for(int i=0;i<msgtype.size();i++){
			String type=msgtype.get(i);
			param.put("MSGTYPE",type);
			param.put("RECEIVER", receiver);
			int res=rcvHistoryMng.countByMsgtype(param);
			result.put(type.toUpperCase(), res);
		}
		return result;
	}

	public IRcvHistoryManager getRcvHistoryMng() {
		return rcvHistoryMng;
	}

	public IRcvUserHistoryManager getRcvUserHistoryMng() {
		return rcvUserHistoryMng;
	}
	public IReceiveManager getReceiveMng() {
		return rcvMng;
	}
	public IRcvUserManager getRcvUserMng() {
		return rcvUserMng;
	}

	public void setRcvHistoryMng(IRcvHistoryManager rcvHistoryMng) {
		this.rcvHistoryMng = rcvHistoryMng;
	}

	public void setRcvUserHistoryMng(IRcvUserHistoryManager rcvUserHistoryMng) {
		this.rcvUserHistoryMng = rcvUserHistoryMng;
	}

	/**
	 * setReceiveMng and setRcvMng both assign rcvMng, so whichever runs last wins. getReceiveMng
	 * and getRcvMng return the same object.
	 */
	public void setReceiveMng(IReceiveManager receiveMng) {
		this.rcvMng = receiveMng;
	}

	public void setRcvUserMng(IRcvUserManager rcvUserMng) {
		this.rcvUserMng = rcvUserMng;
	}

	public IReceiveManager getRcvMng() {
		return rcvMng;
	}

	public void setRcvMng(IReceiveManager rcvMng) {
		this.rcvMng = rcvMng;
	}
	
	
	
}
