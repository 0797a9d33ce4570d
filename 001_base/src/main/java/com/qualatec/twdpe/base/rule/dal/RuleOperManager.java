/*
 * Data-access methods for rule operation records keyed by RULEID, each running a named "rule."
 * statement through the inherited session. addRuleOperInfo copies the RuleOperInfo fields into a
 * map keyed by column name, including its four statement text fields. CREATETIME defaults to the
 * system time when blank. The delete and list methods select every operation that belongs to one
 * rule.
 */
package com.qualatec.twdpe.base.rule.dal;

import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

public class RuleOperManager extends SessionDaoSupport{

    public String getNewROperId() {
        return (String)this.getSession().selectOne("rule.getNewROperId");
    }
    
    /**
     * OPERID and POPERID are copied as given; nothing here generates or defaults them, and
     * getNewROperId supplies new ids separately.
     */
    public int addRuleOperInfo(RuleOperInfo ruleOperInfo){
        IData data = new DataMap();
        data.put("OPERID", ruleOperInfo.getOperid());
        data.put("RULEID", ruleOperInfo.getRuleid());
        data.put("OPERTYPE", ruleOperInfo.getOpertype());
        data.put("OPERNAME", ruleOperInfo.getOpername());
        data.put("POPERID", ruleOperInfo.getPoperid());
        data.put("OPERORDER", ruleOperInfo.getOperorder());
        data.put("OPERLEVEL", ruleOperInfo.getOperlevel());
        data.put("CREATEUSER", ruleOperInfo.getCreateuser());
        data.put("CREATEUSER", ruleOperInfo.getCreateuser());
        // A non-blank creation time from the caller is kept; otherwise DateUtil.getSysTime() is
        // used.
        if (ruleOperInfo.getCreatetime() != null && !"".equals(ruleOperInfo.getCreatetime())) {
            data.put("CREATETIME", ruleOperInfo.getCreatetime());
        } else {
            data.put("CREATETIME", DateUtil.getSysTime());
        }
        data.put("INITSTATEMENTS", ruleOperInfo.getInitstatements());
        data.put("CONDSTATEMENTS", ruleOperInfo.getCondstatements());
        data.put("STEPSTATEMENTS", ruleOperInfo.getStepstatements());
        data.put("OPERSTATEMENTS", ruleOperInfo.getOperstatements());
        return this.getSession().insert("rule.addRuleOperInfo", data);
    }
    
    /**
     * Removes every operation row for the given rule and returns how many were deleted.
     */
    public int deleteRuleOperInfoByRuleId(String ruleId){
        IData param = new DataMap();
        param.put("RULEID", ruleId);
        return this.getSession().delete("rule.deleteRuleOperInfoByRuleId", param);
    }
    
    /**
     * Returns all operation records for one rule through a single RULEID filter.
     */
    public List<RuleOperInfo> queryRuleOperInfoByRuleId(String ruleId){
        IData param = new DataMap();
        param.put("RULEID", ruleId);
        return this.getSession().selectList("rule.queryRuleOperInfoByRuleId", param);
    }
}
