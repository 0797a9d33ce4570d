/*
 * Service layer over RuleDataInfo records in which each public method passes its call to the
 * injected RuleDataManager and returns the result unchanged. Any exception is logged by message
 * and rethrown as a BizBaseException built from it, so callers handle a single checked type.
 * ruleDataManager must be set through its setter before any call; otherwise the call fails with a
 * NullPointerException, which is wrapped the same way. Only the add method assigns a key.
 */
package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.rule.dal.RuleDataManager;
import com.qualatec.twdpe.base.rule.pojo.RuleDataInfo;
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
 * 操作RuleDataInfo表
 * 
 */
public class RuleDataManagerImpl extends BaseImplSupport implements IRuleDataManager, Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(RuleDataManagerImpl.class);
	/** 
	 * 操作数据库相关接口
	 */
	private RuleDataManager ruleDataManager;	
	
	@Override
	public int addRuleDataInfo(RuleDataInfo ruleDataInfo) throws BizBaseException {
		int result = 0;
		try {
			//设置主键
			if(ruleDataInfo.getRdataid() == null || "".equals(ruleDataInfo.getRdataid())) {
				ruleDataInfo.setRdataid(ruleDataManager.getNewRDataId());
			}
			result = ruleDataManager.addRuleDataInfo(ruleDataInfo);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return result;
	}
	
	@Override
	public int modifyField(IData param) throws BizBaseException {
		int result = 0;
		try {
			result = ruleDataManager.modifyField(param);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return result;
	}

	@Override
	public RuleDataInfo getRuleDataInfoById(String rDataId) throws BizBaseException {
		RuleDataInfo rDataInfo = null;
		try {
			rDataInfo = ruleDataManager.getRuleDataInfoById(rDataId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return rDataInfo;
	}

	@Override
	public int deleteRuleDataInfoById(String rDataId) throws BizBaseException {
		int result = 0;
		try {
			result = ruleDataManager.deleteRuleDataInfoById(rDataId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return result;
	}

	@Override
	public int deleteRuleDataInfoByRuleId(String ruleId) throws BizBaseException {
		int result = 0;
		try {
			result = ruleDataManager.deleteRuleDataInfoByRuleId(ruleId);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return result;
	}

	@Override
	public List<RuleDataInfo> queryAllRuleDataInfo(IData data) throws BizBaseException {
		List<RuleDataInfo> list = null;
		try {
			list = ruleDataManager.queryAllRuleDataInfo(data);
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
	public List<RuleDataInfo> queryRuleDataInfoByPage(IData param, Pagination page) throws BizBaseException {
		List<RuleDataInfo> list = null;
		try {
			list = ruleDataManager.queryRuleDataInfoByPage(param, page);
		}catch(BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}catch(Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return list;
	}

	public RuleDataManager getRuleDataManager() {
		return ruleDataManager;
	}

	/**
	 * Must be called before any service method.
	 */
	public void setRuleDataManager(RuleDataManager ruleDataManager) {
		this.ruleDataManager = ruleDataManager;
	}

	
}
