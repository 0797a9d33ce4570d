package com.qualatec.twdpe.dal.batis.spring;

import com.qualatec.twdpe.dal.batis.BatisSessionWrapper;
import com.qualatec.twdpe.dal.batis.Session;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;

/**
 * Spring 管理的 Session：即 mybatis-spring 的 SqlSessionTemplate（参与 Spring 事务，每次调用后提交或释放），
 * 另有分页查询和指定列表类的查询
 */
public class SessionTemplate extends SqlSessionTemplate implements Session {

	private final Session session = new BatisSessionWrapper(this);

	public SessionTemplate(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}

	public List selectList(String statement, Object parameter, Pagination paging) {
		return session.selectList(statement, parameter, paging);
	}

	public List selectList(String statement, Object parameter, Class resultClazz) {
		return session.selectList(statement, parameter, resultClazz);
	}
}
