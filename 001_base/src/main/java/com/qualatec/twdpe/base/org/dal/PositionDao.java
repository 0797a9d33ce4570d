/*
 * Handles position records through statements with the "org.position." prefix, held in constants.
 * New ids come from SEQ_POSITION. Paged queries hand the Pagination to the session and then store
 * the resulting list back into it. Queries by organisation or role wrap their inputs in a HashMap
 * whose keys must match the mapped statements.
 */
package com.qualatec.twdpe.base.org.dal;

import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.pojo.Position;
import com.qualatec.twdpe.base.org.pojo.PositionList;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionDao extends SessionDaoSupport {

    private static final String SQL_INSERT = "org.position.insert";
    private static final String SQL_DELETE = "org.position.delete";
    private static final String SQL_UPDATE = "org.position.update";
    private static final String SQL_SELECT_ALL = "org.position.selectAll";
    private static final String SQL_SELECTONE = "org.position.selectOne";
    private static final String SQL_SELECTLIST = "org.position.selectList";

    /**
     * Draws the next value of the sequence named by OrgConstants.SEQ_POSITION; insert does not
     * call it.
     */
    public Long getPositionId(){
        return SqlMapUtil.nextValue(this.getSession(), OrgConstants.SEQ_POSITION);
    }


    public void insert(Position position){
        getSession().insert(SQL_INSERT, position);
    }
    public void delete(long positionId){
        getSession().delete(SQL_DELETE, positionId);
    }
    public void update(Position position){
        getSession().update(SQL_UPDATE, position);
    }
    public PositionList selectAll(){
        return (PositionList) getSession().selectList(SQL_SELECT_ALL, null, PositionList.class);
    }
    public Position selectOne(long positionId){
        return (Position) getSession().selectOne(SQL_SELECTONE, positionId);
    }
    public List<Position> selectList(Position p){
        return getSession().selectList(SQL_SELECTLIST, p);
    }
    /**
     * Runs the same statement as the unpaged overload, adding the Pagination as a third session
     * argument.
     */
    public Pagination selectList(Position p, Pagination page){
        List list = getSession().selectList(SQL_SELECTLIST, p, page);
        page.setList(list);
        return page;
    }
    /**
     * An empty orgIds list returns the page with a fresh empty ArrayList and runs no statement at
     * all, so no query is built from an empty id set. A null orgIds throws NullPointerException at
     * size().
     */
    public Pagination selectByOrg(List<Long> orgIds, Position p, Pagination page) {
        if (orgIds.size() == 0) {
            page.setList(new ArrayList());
            return page;
        } else {
            // Keys "orgIds" and "p" are the names the selectByOrg statement reads. The role
            // queries below use "position" instead of "p".
            Map context = new HashMap();
            context.put("orgIds", orgIds);
            context.put("p", p);
            List list = this.getSession().selectList("org.position.selectByOrg", context, page);
            page.setList(list);
            return page;
        }
    }
    /**
     * The roleId is autoboxed to Long under "roleId". selectByNoRole builds an identical context
     * for its complementary statement.
     */
    public Pagination selectByRole(long roleId, Position p, Pagination page) {
        Map context = new HashMap();
        context.put("roleId", roleId);
        context.put("position", p);

        List list = this.getSession().selectList("org.position.selectByRole", context, page);
        page.setList(list);
        return page;
    }

    public Pagination selectByNoRole(long roleId, Position p, Pagination page) {
        Map context = new HashMap();
        context.put("roleId", roleId);
        context.put("position", p);

        List list = this.getSession().selectList("org.position.selectByNoRole", context, page);
        page.setList(list);
        return page;
    }
}
