/*
 * Service layer for operation records, delegating every call to an injected VRuleOperManager. Each
 * method passes its argument through and returns the manager's result. Failures are logged by
 * message and rethrown as a BizBaseException wrapping the original. Adding a record assigns a
 * generated OPERID when none is set. setManager must be called first, because each method
 * dereferences the manager.
 */
package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.rule.dal.VRuleOperManager;
import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.Serializable;
import java.util.List;

public class VRuleOperManagerImpl extends BaseImplSupport implements IVRuleOperManager, Serializable{

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(VRuleOperManagerImpl.class);
    
    /**
     * Data-access object behind every call; it is set through setManager and is null until then.
     */
    private VRuleOperManager manager;
    
    @Override
    public int addVRuleOperInfo(RuleOperInfo ruleOperInfo) throws BizBaseException{
        int result = 0;
        try {
            // A null or empty OPERID is replaced with a fresh id from the manager. The new id is
            // written into ruleOperInfo before the insert, so the caller sees it afterwards.
            if(ruleOperInfo.getOperid() == null || "".equals(ruleOperInfo.getOperid())){
                ruleOperInfo.setOperid(manager.getNewROperId());
            }
            // The result is the row count the manager reports for the insert.
            result = manager.addVRuleOperInfo(ruleOperInfo);
        } catch (BaseRuntimeException e) {
            // Both catch blocks are identical: the log gets only the message, and the original
            // exception is kept as the cause of the BizBaseException.
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    @Override
    public int modifyField(IData param) throws BizBaseException{
        int result = 0;
        try {
            // The update criteria and new values all come from param, and the affected row count
            // is returned.
            result = manager.modifyField(param);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    @Override
    public int deleteVRuleOperInfoById(IData param) throws BizBaseException{
        int result = 0;
        try {
            // The delete criteria come entirely from the param map, and the number of rows removed
            // is returned.
            result = manager.deleteVRuleOperInfoById(param);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    @Override
    public RuleOperInfo getVRuleOperInfoById(IData param) throws BizBaseException{
        RuleOperInfo rOperInfo = null;
        try {
            // The lookup map goes through unchanged, and the manager's result is returned as is,
            // including null.
            rOperInfo = manager.getVRuleOperInfoById(param);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return rOperInfo;
    }

    @Override
    public List<RuleOperInfo> queryAllVRuleOperInfo(IData data) throws BizBaseException{
        List<RuleOperInfo> list = null;
        try {
            // When data holds a non-empty RDATAID, the manager adds SMENTS and EMENTS pattern keys
            // to this same map before querying, so the caller's map is modified.
            list = manager.queryAllVRuleOperInfo(data);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    public VRuleOperManager getManager() {
        return manager;
    }

    public void setManager(VRuleOperManager manager) {
        this.manager = manager;
    }

}
