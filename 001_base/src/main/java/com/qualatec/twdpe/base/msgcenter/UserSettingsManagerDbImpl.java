/*
 * Service wrapper over the UserSettingsManager DAL for per-user message settings. Records are
 * addressed by IData condition maps rather than a single id, and lookup, batch delete and
 * deleteByInfoid all pass such maps straight to the DAL. Each call is forwarded to
 * userSettingsManager, and any exception has its message logged and is rethrown as
 * BizBaseException. userSettingsManager must be set through setUserSettingsManager before any
 * call.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.UserSettingsManager;
import com.qualatec.twdpe.base.msgcenter.pojo.UserSettingsInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSettingsManagerDbImpl extends BaseImplSupport implements
        IUserSettingsManager,Serializable{

    private static final Logger logger = LoggerFactory.getLogger(UserSettingsManagerDbImpl.class);
    private static final long serialVersionUID = 1L;
    private UserSettingsManager userSettingsManager;


    /**
     * 新增消息用户设置信息
     * @param userSettingsInfo 消息用户设置类
     * @return 是否新增成功标记
     */
    public int addUserSettings(UserSettingsInfo userSettingsInfo) throws BizBaseException {
        int result =0;
        try{

            // No key is generated and nothing is validated here. The entity reaches the DAL
            // exactly as the caller built it, so any key fields must already be filled in.
            result = userSettingsManager.addUserSettings(userSettingsInfo);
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
     * 批量删除消息用户设置
     * @param userSettings 删除List集合 消息用户设置条件
     * @return 是否删除成功标记
     * @throws BizBaseException
     */
    public List<String> deleteUserSettings(List<IData> userSettings)
            throws BizBaseException {
        List<String> result = new ArrayList();
        int temp =0;
        try{
            // Each IData is a separate delete condition, and flags are returned in input order.
            // "1" is recorded only when exactly one row is reported, so a condition matching two
            // rows yields "0". A null list ends in a wrapped NullPointerException. If one delete
            // throws, the flags gathered so far are dropped.
            for (IData userSetting: userSettings){
                temp = userSettingsManager.deleteUserSettings(userSetting);
                if(temp==1){
                    result.add("1");
                }else{
                    result.add("0");
                }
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
     * 获取单条消息用户设置
     * @param param 查询条件
     * @return 消息用户设置 实体类
     * @throws BizBaseException
     */
    public UserSettingsInfo getUserSettings(IData param) throws BizBaseException {

        try{
            // The condition map is interpreted entirely by the DAL. Its entity, or null, is
            // returned unchanged.
            return userSettingsManager.getUserSettings(param);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 修改消息用户设置信息 单条消息用户设置
     * @param userSettingsInfo 消息用户设置类
     * @return 是否修改成功标记
     */
    public int modifyUserSettings(UserSettingsInfo userSettingsInfo)
            throws BizBaseException {
         try{
            return userSettingsManager.modifyUserSettings(userSettingsInfo);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 根据传入条件，分页查询消息用户设置信息
     * @param page 分页类
     * @param param 条件
     * @return  用户设置实体类集合 分页数据集合 序列化data
     */
    public IData queryUserSettingsWithPage( Pagination page,IData param)
            throws BizBaseException {
        try{
            // The arguments are swapped for the DAL, which takes the condition first and the page
            // second. A null page is not replaced with a default.
            return userSettingsManager.queryUserSettingsWithPage(param, page);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    public int deleteByInfoid(IData data) throws BizBaseException {
        int res=0;
        try{
            // Delegates to the DAL method named deleteByInofid and returns its raw count.
            res=userSettingsManager.deleteByInofid(data);
        }catch(BaseRuntimeException e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }catch(Exception e){
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return res;
    }

    public UserSettingsManager getUserSettingsManager() {
        return userSettingsManager;
    }


    public void setUserSettingsManager(UserSettingsManager userSettingsManager) {
        this.userSettingsManager = userSettingsManager;
    }
}
