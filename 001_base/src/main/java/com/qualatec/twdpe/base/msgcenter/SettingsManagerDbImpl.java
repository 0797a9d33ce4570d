/*
 * Service layer over the SettingsManager DAL for message settings records keyed by infoid. Each
 * method forwards to settingsManager inside a try block, logs the message of any exception and
 * rethrows it as BizBaseException. Extra work appears only in a few places. addSettings generates
 * an id and gives a readable duplicate-key message. Batch delete returns one flag per id. The user
 * id is upper-cased before a user lookup, and the parent id is checked for blanks before a child
 * lookup. settingsManager is shared by all methods and must be injected through setSettingsManager
 * before any call.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.SettingsManager;
import com.qualatec.twdpe.base.msgcenter.pojo.SettingsInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingsManagerDbImpl extends BaseImplSupport implements
        ISettingsManager, Serializable {

    private static final Logger logger = LoggerFactory.getLogger(SettingsManagerDbImpl.class);
    private static final long serialVersionUID = 1L;
    /**
     * Shared DAL instance used by every method. If it is unset, calls fail with a
     * NullPointerException, which the handlers wrap as BizBaseException.
     */
    private SettingsManager settingsManager;

    /**
     * 新增单条消息设置信息
     *
     * @param settingsInfo 消息设置类
     * @return 是否新增成功标记
     */
    public int addSettings(SettingsInfo settingsInfo) throws BizBaseException {
        int result = 0;
        try {
            // An infoid is generated only for null or empty ids. It is stored on the caller's
            // object before the insert, so the caller can read it afterwards.
            if(settingsInfo.getInfoid()==null || "".equals(settingsInfo.getInfoid()))
                settingsInfo.setInfoid(settingsManager.getNewInfoId());
            result = settingsManager.addSettings(settingsInfo);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            // Only the generic Exception branch inspects the cause. If the cause's message begins
            // with "ORA-00001", Oracle's unique-constraint violation code, the caller gets a fixed
            // duplicate-key message instead of the wrapped exception. The exception's own message
            // and any deeper causes are not examined.
            if(e.getCause() != null && e.getCause().getMessage() != null
                    && e.getCause().getMessage().startsWith("ORA-00001"))
                throw new BizBaseException("主键InfoId已存在！");
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 批量删除消息设置信息
     *
     * @param infoids 删除List集合 消息设置ids
     * @return 是否批量删除成功标记
     * @throws BizBaseException
     */
    public List<String> deleteSettings(List<String> infoids)
            throws BizBaseException {
        List<String> result =new ArrayList();
        int temp = 0;
        try {
            // Each id is deleted separately, and the flags come back in input order. "1" is added
            // only when the DAL reports exactly 1, so counts 1 then 0 give ["1","0"]. A failure
            // partway through discards the flags already collected and surfaces only the
            // exception.
            for (String infoid : infoids) {
                temp = settingsManager.deleteSettings(infoid);
                if (temp==1) {
                    result.add("1");
                } else {
                    result.add("0");
                }
            }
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
     * 获取单条消息设置信息
     *
     * @param infoid 消息设置ID
     * @return 消息设置 实体类
     * @throws BizBaseException
     */
    public SettingsInfo getSettings(String infoid) throws BizBaseException {

        try {
            return settingsManager.getSettingsByInfoId(infoid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 修改消息设置信息
     *
     * @param settingsInfo 消息设置类
     * @return 是否修改成功标记
     */
    public int modifySettings(SettingsInfo settingsInfo)
            throws BizBaseException {
        try {
            return settingsManager.modifySettings(settingsInfo);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 修改多个属性
     *
     * @param settingsInfo 属性集合
     * @return 是否修改成功标记
     * @throws BizBaseException
     */
    public int modifySettings(IData settingsInfo) throws BizBaseException {
        try {
            // Overload for partial updates. The IData map goes to the matching DAL overload
            // instead of a SettingsInfo entity.
            return settingsManager.modifySettings(settingsInfo);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 根据传入条件，分页查询消息设置信息
     *
     * @param page      分页类
     * @param settingInfo 条件
     * @return 返回消息设置实体类集合 分页数据集合 序列化data
     */
    public IData querySettingsWithPage(Pagination page, IData settingInfo)
            throws BizBaseException {
        try {
            // No default page is applied here, so a null page reaches the DAL as is, unlike
            // querySendWithPage, which substitutes a Pagination(1, 10).
            return settingsManager.querySettingsWithPage(settingInfo, page);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 获取批量消息设置信息
     *
     * @return 消息设置 实体类集合
     * @throws BizBaseException
     */
    public List<SettingsInfo> queryAllSettings() throws BizBaseException {
        List<SettingsInfo> res = null;
        try {
            res = settingsManager.queryAllSettings();
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return res;

    }


    public List<SettingsInfo> querySettingsByUserid(String userid) throws BizBaseException {
        List<SettingsInfo> res = null;
        try {
            // The DAL receives the upper-cased id rather than the caller's string. As a result,
            // "abc" and "ABC" produce the same query.
            userid= StringUtil.toUpperCase(userid);//转为大写
            res = settingsManager.querySettingsByUserid(userid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return res;
    }

    /**
     * Single-id counterpart of deleteSettings. It returns the DAL's raw count instead of a "1"/"0"
     * flag.
     */
    public int deleteSettingsByinfoid(String infoid) throws BizBaseException {
        int res = 0;
        try {
            res = settingsManager.deleteSettings(infoid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return res;
    }

    public String getInfovalueByUseridAndMsgtype(IData data) throws BizBaseException {
        String res = null;
        try {
            // The condition map is passed through untouched. Whatever string the DAL yields,
            // including null, is returned.
            res = settingsManager.queryInfoValue(data);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return res;
    }

    public List<SettingsInfo> queryChildSettings(String parentid) throws BizBaseException {

        List<SettingsInfo> res = null;
        // This check runs before the try block, so this exception is thrown without being logged.
        // Because of trim(), an all-space id is rejected along with null and "".
        if(parentid == null || "".equals(parentid.trim())){
            throw new BizBaseException("参数父消息ID(PARENTID)不能为空！");
        }
        try {
            res = settingsManager.queryChildSettings(parentid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return res;
    }



    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public void setSettingsManager(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }
}
