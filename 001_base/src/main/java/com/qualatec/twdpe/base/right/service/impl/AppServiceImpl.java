/*
 * Maintains applications through AppDao and keeps the application code unique on add and modify. A
 * new application gets a DAO-generated id and starts with the not-deleted flag. Open, close and
 * remove each pass update an App that carries only the id and one flag, whereas deleteApp calls
 * the DAO's delete. The paged query fills and returns the caller's Pagination.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.dal.AppDao;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.AppList;
import com.qualatec.twdpe.base.right.service.AppService;
import com.qualatec.twdpe.base.right.util.ParamterUtils;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AppServiceImpl implements AppService {
    @Autowired
	private AppDao appDao;

    @Override
    public void addApp(App app) throws DataExistException {
    	App param = new App();
    	param.setAppCode(app.getAppCode());
    	// The filter carries only the code, so any existing row with that code blocks the insert,
    	// whatever its id.
    	List<App> ram = appDao.selectList(param);
    	if (!ram.isEmpty())
    		throw new DataExistException("{appcode:" + app.getAppCode() + "}");
    	// The id is fetched from the DAO before the insert and written onto the caller's object,
    	// so the caller can read it after the call.
    	Long appId = appDao.newId();
        app.setAppId(appId);
        app.setIsDelete(RightConstants.DELETE_NO);
        appDao.insert(app);
    }

    @Override
    public void closeApp(long appId) {
        App app = new App();
        app.setAppId(appId);
        app.setIsOpen(RightConstants.APP_STATUE_CLOSE);
        appDao.update(app);
    }

    @Override
    public void openApp(long appId) {
        App app = new App();
        app.setAppId(appId);
        app.setIsOpen(RightConstants.APP_STATUE_OPEN);
        appDao.update(app);
    }

    @Override
    public App getApp(long appId) {
        // The app is looked up in the whole list from selectAll rather than by a single-row query.
        return appDao.selectAll().get(appId);
    }

    @Override
    public void modifyApp(App app) throws DataExistException {
    	App param = new App();
    	param.setAppCode(app.getAppCode());
    	List<App> ram = appDao.selectList(param);
    	// A match on the app's own id is allowed. If code "X" belongs to app 5, modifying app 5
    	// with "X" passes, while modifying app 7 with "X" throws. Only the first matching row is
    	// compared.
    	if (!ram.isEmpty() && !(ram.get(0).getAppId().equals(app.getAppId())))
    		throw new DataExistException("{appcode:" + app.getAppCode() + "}");
        appDao.update(app);
    }

    @Override
    public Pagination queryApps(App app, Pagination page) {
    	ParamterUtils.cleanAppNullString(app);
        List list = appDao.selectList(app, page);
        page.setList(list);
        return page;
    }
    
	@Override
	public List<App> queryApps(App app) {
		ParamterUtils.cleanAppNullString(app);
		return appDao.selectList(app);
	}

	@Override
    public void removeApp(long appId) {
        App app = new App();
        app.setAppId(appId);
        // The row is marked with the delete flag through update rather than removed; deleteApp
        // below is the path that calls delete.
        app.setIsDelete(RightConstants.DELETE_YES);
        appDao.update(app);
    }

    @Override
    public void removeApps(List<Long> appIds) {
        // Each id goes through removeApp separately, so there is one update per id.
        for (Long appId : appIds)
            removeApp(appId);
    }

	@Override
	public AppList getApps() {
		return appDao.selectAll();
	}

	public AppDao getAppDao() {
		return appDao;
	}

	public void setAppDao(AppDao appDao) {
		this.appDao = appDao;
	}

	@Override
	public void deleteApp(Long appId) {
		appDao.delete(appId);
	}
}
