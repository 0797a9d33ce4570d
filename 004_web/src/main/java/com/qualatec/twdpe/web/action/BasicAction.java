/*
 * Base Struts2 action that turns query results into maps for the view and carries them in
 * pageData, pageListData and pagination. setAttributeValue renames the keys or bean properties of
 * each list item through a source-to-target mapping. The initTreeData, initSelectData and
 * initNavigationData methods build that mapping from rule objects. formatData, formatDatagirdData,
 * setErrorMessage and setMessage each replace pageData with a fresh map, so the last of them
 * called in a request decides what getPageData returns. printToView skips the map and writes text
 * straight to the response.
 */
package com.qualatec.twdpe.web.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.bean.BeanUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.web.jcontrols.RuleNavigation;
import com.qualatec.twdpe.web.jcontrols.RuleSelect;
import com.qualatec.twdpe.web.jcontrols.RuleTree;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class BasicAction extends ActionSupport {
	private static final long serialVersionUID = 2588092709454332772L;
	private static final Logger logger = LoggerFactory.getLogger(BasicAction.class);
	
	/**
	 * Holds either the cached result (cacheID, cacheData) or a status/msg pair, depending on which
	 * setter ran last.
	 */
	protected Map pageData = null;
	
	public Map getPageData() {return pageData;}
	
	protected List<Map> pageListData = null;
	
	public List<Map> getPageListData() {return pageListData;}

	protected Pagination pagination = null;
	
	public Pagination getPagination() {return pagination;}

	public void setPagination(Pagination pagination) {this.pagination = pagination;}
	
	/**
	 * 设置数据值
	 * @param list
	 * @param keyMapping
	 * @return
	 * @throws Exception
	 */
	public List<Map> setAttributeValue(List list,Map keyMapping) throws Exception{
		// Stays null, not an empty list, when the input list is null or empty.
		List<Map> l =null;
		if(list!= null && list.size()>0){
			l = new ArrayList<Map>();
			// Map items match their keys against the mapping keys without regard to case. For
			// example, {ID:5, X:1} with mapping {id:"id"} becomes {id:5}, and X is dropped.
			for(Object item : list.toArray()){
				Map attributeMap = new HashMap();
				if(item instanceof Map){
					Map map = (Map)item;
					Object key = null;
					boolean flag = false;
					for(Object keymap : map.keySet()){
						// Reset for each item key so that an earlier match is not reused for a key
						// with no mapping.
						flag = false;
						for(Object v : keyMapping.keySet()){
							if(v.toString().toLowerCase().equals(keymap.toString().toLowerCase()) ){
								key = v;
								flag = true;
								break;
							}
						}
						if(flag){
							Object k = keyMapping.get(key);
							attributeMap.put(k, map.get(keymap));
						}
					}
				}else{
					// Other items are read as beans, and property names must match mapping keys
					// exactly. The Introspector also reports the "class" property from getClass.
					PropertyDescriptor descriptor[] = Introspector.getBeanInfo(item.getClass()).getPropertyDescriptors();
					for (PropertyDescriptor field : descriptor) {
						String fieldName = field.getName();
						if(keyMapping.containsKey(fieldName)){
							Object value = BeanUtil.getFieldValueByName(item,fieldName);
							Object k = keyMapping.get(fieldName);
							attributeMap.put(k, value);
						}
					}
				}
				// Items with no mapped key are left out, so the output can be shorter than the
				// input.
				if(attributeMap.size()>0)
					l.add(attributeMap);
			}
		}
		return l;
	}
	
	/**
	 * Positional mapping: attributes[0] becomes "id", [1] becomes "val", [2] becomes "pid". Null
	 * entries are skipped, and a null array returns null. For example,
	 * {"deptId","deptName","parentId"} renames those three columns.
	 */
	public List<Map> initTreeData(List list,String[] attributes) throws Exception{
		if(attributes != null){
			HashMap hm = new HashMap();
			if(attributes.length>0 && attributes[0] != null){
				hm.put(attributes[0], "id");
			}
			if(attributes.length>1 && attributes[1] != null){
				hm.put(attributes[1], "val");
			}
			if(attributes.length>2 && attributes[2] != null){
				hm.put(attributes[2], "pid");
			}
			return setAttributeValue(list,hm);
		}else{
			return null;
		}
	}
	/**
	 * Same as the array form, plus "chk", "asyn" and the extra pairs in getMap(). Extra pairs are
	 * added last, so one with the same source key replaces the earlier target name.
	 */
	public List<Map> initTreeData(List list,RuleTree wtree) throws Exception{
		if(wtree != null){
			HashMap hm = new HashMap();
			if(wtree.getId() != null){
				hm.put(wtree.getId(), "id");
			}
			if(wtree.getVal() != null){
				hm.put(wtree.getVal(), "val");
			}
			if(wtree.getPid() != null){
				hm.put(wtree.getPid(), "pid");
			}
			if(wtree.getChk() != null){
				hm.put(wtree.getChk(), "chk");
			}
			if(wtree.getAsyn() != null){
				hm.put(wtree.getAsyn(), "asyn");
			}
			if(wtree.getMap() != null && wtree.getMap().size()>0){
				for(Object o :wtree.getMap().keySet()){
					hm.put(o, wtree.getMap().get(o));
				}
			}
			return setAttributeValue(list,hm);
		}else{
			return null;
		}
	}
	
	/**
	 * Copies every bean property, "class" included, under the prefixed name. For example, prefix
	 * "user." and property name give key "user.name".
	 */
	public Map addPrefix(Object o , String prefixName) throws Exception{
		Map attributeMap = new HashMap();
		PropertyDescriptor descriptor[] = Introspector.getBeanInfo(o.getClass()).getPropertyDescriptors();
		for (PropertyDescriptor field : descriptor) {
			String fieldName = field.getName();
			Object value = BeanUtil.getFieldValueByName(o,fieldName);
			attributeMap.put(prefixName+fieldName, value);
		}
		return attributeMap;
	}
	
	/**
	 * The list goes under "data" and the paging figures under "info". pagination must not be null
	 * because its getters are called directly.
	 */
	public void formatDatagirdData(List list,Pagination pagination) {
			HashMap cacheData = new HashMap();
			cacheData.put("data", list);
			HashMap info = new HashMap();
			info.put("total",pagination.getCount());
			info.put("page", pagination.getCurrPage());
			info.put("records", pagination.getAllPage());
			info.put("rows", pagination.getSize());
			cacheData.put("info",info);
		formatData(cacheData);
	}
	
	/**
	 * 设置pagedata
	 * @param o
	 */
	public void formatData(Object o) {
		// The client's cacheID request parameter is echoed back so the reply can be matched to its
		// cache entry. It is null when the parameter is absent.
		HttpServletRequest request = (HttpServletRequest)ActionContext.getContext().get(org.apache.struts2.StrutsStatics.HTTP_REQUEST);
		String cacheID = request.getParameter("cacheID");
			this.pageData = new HashMap();
			this.pageData.put("cacheID", cacheID);
			this.pageData.put("cacheData", o);
	}
	
	/**
	 * 表单回填
	 * @param m
	 * @param attributeName
	 * @param data
	 */
	public void initformAttribute(Map m,String attributeName,Object data) {
		// Overwrites any earlier entry under attributeName in m.
		Map attributeMap = new HashMap();
		attributeMap.put("data", data);
		m.put(attributeName, attributeMap);
	}

	/**
	 * Discards whatever data pageData held before.
	 */
	public void setErrorMessage(String msg){
		this.pageData = new HashMap();
		this.pageData.put("status", "bad");
		this.pageData.put("msg", msg);
	}
	
	// 按 config.properties 指定的消息类、twdpeActionMessage.properties、/config/message 目录的顺序查找消息
	private Map getOperatMessage(String startname,String option){
		HashMap map = new HashMap();
		try{
			if(this.getClass().getResource("/config.properties") != null){
				ResourceBundle bundleConfig = ResourceBundle.getBundle("config");
				String messageClassPath = bundleConfig.getString("messageclass");
				Class clazz = Class.forName(messageClassPath);
				// Needs a public no-argument constructor, because the field values are read from
				// this instance.
				Object o = clazz.newInstance();
				Field[] fields = clazz.getDeclaredFields();
				for(Field field : fields){
					if(field.getName().startsWith(startname+"_"+option)){
						// The original accessibility flag is restored after each read.
						boolean f = field.isAccessible();
						field.setAccessible(true);
						map.put(field.getName(), field.get(o));
						field.setAccessible(f);
					}
				}
				return map;
			}
			if(this.getClass().getResource("/twdpeActionMessage.properties") != null){ // 默认识别方式
				ResourceBundle bundle = ResourceBundle.getBundle("twdpeActionMessage");
				Enumeration<String> e = bundle.getKeys();
				while(e.hasMoreElements()){
					String key = e.nextElement();
					if(key.startsWith(startname+"_"+option)){
						map.put(key, bundle.getObject(key));
					}
				}
			}
			if(this.getClass().getResource("/config/message") != null){
				// The resource URL's path is percent-decoded so folders with spaces resolve. Only
				// a real directory on disk passes the isDirectory check.
				File file = new File(URLDecoder.decode(this.getClass().getResource("/config/message").getPath(),"UTF-8"));
				if(file.isDirectory()){
					FileInputStream in = null;
					for(File f : file.listFiles()){
						if(f.getName().endsWith(".properties")){
							in = new FileInputStream(f);
							Properties properties = new Properties();
							properties.load(in);
							for(Object key : properties.keySet()){
								String k = String.valueOf(key);
								if(k.startsWith(startname+"_"+option)){
									map.put(k,properties.getProperty(k));
								}
							}
							in.close();
						}
					}
					return map;
				}
			}
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		return map;
	}
	
	/**
	 * A result of 1 means success, and any other value means failure. Messages come from key
	 * moduleName_option_result; for example, setMessage(2,"user","save") looks up "user_save_2".
	 */
	public void setMessage(int result,String moduleName,String option,String[] extendParamName,Object[] extendParamData) {
			this.pageData = new HashMap();
			Map message = getOperatMessage(moduleName, option);
			if(message != null && message.size()>0){
				switch (result) {
				case 1:
						this.pageData.put("status", "ok");
						// If messages were found but "_1" is missing, msg is null.
						this.pageData.put("msg", message.get(moduleName+"_"+option+"_1"));
					break;
				// 以下都认为是bad
				default:
					Object msg = message.get(moduleName+"_"+option+"_"+result);
					// Failure falls back to the generic text when no key exists for that result
					// code.
					if(msg == null) msg = "操作失败";
					this.pageData.put("status", "bad");
					this.pageData.put("msg", msg);
					// Exposes the failure as a request attribute "throw" holding an Exception with
					// the message.
					ServletActionContext.getRequest().setAttribute("throw", new Exception(msg.toString()));
					break;
				}
			}else{
				switch (result) {
				case 1:
						this.pageData.put("status", "ok");
						this.pageData.put("msg", "操作成功");
					break;
				// 以下都认为是bad
				default:
						this.pageData.put("status", "bad");
						this.pageData.put("msg", "操作失败");
						ServletActionContext.getRequest().setAttribute("throw", new Exception("操作失败。"));
					break;
				}
			}
			// Extra pairs are added only when both arrays are non-null and of equal, non-zero
			// length. Names that equal "status" or "msg" overwrite those entries.
			if(extendParamName != null && extendParamData != null && extendParamData.length> 0 && extendParamData.length == extendParamName.length){
				for(int i = 0; i < extendParamName.length;i++){
					this.pageData.put(extendParamName[i], extendParamData[i]);
				}
			}
	}
	
	/**
	 * Same as the full form, with no extra pairs.
	 */
	public void setMessage(int result,String moduleName,String option) {
		setMessage(result,moduleName,option,null,null);
	}
	
	/**
	 * The select's text field maps to "text" and its value field to "value". A null rule returns
	 * null.
	 */
	public List<Map> initSelectData(List list,RuleSelect select) throws Exception{
		if(select != null){
			HashMap hm = new HashMap();
			if(select.getText() != null){
				hm.put(select.getText(), "text");
			}
			if(select.getValue() != null){
				hm.put(select.getValue(), "value");
			}
			return setAttributeValue(list,hm);
		}else{
			return null;
		}
	}
	
	/**
	 * Maps up to five navigation fields; null rule fields are skipped, and a null rule returns
	 * null.
	 */
	public List<Map> initNavigationData(List list,RuleNavigation navigation) throws Exception{
		if(navigation != null){
			HashMap hm = new HashMap();
			if(navigation.getText() != null){
				hm.put(navigation.getText(), "text");
			}
			if(navigation.getGroup() != null){
				hm.put(navigation.getGroup(), "group");
			}
			if(navigation.getId() != null){
				hm.put(navigation.getId(), "id");
			}
			if(navigation.getUrl() != null){
				hm.put(navigation.getUrl(), "url");
			}
			if(navigation.getTarget() != null){
				hm.put(navigation.getTarget(), "target");
			}
			return setAttributeValue(list,hm);
		}else{
			return null;
		}
	}
	
	/**
	 * 直接输出文本到响应
	 * @param result
	 */
	protected void printToView(String result){
		try{
			// Fetched from the ActionContext by its dispatcher key. The later Content-Type header
			// sets the value sent to the client.
			HttpServletResponse response = (HttpServletResponse)ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");
			response.setContentType("text/plain");
			response.setHeader("Content-Type","text/html;charset=UTF-8");
			PrintWriter out = response.getWriter();
			// Allows pages from any origin to read this response.
			response.addHeader("Access-Control-Allow-Origin", "*");
			out.print(result);
			out.flush();
			// Closing the writer ends the response; IO failures are only logged.
			out.close();
		}catch(IOException e){logger.error(e.getMessage(),e);}
	}
}
