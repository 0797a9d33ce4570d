/*
 * Stores, lists, counts and deletes current received messages through webmsg mapper statements on
 * the inherited session. Content is written as UTF-8 bytes and decoded from the entity's blob on
 * single-record and next or previous reads. addRcvMsgInfo writes whatever receiveid the entity
 * holds, which getReceiveid can obtain first. deleteRcvMsgInfo loops over ids and hands each one
 * to deleteRcvMsgByRcvid. queryRcvMsgByPage rewrites SUBJECT, DATE1 and DATE2 in the caller's map
 * before querying.
 */
package com.qualatec.twdpe.base.webmsg.dal;

import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.DaoManager;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * <p>Description:信件管理类 </p>
 */
public class ReceiveManager extends SessionDaoSupport {
	private static final Logger logger = LoggerFactory.getLogger(ReceiveManager.class);

    /**
     * 新增一条信件
     * @param rcvmsg 站内信信息实体类
     * @return
     * @throws Exception
     */
	public String addRcvMsgInfo(RcvMsgInfo rcvmsg) throws Exception {
		IData data = new DataMap();
		data.put("RECEIVEID", rcvmsg.getReceiveid());
		data.put("MSGTYPE", rcvmsg.getMsgtype());
		data.put("SENDER", rcvmsg.getSender());
		// A null or empty receive time falls back to the current system time.
		if(rcvmsg.getReceivetime()!=null && !"".equals(rcvmsg.getReceivetime())){
			data.put("RECEIVETIME", rcvmsg.getReceivetime());
		}else{
			data.put("RECEIVETIME", DateUtil.getSysTime());
		}
		data.put("SUBJECT", rcvmsg.getSubject());
		String content = rcvmsg.getContent();
		// Null content skips the insert and returns null, the same result as an insert that
		// affected no row.
		if (content!=null) {
			try {
				// An encoding failure is logged and rethrown with only its message, so no row is
				// written.
				data.put("CONTENT", StringUtil.StringToByte(content,"UTF-8"));
			} catch (Exception e) {
				data.put("CONTENT", new byte[]{});
				logger.debug(ReceiveManager.class+"信件内容String转换byte[]出错！"+e.getMessage());
				throw new Exception(e.getMessage());
			}
			data.put("RECEIVER", rcvmsg.getReceiver());
			int res = getSession().insert("webmsg.addRcvMsgInfo",data);
			// Exactly one inserted row returns the entity's receiveid; any other count returns
			// null.
			if (res==1) {
				return rcvmsg.getReceiveid();
			}else{
				return null;
			}
		}else {
			logger.debug(ReceiveManager.class+"信件内容为空！");
			return null;
		}
	}

	/**
	 * 分页查询信件
	 * @param param
	 * @param pagination 分页
	 * @return
	 */
	public List<RcvMsgInfo> queryRcvMsgByPage(IData param, Pagination pagination) {
		// Mutates the caller's map: SUBJECT "notice" becomes "%notice%" for a substring match, and
		// the date strings become timestamps; a null param skips all rewrites.
		if(param!=null && param.getString("SUBJECT")!=null && !"".equals(param.getString("SUBJECT"))){
			param.put("SUBJECT","%"+param.getString("SUBJECT")+"%");
		}
		if(param!=null && param.getString("DATE1")!=null && !"".equals(param.getString("DATE1"))){
			param.put("DATE1", DateUtil.getTimestamp((DateUtil.getDateTime(param.getString("DATE1")))));
		}
		if(param!=null && param.getString("DATE2")!=null && !"".equals(param.getString("DATE2"))){
			param.put("DATE2", DateUtil.getTimestamp((DateUtil.getDateTime(param.getString("DATE2")))));
		}
		return getSession().selectList("webmsg.queryRcvMsgByPage",param,pagination);
	}

	/**
	 * 根据msgtype和接收者查询信件
	 * @param data
	 * @return
	 */
	public List<RcvMsgInfo> qureyByMsgtypeAndReceiver(IData data) {
		List<RcvMsgInfo> list = getSession().selectList("webmsg.qureyByMsgtypeAndReceiver",data);
		return list;
	}

	/**
	 * 查询条件数量
	 * @param data
	 * @return
	 */
	public int countByMsgtype(IData data){
		// Unboxing means a null count from the statement throws NullPointerException.
		return (Integer)getSession().selectOne("webmsg.countByMsgtype", data);
	}
	
	/**
	 * 根据receiveid获得信件信息
	 * @param receiveid
	 * @return
	 * @throws Exception
	 */
	public RcvMsgInfo getRcvMsgInfo(String receiveid) throws Exception {
		IData data = new DataMap();
		data.put("RECEIVEID", receiveid);
		RcvMsgInfo info = (RcvMsgInfo) getSession().selectOne("webmsg.getRcvMsgInfo",data);
		// A missing record returns null; a decode failure blanks the content and rethrows, so the
		// caller never receives the entity.
		if (info != null) {
			try {
				info.setContent(StringUtil.byteToString(info.getBlob(),"UTF-8"));
			} catch (Exception e) {
				logger.debug(ReceiveManager.class+"信件内容byte[]转换String出错！"+e.getMessage());
				info.setContent("");
				throw new Exception(e.getMessage());
			}
		}
		return info;
	}
	
	/**
	 * 删除所有相关信件 
	 * @param data
	 * @return
	 */
	public int deleteAll(IData data) {
		new DaoManager();
		// Collapses the deleted row count to 1 when any row went, 0 otherwise.
		return getSession().delete("webmsg.deleteAll", data)>0?1:0;
	}
	
	/**
	 * 删除指定receiveid的信件
	 * @param receiveids
	 * @return
	 */
	public int[] deleteRcvMsgInfo(List<String> receiveids) {
		// An empty list yields an empty array; each slot holds the 1/0 flag from
		// deleteRcvMsgByRcvid, e.g. ["7","9"] where only 7 exists gives {1,0}.
		int[] res = new int[receiveids.size()];
		for (int i=0;i<receiveids.size();i++) {
			// A fresh map per id, so each delete sees only its own RECEIVEID.
			IData data = new DataMap();
			data.put("RECEIVEID", receiveids.get(i));
			res[i] = deleteRcvMsgByRcvid(data);
		}
		return res;
	}
	
	/**
	 * 根据receiveid删除信件
	 * @param data
	 * @return
	 */
	public int deleteRcvMsgByRcvid(IData data) {
		return getSession().delete("webmsg.deleteRcvMsgByRcvid",data)>0?1:0;
	}
	
	/**
	 * 获得所有信件receiveid
	 * @param data
	 * @return
	 */
	public List queryReceiveid(IData data) {
		return getSession().selectList("webmsg.queryReceiveid",data);
	}
	
	/**
	 * 根据receiveid获取下一条信件内容 
	 * @param data
	 * @return
	 */
	public RcvMsgInfo getNextRcvMsg(IData data){
		// Only the first row is used, so the statement's ordering decides which message is next;
		// decode errors are logged and the entity is still returned.
		List<RcvMsgInfo> list = getSession().selectList("webmsg.getNextRcvMsg", data);
		if (list!=null && list.size()>0) {
			RcvMsgInfo info = list.get(0);
			try {
				info.setContent(StringUtil.byteToString(info.getBlob(),"UTF-8"));
			} catch (Exception e) {
				logger.error("",e);
			}
			return info;
		}
		return null;
	}
	
	/**
	 * 根据receiveid获取前一条信件内容 
	 * @param data
	 * @return
	 */
	public RcvMsgInfo getPreRcvMsg(IData data){
		// Mirrors getNextRcvMsg with the previous-message statement.
		List<RcvMsgInfo> list = getSession().selectList("webmsg.getPreRcvMsg", data);
		if (list!=null && list.size()>0) {
			RcvMsgInfo info = list.get(0);
			try {
				info.setContent(StringUtil.byteToString(info.getBlob(),"UTF-8"));
			} catch (Exception e) {
				logger.error("",e);
			}
			return info;
		}
		return null;
	}

	/**
	 * 获得receiveid 
	 * @return
	 */
	public String getReceiveid() {
		// A null key result comes back as the text "null".
		return String.valueOf((Object)getSession().selectOne("webmsg.getReceiveid"));
	}

	/**
	 * 获得所有站内信的数目
	 * @param data
	 * @return
	 */
	public int countAllMsg(IData data) {
		// Unboxing means a null count throws NullPointerException.
		return (Integer)getSession().selectOne("webmsg.countAllMsg", data);
	}

	/**
	 * 获得所有站内信的数目
	 * @param data
	 * @return
	 */
	public int countAllMsgNew(IData data) {
		return (Integer)getSession().selectOne("webmsg.countAllMsgNew", data);
	}

	/**
	 * 分页查询出所有的其他类型的站内信
	 * @param param
	 * @param pagination 分页
	 * @return
	 */
	public List<RcvMsgInfo> queryOtherMsgByPage(IData param, Pagination pagination) {
		// The filter map is passed unchanged, with none of the wildcard or date rewriting done in
		// queryRcvMsgByPage.
		return getSession().selectList("webmsg.queryOtherMsgByPage",param,pagination);
	}
	
	/**
	 * 查询出所有的其他类型的站内信
	 * @param param
	 * @return
	 */
	public List<RcvMsgInfo> queryAllOtherMsg(IData param) {
		return getSession().selectList("webmsg.queryAllOtherMsg",param);
	}
	
	/**
	 * 删除全部默认消息
	 * @param param
	 * @return
	 */
	public int deleteDefaultMsg(IData param){
		// Returns 1 whatever number of rows the delete removed.
		getSession().delete("webmsg.deleteDefaultMsg", param);
		return 1;
	}
}
