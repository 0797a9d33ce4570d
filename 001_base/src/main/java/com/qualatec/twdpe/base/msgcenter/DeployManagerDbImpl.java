/*
 * Service layer for deploy records that hands each operation to an injected DeployManager DAO,
 * logs the message of any exception and rethrows it wrapped in a BizBaseException. addDeploy fills
 * in a generated id when none is given before inserting. deleteDeploy deletes ids one at a time
 * and reports success per id. setDeployManager must be called before any other method, since every
 * call goes through that field.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.DeployManager;
import com.qualatec.twdpe.base.msgcenter.pojo.DeployInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeployManagerDbImpl extends BaseImplSupport implements IDeployManager, Serializable {

	private static final Logger logger = LoggerFactory.getLogger(DeployManagerDbImpl.class);
	private static final long serialVersionUID = 1L;
	
	/**
	 * DAO that does the actual database work; it stays null until setDeployManager is called.
	 */
	private DeployManager deployManager;

	@Override
	public String addDeploy(DeployInfo deployInfo) throws BizBaseException {
		try {
			/** 未指定发布ID时生成新ID. */
			if(deployInfo.getDeployid() == null || deployInfo.getDeployid().equals("")) {
				// The generated id is written back into the caller's DeployInfo, so the caller
				// sees it after the call.
				deployInfo.setDeployid(this.deployManager.getNewDeployId());
			}
			// An insert count other than 1 yields "0" instead of an exception, so callers must
			// check for "0" to detect a failed insert.
			if(this.deployManager.addDeploy(deployInfo) != 1) {
				return "0";
			} else {
				return deployInfo.getDeployid();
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
	public List<String> deleteDeploy(List<String> deployids) throws BizBaseException {
		List<String> result = new ArrayList<String>();
		int temp = 0;
		try {
			// Results line up with the input order: ids ["a","b"] where only "a" deletes one row
			// give ["1","0"]. An exception partway through discards the partial list.
			for(String deployid : deployids) {
				temp = this.deployManager.deleteDeploy(deployid);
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
	public DeployInfo getDeploy(String deployid) throws BizBaseException {
		try {
			return this.deployManager.getDeployByDeployId(deployid);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public IData queryDeployWithPage(Pagination page, IData param) throws BizBaseException {
		try {
			// The DAO takes the filter first and the page second, the reverse of this method's
			// parameters.
			return this.deployManager.queryDeployWithPage(param, page);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	public DeployManager getDeployManager() {
		return deployManager;
	}
	
	public void setDeployManager(DeployManager deployManager) {
		this.deployManager = deployManager;
	}
	
}
