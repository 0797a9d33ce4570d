package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.DeployInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IDeployManager {

	/** 发布状态 */
	String DEPLOY_STATE_START = "0";		/** 启用. */
	String DEPLOY_STATE_STOP = "1";			/** 停用. */

	/**
	 * 新增发布消息.
	 * @param vo 发布消息对象.
	 * @return 发布ID
	 */
	String addDeploy(DeployInfo vo) throws BizBaseException;

	/**
	 * 删除发布消息.
	 * @param deployIds 发布ID.
	 * @return 删除结果，同一列表.
	 */
	List<String> deleteDeploy(List<String> deployIds) throws BizBaseException;
	
	/**
	 * 获取发布消息信息.
	 * @param deployid 
	 * @return DeployInfo.
	 * @throws BizBaseException
	 */
	public DeployInfo getDeploy(String deployid) throws BizBaseException;

	/**
	 * QUERY 基于查询参数的发布列表.
	 * @param page 分页参数.
	 * @param dm 查询参数.
	 * @return D 记录集
	 */
	IData queryDeployWithPage(Pagination page,IData dm) throws BizBaseException;
}
