/*
 * Data-access methods for rule operation records keyed by OPERID and RULEVESIONID, run through the
 * inherited session. addVRuleOperInfo maps a RuleOperInfo to column keys and defaults a blank
 * POPERID to "0" and a blank CREATETIME to the system time. Update, delete and single lookup take
 * a caller-built map as is. The list query first derives LIKE patterns from RDATAID when one is
 * given.
 */
package com.qualatec.twdpe.base.rule.dal;

import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

public class VRuleOperManager extends SessionDaoSupport{
    
    public static final String TABLENAME = "DP_RULE_VESION_OPER";
    
    public static final String SEQNAME = "SEQ_BIZ";
    
    /**
     * The cast requires the statement to return a single String id.
     */
    public String getNewROperId() {
        return (String)this.getSession().selectOne("getNewROperId");
    }
    
    public int addVRuleOperInfo(RuleOperInfo ruleOperInfo) {
        IData data = new DataMap();
        data.put("OPERID", ruleOperInfo.getOperid());
        data.put("RULEVESIONID", ruleOperInfo.getRulevesionid());
        data.put("RULEID", ruleOperInfo.getRuleid());
        data.put("OPERTYPE", ruleOperInfo.getOpertype());
        data.put("OPERNAME", ruleOperInfo.getOpername());
        // A null or empty parent id is stored as "0".
        if (ruleOperInfo.getPoperid() != null && !"".equals(ruleOperInfo.getPoperid())) {
            data.put("POPERID", ruleOperInfo.getPoperid());
        } else {
            data.put("POPERID", "0");
        }
        data.put("OPERORDER", ruleOperInfo.getOperorder());
        data.put("OPERLEVEL", ruleOperInfo.getOperlevel());
        data.put("CREATEUSER", ruleOperInfo.getCreateuser());
        // A creation time supplied by the caller is kept; otherwise DateUtil.getSysTime() stamps
        // the record.
        if (ruleOperInfo.getCreatetime() != null && !"".equals(ruleOperInfo.getCreatetime())) {
            data.put("CREATETIME", ruleOperInfo.getCreatetime());
        } else {
            data.put("CREATETIME", DateUtil.getSysTime());
        }
        data.put("INITSTATEMENTS", ruleOperInfo.getInitstatements());
        data.put("CONDSTATEMENTS", ruleOperInfo.getCondstatements());
        data.put("STEPSTATEMENTS", ruleOperInfo.getStepstatements());
        data.put("OPERSTATEMENTS", ruleOperInfo.getOperstatements());
        return this.getSession().insert("rule.addVRuleOperInfo", data);
    }

    public int modifyField(IData param) {
        return this.getSession().update("rule.modifyVRuleOperField", param);
    }

    /**
     * The rows to delete are chosen entirely by the keys in param.
     */
    public int deleteVRuleOperInfoById(IData param) {
        return this.getSession().delete("rule.deleteVRuleOperInfoById", param);
    }

    public RuleOperInfo getVRuleOperInfoById(IData param) {
        // Uses the same rule.getVRuleOperInfo statement that queryAllVRuleOperInfo runs as a list.
        return (RuleOperInfo) this.getSession().selectOne("rule.getVRuleOperInfo", param);
    }

    public List<RuleOperInfo> queryAllVRuleOperInfo(IData param) {
 
        // LIKE patterns matching the data id as "@id," or "@id;" inside the statements
        if (param != null && param.getString("RDATAID") != null 
                          && !"".equals(param.getString("RDATAID"))) {
            // Example: an RDATAID of " 42 " is trimmed to "42", which gives SMENTS "%@42,%" and
            // EMENTS "%@42;%". A value of only spaces passes the check above and trims to empty,
            // which gives "%@,%".
            param.put("SMENTS", new StringBuilder("%@").append(param.getString("RDATAID").trim()).append(",%").toString());
            param.put("EMENTS", new StringBuilder("%@").append(param.getString("RDATAID").trim()).append(";%").toString());
        }

        // With a null param, or without RDATAID, no pattern keys are added and the statement runs
        // on the map as given.
        return this.getSession().selectList("rule.getVRuleOperInfo", param);
    }
    
    
}
