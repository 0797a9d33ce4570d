/*
 * Data access operations keyed by a mapped statement id, each with an optional parameter object;
 * selects return one object or a list, and writes return an int.
 */
package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface Session {
    public Object selectOne(String statement);

    public Object selectOne(String statement, Object parameter);

    public List selectList(String statement);

    public List selectList(String statement, Object parameter);

    /**
     * The paged and typed overloads add a Pagination or a result class to the statement and
     * parameter.
     */
    public List selectList(String statement, Object parameter, Pagination paging);
    
    public List selectList(String statement, Object parameter, Class resultClazz);
    
    public int insert(String statement);

    public int insert(String statement, Object parameter);

    public int update(String statement);

    public int update(String statement, Object parameter);

    public int delete(String statement);

    public int delete(String statement, Object parameter);


}
