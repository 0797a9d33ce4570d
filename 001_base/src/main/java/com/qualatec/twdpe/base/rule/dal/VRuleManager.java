/*
 * Data-access methods for rule records keyed by RULEVESIONID, run as named "rule." statements
 * through the inherited session. addVRuleInfo builds a column-keyed map from a RuleInfo, sets
 * ISDELETED to "0", and returns the id only when one row was inserted. The single lookup and the
 * paged lookup share the rule.getVRuleInfo statement.
 */
package com.qualatec.twdpe.base.rule.dal;

import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class VRuleManager extends SessionDaoSupport{

    public String getNewRVesionId() {
        return (String)this.getSession().selectOne("rule.getNewRVesionId");
    }
    
    /**
     * RULEVESIONID must already be set on ruleInfo; VRuleManagerImpl fills it from getNewRVesionId
     * when it is blank.
     */
    public String addVRuleInfo(RuleInfo ruleInfo){
        IData data = new DataMap();
        data.put("RULEVESIONID", ruleInfo.getRulevesionid());
        data.put("RULEID", ruleInfo.getRuleid());
        data.put("RULENAME", ruleInfo.getRulename());
        data.put("RULEDESC", ruleInfo.getRuledesc());
        // CREATETIME is always the current system time here; any creation time on ruleInfo is not
        // read.
        data.put("CREATETIME", DateUtil.getSysTime());
        data.put("CREATEUSER", ruleInfo.getCreateuser());
        data.put("RULEVESION", ruleInfo.getRulevesion());
        data.put("RULEFILEPATH", ruleInfo.getRulefilepath());
        data.put("RULESTATE", ruleInfo.getRulestate());
        data.put("RULETYPE", ruleInfo.getRuletype());
        data.put("ISDELETED", "0");
        data.put("RULEFILECONT",ruleInfo.getRulefilecont());
        
        int result = this.getSession().insert("rule.addVRuleInfo", data);
        // Returns the id on a single-row insert and null on any other count.
        if (result == 1) {
            return ruleInfo.getRulevesionid();
        }else {
            return null;
        }
    }

    public int modifyField(IData param){
        return this.getSession().update("rule.modifyVRuleField", param);
    }
    
    public RuleInfo getVRuleInfoById(String ruleVesionId){
        IData param = new DataMap();
        param.put("RULEVESIONID", ruleVesionId);
        return (RuleInfo) this.getSession().selectOne("rule.getVRuleInfo", param);
    }
    
    /**
     * Runs the same statement as getVRuleInfoById, with the filter map and page passed to the
     * session.
     */
    public List<RuleInfo> queryVRuleInfoByPage(IData param, Pagination page){
        return this.getSession().selectList("rule.getVRuleInfo", param, page);
    }
    
}
