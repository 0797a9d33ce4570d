/*
 * Service layer over RuleOperInfo records: each method passes its call to the injected
 * RuleOperManager, and any exception is logged by message and rethrown as a BizBaseException built
 * from it. manager must be set through setManager before use. Adding fills in a missing operid
 * first, while deleting and querying both select by rule id.
 */
package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.rule.dal.RuleOperManager;
import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 操作RuleOperInfo表
 * 
 */
public class RuleOperManagerImpl extends BaseImplSupport implements IRuleOperManager, Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(RuleOperManagerImpl.class);
	/** 
	 * 操作数据库相关接口
	 */
	private RuleOperManager manager;
	
	@Override
	public int addRuleOperInfo(RuleOperInfo ruleOperInfo) throws BizBaseException {
		int result = 0;
		try {
			//设置主键
			if(ruleOperInfo.getOperid() == null || "".equals(ruleOperInfo.getOperid())) {
				ruleOperInfo.setOperid(manager.getNewROperId());
			}
			result =  manager.addRuleOperInfo(ruleOperInfo);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return result;
	}

	@Override
	public int deleteRuleOperInfoByRuleId(String ruleId) throws BizBaseException {
		int result = 0;
		try {
			result =  manager.deleteRuleOperInfoByRuleId(ruleId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return result;
	}

	@Override
	public List<RuleOperInfo> queryRuleOperInfoByRuleId(String ruleId) throws BizBaseException {
		List<RuleOperInfo> list = null;
		try {
			list =  manager.queryRuleOperInfoByRuleId(ruleId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return list;
	}

	public RuleOperManager getManager() {
		return manager;
	}

	public void setManager(RuleOperManager manager) {
		this.manager = manager;
	}
	
	
}
