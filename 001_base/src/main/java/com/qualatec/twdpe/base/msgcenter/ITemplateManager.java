package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.TemplateInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ITemplateManager {
	
	/**
	 * 新增模板信息.
	 * @param templateInfo 模板对象.
	 * @return 成功记录
	 */
	String addTemplateInfo(TemplateInfo templateInfo) throws BizBaseException;
	
	/**
	 * 编缉模板.
	 * @param vo 模板对象.
	 * @return 成功记录.
	 */
	boolean modifyTemplate(TemplateInfo vo) throws BizBaseException;
	
	/**
	 * 根据模板ID和消息类型修改模板信息.
	 * @param dm 模板ID、消息类型和修改信息.
	 * @return boolean.
	 */
	boolean modifyTemplate(IData dm) throws BizBaseException;
	
	/**
	 * 获取模板.
	 * @param infoId 模板信息ID.
	 * @return 模板对象.
	 */
	TemplateInfo getTempleatInfo(String infoId) throws BizBaseException;
	
	/**
	 * 根据模板id查询模板信息
	 * @param templateId
	 * @return TemplateInfo
	 * @throws BizBaseException
	 */
	TemplateInfo getTempleatInfoByTemplateid(String templateId) throws BizBaseException;
	
	/* 根据templateid删除模板
	 * 
	 * @param templateId 模板ID
	 * 
	 */
	int deleteTemplate(String templateId)throws BizBaseException;
	
	/**
	 * 查询模板
	 * @param queryParam
	 * @param cursor
	 * @return  List<TemplateInfo>
	 * @throws BizBaseException
	 */
	List<TemplateInfo> queryTemplateByPage(IData queryParam,Pagination cursor)throws BizBaseException;
	
	/**
	 * 根据infoId查询子模板信息
	 * @param infoId
	 * @return List<TemplateInfo>
	 * @throws BizBaseException
	 */
	public List<TemplateInfo> queryChildTemp(String infoId) throws BizBaseException;
	
	/**
	 * 批量删除
	 * @param ids
	 * @return int
	 * @throws BizBaseException
	 */
	public int deleteAll(List<String> ids) throws BizBaseException;
}
