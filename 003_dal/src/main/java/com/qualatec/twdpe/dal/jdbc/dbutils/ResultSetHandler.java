package com.qualatec.twdpe.dal.jdbc.dbutils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Convert a ResultSet into another Object.  Different implementations may return
 * different types.  One implementation might move a ResultSet's rows into a 
 * List, while another might return the first row retrieved.
 * 
 * <p>For a similar example, see the Spring JdbcTemplate class.</p>
 * 
 * @see org.springframework.jdbc.core.JdbcTemplate
 */
public interface ResultSetHandler<T>
{

    /**
     * Turn the ResultSet into an Object.
     * @param rs The ResultSet to handle.  It has not been touched before being passed
     * to this method.  This ResultSet must be closed by the caller.
     * @return An Object initialized with ResultSet data.  It is legal
     * for implementations to return null if the ResultSet contained 0 rows.
     * @throws SQLException
     */
    T handle(ResultSet rs) throws SQLException;
    
}
