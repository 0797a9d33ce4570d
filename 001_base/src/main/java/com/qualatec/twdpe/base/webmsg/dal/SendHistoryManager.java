/*
 * Keeps the history copy of sent mail through named statements in the webmsg namespace, run on the
 * session from SessionDaoSupport. Message text is a String on HisSendMsgInfo. It is written as
 * UTF-8 bytes under CONTENT and read back from getBlob, so the single-record and navigation reads
 * decode it before returning. Search rewrites the caller's filter map before the paged select.
 * Batch deletion loops over the single-id delete.
 */
package com.qualatec.twdpe.base.webmsg.dal;

import com.qualatec.twdpe.base.webmsg.pojo.HisSendMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class SendHistoryManager extends SessionDaoSupport {

	/**
	 * Shared by every instance: debug level for content conversion problems, error level for
	 * decode failures while navigating.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(SendHistoryManager.class);
	/**
	 * 新增历史已发送邮件信息
	 * 
	 * @param hisSendMsgInfo
	 * @return
	 */
	public int addHisSendMsg(HisSendMsgInfo hisSendMsgInfo) throws Exception {
		// The uppercase keys are the parameter names handed to webmsg.addHisSendMsg.
		IData param = new DataMap();
		param.put("SENDID", hisSendMsgInfo.getSendid());
		param.put("RECEIVER", hisSendMsgInfo.getReceiver());
		param.put("SUBJECT", hisSendMsgInfo.getSubject());
		param.put("SENDTIME", hisSendMsgInfo.getSendtime());
		String content = hisSendMsgInfo.getContent();
		// A null content skips the insert and returns 0. An empty string still goes through
		// encoding and is inserted.
		if (null != content) {
			try {
				byte[] b = StringUtil.StringToByte(content, "UTF-8");
				param.put("CONTENT", b);
			} catch (Exception e) {
				param.put("CONTENT", new byte[0]);
				logger.debug(SendHistoryManager.class
						+ "信件内容String转换byte[]出错！" + e.getMessage());
				// The conversion failure is rethrown as a plain Exception carrying only the
				// message, so no row is inserted and the original stack trace is not chained.
				throw new Exception(e.getMessage());
			}
			param.put("SENDER", hisSendMsgInfo.getSender());
			// Returns whatever the session's insert reports for this statement.
			return getSession().insert("webmsg.addHisSendMsg", param);
		} else {
			logger.debug(SendHistoryManager.class + "信件内容为空！");
			return 0;
		}
	}
	
	/**
	 * 根据Sendid获取历史已发送邮件信息
	 * 
	 * @param sendid
	 * @return
	 */
	public HisSendMsgInfo getHisSendMsgInfoBySendid(String sendid)
			throws Exception {
		IData param = new DataMap();
		param.put("SENDID", sendid);
		HisSendMsgInfo hisSendMsgInfo = (HisSendMsgInfo) getSession()
				.selectOne("webmsg.getHisSendMsgInfoBySendid", param);
		// A null result skips decoding and is returned as is.
		if (null != hisSendMsgInfo) {
			try {
				// Decodes the blob as UTF-8, the same charset used on insert. On failure the
				// content is set to empty and the exception is rethrown, so the caller receives
				// the exception, not the record.
				hisSendMsgInfo.setContent(StringUtil.byteToString(hisSendMsgInfo
						.getBlob(), "UTF-8"));
			} catch (Exception e) {
				hisSendMsgInfo.setContent("");
				logger.debug(SendHistoryManager.class
						+ "信件内容byte[]转换String出错！" + e.getMessage());
				throw new Exception(e.getMessage());
			}
		}
		return hisSendMsgInfo;
	}

	/**
	 * 根据多条件分页查询
	 * 
	 * @param param
	 * @param pagination
	 * @return
	 */
	public List<HisSendMsgInfo> queryHisSendMsgByPage(IData param,
			Pagination pagination) {
		// Each filter is rewritten in the caller's own map only when present and non-empty.
		// SUBJECT "abc" becomes "%abc%", and passing the same map in again wraps it a second time
		// as "%%abc%%".
		if (param != null && param.getString("SUBJECT") != null
				&& !"".equals(param.getString("SUBJECT"))) {
			param.put("SUBJECT", "%"+param.getString("SUBJECT")+"%");
		}
		if (param != null && param.getString("RECEIVER") != null
				&& !"".equals(param.getString("RECEIVER"))) {
			param.put("RECEIVER", "%"+param.getString("RECEIVER")+"%");
		}
		if (param != null && param.getString("DATE1") != null
				&& !"".equals(param.getString("DATE1"))) {
			// DATE1 and DATE2 text is parsed by DateUtil.getDateTime and replaced with the value
			// of DateUtil.getTimestamp, so the statement receives that value instead of the
			// string.
			param.put("DATE1", DateUtil
					.getTimestamp(DateUtil.getDateTime(param.getString("DATE1"))));
		}
		if (param != null && param.getString("DATE2") != null
				&& !"".equals(param.getString("DATE2"))) {
			param.put("DATE2", DateUtil
					.getTimestamp(DateUtil.getDateTime(param.getString("DATE2"))));
		}
		// Rows are returned without filling content from the blob.
		List<HisSendMsgInfo> list = getSession().selectList(
				"webmsg.queryHisSendMsgByPage", param, pagination);
		return list;
	}

	public List<HisSendMsgInfo> queryAllHisSendMsg(IData param) {
		List<HisSendMsgInfo> list = (List<HisSendMsgInfo>) getSession()
				.selectList("webmsg.queryAllHisSendMsg", param);
		if (list != null) {
			// Uses the one-argument byteToString with no charset named. Nothing is caught, so a
			// decode exception leaves the loop and reaches the caller.
			for (HisSendMsgInfo hisSendMsgInfo : list) {
				hisSendMsgInfo
						.setContent(StringUtil.byteToString(hisSendMsgInfo
								.getBlob()));
			}
			return list;
		} else
			return list;
	}

	/**
	 * 删除选中的历史已发送邮件
	 * 
	 * @param sendid
	 * @return
	 */
	public int deleteBySendid(String sendid) {
		IData param = new DataMap();
		param.put("SENDID", sendid);
		int deleteNum = getSession().delete("webmsg.deleteByHisSendid", param);
		// Any positive count collapses to 1: 3 rows deleted gives 1, none gives 0.
		return deleteNum > 0 ? 1 : 0;
	}

	/**
	 * 删除选中发件人的历史已发送邮件
	 * 
	 * @param sender
	 * @return
	 */
	public int deleteAll(String sender) {
		IData param = new DataMap();
		param.put("SENDER", sender);
		// The delete count is ignored, so 1 comes back even when nothing was removed.
		getSession().delete("webmsg.deleteAllHis", param);
		return 1;
	}
	/**
	 * 批量删除历史发件箱
	 * 
	 * @param obj
	 * @return
	 */
	public int[] deleteHisSendmsgByBatch(final List<String> obj) {
		// Slots follow input order: for ids [a, b] where only a exists, the result is [1, 0]. A
		// null list throws NullPointerException at obj.size().
		final int[] res = new int[obj.size()];
		for (int i = 0; i < obj.size(); i++) {
			res[i] = this.deleteBySendid(obj.get(i));
		}
		return res;
	}
	
	public List queryHisSendids(String sender) {
		// The sender string is passed as the bare parameter, not wrapped in a map.
		return getSession().selectList("webmsg.queryHisSendids", sender);
	}
	/**
	 * 新增历史发件箱时用到
	 * 
	 * @return
	 */
	public String getSendHisMsgid() {
		// The cast selects String.valueOf(Object), so a null result becomes the text "null" rather
		// than an exception.
		return String.valueOf((Object) getSession().selectOne("webmsg.getSendHisMsgid"));
	}
	
	/**
	 * 下一封邮件
	 * 
	 * @param param
	 * @return
	 */
	public HisSendMsgInfo getNextHisSendMsg(IData param) {
		List<HisSendMsgInfo> list = getSession().selectList(
				"webmsg.getNextHisSendMsg", param);
		// A null or empty list yields null. Otherwise only the first row is used.
		if (list != null && list.size() > 0) {
			HisSendMsgInfo hisSendMsgInfo = list.get(0);
			try {
				hisSendMsgInfo.setContent(StringUtil.byteToString(
						hisSendMsgInfo.getBlob(), "UTF-8"));
			} catch (Exception e) {
				// Unlike getHisSendMsgInfoBySendid, a decode failure is only logged, and the
				// record is still returned with its content unchanged.
				logger.error("", e);
			}
			return hisSendMsgInfo;
		} else
			return null;
	}

	/**
	 * 上一封邮件
	 * 
	 * @param param
	 * @return
	 */
	public HisSendMsgInfo getPreHisSendMsg(IData param) {
		List<HisSendMsgInfo> list = getSession().selectList(
				"webmsg.getPreHisSendMsg", param);
		if (list != null && list.size() > 0) {
			HisSendMsgInfo hisSendMsgInfo = list.get(0);
			try {
				hisSendMsgInfo.setContent(StringUtil.byteToString(
						hisSendMsgInfo.getBlob(), "UTF-8"));
			} catch (Exception e) {
				// Same handling as getNextHisSendMsg: the error is logged and the record is
				// returned with content unchanged.
				logger.error("", e);
			}
			return hisSendMsgInfo;
		} else
			return null;
	}
}
