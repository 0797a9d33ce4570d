/*
 * Runs one SQL update statement on a connection chosen by data-source name and reports whether any
 * row changed. It opens a connection on each call, closes it afterwards, and turns SQL failures
 * into BizBaseException.
 */
package com.qualatec.twdpe.base.send.util;

import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.jdbc.dbutils.DbUtils;
import com.qualatec.twdpe.dal.jdbc.dbutils.QueryRunner;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

public class DbRunnerHelper
{
    private static final Logger logger = LoggerFactory.getLogger(DbRunnerHelper.class);

    /**
     * 执行单一的DML语句的更新操作，比如“insert,delete,update”等 这些语句暂时不能批量运行
     * 
     * @param sql
     * @param dataSource
     * @return
     * @throws BizBaseException
     */
    public boolean execute(String sql, String dataSource) throws BizBaseException
    {
        Connection conn = null;
        try
        {
            // A null, empty or whitespace-only name selects the language connection; any other
            // value is looked up as a named data source.
            if (StringUtils.isBlank(dataSource))
            {
                conn = TwdpeDataSourceManager.getInstance().getLanguageConnection()
                        .getConnection();
            }
            else
            {
                conn = TwdpeDataSourceManager.getInstance().getConnection(dataSource)
                        .getConnection();
            }
            logger.debug(sql + "," + dataSource);
            QueryRunner runner = new QueryRunner();
            // True only when at least one row changed: an update matching 3 rows gives true, one
            // matching none gives false.
            return (runner.update(conn, sql) > 0);
        }
        catch (SQLException e)
        {
            logger.error("", e);
            throw new BizBaseException(e);
        }
        finally
        {
            // A failure while closing is only logged, so it does not replace the result or the
            // BizBaseException raised in the try block.
            try
            {
                DbUtils.close(conn);
            }
            catch (SQLException e)
            {
                logger.error("", e);
            }
        }

    }

}
