/*
 * Holds per-request state for data-access code: named JDBC connections, request parameters and
 * paging settings. Connections are stored by name in connItems, and the no-argument forms use
 * "default". commitDBConn, rollbackConnections and cleanupConnections act on that map according to
 * transactionMode and the autoCommit flag. Parameters live in currentData as a String or String[],
 * and grouped keys carry a "group_" prefix. The setTransfer methods copy entries into transferData
 * and then call the overridable transferData() hook. getPagination reads paging parameters from
 * currentData and records page sizes, which getPageSize reads back.
 */
package com.qualatec.twdpe.dal.jdbc;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.DatasetList;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.dbutils.DbUtils;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

/**
 * 数据基类
 */
public class BaseData implements Serializable {
	
	private static final Logger logger = LoggerFactory.getLogger(BaseData.class);
	
	private static List blackList = new ArrayList();
	
    
    protected BaseContext ctx;
    
    private String defaultDBConnName;
    private String routeEparchyCode;

    /**
     * Maps a connection name to its Connection. It is replaced wholesale by cleanupConnections and
     * setDBConns.
     */
    private Map connItems = new DataMap();
    /**
     * Request parameters, each value a String or a String[]; most parameter, group and pagination
     * methods read or write here.
     */
    private IData currentData = new DataMap();
    private IData receiveData = new DataMap();
    /**
     * Entries chosen to be carried forward; every change made through the setTransfer or
     * removeTransfer methods is followed by a call to the transferData() hook.
     */
    private IData transferData = new DataMap();
    /**
     * Maps a pagination name to its page size as a String; getPagination writes it and getPageSize
     * reads it.
     */
    private Map paginations = new HashMap();
    private IDataset ajaxset = new DatasetList();
    private boolean multipart = false;
    /**
     * Read by commitDBConn: when false, a "jdbc" connection whose driver auto-commit is off is
     * left uncommitted, keeping its transaction open.
     */
    private boolean autoCommit = true;
    /**
     * "jdbc" or "xa" selects the rollback path, and commitDBConn commits only in "jdbc"; any other
     * value makes both of them do nothing.
     */
    private String transactionMode = "jdbc";
    /**
     * Rolled back by rollbackConnections in "xa" mode and committed by endUserTransaction.
     */
    private UserTransaction utx;

    static {
        setBlackList();
    }
    
    protected static void setBlackList() {
		blackList.add("listener");
		blackList.add("service");
		blackList.add("sp");
		blackList.add("Form0");
	}

    public BaseData() throws Exception {
    	
    }

    protected void initialize() throws Exception {
    }

    /**
     * Empty hook called after each change to transferData made by the setTransfer and
     * removeTransfer methods; subclasses can override it to react to those changes.
     */
    protected void transferData() throws Exception {
    }
	
    public boolean getAutoCommit() throws Exception {
        return autoCommit;
    }

    public void setAutoCommit(boolean flag) throws Exception {
        autoCommit = flag;
    }

	public String getTransactionMode() throws Exception {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) throws Exception {
        this.transactionMode = transactionMode;
    }

    public void beginUserTransaction() throws Exception {
    }

    public void endUserTransaction() throws Exception {
    	if (utx == null) {
    		logger.error("user transaction not exist!");
    	}
    	
    	logger.debug("end xa transaction...");
    	utx.commit();
    }
    
    protected UserTransaction getUserTransaction() throws Exception {
    	return utx;
    }
    
    public void setDefaultDBConnName(String name) throws Exception {
        defaultDBConnName = name;
    }

    public void setDefaultLoginEparchy(String login_eparchy_id) throws Exception {
    }

    public String getRouteEparchy() throws Exception {
        return routeEparchyCode;
    }

    public void setRouteEparchy(String routeEparchyCode) throws Exception {
        this.routeEparchyCode = routeEparchyCode;
    }
    
    public Connection getDBConn() throws Exception {
        return getDBConn("default");
    }

    /**
     * A null name falls back to the no-argument form, which looks up "default". Returns null when
     * no connection is registered under the name.
     */
    public Connection getDBConn(String name) throws Exception {
        if (name == null) {
            return getDBConn();
        }
        Connection conn = (Connection) connItems.get(name);
        if (conn != null) {
            return conn;
        } else {
            // 从basedata中获取连接出错
            return conn;
        }

    }

    public void setDBConn(Connection con) throws Exception {
        setDBConn("default", con);
    }

    public void setDBConn(String name, Connection con) throws Exception {
        connItems.put(name, con);
    }

    public void closeDBConn(String name) throws Exception {
        getTransactionMode();
        Connection conn = (Connection) connItems.get(name);
        if (conn != null) {
            conn.isClosed();
        }
    }

    /**
     * True only when a connection is registered under the name and reports itself open.
     */
    public boolean existDBConn(String name) throws Exception {
        Connection conn = (Connection) connItems.get(name);
        if (conn != null && !conn.isClosed()) {
            return true;
        }
        return false;
    }

    /**
     * In "jdbc" mode, each registered connection is rolled back in map iteration order and its
     * name is logged; a rollback that throws stops the remaining ones. In "xa" mode only utx is
     * rolled back.
     */
    public void rollbackConnections() throws Exception {
        if ("jdbc".equals(transactionMode)) {
            Iterator it = getDBConns().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Connection conn = (Connection) entry.getValue();
                logger.error("execute failed, rollback..." + entry.getKey());
                conn.rollback();
            }
        } else if ("xa".equals(transactionMode)) {
            logger.error("execute failed, rollback " + transactionMode + " ...");
            utx.rollback();
        }
    }

    /**
     * After visiting each name, connItems is replaced by a new empty DataMap. A map obtained
     * earlier from getDBConns, or passed to setDBConns, no longer backs this object.
     */
    public void cleanupConnections() throws Exception {
        Iterator it = connItems.keySet().iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            closeDBConn(name);
        }
        connItems = new DataMap();
    }

    /**
     * Commits only when all of these hold: mode is "jdbc", the connection is open, its driver
     * auto-commit is off, and this object's autoCommit flag is true. Example: driver auto-commit
     * false and flag true leads to commit(); flag false leaves the transaction pending. A commit
     * exception is swallowed, so the caller never sees the failure.
     */
    public void commitDBConn(String name) throws Exception {
        String transactionMode = getTransactionMode();
        Connection conn = (Connection) connItems.get(name);
        if (conn != null && !conn.isClosed()) {
            boolean alreadyCommit = conn.getAutoCommit();
            try {
                if ("jdbc".equals(transactionMode) && !alreadyCommit && getAutoCommit()) {
                    conn.commit();
                }
            } catch (Exception e) {
                if ("jdbc".equals(transactionMode) && !alreadyCommit) {
                    logger.warn("commit failed, rollback..." + name);
                }
            } finally {
                logger.debug("commit " + transactionMode + " db connection..." + name);
            }
        }
    }

    /**
     * Only the "default" connection is handled here: it is passed to DbUtils.close. No commit is
     * issued, and connections under other names are not touched.
     */
    public void commitDBConns() throws Exception {
    	if (getDBConn("default")!=null)
    		DbUtils.close(getDBConn("default"));
    }

    /**
     * Keeps the given map by reference, so later puts through either reference are shared.
     */
    public void setDBConns(Map connItems) throws Exception {
        this.connItems = connItems;
    }

    public Map getDBConns() throws Exception {
        return connItems;
    }

	public BaseContext getContext() {
		return ctx;
	}

	public void setContext(BaseContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * The stored value must be a String; an array stored by setParameters or setTransfers makes
	 * the cast throw ClassCastException.
	 */
	public String getParameter(String name) throws Exception {
		return (String) currentData.get(name);
	}

	public String getParameter(String name, String def) throws Exception {
		String value = getParameter(name);
		return value==null ? def : value;
	}
	
	/**
	 * A null value is ignored, so any existing value under the name stays.
	 */
	public void setParameter(String name, String value) throws Exception {
		if (value != null)
			currentData.put(name, value);
	}
	
	public String[] getParameters(String name) throws Exception {
		Object value = currentData.get(name);
		return getValues(value);
	}

	public void setParameters(String name, String[] values) throws Exception {
		currentData.put(name, values);
	}

	/**
	 * Normalises one stored value into an array: null becomes an empty array, a String[] is
	 * returned as is, and a String is wrapped as a single element.
	 */
	private String[] getValues(Object value) throws Exception {
		if (value==null) return new String[0];
		if (value instanceof String[])
			return (String[]) value;
		else
			return new String[]{ (String)value };
	}
	
	public InputStream[] getInputStreams(String name) throws Exception {
		InputStream[] iss;
		Object obj = getParameter(name);
		if (obj==null)
			iss = new InputStream[0]; 
		else if (multipart) {
			iss = new InputStream[0];
		} else {
			iss = new InputStream[0];
		}
		return iss;
	}
	
	/**
	 * If the name has no current value, nothing is copied and the hook is not called.
	 */
	public void setTransfer(String name) throws Exception {
		Object value = currentData.get(name);
		if (value != null) {
			transferData.put(name, value);
			transferData();
		}
	}
	
	/**
	 * The hook runs even when the name was not present.
	 */
	public void removeTransfer(String name) throws Exception {
		transferData.remove(name);
		transferData();
	}
	
	public void setTransfer(String name, String value) throws Exception {
		currentData.put(name, value);
		transferData.put(name, value);
		transferData();
	}
	
	public void setTransfers(String name, String[] values) throws Exception {
		currentData.put(name, values);
		transferData.put(name, values);
		transferData();
	}
	
	/**
	 * getData(group) keeps the "group_" prefix, so the matching keys are written back to
	 * currentData unchanged and added to transferData under the same keys.
	 */
	public void setTransferData(String group) throws Exception {
		setTransferData(getData(group));
	}
	
	public void setTransferData(IData data) throws Exception {
		currentData.putAll(data);
		transferData.putAll(data);
		transferData();
	}
	
	/**
	 * Each key is prefixed before storing: group "user" with name "id" gives "user_id" in both
	 * maps. The hook runs once, after the loop.
	 */
	public void setTransferData(String group, IData data) throws Exception {
		String[] names = data.getNames();
		for (int i=0; i<names.length; i++) {
			String key = group + "_" + names[i];
			Object value = data.get(names[i]);
			currentData.put(key, value);
			transferData.put(key, value);
		}
		transferData();
	}
	
	public IData getTransferData() throws Exception {
		return transferData;
	}
	
	public IData getReceiveData() throws Exception {
		return receiveData;
	}

	public IData getData(String group) throws Exception {
		return getData(group, false);
	}
	
	/**
	 * Selects keys that start with group plus "_". Example: currentData {user_id:1, user_name:a,
	 * order_id:2} with group "user" and istrim true yields {id:1, name:a}; with istrim false the
	 * prefixed keys are kept.
	 */
	public IData getData(String group, boolean istrim) throws Exception {
		IData element = new DataMap();
		String[] names = currentData.getNames();
		for (int i=0; i<names.length; i++) {
			if (names[i].startsWith(group + "_"))
				element.put(istrim ? 
						names[i].substring((group + "_").length()) : names[i],
						currentData.get(names[i]));
		}
		return element;
	}
	
	public IData getData() throws Exception {
		return currentData;
	}
	
	public void setData(IData data) throws Exception {
		currentData = data;
	}
	
	/**
	 * Replaces currentData with a new map holding only the prefixed copies of data; all earlier
	 * parameters are discarded.
	 */
	public void setData(IData data, String group) throws Exception {
		IData element = new DataMap();
		String[] names = data.getNames();
		for (int i=0; i<names.length; i++) {
			element.put(group + "_" + names[i], data.get(names[i]));
		}
		currentData = element;
	}
	
	public String getRemoteAddr() throws Exception {
		return null;
	}

	public Pagination getPagination() throws Exception {
		return getPagination("default_pagin");
	}

	public Pagination getPagination(boolean needCount) throws Exception {
		return getPagination("default_pagin", needCount);
	}

	public Pagination getPagination(int page_size) throws Exception {
		return getPagination("default_pagin", page_size);
	}

	public Pagination getPagination(int page_size, boolean needCount) throws Exception {
		return getPagination("default_pagin", page_size, needCount);
	}
	
	public Pagination getPagination(String pagin_name) throws Exception {
		return getPagination(pagin_name, getDefaultPageSize());
	}
	
	public Pagination getPagination(String pagin_name, boolean needCount) throws Exception {
		return getPagination(pagin_name, getDefaultPageSize(), needCount);
	}
	
	public Pagination getPagination(String pagin_name, int size) throws Exception {
		return getPagination(pagin_name, size, true);
	}
	
	/**
	 * The page size comes from the first "<name>_pagesize" value if one is present, otherwise from
	 * size, and is recorded for getPageSize. The page defaults to "1". If "<name>_needCount" is
	 * "true", the Pagination keeps its constructed counting settings. Otherwise, when needCount is
	 * false or "<name>_count" is given, counting is turned off and the count becomes that value or
	 * Integer.MAX_VALUE. Example: default_pagin=3 and default_pagin_count=57 give size 20, page 3
	 * and count 57. Non-numeric values throw NumberFormatException.
	 */
	public Pagination getPagination(String pagin_name, int size, boolean needCount) throws Exception {
		String[] sizes = getParameters(pagin_name + "_pagesize");
		int pageSize = sizes.length==0 ? size : Integer.parseInt(sizes[0]);
		paginations.put(pagin_name, String.valueOf(pageSize));
		
		String currPage = getParameter(pagin_name, "1");
		String paginCount = getParameter(pagin_name + "_count");
		String paginNeedCount = getParameter(pagin_name + "_needCount");
		Pagination pagination = new Pagination();
		pagination.setSize(pageSize);
		pagination.setCurrPage(Integer.parseInt(currPage));
		if (paginNeedCount!=null && "true".equals(paginNeedCount)) {
		} else if (!needCount || paginCount!=null) {
			pagination.setNeedCount(false);
			pagination.setCount(paginCount!=null ? Integer.parseInt(paginCount) : Integer.MAX_VALUE);
		}
		return pagination;
	}
	
	public int getPageSize() throws Exception {
		return getPageSize("default_pagin");
	}

	/**
	 * Returns 0 until getPagination has run for that name.
	 */
	public int getPageSize(String pagin_name) throws Exception {
		String pageSize = (String) paginations.get(pagin_name);
		return pageSize==null ? 0 : Integer.parseInt(pageSize);
	}

	public int getDefaultPageSize() throws Exception {
		return 20;
	}
	
	public int getMaxPageSize() throws Exception {
		return 50;
	}

	/**
	 * Wraps the single name/value pair as one new row appended to ajaxset.
	 */
	public void setAjaxString(String name, String value) throws Exception {
		IData data = new DataMap();
		data.put(name, value);
		setAjaxData(data);
	}

	public void setAjaxData(IData data) throws Exception {
		ajaxset.add(data);
	}
	
	public void setAjaxDataset(IDataset dataset) throws Exception {
		ajaxset.addAll(dataset);
	}
	
	public IDataset getAjaxDataset() throws Exception {
		return ajaxset;
	}
	
}
