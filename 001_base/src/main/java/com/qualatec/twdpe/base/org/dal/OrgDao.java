/*
 * Maps organisation records to statements with the "org.org." prefix. New ids come from the
 * SEQ_ORG sequence. Most finders come in pairs: one returns a plain List, and the other passes a
 * Pagination as a third session argument and then writes the returned rows back into that same
 * Pagination. When a query needs more than one input, the inputs are wrapped in a HashMap whose
 * key names the mapped statement must reference. The extension methods take the statement key from
 * the caller, so they run whatever statement the caller names.
 */
package com.qualatec.twdpe.base.org.dal;

import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.OrgList;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgDao extends SessionDaoSupport {

    /**
     * Returns the next value of the sequence named by OrgConstants.SEQ_ORG; the insert in this
     * class does not call it.
     */
    public Long getOrgId() {
        return SqlMapUtil.nextValue(this.getSession(), OrgConstants.SEQ_ORG);
    }

    public OrgList selectAll() {
        return (OrgList) getSession().selectList("org.org.selectAll", null, OrgList.class);
    }

    public void insertOrg(Org org) {
        getSession().insert("org.org.insertOrg", org);
    }

    public List<Org> findOrgByExample(Org org) {
        return getSession().selectList("org.org.findOrgByExample", org);
    }

    /**
     * Uses the same statement id as the unpaged overload. The only difference is the Pagination
     * argument, which is also the returned object.
     */
    public Pagination findOrgByExample(Org org, Pagination page) {
        List list = getSession().selectList("org.org.findOrgByExample", org, page);
        page.setList(list);
        return page;
    }

    public Pagination findOrgsWithLeaf(Org org, Pagination page) {
        List list = getSession().selectList("org.org.findOrgsWithLeaf", org, page);
        page.setList(list);
        return page;
    }

    public Pagination findOrgsWithBusiness(Org org, Pagination page) {
        List list = getSession().selectList("org.org.findOrgsWithBusiness", org, page);
        page.setList(list);
        return page;
    }

    public Pagination findOrgByExampleWithCascade(Org org, Pagination page) {
        List list = getSession().selectList("org.org.findOrgByExampleWithCascade", org, page);
        page.setList(list);
        return page;
    }

    public List findOrgByExampleWithCascade(Org org) {
        return getSession().selectList("org.org.findOrgByExampleWithCascade", org);
    }

    /**
     * The statement must read its parameters as "ids" and "org". Renaming either key here breaks
     * the mapping.
     */
    public List selectByIds(List<Long> ids,Org org) {
        Map context = new HashMap();
        context.put("ids",ids);
        context.put("org",org);
        return getSession().selectList("org.org.selectByIds", context);
    }

    /**
     * roleId is autoboxed to a Long in the map under "roleId", with the filter under "org".
     * findNoOrgMembersByExample builds the same context for its complementary statement.
     */
    public Pagination findOrgMembersByExample(long roleId, Org org, Pagination page) {
        Map context = new HashMap();
        context.put("roleId", roleId);
        context.put("org", org);
        List list = getSession().selectList("org.org.findOrgMembersByExample", context, page);
        page.setList(list);
        return page;
    }

    public Pagination findNoOrgMembersByExample(long roleId, Org org, Pagination page) {
        Map context = new HashMap();
        context.put("roleId", roleId);
        context.put("org", org);
        List list = getSession().selectList("org.org.findNoOrgMembersByExample", context, page);
        page.setList(list);
        return page;
    }

    public Org findOrgById(long id) {
        return (Org) getSession().selectOne("org.org.findOrgById", id);
    }

    public void updateOrg(Org org) {
        getSession().update("org.org.updateOrg", org);
    }

    /**
     * The statement id comes from sqlKey and the row data from a raw Map. Callers decide which
     * extension table statement runs.
     */
    public void insertOrgExt(String sqlKey, Map data) {
        getSession().insert(sqlKey, data);
    }

    public void updateOrgExt(String sqlKey, Map data) {
        getSession().update(sqlKey, data);
    }

    /**
     * The single result is cast to Map, so the named statement must return a map-shaped row.
     */
    public Map findOrgExtById(String sqlKey, Map data) {
        return (Map) getSession().selectOne(sqlKey, data);
    }

    public List<Org> getOrgByIds(List<Long> ids) {
        return getSession().selectList("org.org.getOrgByIds", ids);
    }

    /**
     * Deletes by primary id through "org.org.deleteOrg". The Org value object is not involved.
     */
    public void delete(long id){
        this.getSession().delete("org.org.deleteOrg", id);
    }
    public List<Org> getTopCompanyWithBusiness(Org org){
        return this.getSession().selectList("org.org.getTopCompanyWithBusiness", org);
    }
    public List<Org> findTopOrgsWithBusiness(Org org){
        return this.getSession().selectList("org.org.findTopOrgsWithBusiness", org);
    }
}
