/*
 * Extends the MyBatis SqlSessionFactoryBean so that mapper XML locations come from one
 * comma-separated configPath property. During Spring initialisation each part is resolved as a
 * resource pattern. The matches are joined in order and set as the mapper locations, and each file
 * name is logged before the parent class builds the factory. A location that throws IOException
 * while resolving is logged and skipped, so startup does not fail on it.
 */
package com.qualatec.twdpe.dal.batis.spring;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.util.Assert;

public class SessionFactoryBean extends SqlSessionFactoryBean implements
		BeanNameAware {
	private static final Logger logger = LoggerFactory
			.getLogger(SqlSessionFactoryBean.class);
	private String beanName;
	private String _configPath;

	private boolean defaultFactory;

	@Override
	public void afterPropertiesSet() throws Exception {
		// configPath must be set before Spring calls this method, or Assert throws
		// IllegalArgumentException.
		Assert.notNull(this._configPath,
				"Property 'mapperLocationId' is required");
		// Splits on bare commas with no trimming, so in "a.xml, b.xml" the second pattern keeps
		// its leading space.
		String[] mapperLocations = this._configPath.split(",");
		Resource[] mixResources = this.getResources(mapperLocations);
		this.setMapperLocations(mixResources);
		logLoaderSqlmapper(mixResources);
		// The parent must run after setMapperLocations, because it reads the mapper locations
		// while it builds the SqlSessionFactory.
		super.afterPropertiesSet();
	}

	private void logLoaderSqlmapper(Resource[] mixResources) {
		for (Resource resource : mixResources) {
			logger.info("loaded sql config filename : "
					+ resource.getFilename());
		}
	}

	/**
	 * Keeps the order of the patterns and of the matches within each pattern, and returns an empty
	 * array if nothing resolves.
	 */
	private Resource[] getResources(String[] mapperLocations) {
		List<Resource> resources = new ArrayList<Resource>();

		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		for (String mapper : mapperLocations) {
			try {
				Resource[] mappers = resolver.getResources(mapper);
				// A pattern that matches no files adds nothing and raises no error.
				if ((mappers != null) && (mappers.length > 0)) {
					resources.addAll(Arrays.asList(mappers));
				}
			} catch (IOException e) {
				logger.error("skip error " + e.getMessage());
				logger.error("sql config location " + mapper
						+ " does not exist", e);
			}
		}

		return resources.toArray(new Resource[0]);
	}

	public String getConfigPath() {
		return this._configPath;
	}

	public void setConfigPath(String value) {
		this._configPath = value;
	}

	public void setBeanName(String name) {
		this.beanName = name;
	}

	public void setDefaultFactory(boolean defaultFactory) {
		this.defaultFactory = defaultFactory;
	}
}
