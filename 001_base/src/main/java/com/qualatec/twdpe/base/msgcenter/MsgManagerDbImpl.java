/*
 * Implements IMsgManager over an injected MsgManager DAO. It adds messages with a generated id
 * when none is set, deletes them id by id, and fetches, modifies and pages through them, logging
 * and wrapping every exception as a BizBaseException. Unlike addDeploy, a failed insert here
 * throws instead of returning "0". setMsgManager must be called first.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.MsgManager;
import com.qualatec.twdpe.base.msgcenter.pojo.MsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgManagerDbImpl extends BaseImplSupport implements IMsgManager,Serializable {
	
	private static final Logger logger = LoggerFactory.getLogger(MsgManagerDbImpl.class);
	private   static final long serialVersionUID = 1L;
	
	/**
	 * DAO used by every method; it is null until setMsgManager runs.
	 */
	private MsgManager msgManager;

	@Override
	public String addMsg(MsgInfo vo) throws BizBaseException {
		try {
			/** 未指定消息ID时生成新ID. */
			String msgId = vo.getMsgid();
			if(msgId == null || msgId.equals("")) {
				// The generated id is copied into vo before the insert, so the stored row and the
				// returned value carry the same id.
				msgId = this.msgManager.getNewMsgId();
				vo.setMsgid(msgId);
			}
			if(this.msgManager.addMsg(vo) != 1) {
				// Any insert count other than 1 is treated as failure and raised as an exception.
				throw new BizBaseException("新增消息失败");
			} else {
				return msgId;
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public List<String> deleteMsg(List<String> msgids) throws BizBaseException {
		List<String> result = new ArrayList<String>();
		int temp = 0;
		try {
			// The result list has one "1" or "0" per input id, in the same order; an exception
			// partway through discards it.
			for(String msgid : msgids) {
				temp = this.msgManager.deleteMsg(msgid);
				if(temp == 1) {
					result.add("1");
				} else {
					result.add("0");
				}
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
		return result;
	}

	@Override
	public MsgInfo getMsg(String msgId) throws BizBaseException {
		try {
			return this.msgManager.getMsgByMsgId(msgId);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public int modifyMsg(MsgInfo vo) throws BizBaseException {
		try {
			// The DAO's count is returned as is, with no check for zero rows.
			return this.msgManager.modifyMsg(vo);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public IData queryMsgWithPage(Pagination page, IData dm) throws BizBaseException {
		try {
			// The filter map goes first and the page second, the reverse of this method's
			// parameters.
			return this.msgManager.queryMsgWithPage(dm, page);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}
	
	public MsgManager getMsgManager() {
		return msgManager;
	}
	
	public void setMsgManager(MsgManager msgManager) {
		this.msgManager = msgManager;
	}
	
}
