/*
 * Manages rule data fields: it adds, reads, modifies, deletes, pages and lists field records
 * through rDataManager, checks field logic through vOperManager before deleting, and reads root
 * entries from the dictionary service. Add, modify and delete return an IData whose "RESULT" holds
 * the manager's result or a blocking code: 2 for a duplicate input or output root or a field with
 * children, and 3 for a field that has field logic defined. The list queries return one flat list
 * in which a field whose parent id is empty or "0" gets its data type as its parent id.
 */
package com.qualatec.twdpe.base.rule.service;

import com.qualatec.twdpe.base.dict.pojo.DictEntryInfo;
import com.qualatec.twdpe.base.dict.service.DictionaryService;
import com.qualatec.twdpe.base.rule.IRuleDataManager;
import com.qualatec.twdpe.base.rule.IVRuleOperManager;
import com.qualatec.twdpe.base.rule.pojo.RuleDataInfo;
import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class RuleDataManagerService {
	/**
	 * 数据管理接口
	 */
	private IRuleDataManager rDataManager;
	/**
	 * 字段逻辑管理接口
	 */
	private IVRuleOperManager vOperManager;

    @Autowired
    private DictionaryService manager;
    /**
     * 新增数据字段
     */
    public IData addRuleDataInfo(RuleDataInfo rDataInfo) throws BizBaseException{
    	int result = 0;
    	IData data = new DataMap();
		// rdatatype must be non-null here, because equals is called on it directly.
		String rDataType = rDataInfo.getRdatatype();
//		如果是输入或输出的根节点，判断是否已经存在了，存在则不可以重复添加
    	if(rDataType.equals("RDATATYPE_INPUT")
    			|| rDataType.equals("RDATATYPE_OUTPUT")){
    		// Only one input root and one output root may exist per rule id, so any row found for
    		// this type and rule ends the call with 2 and nothing is inserted.
    		IData param = new DataMap();//创建参数
    		param.put("RDATATYPE", rDataType);//加入规则类型
    		param.put("RULEID", rDataInfo.getRuleid());
    		List<RuleDataInfo> list = rDataManager.queryAllRuleDataInfo(param);
    		if((list != null) && (list.size() > 0)){
    			data.put("RESULT", 2);
    			return data;
    		}
    	}
    	
    	// Any other type, or a root type not yet present, goes to the manager, and its return
    	// value is passed back unchanged.
    	result = rDataManager.addRuleDataInfo(rDataInfo);
    	data.put("RESULT", result);
    	return data;
    }
    /**
     * 根据数据id查询数据信息
     */
    public RuleDataInfo getRuleDataInfoById(IData data) throws BizBaseException{
    	String rDataId = data.getString("RDATAID");
    	RuleDataInfo rDataInfo = rDataManager.getRuleDataInfoById(rDataId);
    	//如果上级id为空或为0，表示是根，则根据规则类型来设置PRDATAID
    	if((rDataInfo.getPrdataid() == null) || rDataInfo.getPrdataid().equals("0")){
    		// The returned object is changed in place, so a root field reports a parent such as
    		// "RDATATYPE_INPUT" instead of null or "0".
    		rDataInfo.setPrdataid(rDataInfo.getRdatatype());
    	}
    	    	
    	return rDataInfo;
    }
    /**
     * 修改数据字段信息
     */
    public IData modifyRuleDataInfo(IData param) throws BizBaseException{
    	IData data = new DataMap();
    	String rDataType = param.getString("RDATATYPE");
    	// A null type skips the root check entirely and goes straight to the update.
    	if(rDataType != null
      			&& (rDataType.equals("RDATATYPE_INPUT")
      					|| rDataType.equals("RDATATYPE_OUTPUT"))){
  			IData par = new DataMap();
  			par.put("RDATATYPE", rDataType);
  			par.put("RULEID", param.getString("RULEID"));
  			List<RuleDataInfo> list = rDataManager.queryAllRuleDataInfo(par);
  			if((list != null) && (list.size() > 0)){
  				// Only the first matching row is compared: if it is the record being edited (same
  				// RDATAID) the update goes ahead, otherwise the result is 2.
  				RuleDataInfo dataInfo = list.get(0);
  				if(!dataInfo.getRdataid().equals(param.getString("RDATAID"))){
  					data.put("RESULT", 2);
  	    			return data;
  				}
  			}
  		}
    	// The whole request map is handed to modifyField, not just the checked keys.
    	int result = rDataManager.modifyField(param);
    	data.put("RESULT", result);
    	return data;
    }
    /**
     * 删除数据 字段
     */
    public IData deleteRuleDataInfo(List<String> rDataIds) throws BizBaseException{
    	List<String> resList = new ArrayList<String>();
    	// One status is added per id, in order, but the loop stops at the first blocked id, so
    	// later ids are neither checked nor deleted. For example, with ids [a, b, c] where b has a
    	// child, the list is [result of deleting a, "2"].
    	for(String rDataId : rDataIds){
    		IData par = new DataMap();//查询参数
    		//查询该字段是否有子字段，如有，则不予删除
    		par.put("PRDATAID", rDataId);//加入父id查询条件
    		List<RuleDataInfo> datalist = rDataManager.queryAllRuleDataInfo(par);//查询数据
    		if((datalist != null) && (datalist.size() > 0)){
    			resList.add("2");
    			break;
    		}
//    		如有定义了字段逻辑，则不允许删除
    		par.put("RDATAID", rDataId);
    		List<RuleOperInfo> operList = vOperManager.queryAllVRuleOperInfo(par);
    		if((operList != null) && (operList.size() > 0)){
    			resList.add("3");
    			break;
    		}
    		
    		int result = rDataManager.deleteRuleDataInfoById(rDataId);
    		resList.add(String.valueOf(result));
    	}
    	IData data = new DataMap();
    	data.put("RESULT", resList);
    	return data;
    }
    /**
     * 数据字段管理页面 查询数据字段列表
     */
    public IData queryRuleDataInfoByPage(IData param) throws BizBaseException{
    	// The caller's param map gains ISDELETED "0", and the same page object given to the
    	// manager is returned under "PAGE".
    	Pagination page = (Pagination)param.get("PAGE");//获取分页信息
    	param.put("ISDELETED", "0");//加入未删除标记
    	IData dmResult = new DataMap();
    	dmResult.put("LIST", rDataManager.queryRuleDataInfoByPage(param, page));
    	dmResult.put("PAGE", page);
    	return dmResult;
    }
    /**
     * 查询所有的数据字段
     */
    public List<RuleDataInfo> queryAllDataInfo(IData param) throws BizBaseException{
    	List<RuleDataInfo> rdataList = new ArrayList<RuleDataInfo>();
    	//获取字典的规则类型
    	List<DictEntryInfo> dictentryList = manager.queryDictEntryByTypeID("DIC_RULE_DATATPYE");
    	//处理根字段信息
    	for(DictEntryInfo dictEntryInfo : dictentryList){
    		// Each dictionary entry of type DIC_RULE_DATATPYE becomes a synthetic root whose id is
    		// the dictid, whose name is the entry value and whose parent is "0".
    		RuleDataInfo rDataInfo = new RuleDataInfo();
    		rDataInfo.setRdataid(dictEntryInfo.getDictid());
    		rDataInfo.setRdataname(dictEntryInfo.getValue());
    		//父id为0
    		rDataInfo.setPrdataid("0");
    		rdataList.add(rDataInfo);
    	}
    	//加入查询的字段数据信息
    	List<RuleDataInfo> rlist = rDataManager.queryAllRuleDataInfo(param);
    	// Fields matching the caller's criteria are added after the roots.
    	for(RuleDataInfo rDataInfo : rlist){
    		//父id为空或者为0，设置父id为规则类型
    		if((rDataInfo.getPrdataid() == null) || (rDataInfo.getPrdataid().equals("0"))){
    			rDataInfo.setPrdataid(rDataInfo.getRdatatype());
    		}
    		rdataList.add(rDataInfo);
    	}
    	//加入公共的字段数据信息
    	param.put("RULEID", "0");//重新设置ruleid为公共
    	// The same criteria are queried a second time with RULEID overwritten to "0" to add the
    	// common fields, and this change stays in the caller's map.
    	List<RuleDataInfo> plist = rDataManager.queryAllRuleDataInfo(param);
    	for(RuleDataInfo rDataInfo : plist){
    		//父id为空或者为0，设置父id为规则类型
    		if((rDataInfo.getPrdataid() == null) || (rDataInfo.getPrdataid().equals("0"))){
    			rDataInfo.setPrdataid(rDataInfo.getRdatatype());
    		}
    		rdataList.add(rDataInfo);
    	}
    	return rdataList;
    }
    /**
     * 查询数据字段，不能添加公共字段
     */
    public List<RuleDataInfo> queryDataInfo(IData param) throws BizBaseException{
    	// Builds the same roots and field rows as queryAllDataInfo but leaves out the second query
    	// with RULEID "0".
    	List<RuleDataInfo> rdataList = new ArrayList<RuleDataInfo>();
    	//获取字典的规则类型
    	List<DictEntryInfo> dictentryList = manager.queryDictEntryByTypeID("DIC_RULE_DATATPYE");
    	//处理根字段信息
    	for(DictEntryInfo dictEntryInfo : dictentryList){
    		RuleDataInfo rDataInfo = new RuleDataInfo();
    		rDataInfo.setRdataid(dictEntryInfo.getDictid());
    		rDataInfo.setRdataname(dictEntryInfo.getValue());
    		//父id为0
    		rDataInfo.setPrdataid("0");
    		rdataList.add(rDataInfo);
    	}
    	//加入查询的字段数据信息
    	List<RuleDataInfo> rlist = rDataManager.queryAllRuleDataInfo(param);
    	for(RuleDataInfo rDataInfo : rlist){
    		//父id为空或者为0，设置父id为规则类型
    		if((rDataInfo.getPrdataid() == null) || (rDataInfo.getPrdataid().equals("0"))){
    			rDataInfo.setPrdataid(rDataInfo.getRdatatype());
    		}
    		rdataList.add(rDataInfo);
    	}
    	return rdataList;
    }
    /**
     * @return the rDataManager
     */
    public IRuleDataManager getrDataManager() {
        return rDataManager;
    }
    /**
     * @param rDataManager the rDataManager to set
     */
    public void setrDataManager(IRuleDataManager rDataManager) {
        // Must be set before any service method is called, since every query, add, modify and
        // delete path goes through it.
        this.rDataManager = rDataManager;
    }
    /**
     * @return the vOperManager
     */
    public IVRuleOperManager getvOperManager() {
        return vOperManager;
    }
    /**
     * @param vOperManager the vOperManager to set
     */
    public void setvOperManager(IVRuleOperManager vOperManager) {
        // Used only by deleteRuleDataInfo, for the field logic check.
        this.vOperManager = vOperManager;
    }
}
