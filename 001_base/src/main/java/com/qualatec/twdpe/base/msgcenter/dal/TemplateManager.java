/*
 * Stores and reads message templates through mapped statements in the msgcenter namespace, running
 * each on the session inherited from SessionDaoSupport. Most methods build an IData map keyed by
 * upper-case column names, pass it to insert, update, delete or a select, and return the row count
 * or the result in a converted form. A caller adding a template can first get a new ID from
 * getTemplateid and put it in the TemplateInfo given to addTemplateInfo. deleteAll calls
 * deleteTemplate once for each ID.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.TemplateInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class TemplateManager extends SessionDaoSupport {
	/** 日志 */
	private static final Logger logger = LoggerFactory.getLogger(TemplateManager.class);

	/**
	 * <p>Title: addTemplateInfo</p>
	 * <p>Description: 新增消息模板，返回影响行数</p>
	 * @param info
	 * @return
	 */
	public String addTemplateInfo(TemplateInfo info) {
		IData data = new DataMap();
		data.put("TEMPLATEID", info.getTemplateid());
		data.put("TEMPLATENAME", info.getTemplatename());
		data.put("TEMPLATETYPE", info.getTemplatetype());
		data.put("CONTENT", info.getContent());
		// A creation time string that is neither null nor empty is parsed into a Date. A null or
		// empty one falls back to the system time, which getSysTime gives as text and which is
		// parsed back with the yyyy-MM-dd HH:mm:ss pattern.
		if ((info.getCreatetime() != null) && (!("".equals(info.getCreatetime())))){
			try {
				data.put("CREATETIME",DateUtil.getGBDateFrmString(info.getCreatetime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			data.put("CREATETIME",DateUtil.StringToDate(DateUtil.getSysTime(),"yyyy-MM-dd HH:mm:ss"));
		}
		data.put("CREATOR", info.getCreator());
		data.put("MSGTYPE", info.getMsgtype());
		data.put("NOTIFYTO", info.getNotifyto());
		data.put("NOTIFYTYPE", info.getNotifytype());
		data.put("PARENTID", info.getParentid());
		int res = this.getSession().insert(
		"msgcenter.addTemplateInfo", data);
		// The insert row count is returned as text, so one inserted row gives "1".
		return String.valueOf(res);
	}

	/**
	 * <p>Title: modifyTemplate</p>
	 * <p>Description: 修改消息模板，成功修改一行时返回true</p>
	 * @param info
	 * @return
	 */
	public boolean modifyTemplate(TemplateInfo info) {
		IData data = new DataMap();
		data.put("TEMPLATEID", info.getTemplateid());
		data.put("TEMPLATENAME", info.getTemplatename());
		data.put("TEMPLATETYPE", info.getTemplatetype());
		data.put("CONTENT", info.getContent());
		// Unlike addTemplateInfo, the bean's raw CREATETIME value is passed through unparsed,
		// while UPDATETIME is set from the system time string.
		data.put("CREATETIME", info.getCreatetime());
		data.put("CREATOR", info.getCreator());
		data.put("MSGTYPE", info.getMsgtype());
		data.put("NOTIFYTO", info.getNotifyto());
		data.put("NOTIFYTYPE", info.getNotifytype());
		data.put("PARENTID", info.getParentid());
		data.put("UPDATER", info.getUpdater());
		data.put("UPDATETIME", DateUtil.getSysTime());
		int res = this.getSession().update(
		"msgcenter.modifyTemplate", data);
		// Success means exactly one updated row; zero rows or more than one return false.
		return res ==1;
	}

	
	/**
	  *	<p>Title: modifyTemplate</p>
	  *	<p>Description: 按传入的字段修改消息模板，成功修改一行时返回true</p>
	  *	@param info
	  *	@return
	  */
		public boolean modifyTemplate(IData info) {
			// The caller's own map is changed, because UPDATETIME is written into it before it is
			// used as the statement parameter.
			info.put("UPDATETIME", DateUtil.getSysTime());
			int res = this.getSession().update(
			"msgcenter.modifyTemplate", info);
			return res ==1;
		}

	/**
	 * <p>Title: queryTemplateByPage</p>
	 * <p>Description: 按查询参数分页查询消息模板</p>
	 * @param param
	 * @param page
	 * @return
	 */
	public List<TemplateInfo> queryTemplateByPage(IData param, Pagination page) {
		List<TemplateInfo> reslist = this.getSession().selectList(
				"msgcenter.queryTemplateByPage", param, page);
		logger.debug("queryTemplateByPage parserSQL::" + param);
		return reslist;
    }
	/**
	 * <p>Title: queryChildTemp</p>
	 * <p>Description: 查询子模板 </p>
	 * @param parentid
	 * @return
	 */
	public List<TemplateInfo> queryChildTemp(String parentid) {
		IData param = new DataMap();
		// Child templates are matched on PARENTID, the same column that addTemplateInfo fills from
		// TemplateInfo.getParentid.
		param.put("PARENTID", parentid);
		List<TemplateInfo> reslist = this.getSession().selectList(
				"msgcenter.queryChildTemp", param);
		logger.debug("queryChildTemp parserSQL::" + param);
		return reslist;
	    }
	
	
	/**
	 * <p>Title: getTempleatInfo</p>
	 * <p>Description: 根据模板ID获取模板</p>
	 * @param templateid
	 * @return
	 */
	public TemplateInfo getTempleatInfo(String templateid) {
		IData data = new DataMap();
		data.put("TEMPLATEID", templateid);
		TemplateInfo info = (TemplateInfo) this.getSession().selectOne(
				"msgcenter.getTempleatInfo", data);
		logger.debug("getTempleatInfo parserSQL::" + data);
		return info;
	}
	
	/**
	 * 
	 * <p>Title: getTempleatInfoByTemplateid</p>
	 * <p>Description: (根据模板ID获取模板详情)</p>
	 * @param templateid
	 * @return TemplateInfo
	 */
	public TemplateInfo getTempleatInfoByTemplateid(String templateid) {
		IData data = new DataMap();
		data.put("TEMPLATEID", templateid);
		// Takes the same TEMPLATEID parameter as getTempleatInfo but runs a different mapped
		// statement, so what it returns can differ from that method.
		TemplateInfo info = (TemplateInfo) this.getSession().selectOne(
				"msgcenter.getTempleatInfoByTemplateid", data);
		logger.debug("getTempleatInfo parserSQL::" + data);
		return info;
	}
	
	/**
	 * 
	 * <p>Title: deleteTemplate</p>
	 * <p>Description: (删除消息模版，返回删除的行数)</p>
	 * @param templateid 消息模版id
	 * @return int 删除的行数
	 */
	public int deleteTemplate(String templateid){
		IData data = new DataMap();
		data.put("TEMPLATEID", templateid);
		// The delete count is returned unchanged so that deleteAll can add it up.
		int num =this.getSession().delete("msgcenter.deleteTemplate",data);
		return num;
	}
	
	/**
	 * 
	 * <p>Title: deleteAll</p>
	 * <p>Description: (删除选中的消息模版)</p>
	 * @param templateids
	 * @return int 删除的行数
	 */
	public int deleteAll(List<String> templateids) {
		// 逐个按模板ID删除，累计删除的行数
		int affectedrows = 0;
		// Each ID is deleted in its own call and the counts are summed. An empty list returns 0,
		// and a repeated ID is deleted again with its count added.
		for(String templateid : templateids){
			affectedrows += deleteTemplate(templateid);
		}
        return affectedrows;
    }
	
	/**
	 * <p>Title: getTemplateid</p>
	 * <p>Description: 获取新增模板用的模板ID</p>
	 * @return
	 */
	public String getTemplateid() {
		// The cast to Object selects String.valueOf(Object), so a null result from the query
		// becomes the text "null" rather than a null reference.
		String templateid = String.valueOf((Object) this.getSession()
				.selectOne("msgcenter.getTemplateid"));
		return templateid;
	}
	
}
