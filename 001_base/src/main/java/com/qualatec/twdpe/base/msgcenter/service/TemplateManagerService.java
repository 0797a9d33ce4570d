/*
 * Wraps an ITemplateManager so that template queries, adds, edits and deletes return IData maps
 * with a RESULT entry. It also offers a static helper that fills a template by plain text
 * replacement. Most methods call the manager held in the field, which must be set through
 * setiTemplateManager first. The two delete methods instead build a new manager through
 * CommonFactory and store it in the field, so later calls on the same object use that instance.
 */
package com.qualatec.twdpe.base.msgcenter.service;

import com.qualatec.twdpe.base.common.CommonFactory;
import com.qualatec.twdpe.base.msgcenter.ITemplateManager;
import com.qualatec.twdpe.base.msgcenter.pojo.TemplateInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class TemplateManagerService
{

    /** ITemplateManager */
    private ITemplateManager iTemplateManager;

    /**
     * queryTemplateByPage description: 分页查询模版
     * 
     * @param IData
     *            param数据参数,有page对象
     * @return IData LIST模板集合，PAGE分页对象
     */
    public IData queryTemplateByPage(IData data) throws BizBaseException
    {
        List<TemplateInfo> reslist = null;
        IData result = new DataMap();
        Pagination page = (Pagination) data.get("PAGE");
        // With no PAGE in the input, a default Pagination is built with counting turned on and the
        // current page set to 1.
        if (page == null)
        {
            page = new Pagination(0, 1000);
            page.setNeedCount(true);
            page.setCurrPage(1);

        }
        reslist = iTemplateManager.queryTemplateByPage(data, page);
        result.put("LIST", reslist);
        // The page actually used, whether default or given, goes back under PAGE so the caller can
        // read what the manager set on it.
        result.put("PAGE", page);
        return result;
    }

    /**
     * addTemplate description: 添加模版
     * 
     * @param TemplateInfo
     *            条件
     * @return IData
     */
    public IData addTemplate(TemplateInfo info) throws BizBaseException
    {
        IData result = new DataMap();
        String res = iTemplateManager.addTemplateInfo(info);
        // A null id from the manager counts as failure; any non-null string, even an empty one,
        // counts as success.
        result.put("RESULT", (res == null) ? "0" : "1");
        return result;
    }

    /**
     * modifyTemplate description: 修改模版
     * 
     * @param TemplateInfo
     *            条件
     * @return IData
     */
    public IData modifyTemplate(TemplateInfo info) throws BizBaseException
    {
        IData result = new DataMap();
        boolean res = iTemplateManager.modifyTemplate(info);
        result.put("RESULT", (!res) ? "0" : "1");
        return result;
    }

    /**
     * deleteTemplate description: 删除单个模版
     * 
     * @param IData
     *            data 条件
     * @return IData
     */
    public IData deleteTemplate(IData data) throws BizBaseException
    {
        // Looks up a manager by the interface name and stores it in the field, replacing the
        // injected one for this call and for every later call on this object.
        iTemplateManager =
                (ITemplateManager) CommonFactory.newInstance("com.qualatec.twdpe.base.msgcenter.ITemplateManager");
        IData result = new DataMap();
        String templateid = data.getString("TEMPLATEID");
        int res = iTemplateManager.deleteTemplate(templateid);
        // The manager's integer goes back as text unchanged, so RESULT here is not limited to "0"
        // and "1".
        result.put("RESULT", StringUtil.int2string(res));
        return result;
    }

    /**
     * getTemplate description: 获取单个的模版
     * 
     * @param IData
     *            data 条件
     * @return TemplateInfo
     */
    public TemplateInfo getTemplate(IData data) throws BizBaseException
    {
        TemplateInfo resinfo = null;
        // TEMPLATEID is passed to the manager unchecked, including when it is null or empty.
        String templateid = data.getString("TEMPLATEID");
        resinfo = iTemplateManager.getTempleatInfo(templateid);
        return resinfo;
    }

    /**
     * deleteTemplateByList description: 批量删除模版
     * 
     * @param List
     *            <String> templateids 模版ID集合
     * @return IData
     */
    public IData deleteTemplateByList(List<String> templateids) throws BizBaseException
    {
        iTemplateManager =
                (ITemplateManager) CommonFactory.newInstance("com.qualatec.twdpe.base.msgcenter.ITemplateManager");
        IData result = new DataMap();
        // This value is overwritten below in every case. A return of 0 gives "0", and any other
        // value, negative ones included, gives "1".
        result.put("RESULT", "1");
        int res = iTemplateManager.deleteAll(templateids);
        if (res == 0)
        {
            result.put("RESULT", "0");
        }
        else
        {
            result.put("RESULT", "1");
        }
        return result;
    }

    /**
     * modifyTemplate description: 根据数据参数修改模版
     * 
     * @param IData
     *            data 条件
     * @return IData
     */
    public IData modifyTemplate(IData data) throws BizBaseException
    {
        IData result = new DataMap();
        boolean res = iTemplateManager.modifyTemplate(data);
        result.put("RESULT", (!res) ? "0" : "1");
        return result;
    }

    /**
     * replateContent description: 模版内容替换，把模版中出现的每个数据参数名替换为对应的值
     * 
     * @param String
     *            content模版,data数据参数,根据传来的数据参数类型替换.
     * @return String 替换后的内容
     */
    public static String replateContent(String content, IData data) throws BizBaseException
    {
        // Keys are matched as literal text with no delimiters, and String.replace swaps every
        // occurrence. For example, "Hello NAME" with NAME=Li gives "Hello Li".
        String[] keys = data.getNames();
        for (int i = 0; i < keys.length; i++)
        {

            // Replacements run in the order getNames returns, so text inserted for one key can
            // itself be matched by a later key. The method is static and never touches the manager
            // field.
            if (content.contains(keys[i]))
            {
                content = content.replace(keys[i], data.getString(keys[i]));
            }
        }
        return content;
    }

    /**
     * @return the iTemplateManager
     */
    public ITemplateManager getiTemplateManager()
    {
        return iTemplateManager;
    }

    /**
     * @param iTemplateManager
     *            the iTemplateManager to set
     */
    public void setiTemplateManager(ITemplateManager iTemplateManager)
    {
        this.iTemplateManager = iTemplateManager;
    }
}
