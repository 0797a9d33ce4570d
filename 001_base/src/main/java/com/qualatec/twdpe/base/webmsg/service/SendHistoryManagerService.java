/*
 * Wraps one ISendHistoryManager for archived sent messages. Each method reads keys from an IData
 * map, makes a manager call and returns the outcome under RESULT, LIST or PAGE, or as a
 * HisSendMsgInfo. getNextHisSendMsg combines three calls to return a message together with its
 * neighbour ids. The manager is assigned by setSendHistoryMng and is used without a null check.
 */
package com.qualatec.twdpe.base.webmsg.service;

import com.qualatec.twdpe.base.webmsg.ISendHistoryManager;
import com.qualatec.twdpe.base.webmsg.pojo.HisSendMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class SendHistoryManagerService {
	private ISendHistoryManager sendHistoryMng;
	
	/**
	 * A missing PAGE is an error. The same Pagination object is returned alongside the list.
	 */
	@SuppressWarnings("unchecked")
	public IData queryHisSendMsgByPage(IData data) throws BizBaseException{
		IData result=new DataMap();
		List<HisSendMsgInfo> reslist=null;
		Pagination page=(Pagination) data.get("PAGE");
		if(page==null){
			throw new BizBaseException("Pagination parameter is needed");
		}
		reslist=sendHistoryMng.queryHisSendMsgByPage(data, page);
		result.put("LIST", reslist);
		result.put("PAGE", page);
		return result;
	}
	

	
	public IData deleteHisSendMsg(IData data) throws BizBaseException{
		// LIST holds send ids and is passed on as is. RESULT is "1" only for a non-empty returned
		// array with no zero entry. A null or empty array gives "0".
		List<String> sendids=(List<String>) data.get("LIST");
		int[] res=sendHistoryMng.deleteHisSendMsg(sendids);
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
	 * Deletes by SENDER alone and returns the manager's raw int under RESULT.
	 */
	@Deprecated
	public IData deleteAll(IData data) throws BizBaseException{
		String sender=data.getString("SENDER");
		int res=sendHistoryMng.deleteAll(sender);
		IData result=new DataMap();
		result.put("RESULT", res);
		return result;
	}
	
	public IData deleteHisSendMsgBySendid(IData data) throws BizBaseException{
		String sendid=data.getString("SENDID");
		int res=sendHistoryMng.deleteHisSendMsgBySendid(sendid);
		IData result=new DataMap();
		result.put("RESULT", res);
		return result;
	}
	
	/**
	 * The int from the manager is returned under RESULT without mapping to "0"/"1".
	 */
	public IData addHisSendMsg(HisSendMsgInfo info) throws BizBaseException{
		int res=sendHistoryMng.addHisSendMsg(info);
		IData result=new DataMap();
		result.put("RESULT", res);
		return result;
	}
	
	public HisSendMsgInfo getHisSendMsg(IData data) throws BizBaseException{
		HisSendMsgInfo result=null;
		String sendid=data.getString("SENDID");
		result=sendHistoryMng.getHisSendMsg(sendid);
		return result;
	}
	
	public IData queryAllHisSendMsg(IData param) throws BizBaseException{
		List<HisSendMsgInfo> list=sendHistoryMng.queryAllHisSendMsg(param);
		IData result=new DataMap();
		result.put("LIST", list);
		return result;
	}
	
	/**
	 * The whole loaded record goes to both neighbour queries under SENDINFO, rather than separate
	 * keys as in the receive services. A null record is passed through unchecked. NEXTID and
	 * LASTID are null when no neighbour is returned.
	 */
	public IData getNextHisSendMsg(IData data) throws BizBaseException{
		HisSendMsgInfo info=null;
		String sendid=data.getString("SENDID");
		info=sendHistoryMng.getHisSendMsg(sendid);
		IData param=new DataMap();
		param.put("SENDINFO", info);
		HisSendMsgInfo preInfo=sendHistoryMng.getPreHisSendMsg(param);
		HisSendMsgInfo nextInfo=sendHistoryMng.getNextHisSendMsg(param);
		IData result=new DataMap();
		result.put("SENDMSGINFO",info);
		result.put("NEXTID",nextInfo==null?null:nextInfo.getSendid());
		result.put("LASTID",preInfo==null?null:preInfo.getSendid());
		return result;
	}
	
	
	/**
	 * These pass the caller's map straight to the manager, without the SENDINFO wrapping done in
	 * getNextHisSendMsg.
	 */
	public HisSendMsgInfo getNextHisSendMsgInfo(IData data) throws BizBaseException{
		return sendHistoryMng.getNextHisSendMsg(data);
	}
	public HisSendMsgInfo getPreHisSendMsgInfo(IData data) throws BizBaseException{
		return sendHistoryMng.getPreHisSendMsg(data);
	}
	
	public ISendHistoryManager getSendHistoryMng() {
		return sendHistoryMng;
	}
	
	public void setSendHistoryMng(ISendHistoryManager sendHistoryMng) {
		this.sendHistoryMng = sendHistoryMng;
	}
	
}
