/*
 * Reads and writes archived received messages through named statements in the webmsg mapper
 * namespace, using the session inherited from SessionDaoSupport. Each write builds an IData map
 * keyed by upper-case column names. Message text is stored as UTF-8 bytes and decoded back from
 * the record's blob on every single-record read. The insert stores whatever receiveid the entity
 * already carries, while getReceiveid fetches a key through its own statement. The paged query
 * rewrites the caller's filter map in place before running.
 */
package com.qualatec.twdpe.base.webmsg.dal;

import com.qualatec.twdpe.base.webmsg.pojo.HisRcvMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * <p>Description:历史站内信表操作类 </p>
 */
public class RcvHistoryManager extends SessionDaoSupport {
	private static final Logger logger = LoggerFactory.getLogger(RcvHistoryManager.class);

    /**
     * 新增一条历史站内信
     * @param rcvmsg 历史收信息实体类
     * @return
     * @throws Exception
     */
	public String addHisRcvMsgInfo(HisRcvMsgInfo rcvmsg) throws Exception {
		IData data = new DataMap();
		data.put("RECEIVEID", rcvmsg.getReceiveid());
		data.put("MSGTYPE", rcvmsg.getMsgtype());
		data.put("SENDER", rcvmsg.getSender());
		// A null or empty receive time falls back to DateUtil.getSysTime, so an entity without a
		// time still gets one.
		if(rcvmsg.getReceivetime()!=null && !"".equals(rcvmsg.getReceivetime()))
		{
			data.put("RECEIVETIME", rcvmsg.getReceivetime());
		}else{
			data.put("RECEIVETIME", DateUtil.getSysTime());
		}
		String content = rcvmsg.getContent();
		// Null content stops the insert: nothing is written and null is returned, the same result
		// as an insert that affected no row.
		if (content!=null) {
			try {
				// An encoding failure is logged and rethrown as a plain Exception carrying only
				// the message, so no row is inserted.
				data.put("CONTENT", StringUtil.StringToByte(content,"UTF-8"));
			} catch (Exception e) {
				data.put("CONTENT", new byte[]{});
				logger.debug(RcvHistoryManager.class+"信件内容String转换byte[]出错！"+e.getMessage());
				throw new Exception(e.getMessage());
			}
			data.put("SUBJECT", rcvmsg.getSubject());
			data.put("RECEIVER", rcvmsg.getReceiver());
			// Success means exactly one affected row, and the entity's own receiveid is then
			// returned as the record's key; any other count gives null.
			int res = getSession().insert("webmsg.addHisRcvMsgInfo",data);
			if (res==1) {
				return rcvmsg.getReceiveid();
			}else{
				return null;
			}
		}else {
			logger.debug(RcvHistoryManager.class+"信件内容为空！");
			return null;
		}
	}

	/**
	 * 修改一条历史站内信
	 * @param rcvmsg 历史收信息实体类
	 * @return
	 */
	public boolean modifyHisRcvMsgInfo(HisRcvMsgInfo rcvmsg) {
		IData data = new DataMap();
		data.put("RECEIVEID", rcvmsg.getReceiveid());
		data.put("MSGTYPE", rcvmsg.getMsgtype());
		data.put("SENDER", rcvmsg.getSender());
		// The receive time is passed as given, with none of the system-time fallback the insert
		// applies.
		data.put("RECEIVETIME", rcvmsg.getReceivetime());
		data.put("SUBJECT", rcvmsg.getSubject());
		String content = rcvmsg.getContent();
		// When content is null, CONTENT is left out of the map rather than set to empty bytes.
		if (content!=null) {
			data.put("CONTENT", StringUtil.StringToByte(content));
		}
		data.put("RECEIVER", rcvmsg.getReceiver());
		// Returns true only when exactly one row was updated; zero or several rows give false.
		int res = getSession().update("webmsg.modifyHisRcvMsgInfo",data);
		if (res==1) {
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 分页查询历史站内信
	 * @param param
	 * @param pagination 分页类
	 * @return
	 */
	public List<HisRcvMsgInfo> queryHisRcvMsgByPage(IData param, Pagination pagination) {
		// The filter map is changed in place: a non-empty SUBJECT is wrapped for a substring
		// match, e.g. "notice" becomes "%notice%", and passing the same map again would wrap it a
		// second time.
		if(param!=null && param.getString("SUBJECT")!=null && !"".equals(param.getString("SUBJECT"))){
			param.put("SUBJECT","%"+param.getString("SUBJECT")+"%");
		}
		// Non-empty DATE1 and DATE2 strings are parsed by DateUtil.getDateTime and replaced by
		// timestamps; a null param skips every rewrite and goes straight to the query.
		if(param!=null && param.getString("DATE1")!=null && !"".equals(param.getString("DATE1"))){
			param.put("DATE1", DateUtil.getTimestamp((DateUtil.getDateTime(param.getString("DATE1")))));
		}
		if(param!=null && param.getString("DATE2")!=null && !"".equals(param.getString("DATE2"))){
			param.put("DATE2", DateUtil.getTimestamp((DateUtil.getDateTime(param.getString("DATE2")))));
		}
		return getSession().selectList("webmsg.queryHisRcvMsgByPage",param,pagination);
	}
	
	/**
	 * 更具条件查询所有的历史站内信（不分页）
	 * @param param
	 * @return
	 */
	public List<HisRcvMsgInfo> queryAllHisRcvMsgByType(IData param) {
		return getSession().selectList("webmsg.queryAllHisRcvMsgByType", param);
	}
	
	/**
	 * 根据条件查询所有站内信数目
	 * @param data
	 * @return
	 */
	public int countByMsgtype(IData data)
	{
		// The cast unboxes the count, so a null result from the statement throws
		// NullPointerException.
		return (Integer)getSession().selectOne("webmsg.countByHisMsgtype", data);
	}

	/**
	 * 根据receiveid查询历史站内信
	 * @param receiveid
	 * @return
	 * @throws Exception
	 */
	public HisRcvMsgInfo getHisRcvMsgInfo(String receiveid) throws Exception {
		IData data = new DataMap();
		data.put("RECEIVEID", receiveid);
		HisRcvMsgInfo info = (HisRcvMsgInfo) getSession().selectOne("webmsg.getHisRcvMsgInfo",data);
		// A missing record skips decoding and returns null; on a decode failure the content is
		// blanked and the error is rethrown, so the caller gets the exception, not the entity.
		if (info != null) {
			try {
				info.setContent(StringUtil.byteToString(info.getBlob(),"UTF-8"));
			} catch (Exception e) {
				logger.debug(RcvHistoryManager.class+"信件内容byte[]转换String出错！"+e.getMessage());
				info.setContent("");
				throw new Exception(e.getMessage());
			}
		}
		return info;
	}
	
	/**
	 * 删除历史站内信表中的记录
	 * @param dataset
	 */
	public int[] deleteHisRcvMsgInfo(IDataset dataset) {
		// The row count is collapsed into one slot, {1} if any row went and {0} otherwise, e.g.
		// three rows removed still give {1}.
		int size=getSession().delete("webmsg.deleteHisRcvMsgInfo", dataset);
		return new int[]{size>0?1:0};
	}

	/**
	 * 根据receiveid删除历史站内信表中的记录
	 * @param data
	 * @return
	 */
	public int deleteHisRcvMsgByRcvid(IData data) {
		return getSession().delete("webmsg.deleteHisRcvMsgByRcvid",data);
	}
	
	/**
	 * 获得所有历史信件receiveid
	 * @param data
	 * @return
	 */
	public List queryReceiveid(IData data) {
		return getSession().selectList("webmsg.queryHisReceiveid",data);
	}

	/**
	 * 获取历史信件内键
	 * @return
	 */
	public String getReceiveid() {
		// String.valueOf on an Object turns a null result into the text "null" instead of null.
		return String.valueOf((Object)getSession().selectOne("webmsg.getHisReceiveid"));
	}
	
	/**
	 * 根据receiveid获取下一条历史信件内容
	 * @param data
	 * @return
	 */
	public HisRcvMsgInfo getNextRcvMsg(IData data){
		// Only the first row is used, so the statement's ordering decides which message counts as
		// next; a decode error is only logged and the entity is still returned.
		List<HisRcvMsgInfo> list = getSession().selectList("webmsg.getNextHisRcvMsg", data);
		if (list!=null && list.size()>0) {
			HisRcvMsgInfo info = list.get(0);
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
	 * 根据receiveid获取前一条历史信件内容
	 * @param data
	 * @return
	 */
	public HisRcvMsgInfo getPreRcvMsg(IData data){
		// Same as getNextRcvMsg with the previous-message statement; unlike getHisRcvMsgInfo,
		// decode errors are not rethrown.
		List<HisRcvMsgInfo> list = getSession().selectList("webmsg.getPreHisRcvMsg", data);
		if (list!=null && list.size()>0) {
			HisRcvMsgInfo info = list.get(0);
			try {
				info.setContent(StringUtil.byteToString(info.getBlob(),"UTF-8"));
			} catch (Exception e) {
				logger.error("",e);
			}
			return info;
		}
		return null;
	}
}
