package com.qualatec.twdpe.dal.jdbc;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.sql.Timestamp;
import java.util.List;

/**
 * DaoManager的接口
 */

public interface IDaoManager {

	/**
	 * 根据sql语句获取上下文相关的唯一实体对象
	 * 
	 * @param sqlstr
	 * @param clazz
	 * @return
	 * @throws DalException
	 */
	public <T> T get4class(String sqlstr, Class<T> clazz);

	public <T> T get4class(String sqlstr, Parameter param, Class<T> clazz);

	public <T> T get4class(String sqlstr, IData data, Class<T> clazz);

	/**
	 * 根据SQL语句查询唯一的int结果
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 * @throws DalException
	 */
	public int get4int(String sqlstr, String columnName);

	public int get4int(String sqlstr, String columnName, Parameter param);

	public int get4int(String sqlstr, String columnName, IData data);

	/**
	 * 根据SQL语句查询唯一的String结果
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 * @throws DalException
	 */
	public String get4string(String sqlstr, String columnName);

	public String get4string(String sqlstr, String columnName, Parameter param);

	public String get4string(String sqlstr, String columnName, IData data);

	/**
	 * 根据SQL获取记录的条数
	 * 
	 * @param sqlstr
	 * @return
	 * @throws DalException
	 */
	public int getCount(String sqlstr);

	public int getCount(String sqlstr, Parameter param);

	public int getCount(String sqlstr, IData data);

	/**
	 * 通过主键检索一条记录
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, IData data);

	public IData queryByPK(String tableName, IData data, String[] keys);

	public IData queryByPK(String tableName, String[] keys, String[] values);

	/**
	 * 根据SQL语句查询记录，并且返回一个list列表
	 * 
	 * @param sqlstr
	 * @param clazz
	 * @return
	 * @throws DalException
	 */
	public <T> List<T> query4class(String sqlstr, Class<T> clazz);

	public <T> List<T> query4class(String sqlstr, Parameter param, Class<T> clazz);

	public <T> List<T> query4class(String sqlstr, IData data, Class<T> clazz);

	public <T> List<T> query4class(String sqlstr, Pagination page, Class<T> clazz);

	public <T> List<T> query4class(String sqlstr, Parameter param, Pagination page, Class<T> clazz);

	public <T> List<T> query4class(String sqlstr, IData data, Pagination page, Class<T> clazz);

	/**
	 * 查询列表数据
	 * 
	 * @param sqlstr
	 * @return
	 * @throws DalException
	 */
	public IDataset queryList(String sqlstr);

	public IDataset queryList(String sqlstr, Parameter param);

	public IDataset queryList(String sqlstr, Object[] objs);

	public IDataset queryList(String sqlstr, Pagination page);

	public IDataset queryList(String sqlstr, IData data);

	public IDataset queryList(String sqlstr, IData data, Pagination page);

	public IDataset queryList(String sqlstr, Parameter param, Pagination page);

	public IDataset queryList(String sqlstr, Object[] objs, Pagination page);

	public IDataset queryList(SQLParser parser);

	public IDataset queryList(SQLParser parser, Pagination page);

	/**
	 * 根据表名查询表列信息
	 * 
	 * @param tableName
	 * @return
	 * @throws DalException
	 */
	public IData queryColumn(String tableName);

	/**
	 * 非查询语句的执行方法 包括增、删、改等
	 * 
	 * @param sqlstr
	 * @return
	 */
	public int execute(String sqlstr) throws DalException;

	/**
	 * 更新单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data);

	/**
	 * 更新单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, String[] keys);

	/**
	 * 更新单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param values
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, String[] keys, String[] values);

	/**
	 * 批量更新记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @return
	 * @throws DalException
	 */
	public int[] update(String tableName, IDataset dataset);

	/**
	 * 批量更新记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int[] update(String tableName, IDataset dataset, String[] keys);

	/**
	 * 插入单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @return 成功插入的记录数量
	 * @throws DalException
	 */
	public int insert(String tableName, IData data);

	/**
	 * 批量插入记录数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @return 成功插入的批量记录数组
	 * @throws DalException
	 */
	public int[] insert(String tableName, IDataset dataset);

	/**
	 * 删除表中的全部数据
	 * 
	 * @param tableName
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName);

	/**
	 * 删除表中的记录
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, IData data);

	/**
	 * 删除表中的记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, IData data, String[] keys);

	/**
	 * 批量删除表中记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @return
	 * @throws DalException
	 */
	public int[] delete(String tableName, IDataset dataset);

	/**
	 * 批量删除表中记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int[] delete(String tableName, IDataset dataset, String[] keys);

	/**
	 * 删除表中的记录
	 * 
	 * @param tableName
	 * @param keys
	 * @param values
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, String[] keys, String[] values);

	/**
	 * 获取string类型序列
	 * 
	 * @param sequence
	 * @return
	 * @throws DalException
	 */
	public String getSequenceStr(String sequence);

	/**
	 * 获取int类型序列
	 * 
	 * @param sequence
	 * @return
	 * @throws DalException
	 */
	public int getSequenceInt(String sequence);

	/**
	 * 获取UUID
	 * 
	 * @return
	 * @throws DalException
	 */
	public String getUuid();

	/**
	 * 获取数据库当前日期
	 * 
	 * @return
	 * @throws DalException
	 */
	public String getDBSysDate();

	/**
	 * 获取数据库当前时间
	 * 
	 * @return
	 * @throws DalException
	 */
	public String getDBSysTime();

	/**
	 * 获取数据库当前时间戳
	 * 
	 * @return
	 * @throws DalException
	 */
	public Timestamp getDBCurrTime();

	/**
	 * 调用存储函数
	 * 
	 * @param name
	 * @param params
	 * @param returnType
	 * @return
	 * @throws DalException
	 */
	public IData callFunc(String name, List<ParamItem> params, FieldDataType.DataType returnType);

	/**
	 * 调用存储过程
	 * 
	 * @param name
	 * @param params
	 * @return
	 * @throws DalException
	 */
	public IData callProc(String name, List<ParamItem> params);

}
