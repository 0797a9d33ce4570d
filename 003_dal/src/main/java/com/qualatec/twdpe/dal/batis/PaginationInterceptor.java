package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.jdbc.dialect.IDialect;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.parameter.DefaultParameterHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.property.PropertyTokenizer;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * MyBatis插件：以 PageBounds 查询时，按主数据源的方言统计总数（填入分页对象）并改写为分页语句。
 * 未配置此插件时 PageBounds 作为普通 RowBounds 在内存中分页
 */
@Intercepts(@Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class,
        RowBounds.class, ResultHandler.class }))
public class PaginationInterceptor implements Interceptor {

    /**
     * 按分页对象取一页
     */
    public static class PageBounds extends RowBounds {

        private final Pagination page;

        public PageBounds(Pagination page) {
            super(page.getStart(), page.getSize());
            this.page = page;
        }
    }

    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        if (!(args[2] instanceof PageBounds)) {
            return invocation.proceed();
        }
        Pagination page = ((PageBounds) args[2]).page;
        MappedStatement ms = (MappedStatement) args[0];
        Object parameter = args[1];
        BoundSql boundSql = ms.getBoundSql(parameter);
        IDialect dialect = TwdpeDataSourceManager.getInstance().get().getDialect();

        if (page.isNeedCount()) {
            Connection conn = ((Executor) invocation.getTarget()).getTransaction().getConnection();
            int count = count(conn, ms, copy(ms, boundSql, dialect.getCountSql(boundSql.getSql())));
            page.setCount(count);
            page.setAllPage(page.getSize() == 0 ? 0 : (count + page.getSize() - 1) / page.getSize());
        }

        final BoundSql pageSql = copy(ms, boundSql, dialect.getPagingSql(boundSql.getSql(), (Parameter) null,
                page.getStart(), page.getStart() + page.getSize()));
        MappedStatement.Builder builder = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(),
                new SqlSource() {
                    public BoundSql getBoundSql(Object parameterObject) {
                        return pageSql;
                    }
                }, ms.getSqlCommandType());
        builder.resource(ms.getResource()).parameterMap(ms.getParameterMap()).resultMaps(ms.getResultMaps())
                .fetchSize(ms.getFetchSize()).timeout(ms.getTimeout()).statementType(ms.getStatementType())
                .resultSetType(ms.getResultSetType());
        args[0] = builder.build();
        args[2] = RowBounds.DEFAULT;
        return invocation.proceed();
    }

    private int count(Connection conn, MappedStatement ms, BoundSql countSql) throws Exception {
        PreparedStatement stmt = conn.prepareStatement(countSql.getSql());
        try {
            new DefaultParameterHandler(ms, countSql.getParameterObject(), countSql).setParameters(stmt);
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            stmt.close();
        }
    }

    // 同样的参数，另一条语句
    private BoundSql copy(MappedStatement ms, BoundSql boundSql, String sql) {
        BoundSql copy = new BoundSql(ms.getConfiguration(), sql, boundSql.getParameterMappings(), boundSql.getParameterObject());
        for (ParameterMapping mapping : boundSql.getParameterMappings()) {
            String name = new PropertyTokenizer(mapping.getProperty()).getName();
            if (boundSql.hasAdditionalParameter(name)) {
                copy.setAdditionalParameter(name, boundSql.getAdditionalParameter(name));
            }
        }
        return copy;
    }

    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }

    public void setProperties(Properties properties) {
    }
}
