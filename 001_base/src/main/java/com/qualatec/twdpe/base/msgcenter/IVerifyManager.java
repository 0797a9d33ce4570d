package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.VerifyInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IVerifyManager{

	/** 认证状态 */
	String VERIFY_UNVERIFY = "0";		/** 待认证. */
	String VERIFY_PASSED = "1";			/** 已通过. */
	String VERIFY_NOPASSED = "2";		/** 未通过. */

	/**
	 * 新增审核信息.
	 * @param vo 审核对象.
	 * @return 成功记录
	 */
	int addVerify(VerifyInfo vo) throws BizBaseException;

	/**
	 * 删除审核信息.
	 * @param verifyIds 审核ID.
	 * @return 删除结果，同一列表.
	 */
	List<String> deleteVerify(List<String> verifyIds) throws BizBaseException;

	/**
	 * 审核通过.
	 * @param vo 审核对象.
	 * @return 更新结果.
	 */
	int passVerify(VerifyInfo vo) throws BizBaseException;
	
	/**
	 * 审核不通过.
	 * @param vo 审核对象.
	 * @return 更新结果.
	 */
	int noPassVerify(VerifyInfo vo) throws BizBaseException;
	
	/**
	 * 修改审核信息.
	 * @param vo 审核对象.
	 * @return 更新结果.
	 */
	int modifyVerify(VerifyInfo vo) throws BizBaseException;
	
	/**
	 * QUERY 基于查询参数的审核列表.
	 * @param page 分页参数.
	 * @param dm 查询参数.
	 * @return D 记录集
	 */
	IData queryVerifyWithPage(Pagination page,IData dm) throws BizBaseException;
	
	/**
	 * 获取审核信息对象.
	 * @param verifyId 审核ID.
	 * @return 审核对象.
	 */
	VerifyInfo getVerifyByVerifyId(String verifyId) throws BizBaseException;
}
