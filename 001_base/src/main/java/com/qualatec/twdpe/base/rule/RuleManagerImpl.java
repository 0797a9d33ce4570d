/*
 * Service layer over RuleInfo records: each public method passes its call to the injected
 * RuleManager and returns the result unchanged. Any exception has its message logged and is
 * rethrown as a BizBaseException built from it. manager must be set through setManager first;
 * otherwise each call fails with a NullPointerException that is wrapped the same way. Only
 * addRuleInfo assigns a key.
 */
package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.rule.dal.RuleManager;
import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 操作RuleInfo表
 * 
 */
public class RuleManagerImpl extends BaseImplSupport implements IRuleManager, Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(RuleManagerImpl.class);
	
	/** 
	 * 操作数据库相关接口
	 */
	private RuleManager manager;
	
	
	@Override
	public String addRuleInfo(RuleInfo ruleInfo) throws BizBaseException {
		String result = null;
		
		try {
			//设置主键
			if(ruleInfo.getRuleid() == null || "".equals(ruleInfo.getRuleid())) {
				ruleInfo.setRuleid(manager.getNewRuleId());
			}
			
			// The String returned by the DAO's insert is passed back to the caller as is.
			result =  manager.addRuleInfo(ruleInfo);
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
	public int modifyField(IData param) throws BizBaseException {
		int result = 0;
		try {
			result =  manager.modifyField(param);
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
	public int removeRuleInfo(String ruleId) throws BizBaseException {
		int result = 0;
		try {
			result =  manager.removeRuleInfo(ruleId);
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
	public RuleInfo getRuleInfoById(String ruleId) throws BizBaseException {
		RuleInfo ruleInfo = null;
		try {
			ruleInfo =  manager.getRuleInfoById(ruleId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		
		return ruleInfo;
	}

	@Override
	public List<RuleInfo> queryRuleInfoByPage(IData data, Pagination page) throws BizBaseException {
		List<RuleInfo> list = null;
		try {
			list = manager.queryRuleInfoByPage(data, page);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		
		return list;
	}

	@Override
	public List<RuleInfo> queryAllRuleInfo(IData data) throws BizBaseException {
		List<RuleInfo> list = null;
		try {
			list = manager.queryAllRuleInfo(data);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		
		return list;
	}

	@Override
	public int deleteRuleInfoById(String ruleId) throws BizBaseException {
		int result = 0;
		try {
			result =  manager.deleteRuleInfoById(ruleId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		
		return result;
	}

	public RuleManager getManager() {
		return manager;
	}

	public void setManager(RuleManager manager) {
		this.manager = manager;
	}
	
}
