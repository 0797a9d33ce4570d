package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.SettingsInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ISettingsManager {
	
	/**
	 * 新增模板配置.
	 * @param vo 模板配置对象.
	 * @return 成功记录
	 */
	int addSettings( SettingsInfo vo) throws BizBaseException;
	
	/**
	 * 编缉模板配置.
	 * @param vo 模板配置对象.
	 * @return 成功记录.
	 */
	int modifySettings(SettingsInfo vo) throws BizBaseException;
	
	/**
	 * 根据模板类型和用户ID修改设置信息.
	 * @param dm 模板类型,用户ID,设置信息.
	 * @return 成功记录.
	 * @throws BizBaseException
	 */
	int modifySettings(IData dm) throws BizBaseException;
	
	/**
	 * 删除模板配置.
	 * @param infoIds 模板配置ID.
	 * @return 删除结果.
	 */
	List<String> deleteSettings(List<String> infoIds) throws BizBaseException;
	
	/**
	 * 获取模板配置信息.
	 * @param infoId 模板配置ID.
	 * @return 模板配置对象.
	 */
	SettingsInfo getSettings(String infoId) throws BizBaseException;
	
	/**
	 * QUERY 基于查询参数的模板配置列表.
	 * @param page 分页参数.
	 * @param dm 查询参数.
	 * @return D 记录集
	 */
	IData querySettingsWithPage(Pagination page,IData dm) throws BizBaseException;
	
	/**
	 * 根据用户ID查询设置信息
	 * @param userid
	 * @return List<SettingsInfo>
	 * @throws BizBaseException
	 */
	List<SettingsInfo> querySettingsByUserid(String userid) throws BizBaseException;
	
	/**
	 * 获取所有的消息通知项目
	 * @return List<SettingsInfo>
	 * @throws BizBaseException
	 */
	List<SettingsInfo> queryAllSettings()throws BizBaseException;
	
	/**
	 * 删除子设置信息
	 * @param infoid
	 * @return int
	 * @throws BizBaseException
	 */
	public int deleteSettingsByinfoid(String infoid) throws BizBaseException;
	
	/**
	 * 根据用户ID和消息类型查询出该用户设置的值
	 * @param dm
	 * @return String
	 * @throws BizBaseException
	 */
	public String getInfovalueByUseridAndMsgtype(IData dm) throws BizBaseException;
	
	/**
	 * 根据父设置ID查询子设置信息
	 * @param infoParentId
	 * @return  List<SettingsInfo>
	 * @throws BizBaseException
	 */
	public List<SettingsInfo> queryChildSettings(String infoParentId)throws BizBaseException;
}
