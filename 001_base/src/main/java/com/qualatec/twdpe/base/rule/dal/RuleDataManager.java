/*
 * Reads and writes rule data records through the session from SessionDaoSupport, with each method
 * running one named "rule." statement. addRuleDataInfo copies a RuleDataInfo into a DataMap and
 * fills in defaults for blank fields. The other methods pass a single key or the caller's map. New
 * ids come from the rule.getNewRDataId statement.
 */
package com.qualatec.twdpe.base.rule.dal;

import com.qualatec.twdpe.base.rule.pojo.RuleDataInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class RuleDataManager extends SessionDaoSupport{

    public String getNewRDataId() {
        return (String)this.getSession().selectOne("rule.getNewRDataId");
    }
    
    public int addRuleDataInfo(RuleDataInfo ruleDataInfo){
        IData data = new DataMap();
        data.put("RDATAID", ruleDataInfo.getRdataid());
        data.put("RDATANAME", ruleDataInfo.getRdataname());
        // A null or empty rule id is stored as "0", so RULEID is never left unset.
        if (ruleDataInfo.getRuleid() != null && !"".equals(ruleDataInfo.getRuleid())) {
            data.put("RULEID", ruleDataInfo.getRuleid());
        } else {
            data.put("RULEID", "0");
        }
        data.put("RDATATYPE", ruleDataInfo.getRdatatype());
        data.put("RDJAVANAME", ruleDataInfo.getRdjavaname());
        data.put("RDJAVATYPE", ruleDataInfo.getRdjavatype());
        // Same default for the parent id: a missing PRDATAID becomes "0".
        if (ruleDataInfo.getPrdataid() != null && !"".equals(ruleDataInfo.getPrdataid())) {
            data.put("PRDATAID", ruleDataInfo.getPrdataid());
        } else {
            data.put("PRDATAID", "0");
        }
        data.put("CREATEUSER", ruleDataInfo.getCreateuser());
        // When no create time is given, the current system time from DateUtil is used.
        if (ruleDataInfo.getCreatetime() != null && !"".equals(ruleDataInfo.getCreatetime())) {
            data.put("CREATETIME", ruleDataInfo.getCreatetime());
        } else {
            data.put("CREATETIME", DateUtil.getSysTime());
        }
        
        // Returns the row count reported by the insert.
        return this.getSession().insert("rule.addRuleDataInfo", data);
    }
    
    /**
     * The map goes to the statement unchanged, so its keys must match what rule.modifyField
     * expects.
     */
    public int modifyField(IData param){
        return this.getSession().update("rule.modifyField", param);
    }
    
    public RuleDataInfo getRuleDataInfoById(String rDataId){
        IData param = new DataMap();
        param.put("RDATAID", rDataId);
        return (RuleDataInfo) this.getSession().selectOne("rule.getRuleDataInfo", param);
    }
    
    public int deleteRuleDataInfoById(String rDataId){
        IData param = new DataMap();
        param.put("RDATAID", rDataId);
        return this.getSession().delete("rule.deleteRuleDataInfo", param);
    }

    /**
     * Uses the same statement as deleteRuleDataInfoById but keyed by RULEID, so which rows go
     * depends on how that statement treats the key in the map.
     */
    public int deleteRuleDataInfoByRuleId(String ruleId){
        IData param = new DataMap();
        param.put("RULEID", ruleId);
        return this.getSession().delete("rule.deleteRuleDataInfo", param);
    }
    
    public List<RuleDataInfo> queryAllRuleDataInfo(IData param){
        return this.getSession().selectList("rule.queryAllRuleDataInfo", param);
    }
    
    /**
     * Runs the same statement as getRuleDataInfoById, limited by the pagination.
     */
    public List<RuleDataInfo> queryRuleDataInfoByPage(IData param, Pagination page){
        return this.getSession().selectList("rule.getRuleDataInfo", param, page);
    }
}
