package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.UserSettingsInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IUserSettingsManager {
	
	/**
	 * 新增用户消息配置.
	 * @param vo 用户消息配置对象.
	 * @return 成功记录
	 */
	int addUserSettings(UserSettingsInfo vo) throws BizBaseException;
	
	/**
	 * 编缉用户消息配置.
	 * @param vo 用户消息配置对象.
	 * @return 成功记录.
	 */
	int modifyUserSettings(UserSettingsInfo vo) throws BizBaseException;
	
	/**
	 * 删除用户消息配置.
	 * @param param 用户消息配置参数.
	 * @return 删除结果(0, 1).
	 */
	List<String> deleteUserSettings(List<IData> param) throws BizBaseException;
	
	/**
	 * 获取用户消息配置.
	 * @param params 查询参数.
	 * @return 用户消息配置对象.
	 */
	UserSettingsInfo getUserSettings(IData params) throws BizBaseException;
	
	/**
	 * QUERY 基于查询参数的用户消息配置列表.
	 * @param page 分页参数.
	 * @param dm 查询参数.
	 * @return D 记录集
	 */
	IData queryUserSettingsWithPage(Pagination page,IData dm) throws BizBaseException;
	
	
	/**
	 * 根据模板ID和消息类型删除用户模接收配置信息.
	 * @param dm 模板ID和分类ID.
	 * @return 删除记录结果.
	 */
	int deleteByInfoid(IData dm) throws BizBaseException;
}
