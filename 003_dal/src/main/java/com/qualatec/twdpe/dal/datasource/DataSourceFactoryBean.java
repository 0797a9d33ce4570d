/*
 * Spring factory bean that exposes the javax.sql.DataSource returned by getLanguageDataSource on a
 * configured connect.DataSource bean. afterPropertiesSet rejects a missing sourceBean at startup.
 * Because isSingleton returns false, Spring calls getObject on each lookup instead of caching the
 * first result.
 */
package com.qualatec.twdpe.dal.datasource;

import javax.sql.DataSource;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class DataSourceFactoryBean implements FactoryBean<DataSource>, InitializingBean{
	private com.qualatec.twdpe.dal.connect.DataSource sourceBean ;
	
	@Override
	public DataSource getObject() throws Exception {
		return sourceBean.getLanguageDataSource();
	}

	@Override
	public Class<?> getObjectType() {
		return DataSource.class;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		Validate.notNull(sourceBean, "sourceBean " + sourceBean + " can't null") ;
	}

	public com.qualatec.twdpe.dal.connect.DataSource getSourceBean() {
		return sourceBean;
	}

	public void setSourceBean(com.qualatec.twdpe.dal.connect.DataSource sourceBean) {
		this.sourceBean = sourceBean;
	}
	
}
