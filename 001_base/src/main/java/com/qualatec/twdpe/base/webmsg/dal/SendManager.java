/*
 * Keeps sent and custom mail records through webmsg statements on the session from
 * SessionDaoSupport. Content is a String on SendMsgInfo. It is stored as UTF-8 bytes under CONTENT
 * and decoded from getBlob on every read path shown. Reads differ in how they treat decode
 * failures. The single-record read rethrows. The sender lists and navigation reads log the error
 * and carry on. The paged search lets the exception propagate. Batch deletion calls the single-id
 * delete once per id.
 */
package com.qualatec.twdpe.base.webmsg.dal;

import com.qualatec.twdpe.base.webmsg.pojo.SendMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Iterator;
import java.util.List;

/**
 * 邮件已发送
 * 
 * 
 */
public class SendManager extends SessionDaoSupport {
	/**
	 * Shared by every instance: debug level for conversion problems, error level for per-row
	 * decode failures.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(SendManager.class);

	/**
	 * 新增已发送或自定义邮件信息
	 * 
	 * @param sendmsg
	 * @return
	 */
	public int addSendMsgInfo(SendMsgInfo sendmsg) throws Exception {
		// All plain fields, including SENDER and RECEIVERNAME, are set before the content check. A
		// null content still leaves the map unused.
		IData param = new DataMap();
		param.put("SENDID", sendmsg.getSendid());
		param.put("RECEIVER", sendmsg.getReceiver());
		param.put("SUBJECT", sendmsg.getSubject());
		param.put("SENDTIME", sendmsg.getSendtime());
		param.put("SENDER", sendmsg.getSender());
		param.put("RECEIVERNAME", sendmsg.getReceivername());

		String content = sendmsg.getContent();
		// A null content returns 0 without touching the database. Any non-null string, empty
		// included, is encoded and inserted.
		if (null != content) {
			try {
				byte[] b = StringUtil.StringToByte(content, "UTF-8");
				param.put("CONTENT", b);
			} catch (Exception e) {
				param.put("CONTENT", new byte[0]);
				logger.debug(SendManager.class + "信件内容String转换byte[]出错！"
						+ e.getMessage());
				// Rethrows a plain Exception with only the message, so the insert below is never
				// reached and the cause is not chained.
				throw new Exception(e.getMessage());
			}
			return getSession().insert("webmsg.addSendMsgInfo", param);
		} else {
			logger.debug(SendManager.class + "信件内容为空！");
			return 0;
		}
	}
	
	/**
	 * 根据Sendid获取已发送邮件信息
	 * 
	 * @param sendid
	 * @return
	 */
	public SendMsgInfo getSendMsgInfoBySendid(String sendid) throws Exception {
		IData param = new DataMap();
		param.put("SENDID", sendid);
		// No decoding happens when the select returns null, and null is returned to the caller.
		SendMsgInfo sendMsgInfo = (SendMsgInfo) getSession().selectOne(
				"webmsg.getSendMsgInfoBySendid", param);
		if (null != sendMsgInfo) {
			try {
				// On decode failure, content becomes empty and the exception is rethrown, so
				// callers see the error instead of the partly filled record.
				sendMsgInfo.setContent(StringUtil.byteToString(sendMsgInfo.getBlob(), "UTF-8"));
			} catch (Exception e) {
				sendMsgInfo.setContent("");
				logger.debug(SendManager.class + "信件内容byte[]转换String出错！"
						+ e.getMessage());
				throw new Exception(e.getMessage());
			}
		}
		return sendMsgInfo;
	}

	/**
	 * 根据多条件分页查询
	 * 
	 * @param param
	 * @param pagination
	 * @return
	 */
	public List<SendMsgInfo> querySendMsgByPage(IData param, Pagination pagination) {
		// Filters are rewritten in the caller's map. SUBJECT "abc" becomes "%abc%", and a second
		// call with the same map would give "%%abc%%". Empty or absent values are left untouched.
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
			// Date text is parsed by DateUtil.getDateTime and replaced by the value of
			// DateUtil.getTimestamp before the select.
			param.put("DATE1", DateUtil.getTimestamp(DateUtil.getDateTime(param
					.getString("DATE1"))));
		}
		if (param != null && param.getString("DATE2") != null
				&& !"".equals(param.getString("DATE2"))) {
			param.put("DATE2", DateUtil.getTimestamp(DateUtil.getDateTime(param
					.getString("DATE2"))));
		}
		List<SendMsgInfo> list = getSession().selectList(
				"webmsg.querySendMsgByPage", param, pagination);
		// 把byte[]转为String
		if (list != null) {
			// Decodes with the one-argument byteToString and no charset. An exception from it is
			// not caught and leaves the method.
			for (SendMsgInfo sendMsgInfo : list) {
				sendMsgInfo.setContent(StringUtil.byteToString(sendMsgInfo
						.getBlob()));
			}
			return list;
		} else
			return list;
	}

	public List<SendMsgInfo> querySendMsgBySender(IData param) {
		List<SendMsgInfo> list = getSession().selectList(
				"webmsg.querySendMsgBySender", param);
		if (list != null) {
			// Each row is decoded as UTF-8 inside its own try, so one bad blob is logged and the
			// loop moves on to the next row.
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				SendMsgInfo sendMsgInfo = (SendMsgInfo) iter.next();
				try {
					sendMsgInfo.setContent(StringUtil.byteToString(sendMsgInfo
							.getBlob(), "UTF-8"));
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			return list;
		} else
			return list;
	}
	/**
	 * Same per-row decoding as querySendMsgBySender, with the pagination passed to the select.
	 */
	public List<SendMsgInfo> querySendMsgBySenderPage(IData param,Pagination page) {
		List<SendMsgInfo> list = getSession().selectList(
				"webmsg.querySendMsgBySenderPage", param,page);
		if (list != null) {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				SendMsgInfo sendMsgInfo = (SendMsgInfo) iter.next();
				try {
					sendMsgInfo.setContent(StringUtil.byteToString(sendMsgInfo
							.getBlob(), "UTF-8"));
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			return list;
		} else
			return list;
	}

	/**
	 * 删除选中邮件
	 * 
	 * @param sendid
	 * @return
	 */
	public int deleteBySendid(String sendid) {
		IData param = new DataMap();
		param.put("SENDID", sendid);
		int deleteNum = getSession().delete("webmsg.deleteBySendid", param);
		// Collapses the count: 2 rows deleted gives 1, none gives 0.
		return deleteNum > 0 ? 1 : 0;
	}

	/**
	 * 删除选中发件人的已发送邮件
	 * 
	 * @param sender
	 * @return
	 */
	public int deleteAll(String sender) {
		IData param = new DataMap();
		param.put("SENDER", sender);
		// Returns 1 if at least one row for the sender was removed, else 0.
		int deleteNum = getSession().delete("webmsg.deleteAllSend", param);
		return deleteNum > 0 ? 1 : 0;
	}

	/**
	 * 批量删除已发进件箱或自定义邮件
	 * 
	 * @param obj
	 * @return
	 */
	public int[] deleteSendmsgByBatch(final List<String> obj) {
		// Results line up with input order, one delete call per id. An empty list gives an empty
		// array, and a null list throws NullPointerException at obj.size().
		final int[] res = new int[obj.size()];
		for (int i = 0; i < obj.size(); i++) {
			res[i] = this.deleteBySendid(obj.get(i));
		}
		return res;
	}
	
	/**
	 * 统计已发（或自定义）邮件总数
	 * @param sender
	 * @return
	 */
	public int countBySender(String sender) {
		// The cast unboxes the result, so a null from selectOne throws NullPointerException.
		return (Integer) getSession().selectOne("webmsg.countBySender",sender);
	}
	
	public List querySendids(String sender) {
		return getSession().selectList("webmsg.querySendids",sender);
	}
	/**
	 * 新增邮件时用到
	 * 
	 * @return
	 */
	public String getSendid() {
		// Casting to Object selects String.valueOf(Object), turning a null result into the text
		// "null".
		return String.valueOf((Object) getSession().selectOne("webmsg.getSendid"));
	}

	/**
	 * 下一个发件
	 * 
	 * @param param
	 * @return
	 */
	public SendMsgInfo getNextSendMsg(IData param) {
		List<SendMsgInfo> list = getSession().selectList(
				"webmsg.getNextSendMsg", param);
		// A null or empty list yields null. Only the first row is decoded and returned.
		if (list != null && list.size() > 0) {
			SendMsgInfo sendMsgInfo = list.get(0);
			try {
				sendMsgInfo.setContent(StringUtil.byteToString(sendMsgInfo.getBlob(), "UTF-8"));
			} catch (Exception e) {
				// The decode error is only logged, and the record is returned with its content
				// left as the select produced it.
				logger.error("", e);
			}
			return sendMsgInfo;
		} else
			return null;
	}

	/**
	 * 上一个发件
	 * 
	 * @param param
	 * @return
	 */
	public SendMsgInfo getPreSendMsg(IData param) {
		List<SendMsgInfo> list = getSession().selectList(
				"webmsg.getPreSendMsg", param);
		if (list != null && list.size() > 0) {
			SendMsgInfo sendMsgInfo = list.get(0);
			try {
				sendMsgInfo.setContent(StringUtil.byteToString(sendMsgInfo.getBlob(), "UTF-8"));
			} catch (Exception e) {
				// Same handling as getNextSendMsg: log the error and still return the first row.
				logger.error("", e);
			}
			return sendMsgInfo;
		} else
			return null;
	}
}
