/*
 * Data access for Area records: each method hands a fixed statement id and its argument to the
 * session from the base class and returns the session's result.
 */
package com.qualatec.twdpe.base.org.dal;

import com.qualatec.twdpe.base.org.pojo.Area;
import com.qualatec.twdpe.base.org.pojo.AreaList;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class AreaDao extends SessionDaoSupport {

    /**
     * Statement ids resolved by the session; both selectList overloads use SQL_SELECTLIST, so the
     * Area argument serves as the filter in each.
     */
    private static final String SQL_INSERT = "org.area.insert";
    private static final String SQL_DELETE = "org.area.delete";
    private static final String SQL_UPDATE = "org.area.update";
    private static final String SQL_SELECT_ALL = "org.area.selectAll";
    private static final String SQL_SELECTONE = "org.area.selectOne";
    private static final String SQL_SELECTLIST = "org.area.selectList";

    public void insert(Area area){
        getSession().insert(SQL_INSERT, area);
    }
    public void delete(String areaCode){
        getSession().delete(SQL_DELETE, areaCode);
    }
    public void update(Area area){
        getSession().update(SQL_UPDATE, area);
    }
    public AreaList selectAll(){
        return (AreaList) getSession().selectList(SQL_SELECT_ALL, null, AreaList.class);
    }
    public Area selectOne(String areaId){
        return (Area) getSession().selectOne(SQL_SELECTONE, areaId);
    }
    public List<Area> selectList(Area area){
        return getSession().selectList(SQL_SELECTLIST, area);
    }
    public Pagination selectList(Area area, Pagination page){
        // The page goes to the session with the same filter; the returned rows are then stored on
        // it, so the caller's page object is updated and returned.
        List list = getSession().selectList(SQL_SELECTLIST, area, page);
        page.setList(list);
        return page;
    }
}
