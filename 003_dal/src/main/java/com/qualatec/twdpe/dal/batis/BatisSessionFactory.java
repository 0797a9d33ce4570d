/*
 * Builds a MyBatis SqlSessionFactory from an XML config, attaches a named data source, and binds
 * the result in a shared singleton holder. getObject runs the steps in a fixed order: parseXml
 * reads the config and fills xmlConfigBuilder and configuration, setDataSource reads the data
 * source name from that builder and sets the environment on that configuration, then the factory
 * is built and bound. The two instance fields carry state between these steps, so setDataSource
 * cannot run before parseXml.
 */
package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connect.DataSource;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.springframework.util.Assert;

public class BatisSessionFactory {

    private static final Logger logger = LoggerFactory
            .getLogger(BatisSessionFactory.class);

    private static final String DEFAULT_CONFIG_NAME = "config/sqlmap.xml";

    private BatisXMLConfigBuilder xmlConfigBuilder;

    private Configuration configuration;


    public SqlSessionFactory getObject() {
        return getObject(new Properties());
    }

    public SqlSessionFactory getObject(Properties prop) {

        // Refuses to build when the holder already has a factory bound, so a second getObject
        // fails before any parsing is done.
        if (BatisSessionHolder.getSingleton().hasBind())
        {
            throw new IllegalStateException(" ContextHolder SqlSessionFactory has binded");
        }

        parseXml(prop);

        setDataSource();

        SqlSessionFactory sqlSessionFactory = build();

        bindSessionFactory(sqlSessionFactory);

        return sqlSessionFactory;
    }

    private void bindSessionFactory(SqlSessionFactory sqlSessionFactory)
    {
        BatisSessionHolder.getSingleton().bind(sqlSessionFactory);
    }

    private SqlSessionFactory build() {
        return new SqlSessionFactoryBuilder().build(configuration);
    }

    private void parseXml(Properties prop) {

        Assert.notNull(prop,
                "Input parameter properties is required");

        String configLocation = prop.getProperty("sqlConfigLocation");

        // A missing or empty sqlConfigLocation falls back to config/sqlmap.xml, which MyBatis
        // Resources loads from the classpath.
        if (StringUtils.isEmpty(configLocation))
        {
            //use default sqlmap.xml
            configLocation = DEFAULT_CONFIG_NAME;
        }

        Reader reader = null;

        try {
            reader = Resources.getResourceAsReader(configLocation);
        } catch (IOException e) {
            logger.error("", e);
            throw new SessionInitException("Sql config file[sqlConfigLocation] "+configLocation+"has error", e);
        }

        xmlConfigBuilder = new BatisXMLConfigBuilder(reader);

        xmlConfigBuilder.parse();

        this.configuration = xmlConfigBuilder.getConfiguration();
    }

    private void setDataSource() {

        String dataSourceName = xmlConfigBuilder.getDataSourceName();

        // The name read from the XML config selects the data source from the manager; an unknown
        // name gives null and stops initialization.
        DataSource ds = (DataSource) TwdpeDataSourceManager.getInstance().get(
                dataSourceName);

        if (ds == null) {
            throw new SessionInitException("Datasource name "+dataSourceName+" is required");
        }

        // The environment id reuses the data source name, and transactions use plain JDBC commit
        // and rollback.
        Environment environment = new Environment(dataSourceName,
                new JdbcTransactionFactory(), ds.getLanguageDataSource());

        configuration.setEnvironment(environment);
    }
}
