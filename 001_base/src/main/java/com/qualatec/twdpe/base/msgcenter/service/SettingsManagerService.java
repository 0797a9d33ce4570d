/*
 * Serves message-centre settings by handing work to two injected managers: ISettingsManager for
 * the settings entries and IUserSettingsManager for each user's own values. Each method reads keys
 * from an IData or a pojo, calls one or both managers and wraps the answer in a new DataMap under
 * LIST, RESULT or INFOVALUE. Both managers must be set through the setters before any call, since
 * every method uses them without a null check. RESULT is a String everywhere except in the two
 * modifySettingsInfo overloads, which store the raw int, so callers must read it by type
 * accordingly.
 */
package com.qualatec.twdpe.base.msgcenter.service;

import com.qualatec.twdpe.base.msgcenter.ISettingsManager;
import com.qualatec.twdpe.base.msgcenter.IUserSettingsManager;
import com.qualatec.twdpe.base.msgcenter.pojo.SettingsInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.UserSettingsInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * @ClassName: SettingsManagerService
 * 
 */
public class SettingsManagerService
{
    /** iSettingsManager **/
    private ISettingsManager iSettingsManager;

    /** iUserSettingsManager **/
    private IUserSettingsManager iUserSettingsManager;

    /**
     * queryAllSettings description: 根据条件查询该用户下的所有情况，用户无设置时查询全部设置
     * 
     * @param IData
     *            条件USERID
     * @return IData LIST设置信息集合
     * @exception BizBaseException
     */
    public IData queryAllSettings(IData data) throws BizBaseException
    {
        List<SettingsInfo> reslist = null;
        String userid = data.getString("USERID");
        // A missing or empty USERID skips the per-user query and returns the full settings list.
        if ((userid == null) || "".equals(userid))
        {
            reslist = iSettingsManager.queryAllSettings();
        }
        else
        {
            reslist = iSettingsManager.querySettingsByUserid(userid);

            // A user with no rows also falls back to the full list, so the caller gets the same
            // LIST shape whether or not the user has any settings. For example, a USERID with no
            // rows yields every settings entry.
            if ((reslist == null) || (reslist.size() <= 0))
            {
                reslist = iSettingsManager.queryAllSettings();
            }

        }
        IData result = new DataMap();
        result.put("LIST", reslist);
        return result;
    }

    /**
     * modifyUserSettings description: 修改用户的设置实体，不存在时新增
     * 
     * @param UserSettingsInfo
     *            条件
     * @return IData RESULT 操作结果
     * @exception BizBaseException
     */
    public IData modifyUserSettings(UserSettingsInfo info) throws BizBaseException
    {
        String userid = info.getUserid();
        String infoid = info.getInfoid();
        IData data = new DataMap();
        data.put("INFOID", infoid);
        data.put("USERID", userid);
        // Whether a row already exists for this INFOID and USERID pair decides between update and
        // insert, making the call an upsert.
        UserSettingsInfo existinfo = iUserSettingsManager.getUserSettings(data);
        int res = 0;
        if (existinfo != null)
        {
            res = iUserSettingsManager.modifyUserSettings(info);
        }
        else
        {
            res = iUserSettingsManager.addUserSettings(info);
        }
        IData result = new DataMap();
        // The manager's int is turned into text, so a return of 1 becomes "1".
        result.put("RESULT", String.valueOf(res));
        return result;
    }

    /**
     * confirmUserSettings description: 获取用户对某消息类型的设置值
     * 
     * @param IData
     *            条件
     * @return IData INFOVALUE 设置值
     * @exception BizBaseException
     */
    public IData confirmUserSettings(IData data) throws BizBaseException
    {

        // The request map goes to the manager unchanged, so the caller must supply whatever keys
        // that lookup reads.
        String infovalue = iSettingsManager.getInfovalueByUseridAndMsgtype(data);
        IData result = new DataMap();
        result.put("INFOVALUE", infovalue);
        return result;
    }

    /**
     * addSettingsInfo description: 新增一条Settings信息。
     * 
     * @param SettingsInfo
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData addSettingsInfo(SettingsInfo info) throws BizBaseException
    {
        int res = iSettingsManager.addSettings(info);
        IData data = new DataMap();
        data.put("RESULT", String.valueOf(res));
        return data;
    }

    /**
     * modifySettingsInfo description: 修改Settings信息
     * 
     * @param SettingsInfo
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData modifySettingsInfo(SettingsInfo info) throws BizBaseException
    {
        int res = iSettingsManager.modifySettings(info);
        IData data = new DataMap();
        // Unlike addSettingsInfo, RESULT here holds the int itself, not its String form.
        data.put("RESULT", res);
        return data;
    }

    /**
     * modifySettingsInfo description: 修改Settings信息
     * 
     * @param IData
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData modifySettingsInfo(IData info) throws BizBaseException
    {
        int res = iSettingsManager.modifySettings(info);
        IData data = new DataMap();
        data.put("RESULT", res);
        return data;
    }

    /**
     * deleteSettingsInfo description: 删除Settings信息
     * 
     * @param IData
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData deleteSettingsInfo(IData data) throws BizBaseException
    {
        // The user rows for the INFOID are removed first, and the settings entry is removed only
        // when that call returns exactly 1.
        int userres = iUserSettingsManager.deleteByInfoid(data);
        int res = 0;
        // Any other count, such as 0 or 2, leaves res at 0, so the settings entry is kept and
        // RESULT is "0" even though user rows may already be gone.
        if (userres == 1)
        {
            String infoid = data.getString("INFOID");
            res = iSettingsManager.deleteSettingsByinfoid(infoid);
        }
        IData result = new DataMap();
        result.put("RESULT", String.valueOf(res));
        return result;
    }

    /**
     * querySettingsInfoByPage description: 分页查询信息设置实体
     * 
     * @param IData
     *            数据实体
     * @return IData 返回查询结果
     * @exception BizBaseException
     */
    public IData querySettingsInfoByPage(IData data) throws BizBaseException
    {
        Pagination page = (Pagination) data.get("PAGE");
        // Without a PAGE entry a default Pagination is built so the manager always receives one.
        if (page == null)
        {
            page = new Pagination(0, 1000);
            // Asking for the count and setting page 1 gives the default query the same setup a
            // caller-built page would need.
            page.setNeedCount(true);
            page.setCurrPage(1);
        }
        IData result = iSettingsManager.querySettingsWithPage(page, data);
        return result;
    }

    /**
     * queryChildSettings description: 获取某个父ID的所有子Info列表
     * 
     * @param IData
     *            条件IData
     * @return IData LIST子设置集合
     * @exception BizBaseException
     */
    public IData queryChildSettings(IData data) throws BizBaseException
    {
        // An absent PARENTID is passed on as whatever getString returns, and the manager's list is
        // wrapped unchanged under LIST.
        String parentid = data.getString("PARENTID");
        List<SettingsInfo> list = iSettingsManager.queryChildSettings(parentid);
        IData result = new DataMap();
        result.put("LIST", list);
        return result;
    }

    /**
     * @return the iSettingsManager
     */
    public ISettingsManager getiSettingsManager()
    {
        return iSettingsManager;
    }

    /**
     * @param iSettingsManager
     *            the iSettingsManager to set
     */
    public void setiSettingsManager(ISettingsManager iSettingsManager)
    {
        this.iSettingsManager = iSettingsManager;
    }

    /**
     * @return the iUserSettingsManager
     */
    public IUserSettingsManager getiUserSettingsManager()
    {
        return iUserSettingsManager;
    }

    /**
     * @param iUserSettingsManager
     *            the iUserSettingsManager to set
     */
    public void setiUserSettingsManager(IUserSettingsManager iUserSettingsManager)
    {
        this.iUserSettingsManager = iUserSettingsManager;
    }

}
