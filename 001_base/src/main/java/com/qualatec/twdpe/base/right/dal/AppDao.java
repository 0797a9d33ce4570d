/*
 * CRUD access for applications through right.app statements. newId draws the next value of the
 * SEQ_APP sequence separately from insert. Nothing here assigns that id to an App.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.AppList;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class AppDao extends SessionDaoSupport {

	public Long newId() {
		return SqlMapUtil.nextValue(getSession(), RightConstants.SEQ_APP);
	}


	public void insert(App app) {
		getSession().insert("right.app.insert", app);
	}

	public void delete(Long appId) {
		getSession().delete("right.app.delete", appId);
	}

	public void update(App app) {
		getSession().update("right.app.update", app);
	}

	public AppList selectAll() {
		// The whole table comes back as an AppList via the typed selectList overload, with no
		// filter parameter.
		return (AppList) getSession().selectList("right.app.selectAll",null,AppList.class);
	}

	public App selectOne(Long appId) {
		return (App)getSession().selectOne("right.app.selectOne", appId);
	}

	public List<App> selectList(App app) {
		return getSession().selectList("right.app.selectList",app);
	}

	public List<App> selectList(App app, Pagination pagination) {
		return getSession().selectList("right.app.selectList",app,pagination);
	}
}
