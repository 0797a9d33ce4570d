/*
 * Handles user records through "org."-prefixed statement ids and takes new ids from SEQ_USER.
 * Lookups by organisation scope, role membership and staff relation each build their inputs and
 * run one statement. Paged lookups hand the Pagination to the session and store the result back
 * into it. The two findUserByExampleWithCascade overloads differ in filter type, statement id and
 * handling of an empty id list.
 */
package com.qualatec.twdpe.base.org.dal;

import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.dal.SqlUtil;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao extends SessionDaoSupport {

    /**
     * Returns the next value of the sequence named by OrgConstants.SEQ_USER; insertUser does not
     * call it.
     */
    public Long getUserId(){
        return SqlMapUtil.nextValue(this.getSession(), OrgConstants.SEQ_USER);
    }

    public void insertUser(User user) {
        getSession().insert("org.insertUser", user);
    }

    public List<User> findUserByExample(User user) {
        return getSession().selectList("org.findUserByExample", user);
    }

    /**
     * Builds the organisation restriction with SqlUtil.getInCondition on column "u.ORGID" and
     * passes it under "orgIdsInCondition" beside the User filter. Unlike the Staff overload, it
     * runs the query even when orgIds is empty.
     */
    public Pagination findUserByExampleWithCascade(List<Long> orgIds, User user, Pagination page) {
        Map context = new HashMap();
        context.put("orgIdsInCondition", SqlUtil.getInCondition("u.ORGID", orgIds));
        context.put("user", user);
        List list = getSession().selectList("org.findUserByExampleWithCascade", context, page);
        page.setList(list);
        return page;
    }

    /**
     * An empty orgIds list returns an empty page without running the query; otherwise it runs
     * "findUserByExampleWithCascade2" with a Staff filter under "staff". Calling either overload
     * with a literal null filter does not compile, because the call is ambiguous between User and
     * Staff.
     */
    public Pagination findUserByExampleWithCascade(List<Long> orgIds, Staff staff, Pagination page) {
        if (orgIds.size() == 0) {
            page.setList(new ArrayList());
            return page;
        } else {
            Map context = new HashMap();
            context.put("orgIdsInCondition", SqlUtil.getInCondition("u.ORGID", orgIds));
            context.put("staff", staff);
            List list = getSession().selectList("org.findUserByExampleWithCascade2", context, page);
            page.setList(list);
            return page;
        }
    }

    public Pagination findUserByExample(User user, Pagination page) {
        List list = getSession().selectList("org.findUserByExample", user, page);
        page.setList(list);
        return page;
    }

    public User findUserById(long userId) {
        return (User) getSession().selectOne("org.findUserById", userId);
    }

    public void updateUser(User user) {
        getSession().update("org.updateUser", user);
    }

    /**
     * Runs a separate update statement, so the User must carry the staff id that this statement
     * selects on.
     */
    public void updateUserByStaffId(User user){
        getSession().update("org.updateUserByStaffId", user);
    }

    /**
     * The roleId is autoboxed to Long under "roleId", with the filter under "user".
     * findNoUserMembersByExample sends the same context to its complementary statement.
     */
    public Pagination findUserMembersByExample(long roleId, User user, Pagination page) {
        Map context = new HashMap();
        context.put("roleId", roleId);
        context.put("user", user);
        List list = getSession().selectList("org.findUserMembersByExample", context, page);
        page.setList(list);
        return page;
    }

    public Pagination findNoUserMembersByExample(long roleId, User user, Pagination page) {
        Map context = new HashMap();
        context.put("roleId", roleId);
        context.put("user", user);
        List list = getSession().selectList("org.findNoUserMembersByExample", context, page);
        page.setList(list);
        return page;
    }

    /**
     * The Staff object itself is the statement parameter. No context map is built.
     */
    public Pagination findUserByStaffRelation(Staff staff, Pagination page) {
        List list = getSession().selectList("org.findUserByStaffRelation", staff, page);
        page.setList(list);
        return page;
    }

    public void delete(long userId){
        this.getSession().delete("org.deleteUser", userId);
    }

    /**
     * Uses its own statement, distinct from findUserByExample, and returns every matching row
     * without paging.
     */
    public List<User> findLoginUserByExample(User user) {
        return getSession().selectList("org.findLoginUserByExample", user);
    }
}
