/*
 * Handles staff records through "org."-prefixed statement ids. New ids come from SEQ_STAFF. The
 * extension methods run a statement key supplied by the caller against a raw Map. The paged finder
 * stores the query result in the caller's Pagination and returns it.
 */
package com.qualatec.twdpe.base.org.dal;

import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;
import java.util.Map;

public class StaffDao extends SessionDaoSupport {

    /**
     * Returns the next value of the sequence named by OrgConstants.SEQ_STAFF; insertStaff does not
     * call it.
     */
    public Long getStaffId() {
        return SqlMapUtil.nextValue(this.getSession(), OrgConstants.SEQ_STAFF);
    }

    public void insertStaff(Staff staff) {
        getSession().insert("org.insertStaff", staff);
    }

    public List<Staff> findStaffByExample(Staff staff) {
        return getSession().selectList("org.findStaffByExample", staff);
    }

    /**
     * Shares "org.findStaffByExample" with the unpaged overload and passes the Pagination as the
     * third session argument.
     */
    public Pagination findStaffByExample(Staff staff, Pagination page) {
        List list = getSession().selectList("org.findStaffByExample", staff, page);
        page.setList(list);
        return page;
    }

    public Staff findStaffById(long staffId) {
        return (Staff) getSession().selectOne("org.findStaffById", staffId);
    }

    public void updateStaff(Staff staff) {
        getSession().update("org.updateStaff", staff);
    }

    /**
     * The statement id comes from sqlKey, so one method serves whichever extension statement the
     * caller names.
     */
    public void insertStaffExt(String sqlKey, Map data) {
        getSession().insert(sqlKey, data);
    }

    public void updateStaffExt(String sqlKey, Map data) {
        getSession().update(sqlKey, data);
    }

    public Map findStaffExtById(String sqlKey, Map data) {
        return (Map) getSession().selectOne(sqlKey, data);
    }

    public void deleteStaff(long staffId) {
        getSession().delete("org.deleteStaff", staffId);
    }
}
