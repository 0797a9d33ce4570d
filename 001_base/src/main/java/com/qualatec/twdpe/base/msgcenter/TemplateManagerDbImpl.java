/*
 * Service wrapper around the TemplateManager DAL for message templates. Every method calls
 * templateManager inside a try block, logs the exception message and rethrows it as
 * BizBaseException. addTemplateInfo fills in a template id from the DAL when none is set, and it
 * turns a duplicate-key error into a readable message. The other methods pass arguments and
 * results straight through. Batch deletion hands the whole id list to the DAL in one call instead
 * of looping per id. templateManager must be set through setTemplateManager before use.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.TemplateManager;
import com.qualatec.twdpe.base.msgcenter.pojo.TemplateInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

public class TemplateManagerDbImpl extends BaseImplSupport implements
        ITemplateManager, Serializable {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(TemplateManagerDbImpl.class);

    /**
     * Shared DAL instance. If it was never set, each call fails with a NullPointerException inside
     * the try block, and that exception is rethrown as BizBaseException.
     */
    private TemplateManager templateManager;

    /**
     * 新增消息模板信息
     *
     * @param info 消息模版类
     * @return 新增结果
     */
    public String addTemplateInfo(TemplateInfo info) throws BizBaseException {
        String result = null;
        try {
            // A new id is fetched only for null or empty ids. It is written into the caller's
            // info, so it goes to the DAL as part of the inserted entity and stays visible to the
            // caller afterwards.
            if (info.getTemplateid() == null || "".equals(info.getTemplateid()))
                info.setTemplateid(templateManager.getTemplateid());
            // The DAL's String result is returned unchanged, not an int count as in the other add
            // methods.
            result = templateManager.addTemplateInfo(info);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            // The duplicate-key mapping applies only when the immediate cause's message begins
            // with "ORA-00001", Oracle's unique-constraint violation code. Any other failure is
            // rethrown as a wrapped BizBaseException.
            if (e.getCause() != null && e.getCause().getMessage() != null
                    && e.getCause().getMessage().startsWith("ORA-00001"))
                throw new BizBaseException("主键TemplateId已存在！");
            throw new BizBaseException(e);
        }
        return result;

    }

    /**
     * 批量删除模板
     *
     * @param templateids 数据库,ids List集合
     * @return 是否成功标记
     */
    public int deleteAll(List<String> templateids) throws BizBaseException {
        int result = 0;
        try {
            // The list goes to the DAL in a single call, and one int comes back for the whole
            // batch, not one per id. Null or empty lists are not checked here.
            result = templateManager.deleteAll(templateids);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 单条删除
     *
     * @param templateid 模板ID
     * @return 是否成功标记
     */
    public int deleteTemplate(String templateid) throws BizBaseException {
        int result = 0;
        try {
            result = templateManager.deleteTemplate(templateid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 获取模板信息
     *
     * @param templateid 模板ID
     * @return 模板信息 实体类
     */
    public TemplateInfo getTempleatInfo(String templateid)
            throws BizBaseException {
        TemplateInfo result = null;
        try {
            // Returns the DAL's entity as is, including null. getTempleatInfoByTemplateid below
            // takes the same kind of id but calls a different DAL method.
            result = templateManager.getTempleatInfo(templateid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 修改模板
     *
     * @param info 模板实体类信息
     * @return 是否修改成功标记
     */
    public boolean modifyTemplate(TemplateInfo info) throws BizBaseException {
        boolean result = false;
        try {
            // The DAL's boolean is returned directly. The initial false is overwritten whenever
            // the call succeeds.
            result = templateManager.modifyTemplate(info);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }


    /**
     * 修改多个属性
     *
     * @param info 属性集合
     * @return 是否修改成功标记
     * @throws BizBaseException
     */
    public boolean modifyTemplate(IData info) throws BizBaseException {
        boolean result = false;
        try {
            // Overload for partial updates. An IData map is sent to the matching DAL overload
            // instead of a full TemplateInfo.
            result = templateManager.modifyTemplate(info);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 根据父消息模板ID，查询下面的子模板
     *
     * @param parentid 父消息模板ID
     * @return 返回TemplateInfo List集合 子消息模板信息
     */
    public List<TemplateInfo> queryChildTemp(String parentid) throws BizBaseException {
        List<TemplateInfo> reslist = null;
        try {
            // parentid is forwarded without any blank check, unlike queryChildSettings, which
            // rejects null or blank parent ids.
            reslist = templateManager.queryChildTemp(parentid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return reslist;
    }

    /**
     * 分页查询异步消息模板信息
     *
     * @param condition 动态参数
     * @param pagination 分页信息
     * @return 模板信息集合
     */
    public List<TemplateInfo> queryTemplateByPage(IData condition, Pagination pagination) throws BizBaseException {
        List<TemplateInfo> reslist = null;
        try {
            // Returns a plain List of TemplateInfo rather than the IData page result used by the
            // other paged queries. The pagination, including null, is passed on unchanged.
            reslist = templateManager.queryTemplateByPage(condition, pagination);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }

        return reslist;
    }

    public TemplateInfo getTempleatInfoByTemplateid(String TEMPLATEID) throws BizBaseException {
        TemplateInfo  info=null;
        try {
            info=templateManager.getTempleatInfoByTemplateid(TEMPLATEID);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return info;
    }


    public TemplateManager getTemplateManager() {
        return templateManager;
    }

    public void setTemplateManager(TemplateManager templateManager) {
        this.templateManager = templateManager;
    }
}
