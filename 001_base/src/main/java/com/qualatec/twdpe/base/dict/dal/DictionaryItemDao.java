/*
 * Data access for dictionary entries, following DictionaryDao but under the "master.dicItem"
 * statement namespace. An entry is addressed by the pair of its type id and its own id, so delete
 * and selectOne pack both into one map parameter. selectAll loads every entry of one type into a
 * DictionaryItemList tree, and deleteByDic clears a whole type at once.
 */
package com.qualatec.twdpe.base.dict.dal;

import com.qualatec.twdpe.base.dict.pojo.DictEntryInfo;
import com.qualatec.twdpe.base.dict.pojo.DictionaryItemList;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryItemDao extends SessionDaoSupport
{
    public void insert(DictEntryInfo dicItem)
    {
        getSession().insert("master.dicItem.insert", dicItem);
    }

    public void delete(String dicId, String dicItemId)
    {
        // The statements see the two ids under the keys "dicId" and "dicItemId", so renaming a key
        // here means changing the mapped statement too.
        Map<String, String> data = new HashMap<String, String>();
        data.put("dicId", dicId);
        data.put("dicItemId", dicItemId);
        getSession().delete("master.dicItem.delete", data);
    }

    public void deleteByDic(String dicId)
    {
        // Removes every entry whose type is dicId in one statement, without checking any single
        // entry first.
        getSession().delete("master.dicItem.deleteByDic", dicId);
    }

    public void update(DictEntryInfo dicItem)
    {
        getSession().update("master.dicItem.update", dicItem);
    }

    public DictionaryItemList selectAll(String dicId)
    {
        return (DictionaryItemList) getSession().selectList("master.dicItem.selectAllByDic", dicId, DictionaryItemList.class);
    }

    public DictEntryInfo selectOne(String dicId, String dicItemId)
    {
        Map<String, String> data = new HashMap<String, String>();
        data.put("dicId", dicId);
        data.put("dicItemId", dicItemId);
        return (DictEntryInfo) getSession().selectOne("master.dicItem.selectOne", data);
    }

    public List selectList(DictEntryInfo dicItem)
    {
        return getSession().selectList("master.dicItem.selectList", dicItem);
    }
    public List<DictEntryInfo> selectList(DictEntryInfo dicItem ,Pagination p)
    {
        return getSession().selectList("master.dicItem.selectList", dicItem,p);
    }
}
