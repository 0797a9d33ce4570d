/*
 * Manages the recipient rows of current messages, one per receiver and receiveid with a read flag,
 * through webmsg mapper statements. addRcvUser stores the ID supplied on the entity, which getId
 * can fetch beforehand, and fills in the system time when no receive time is given. The batch
 * methods read a LIST of receiveids and one RECEIVER from a single IData, issue one statement per
 * id and return one result slot per id.
 */
package com.qualatec.twdpe.base.webmsg.dal;

import com.qualatec.twdpe.base.webmsg.pojo.RcvUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

/**
 * <p>Description:信件接收人管理类 </p>
 */
public class RcvUserManager extends SessionDaoSupport{
	private static final Logger logger = LoggerFactory.getLogger(RcvUserManager.class);
	
	/**
	 * 添加一条站内信接收者数据
	 * @param rcvuser 站内信接收者信息实体类
	 * @return
	 */
	public String addRcvUser(RcvUserInfo rcvuser){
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
	    int res = getSession().insert("webmsg.addRcvUser",data);
		// Returns the entity's ID only when exactly one row was inserted, otherwise null.
		if (res==1) {
			return rcvuser.getId();
		}else{
			return null;
		}
	}
	
	/**
	 * 修改接收信件的状态
	 * @param data
	 * @return
	 */
	public int[] modifyRcvMsgState (IData data) {
		String receiver = data.getString("RECEIVER");
		List<String> receiveids = (List)data.get("LIST");
		int[] res = new int[]{};
		IData param = new DataMap();
		// A null or empty LIST returns an empty array and runs no statement.
		if(receiveids!=null && receiveids.size()>0){
			res = new int[receiveids.size()];
			for (int i=0;i<receiveids.size();i++) {
				String s = receiveids.get(i);
				param.put("RECEIVEID", s);
				param.put("RECEIVER", receiver);
				// ISREAD is always "1", so this only marks messages as read; each slot becomes 1
				// regardless of the update count.
				param.put("ISREAD", "1");
				getSession().update("webmsg.modifyRcvMsgState", param);
				res[i]=1;
			}
		}else{
			return res;
		}
		return res;
	}
	
	/**
	 * 删除接收的信件
	 * @param data
	 * @return
	 */
	public int[] deleteRcvUserBatch (IData data) {
		List<String> receiveids = (List)data.get("LIST");
		String receiver = data.getString("RECEIVER");
		IData param = new DataMap();
		int[] res = new int[]{};
		if(receiveids!=null && receiveids.size()>0){
			res = new int[receiveids.size()];
			for (int i=0;i<receiveids.size();i++) {
				String s = receiveids.get(i);
				param.put("RECEIVEID", s);
				param.put("RECEIVER", receiver);
				// Unlike modifyRcvMsgState, each slot reflects the delete, e.g. ids [a, b] where
				// only a exists give {1,0}.
				res[i]=getSession().delete("webmsg.deleteRcvUserBatch", param)>0?1:0;
			}
		}else{
			return res;
		}
		return res;
	}
	
	/**
	 * 根据receiveid删除接收的信件
	 * @param data
	 * @return
	 */
	public int deleteRcvUser (IData data) {
		// Returns 1 whatever number of rows the delete removed.
		getSession().delete("webmsg.deleteRcvUser", data);
		return 1;
	}
	
	/**
	 * 根据receiveid查询信件接收者
	 * @param receiveid
	 * @return
	 */
	public List<RcvUserInfo> queryByReceiveid(String receiveid){
		IData data = new DataMap();
		data.put("RECEIVEID", receiveid);
		List<RcvUserInfo> result = getSession().selectList("webmsg.queryByReceiveid", data);
		return result;
	}
	
	/**
	 * 获得id
	 * @return
	 */
	public String getId() {
		// A null key result comes back as the text "null".
		return String.valueOf((Object)getSession().selectOne("webmsg.getRcvUserId"));
	}
	
	/**
	 * 根据条件删除接收的信件
	 * @param data
	 * @return
	 */
	public int delByMsgtypeAndReceiver (IData data) {
		// Returns 1 whatever number of rows the delete removed.
		getSession().delete("webmsg.delByMsgtypeAndReceiver", data);
		return 1;
	}
}
