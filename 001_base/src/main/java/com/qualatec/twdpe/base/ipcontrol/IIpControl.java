package com.qualatec.twdpe.base.ipcontrol;

import com.qualatec.twdpe.base.ipcontrol.pojo.IpControl;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IIpControl {
	/**
	 * 查询IP控制信息
	 * 
	 * @param page
	 * @param param
	 * @return
	 * @throws BizBaseException
	 */
	IData queryIpControlByPage(Pagination page, IData param)
			throws BizBaseException;

	/**
	 * 根据ID获取IP控制信息
	 * 
	 * @param controlId
	 * @return
	 * @throws BizBaseException
	 */
	IpControl getIpControlByIpControlId(String controlId)
			throws BizBaseException;

	/**
	 * 添加IP控制
	 * 
	 * @param ipControl
	 * @return
	 * @throws BizBaseException
	 */
	String addIpControl(IpControl ipControl) throws BizBaseException;

	/**
	 * 更新IP控制
	 * 
	 * @param ipControl
	 * @return
	 * @throws BizBaseException
	 */
	int modifyIpControl(IpControl ipControl) throws BizBaseException;

	/**
	 * 更新IP控制
	 * 
	 * @param ipControl
	 * @return
	 * @throws BizBaseException
	 */
	int modifyIpControl(IData ipControl) throws BizBaseException;

	/**
	 * 根据ID删除IP控制
	 * 
	 * @param ipControlIds
	 * @throws BizBaseException
	 */
	int deleteIpControl(List<String> ipControlIds)
			throws BizBaseException;
}
