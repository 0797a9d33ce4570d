/*
 * Builds a partial UPDATE for a dynamically configured class that sets only the non-key properties
 * whose values in data are non-null, filtered by the key column. It registers the statement as a
 * MyBatis mapped statement. The SQL text changes with which properties are present. The statement
 * key therefore encodes the indexes of the included properties, so each distinct column set gets
 * its own registration under a lock shared by all Update instances.
 */
package com.qualatec.twdpe.base.org.dynamic;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.ibatis.builder.xml.dynamic.DynamicSqlSource;
import org.apache.ibatis.builder.xml.dynamic.MixedSqlNode;
import org.apache.ibatis.builder.xml.dynamic.SqlNode;
import org.apache.ibatis.builder.xml.dynamic.TextSqlNode;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.SqlSessionFactory;

public class Update implements SqlOperation{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Update.class);
	
	/**
	 * Shared by every Update instance, so that checking and registering a given key cannot
	 * interleave between threads.
	 */
	private static final ReentrantLock lock = new ReentrantLock();

	private String classId;
	
	private Map data;
	
	private ClassMeta meta;
	
	private String sql;
	
	private SqlSessionFactory sessionFactory;
	
	public Update(String classId,Map data){
		this.classId = classId;
		this.data = data;
		this.meta = DynamicConfig.getInstance().getClassMeta(classId);
		this.sessionFactory = (SqlSessionFactory) ContextManager.getComponentManager().getComponent(SqlSessionFactory.class);
	}
	
	@Override
	public void build(){
		assembleSql();
		lock.lock();
		try {
			// an unknown statement id throws, so the statement is registered only once
			sessionFactory.getConfiguration().getMappedStatement(this.getSqlKey());
		} catch (IllegalArgumentException e) {
			produceMapperStatement();
		} finally {
			lock.unlock();
		}
		LOGGER.debug(sql);
		LOGGER.debug(data.toString());
	}
	
	@Override
	public void assembleSql() {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("update ").append(meta.getTable());
		sqlBuffer.append(" set ");
		
		// Example: properties id (key), name (VARCHAR) and age on table T, with data {id=1,
		// name="x"}, gives "update T set NAME = #{name:VARCHAR}  where ID = #{id}". age is skipped
		// as null and id as the key.
		List<PropertyMeta> propMetas = meta.getPropertys();
		for(PropertyMeta m : propMetas){
			String name = m.getName();
			Object val = data.get(name);
			if(val!=null && !m.isDbKey()){
				sqlBuffer.append(m.getColumn()).append(" = ");
				sqlBuffer.append("#{"+name+":"+m.getJdbcType()+"}"+" ,");
			}
		}
		// Only the final " ," separator's comma is cut; the space before it remains.
		if(sqlBuffer.toString().endsWith(",")){
			sqlBuffer.deleteCharAt(sqlBuffer.length()-1);
		}
		sqlBuffer.append(" where ").append(meta.getKeyMeta().getColumn());
		sqlBuffer.append(" = #{").append(meta.getKeyMeta().getName()).append("}");
		sql = sqlBuffer.toString();
		
	}
	

	@Override
	public void produceMapperStatement() {
		SqlSource sqlSource;
		TextSqlNode textnode = new TextSqlNode(sql);
		List<SqlNode> nodes=new ArrayList<SqlNode>();
		nodes.add(textnode);
		MixedSqlNode root=new MixedSqlNode(nodes);

		sqlSource= new DynamicSqlSource(sessionFactory.getConfiguration(),root);
		MappedStatement newmapper=new MappedStatement.Builder(sessionFactory.getConfiguration(), this.getSqlKey(), sqlSource, SqlCommandType.UPDATE).build();
		sessionFactory.getConfiguration().addMappedStatement(newmapper);
	}

	@Override
	public String getSqlKey() {
		// The filter here must match the one in assembleSql exactly, or a cached statement could
		// be reused for a different column set. With the example data, index 1 (name) qualifies,
		// giving the namespace plus ".update" plus the class id plus "_1".
		StringBuilder key = new StringBuilder(DEFAULT_NAMESPACE)
		.append(".update")
		.append(meta.getId());
		List<PropertyMeta> propMetas = meta.getPropertys();
		for(int i = 0; i < propMetas.size(); i++){
			PropertyMeta m = propMetas.get(i);
			if(data.get(m.getName())!=null && !m.isDbKey()){
				key.append("_").append(i);
			}
		}
		return key.toString();
	}
	
	@Override
	public Map getSqlData(){
		Map replaceNameMap = new HashMap();
		List<PropertyMeta> propMetas = meta.getPropertys();
		for(PropertyMeta m : propMetas){
			String name = m.getName();
			Object val = data.get(name);
			replaceNameMap.put(m.getColumn(), val);
		}
		return replaceNameMap;
		
	}
	
}
