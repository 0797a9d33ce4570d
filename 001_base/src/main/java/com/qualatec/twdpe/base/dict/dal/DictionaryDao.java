/*
 * Data access for dictionary types: each method forwards to a named statement in the "master.dic"
 * namespace through the session that SessionDaoSupport provides. selectAll asks the session to
 * fill a DictionaryList, so callers get every type arranged as a tree keyed by type id. The two
 * selectList overloads run the same statement, the second adding pagination.
 */
package com.qualatec.twdpe.base.dict.dal;

import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.base.dict.pojo.DictionaryList;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class DictionaryDao extends SessionDaoSupport
{
    public void insert(DictTypeInfo dic)
    {
        getSession().insert("master.dic.insert", dic);
    }

    public void delete(String dicId)
    {
        getSession().delete("master.dic.delete", dicId);
    }

    public void update(DictTypeInfo dic)
    {
        getSession().update("master.dic.update", dic);
    }

    public DictionaryList selectAll()
    {
        return (DictionaryList) getSession().selectList("master.dic.selectAll", null, DictionaryList.class);
    }

    public DictTypeInfo selectOne(String dicId)
    {
        return (DictTypeInfo) getSession().selectOne("master.dic.selectOne", dicId);
    }

    public List selectList(DictTypeInfo dic)
    {
        return getSession().selectList("master.dic.selectList", dic);
    }

    public List<DictTypeInfo> selectList(DictTypeInfo dic, Pagination p)
    {
        return getSession().selectList("master.dic.selectList", dic, p);
    }
    
}
