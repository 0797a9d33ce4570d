/*
 * Keeps the positions of rule operation records in order as they are added, moved and deleted. It
 * does this by wrapping an injected IVRuleOperManager. Records are grouped by rule version id and
 * parent operation id, and each has a numeric order among its siblings. Before each write, the
 * siblings that queryAllVRuleOperInfo returns for a start order (and, for a move within one
 * parent, an end order) are shifted by one through modifyField. Each write method returns an IData
 * whose RESULT holds the manager's result, or 2 when a delete is refused.
 */
package com.qualatec.twdpe.base.rule.service;

import com.qualatec.twdpe.base.rule.IVRuleOperManager;
import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.List;

public class RuleOperManagerService {
	/**
	 * Set only through setvOperManager, and every method uses it, so it must be set before any
	 * call.
	 */
	private IVRuleOperManager vOperManager;
	/**
	 * Opens a slot at the new record's order before inserting it. Siblings under the same version
	 * and parent, queried from that start order, each move up one. With order 3, a sibling at 3
	 * becomes 4 and the new record then takes 3.
	 */
	public IData addRuleOperInfo(RuleOperInfo rOperInfo) throws BizBaseException{
		int result = 0;
		IData parData = new DataMap();
		parData.put("RULEVESIONID", rOperInfo.getRulevesionid());
		parData.put("POPERID", rOperInfo.getPoperid());
		parData.put("SOPERORDER", rOperInfo.getOperorder());
		List<RuleOperInfo> operList = vOperManager.queryAllVRuleOperInfo(parData);
		for (RuleOperInfo operInfo: operList){
			IData par = new DataMap();
			par.put("OPERID",  operInfo.getOperid());
			par.put("RULEVESIONID", operInfo.getRulevesionid());
			par.put("OPERORDER", Integer.valueOf(operInfo.getOperorder()).intValue()+1);
			vOperManager.modifyField(par);
		}
		result = vOperManager.addVRuleOperInfo(rOperInfo);
		IData data = new DataMap();
		data.put("RESULT", result);
		return data;
	}
	
	
	public RuleOperInfo getRuleOperInfoById(IData data) throws BizBaseException{
		RuleOperInfo rOperInfo = vOperManager.getVRuleOperInfoById(data);
		return rOperInfo;
	}
	
	
	/**
	 * Shifts siblings only when a non-empty POPERID is given; otherwise the param is just written
	 * by the final modifyField. The stored record is fetched first and must exist, because its
	 * fields are read without a check.
	 */
	public IData modifyRuleOperInfo(IData param) throws BizBaseException{
		RuleOperInfo rOperInfo = vOperManager.getVRuleOperInfoById(param);
		if (param.getString("POPERID") != null && !"".equals(param.getString("POPERID")) ){
			// The parent is changing, so two groups are touched in this order. First the gap at
			// the record's old position under its old parent is closed. Then a slot is opened at
			// OPERORDER under the new parent.
			if (!rOperInfo.getPoperid().equals(param.getString("POPERID"))){
				IData parData = new DataMap();
				parData.put("RULEVESIONID", rOperInfo.getRulevesionid());
				parData.put("POPERID", rOperInfo.getPoperid());
				parData.put("SOPERORDER", rOperInfo.getOperorder());
				List<RuleOperInfo> operList = vOperManager.queryAllVRuleOperInfo(parData);
				for (RuleOperInfo operInfo: operList){
					IData para = new DataMap();
					para.put("OPERID",  operInfo.getOperid());
					para.put("RULEVESIONID", operInfo.getRulevesionid());
					para.put("OPERORDER", Integer.valueOf(operInfo.getOperorder()).intValue()-1);
					vOperManager.modifyField(para);
				}
				
				// New parent group: siblings queried from the requested OPERORDER each move up
				// one. With OPERORDER 2, a sibling at 2 becomes 3.
				parData = new DataMap();
				parData.put("RULEVESIONID", rOperInfo.getRulevesionid());
				parData.put("POPERID", param.getString("POPERID"));
				parData.put("SOPERORDER", param.getString("OPERORDER"));
				operList = vOperManager.queryAllVRuleOperInfo(parData);
				for (RuleOperInfo operInfo: operList){
					IData par = new DataMap();
					par.put("OPERID",  operInfo.getOperid());
					par.put("RULEVESIONID", operInfo.getRulevesionid());
					par.put("OPERORDER", Integer.valueOf(operInfo.getOperorder()).intValue()+1);
					vOperManager.modifyField(par);
				} 
			} else {
				// Same parent with a different order: only siblings queried between the old and
				// new orders shift, one step toward the vacated slot.
				if (!rOperInfo.getOperorder().equals(param.getString("OPERORDER"))){
					// Moving earlier, for example from 5 to 2. Siblings queried between 2 and 5
					// each move up one, which frees slot 2.
					if (Integer.valueOf(rOperInfo.getOperorder()).intValue() > Integer.valueOf(param.getString("OPERORDER")).intValue()){
						IData parData = new DataMap();
						parData.put("RULEVESIONID", rOperInfo.getRulevesionid());
						parData.put("POPERID", rOperInfo.getPoperid());
						parData.put("SOPERORDER", param.getString("OPERORDER"));
						parData.put("EOPERORDER", rOperInfo.getOperorder());
						List<RuleOperInfo> operList = vOperManager.queryAllVRuleOperInfo(parData);
						for (RuleOperInfo operInfo: operList){
							IData para = new DataMap();
							para.put("OPERID",  operInfo.getOperid());
							para.put("RULEVESIONID", operInfo.getRulevesionid());
							para.put("OPERORDER", Integer.valueOf(operInfo.getOperorder()).intValue()+1);
							vOperManager.modifyField(para);
						}
					} else {
						IData parData = new DataMap();
						parData.put("RULEVESIONID", rOperInfo.getRulevesionid());
						parData.put("POPERID", rOperInfo.getPoperid());
						parData.put("SOPERORDER", rOperInfo.getOperorder());
						parData.put("EOPERORDER", param.getString("OPERORDER"));
						List<RuleOperInfo> operList = vOperManager.queryAllVRuleOperInfo(parData);
						for (RuleOperInfo operInfo: operList){
							IData para = new DataMap();
							para.put("OPERID",  operInfo.getOperid());
							para.put("RULEVESIONID", operInfo.getRulevesionid());
							para.put("OPERORDER", Integer.valueOf(operInfo.getOperorder()).intValue()-1);
							vOperManager.modifyField(para);
						}
					}
				}
			}
		}
		// The record's own new values are written last, after all sibling shifts are done.
		int result = vOperManager.modifyField(param);
		IData data = new DataMap();
		data.put("RESULT", result);
		return data;
	}
	
	
	/**
	 * Refuses with RESULT 2, changing nothing, when any record under this version names this
	 * OPERID as its parent. Otherwise siblings queried from the record's order each move back one
	 * (4 becomes 3) before the record itself is deleted.
	 */
	public IData deleteRuleOperInfo(IData param) throws BizBaseException{
		int result = 0;
		IData par = new DataMap();
		IData data = new DataMap();
		par.put("RULEVESIONID", param.getString("RULEVESIONID"));
		par.put("POPERID", param.getString("OPERID"));
		List<RuleOperInfo> list = vOperManager.queryAllVRuleOperInfo(par);
		if (list != null && list.size() > 0){
			data.put("RESULT", 2);
			return data;
		}
		RuleOperInfo rOperInfo = vOperManager.getVRuleOperInfoById(param);
		IData parData = new DataMap();
		parData.put("RULEVESIONID", rOperInfo.getRulevesionid());
		parData.put("POPERID", rOperInfo.getPoperid());
		parData.put("SOPERORDER", rOperInfo.getOperorder());
		List<RuleOperInfo> operList = vOperManager.queryAllVRuleOperInfo(parData);
		for (RuleOperInfo operInfo: operList){
			IData para = new DataMap();
			para.put("OPERID",  operInfo.getOperid());
			para.put("RULEVESIONID", operInfo.getRulevesionid());
			para.put("OPERORDER", Integer.valueOf(operInfo.getOperorder()).intValue()-1);
			vOperManager.modifyField(para);
		}
		result = vOperManager.deleteVRuleOperInfoById(param);
		data.put("RESULT", result);
		return data;
	}
	
	
	/**
	 * Passes the filter straight to the manager. Keys used with it here are RULEVESIONID, POPERID,
	 * SOPERORDER and EOPERORDER.
	 */
	public List<RuleOperInfo> queryRuleOperInfo(IData param) throws BizBaseException{
		List<RuleOperInfo> list = vOperManager.queryAllVRuleOperInfo(param);
		return list;
	}


	public IVRuleOperManager getvOperManager() {
		return vOperManager;
	}


	public void setvOperManager(IVRuleOperManager vOperManager) {
		this.vOperManager = vOperManager;
	}
	
	
}
