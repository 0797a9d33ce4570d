package com.qualatec.twdpe.dal.batis;

import java.io.Reader;

import org.apache.ibatis.builder.xml.XMLConfigBuilder;

/**
 * 读取MyBatis配置文件（MyBatis自身的格式）。缺省环境（environments 的 default）的名称即所用的TWDPE数据源名称，
 * 该环境中的 dataSource 由此数据源替代
 */
public class BatisXMLConfigBuilder extends XMLConfigBuilder {

    public BatisXMLConfigBuilder(Reader reader) {
        super(reader);
    }

    /**
     * @return 数据源名称
     */
    public String getDataSourceName() {
        return getConfiguration().getEnvironment().getId();
    }
}
