/*
 * Maintains the recipient rows of archived messages, one per receiver and receiveid with a read
 * flag, through webmsg mapper statements. addHisRcvUser stores the ID supplied on the entity,
 * which getId can fetch first, and fills in the system time when none is given. Of the delete and
 * update methods, only changeIsread returns the raw row count; the others return a fixed 1 or a
 * 1/0 flag.
 */
package com.qualatec.twdpe.base.webmsg.dal;

import com.qualatec.twdpe.base.webmsg.pojo.HisRcvUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

/**
 * <p>Description:历史信件接收者表 </p>
 */
public class RcvUserHistoryManager extends SessionDaoSupport {
	private static final Logger logger = LoggerFactory.getLogger(RcvUserHistoryManager.class);
	
	/**
	 * 插入一条数据到历史信件接收者表
	 * @param rcvuser 历史收信人信息实体类
	 * @return
	 */
	public String addHisRcvUser(HisRcvUserInfo rcvuser) {
		IData data = new DataMap();
		data.put("ID", rcvuser.getId());
		data.put("RECEIVEID", rcvuser.getReceiveid());
		// A null or empty receive time is replaced by the current system time.
		if (rcvuser.getReceivetime()!=null && !"".equals(rcvuser.getReceivetime())) {
			data.put("RECEIVETIME", rcvuser.getReceivetime());
		} else {
			data.put("RECEIVETIME", DateUtil.getSysTime());
		}
		data.put("ISREAD", rcvuser.getIsread());
		data.put("RECEIVER", rcvuser.getReceiver());
	    int res = getSession().insert("webmsg.addHisRcvUser",data);
		// Returns the entity's ID only when exactly one row was inserted, otherwise null.
		if (res==1) {
			return rcvuser.getId();
		}else{
			return null;
		}
	}
	
	public int changeIsread(String receiver,String receiveid )
	{
		int res=0;
		// ISREAD is fixed to "1" in the map, and the statement's affected row count is returned
		// unchanged.
		IData param = new DataMap();
		param.put("RECEIVEID", receiveid);
		param.put("RECEIVER", receiver);
		param.put("ISREAD", "1");
		res=getSession().delete("webmsg.changeIsread", param);
		return res;
	}
	
	/**
	 * 修改历史信件状态
	 * @param data
	 * @return
	 */
	public int modifyHisRcvMsgState (IData data) {
		 // The update count is ignored; 1 is returned even when no row matched.
		 getSession().update("webmsg.modifyHisRcvMsgState", data);
		return 1;
	}
	
	/**
	 * 删除历史站内信
	 * @param data
	 * @return
	 */
	public int[] deleteAllHisRcvUser (IData data) {
		// LIST holds the receiveids to remove for the single RECEIVER; a null or empty list
		// returns an empty array without touching the database.
		List<String> receiveids = (List)data.get("LIST");
		String receiver = data.getString("RECEIVER");
		IData param = new DataMap();
		int[] res=new int[]{};
		if(receiveids!=null && receiveids.size()>0){
			res = new int[receiveids.size()];
			for (int i=0;i<receiveids.size();i++) {
				String s = receiveids.get(i);
				// One map is reused for each id, but both keys are overwritten every pass, so no
				// value carries over between deletes.
				param.put("RECEIVEID",s);
				param.put("RECEIVER",receiver);
				getSession().delete("webmsg.deleteAllHisRcvUser",param);
				// Each slot is 1 whether or not a row was removed, e.g. three ids always give
				// {1,1,1}.
				res[i]=1;
			}
		} else {
			return res;
		}
		return res;
	}
	
	/**
	 * 根据接收者删除历史站内信
	 * @param data
	 * @return
	 */
	public int deleteByReceiver (IData data) {
		int res=0;
		res = getSession().delete("webmsg.deleteByReceiver", data)>0?1:0;
		return res;
	}
	
	/**
	 *  获得历信件接收者id  
	 * @return
	 */
	public String getId() {
		// A null key result comes back as the text "null".
		return String.valueOf((Object)getSession().selectOne("webmsg.getHisRcvUserId"));
	}
	
	/**
	 * 根据条件删除历史站内信
	 * @param data
	 * @return
	 */
	public int delByMsgtypeAndReceiver(IData data)
	{
		return getSession().delete("webmsg.delByHisMsgtypeAndReceiver",data)>0?1:0;
	}
}
