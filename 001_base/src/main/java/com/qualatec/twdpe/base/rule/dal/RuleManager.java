/*
 * Data-access methods for rule records, run as named "rule." statements through the inherited
 * session. addRuleInfo maps a RuleInfo to column keys, defaults CREATETIME, and starts the record
 * with ISDELETED "0". removeRuleInfo marks a record deleted through the same update statement as
 * modifyField, while deleteRuleInfoById removes the row. The single, paged and full lookups all
 * share rule.getRuleInfo and differ only in the arguments passed.
 */
package com.qualatec.twdpe.base.rule.dal;

import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class RuleManager extends SessionDaoSupport{
    
    public String getNewRuleId() {
        return (String)this.getSession().selectOne("rule.getNewRuleId");
    }
    
    /**
     * RULEID is taken from ruleInfo as is; nothing here generates it, so getNewRuleId supplies ids
     * separately.
     */
    public String addRuleInfo(RuleInfo ruleInfo){
        IData data = new DataMap();
        data.put("RULEID", ruleInfo.getRuleid());
        data.put("RULENAME", ruleInfo.getRulename());
        data.put("RULEDESC", ruleInfo.getRuledesc());
        
        if (ruleInfo.getCreatetime() != null && !"".equals(ruleInfo.getCreatetime())) {
            data.put("CREATETIME", ruleInfo.getCreatetime());
        } else {
            data.put("CREATETIME", DateUtil.getSysTime());
        }
        
        data.put("CREATEUSER", ruleInfo.getCreateuser());
        data.put("RULEVESION", ruleInfo.getRulevesion());
        data.put("RULEFILEPATH", ruleInfo.getRulefilepath());
        data.put("RULESTATE", ruleInfo.getRulestate());
        data.put("RULETYPE", ruleInfo.getRuletype());
        // Every new record starts with ISDELETED "0"; removeRuleInfo later sets it to "1".
        data.put("ISDELETED", "0");
        data.put("RULEFILECONT",ruleInfo.getRulefilecont());
        int result = this.getSession().insert("rule.addRuleInfo", data);
        // Success means exactly one inserted row. Any other count returns null, so callers test
        // for null to detect failure.
        if (result == 1) {
            return ruleInfo.getRuleid();
        }else {
            return null;
        }
    }
    
    public int modifyField(IData param){
        return this.getSession().update("rule.modifyRuleField", param);
    }
    
    /**
     * This is a soft delete: it reuses rule.modifyRuleField with RULEID and ISDELETED "1", so the
     * row stays in place, unlike deleteRuleInfoById.
     */
    public int removeRuleInfo(String ruleId){
        IData data = new DataMap();
        data.put("RULEID", ruleId);
        data.put("ISDELETED", "1");
        return this.getSession().update("rule.modifyRuleField", data);
    }
    
    public RuleInfo getRuleInfoById(String ruleId){
        IData param = new DataMap();
        param.put("RULEID", ruleId);
        return (RuleInfo) this.getSession().selectOne("rule.getRuleInfo", param);
    }
    
    public List<RuleInfo> queryRuleInfoByPage(IData param, Pagination page){
        // The page object is passed to the session as a third argument, together with the filter
        // map.
        return this.getSession().selectList("rule.getRuleInfo", param, page);
    }
    
    public List<RuleInfo> queryAllRuleInfo(IData param){
        // Same statement as the paged query, but without a page argument.
        return this.getSession().selectList("rule.getRuleInfo", param);
    }
    
    public int deleteRuleInfoById(String ruleId){
        IData param = new DataMap();
        param.put("RULEID", ruleId);
        return this.getSession().delete("rule.deleteRuleInfo", param);
    }
}
