/*
 * Service layer for rule records keyed by RULEVESIONID, delegating every call to an injected
 * VRuleManager. Each method forwards its arguments to the matching manager method and returns the
 * result unchanged. Any exception from the manager is logged by its message and rethrown as a
 * BizBaseException that wraps it. Adding a record first fills in a missing RULEVESIONID from the
 * manager's id source. setManager must be called before any other method, because each one
 * dereferences the manager.
 */
package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.rule.dal.VRuleManager;
import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

public class VRuleManagerImpl extends BaseImplSupport implements IVRuleManager, Serializable{

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(VRuleManagerImpl.class);
    
    /**
     * Data-access object behind every call; it is injected through setManager and is null until
     * then.
     */
    private VRuleManager manager;
    
    @Override
    public String addVRuleInfo(RuleInfo ruleInfo) throws BizBaseException{
        String result = null;
        try {
            // Null and empty string both count as "no id". The generated id is written back into
            // ruleInfo, so the caller's object carries it after the call.
            if (ruleInfo.getRulevesionid() == null || "".equals(ruleInfo.getRulevesionid())) {
                ruleInfo.setRulevesionid(manager.getNewRVesionId());
            }
            // The manager returns the record's id when exactly one row was inserted, and null
            // otherwise.
            result = manager.addVRuleInfo(ruleInfo);
         
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    public int modifyField(IData param) throws BizBaseException{
        int result = 0;
        try {
            // The param map goes to the manager untouched, and the update's row count comes back.
            result = manager.modifyField(param);
         
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    @Override
    public RuleInfo getVRuleInfoById(String ruleVesionId) throws BizBaseException{
        RuleInfo vruleInfo = null;
        try {
            // Whatever the manager returns is passed back as is, including null.
            vruleInfo = manager.getVRuleInfoById(ruleVesionId);
         
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return vruleInfo;
    }

    public List<RuleInfo> queryVRuleInfoByPage(IData data, Pagination page) throws BizBaseException{
        List<RuleInfo> list = null;
        try {
            // Paging is left entirely to the manager, which receives the page along with the
            // filter map.
            list = manager.queryVRuleInfoByPage(data, page);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    public VRuleManager getManager() {
        return manager;
    }

    public void setManager(VRuleManager manager) {
        this.manager = manager;
    }

}
