/*
 * CRUD access for data business records keyed by a string biz code, through right.dataBusiness
 * statements. Both selectList overloads run one statement. The paged one passes the Pagination to
 * the session and returns the list itself, without storing it in the Pagination.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.pojo.DataBusiness;
import com.qualatec.twdpe.base.right.pojo.DataBusinessList;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class DataBusinessDao extends SessionDaoSupport {

	public void insert(DataBusiness dataBiz) {
		getSession().insert("right.dataBusiness.insert", dataBiz);
	}

	public void delete(String bizCode) {
		getSession().delete("right.dataBusiness.delete", bizCode);
	}

	public void update(DataBusiness dataBiz) {
		getSession().update("right.dataBusiness.update", dataBiz);
	}

	public DataBusinessList selectAll() {
		// All rows come back as a DataBusinessList through the typed selectList overload, with no
		// parameter.
		return (DataBusinessList) getSession().selectList("right.dataBusiness.selectAll",null,DataBusinessList.class);
	}

	public DataBusiness selectOne(String bizCode) {
		return (DataBusiness)getSession().selectOne("right.dataBusiness.selectOne", bizCode);
	}

	public List<DataBusiness> selectList(DataBusiness dataBiz) {
		return getSession().selectList("right.dataBusiness.selectList",dataBiz);
	}

	public List<DataBusiness> selectList(DataBusiness dataBiz, Pagination pagination) {
		return getSession().selectList("right.dataBusiness.selectList",dataBiz,pagination);
	}
}
