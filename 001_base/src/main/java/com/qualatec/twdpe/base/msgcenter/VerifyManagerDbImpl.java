/*
 * Service wrapper over the VerifyManager DAL for message verify records, with a status value this
 * class writes itself. addVerify stores "0", passVerify stores "1" and noPassVerify stores "2",
 * and both status changes go through the DAL's modifyVerify. Each method logs the message of any
 * exception and rethrows it as BizBaseException. addVerify also rejects an insert that the DAL
 * reports as anything other than exactly one row. verifyManager must be set through
 * setVerifyManager before use.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.VerifyManager;
import com.qualatec.twdpe.base.msgcenter.pojo.VerifyInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerifyManagerDbImpl extends BaseImplSupport implements
        IVerifyManager,Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(VerifyManagerDbImpl.class);
    private VerifyManager verifyManager;

    /**
     * 新增异步消息审核信息
     * @param verifyInfo 异步消息审核类
     * @return 是否新增成功标记
     */
    public int addVerify(VerifyInfo verifyInfo) throws BizBaseException {
        int result =0;
        try{
            // A verify id is generated only when the caller's id is null or empty. It is stored on
            // the caller's object.
            if (verifyInfo.getVerifyid()==null ||"".equals(verifyInfo.getVerifyid()))
                verifyInfo.setVerifyid(verifyManager.getNewVerifyId());
            // Any status the caller set is overwritten, so a new record always starts at "0".
            verifyInfo.setStatus("0");
            result = verifyManager.addVerify(verifyInfo);
            // Any count other than 1 is treated as a failed insert, for example 0 or 2.
            if(result!=1)
                throw  new BizBaseException("新增审核失败");
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            // A cause message starting with "ORA-00001", Oracle's unique-constraint violation
            // code, becomes a fixed duplicate-key message. All other failures are rethrown as a
            // wrapped BizBaseException.
            if(e.getCause() != null && e.getCause().getMessage() != null
                    && e.getCause().getMessage().startsWith("ORA-00001"))
                throw new BizBaseException("主键VerifyId已存在！");
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 批量删除异步消息审核信息
     * @param verifyInfoIds 批量消息ID
     * @return 成功标识结果
     */
    public List<String> deleteVerify(List<String> verifyInfoIds)
            throws BizBaseException {
        List<String> result =new ArrayList();
        try{
            // One DAL call covers the whole list, so a successful result holds a single flag, not
            // one per id. For example, deleting three ids with a reported count of 2 gives ["1"],
            // and a count of 0 gives ["0"].
            int i = verifyManager.deleteVerify(verifyInfoIds);
            if (i==0){
                result.add("0");
            }else{
                result.add("1");
            }
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     *  审核不通过 
     * 
     * @param verifyInfo 异步消息审核类
     * @return 审核成功标记
     */
    public int noPassVerify(VerifyInfo verifyInfo) throws BizBaseException {
        try{
            // The status is set on the caller's object before the update. It therefore stays "2"
            // on that object even if the update throws.
            verifyInfo.setStatus("2");
            return verifyManager.modifyVerify(verifyInfo);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    public int passVerify(VerifyInfo verifyInfo)
            throws BizBaseException {
        try{
            // Same pattern with status "1": the caller's object keeps the new status whether or
            // not modifyVerify succeeds.
            verifyInfo.setStatus("1");
            return verifyManager.modifyVerify(verifyInfo);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 根据传入条件，分页查询异步消息审核信息
     * @param page 分页类
     * @param param 条件
     * @return  返回异步实体类集合 分页数据集合 序列化data
     */
    public IData queryVerifyWithPage( Pagination page,IData param)
            throws BizBaseException {
        try{

            return verifyManager.queryVerifyWithPage(param, page);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    public VerifyInfo getVerifyByVerifyId(String verifyid) throws BizBaseException {
        try{
            return verifyManager.getVerifyByVerifyId(verifyid);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    public int modifyVerify(VerifyInfo verifyInfo)
            throws BizBaseException {
        try{
            // Generic update that writes whatever status the object already carries. Unlike
            // passVerify and noPassVerify, it sets no status value of its own.
            return verifyManager.modifyVerify(verifyInfo);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    public VerifyManager getVerifyManager() {
        return verifyManager;
    }


    public void setVerifyManager(VerifyManager verifyManager) {
        this.verifyManager = verifyManager;
    }
}
