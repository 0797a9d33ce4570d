/*
 * Writes, deletes, queries and exports audit log records through LogInfoDao. addLog stamps an ID
 * and a time, then hands the record to LogThreadPoolManager so that the insert runs on another
 * thread. The column-based query and export methods share the dictionary from getLogAttributes.
 * Callers name columns by index keys such as "4", and obtainLogAttr turns each key into a
 * LogConfigParam.FIELD_MAP entry and a display label. generateExcelFile then reads those
 * properties from each LogInfo by reflection to fill an .xls grid. Query and delete failures are
 * logged and rethrown as BizBaseException, while export failures are rethrown unchanged.
 */
package com.qualatec.twdpe.base.log.service.impl;

import com.qualatec.twdpe.base.log.aop.LogThreadPoolManager;
import com.qualatec.twdpe.base.log.aop.LoggingService;
import com.qualatec.twdpe.base.log.aop.ctx.LogContext;
import com.qualatec.twdpe.base.log.dal.LogInfoDao;
import com.qualatec.twdpe.base.log.pojo.LogConfigParam;
import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.base.log.service.LogService;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.ExcelUtil;
import com.qualatec.twdpe.core.util.Output;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志查询接口实现。
 * 
 */
public class LogServiceImpl implements LogService {

    private static Logger logger = LoggerFactory.getLogger(LogServiceImpl.class); 
    
    @Autowired
    private LogInfoDao logInfoDao;
	
	/* (non-Javadoc)
	 * @see com.qualatec.twdpe.base.log.service.LogService#addLog(com.qualatec.twdpe.base.log.pojo.LogInfo)
	 */
	public void addLog(LogInfo log) {
		// Runs before the null check, so it happens even when no log is given.
		LogContext.suspend(true);
		
		// 日志基础信息。
		if (log != null) {
		    log.setLogId(logInfoDao.nextId());						// 日志编号。
            log.setAuditDate(new Date());							// 记录时间。
			// The insert runs inside LoggingService on the pool, so this method returns before the
			// row is written and an insert failure does not reach the caller; only nextId runs on
			// the calling thread.
			LogThreadPoolManager.getInstance().execute(new LoggingService(logInfoDao, log));
		}
	}

	public void deleteLogsById(List<String> logIds) throws Exception {
	    try {
    	    // A null or empty ID list is a no-op.
    	    if (logIds != null && logIds.size() > 0) {
    	        logInfoDao.deleteLogInfoByIds(logIds);
    	    }
	    } catch (Exception e) {
	        logger.error(e.getMessage(), e);
	        throw new BizBaseException("删除失败。");
	    }
	}

	public void deleteLogsByDate(Date startDate, Date endDate) throws Exception {
	    try {
    	    // Deletion runs when at least one bound is given; with both bounds null nothing is
    	    // deleted.
    	    if (startDate != null || endDate != null) {
    	        logInfoDao.deleteLogInfoByDate(startDate, endDate);
    	    }
	    } catch (Exception e) {
	        logger.error(e.getMessage(), e);
	        throw new BizBaseException("删除失败。");
	    }
	}

	public LogInfo getLogById(String logId) throws Exception {
	    try {
    	    if (logId == null) {
    	        return null;
    	    }
    	    // Passes null as the type, unlike getLogByIdWithType.
    	    return logInfoDao.selectLogInfoById(logId, null);
	    } catch (Exception e) {
	        logger.error(e.getMessage(), e);
	        throw new BizBaseException("查询异常。");
	    }
	}

	public LogInfo getLogByIdWithType(String logId, String type) throws Exception {
	    try {
    	    // The type is trimmed in place, so " A " reaches the DAO as "A"; a null or blank type
    	    // returns null rather than falling back to an untyped lookup.
    	    if (logId == null || type == null || "".equals(type=type.trim())) {
    	        return null;
    	    }
    	    return logInfoDao.selectLogInfoById(logId, type);
	    } catch (Exception e) {
	        logger.error(e.getMessage(), e);
	        throw new BizBaseException("查询异常。");
	    }
	}

	public Pagination queryLogsByPage(LogInfo template, Pagination page) throws Exception {
	    try {
    	    if (page == null) {
    	        page = new Pagination(1, 10);
    	    }
    	    if (template == null) {
    	        page.setList(new ArrayList<LogInfo>());
    	    } else {
    	        page.setList(logInfoDao.selectLogInfoByPage(template, page));
    	    }
    	    return page;
	    } catch (Exception e) {
	        logger.error(e.getMessage(), e);
	        throw new BizBaseException("查询异常。");
	    }
	}

	public Pagination queryLogsWithAttrsByPage(LogInfo template, List<String> attrs, Pagination page) throws Exception {
	    try {
    	    if (page == null) {
                page = new Pagination(1, 10);
            }
            // A missing template or column list gives an empty page instead of a query.
            if (template == null || attrs == null || attrs.size() == 0) {
                page.setList(new ArrayList<LogInfo>());
            } else {
                List<String> attrTmp = new ArrayList<String>();
                // Only the translated field names are kept and the label list is discarded;
                // unknown column keys are dropped, and if none match, the DAO receives an empty
                // list.
                obtainLogAttr(attrs, attrTmp, new ArrayList<String>());
                page.setList(logInfoDao.selectLogInfoWithAttrsByPage(attrTmp, template, page));
            }
    	    return page;
	    } catch (Exception e) {
	        logger.error(e.getMessage(), e);
	        throw new BizBaseException("查询异常。");
	    }
	}

	public String exportLogsWithAttrs(LogInfo template, List<String> attributes, String exportPath) throws Exception {
	    // The path is trimmed, and a blank one is rejected with IllegalArgumentException, which is
	    // not wrapped in BizBaseException.
	    if (exportPath == null || "".equals(exportPath=exportPath.trim())) {
	        throw new IllegalArgumentException("参数错误。");
	    }
	    return generateExcelFile(template, attributes, exportPath);
	}

	public String exportLogs(LogInfo template, String exportPath) throws Exception {
	    // Null attributes make generateExcelFile export every dictionary column.
	    return exportLogsWithAttrs(template, null, exportPath);
	}
	
	/**
	 * 根据属性名称查找对应的字段名称。
	 * 
	 * @param attrs
	 * @param attrTmp
	 * @param fldTmp
	 */
	private void obtainLogAttr(List<String> attrs, List<String> attrTmp, List<String> fldTmp) {
	    if (attrs == null) {
	        return;
	    }
	    List<Map<String, String>> logAttr = getLogAttributes();
        // The outer loop walks the dictionary, so results follow dictionary order rather than the
        // caller's order, and a key repeated by the caller is added once. Example: attrs ["4","0"]
        // gives attrTmp [FIELD_MAP[0], FIELD_MAP[4]] and fldTmp ["日志编号", "操作人帐号"], because "0"
        // comes before "4" in getLogAttributes.
        for (Map<String, String> map : logAttr) {
            for (String attr : attrs) {
                if (!map.containsKey(attr)) {
                    continue;
                }
                // Integer.valueOf only sees keys that matched the dictionary, so the key is
                // numeric here; attrTmp and fldTmp grow together, index for index.
                attrTmp.add(LogConfigParam.FIELD_MAP[Integer.valueOf(attr).intValue()]);
                fldTmp.add(map.get(attr));
                break;
            }
        }
	}
	
	/**
	 * 根据方法参数值，生成指定格式的文件。
	 * 
	 * @param template
	 * @param attrs
	 * @param exportPath
	 * @return
	 * @throws Exception
	 */
	private String generateExcelFile(LogInfo template, List<String> attrs, String exportPath)
	            throws Exception {
	    String fileName = null;
	    // A null template exports nothing and returns null.
	    if (template == null) {
	        return fileName;
	    }
	    List<Map<String, String>> logAttr = getLogAttributes();
	    List<String> attrTmp = new ArrayList<String>();	// 所有查询属性名称。
        List<String> fldTmp = new ArrayList<String>();	// 所有查询字段名称。
        
        obtainLogAttr(attrs, attrTmp, fldTmp);
        // With no usable columns, either null or all unknown, the export takes all 19 dictionary
        // entries. The collected keys are index strings, so they are mapped through FIELD_MAP
        // below before being used as property names.
        if (attrs == null || attrTmp.size() == 0) {
            for (Map<String, String> map :logAttr) {
                attrTmp.addAll(map.keySet());
                fldTmp.addAll(map.values());
            }
            // 数据字典中的属性值不是字段名称。
            List<String> tmp = new ArrayList<String>(); 
            for (String idx : attrTmp) {
                tmp.add(LogConfigParam.FIELD_MAP[Integer.valueOf(idx).intValue()]);
            }
            attrTmp = tmp;
        }
        
        // 导出Excel文件的"列名"。
        Output[] eHeader = new Output[attrTmp.size()];
        Output eGrid = null;
        // Header labels come from fldTmp, which lines up with attrTmp position by position.
        for (int i=0; i<eHeader.length; i++) {
            eGrid = new Output();
            eGrid.setText(fldTmp.get(i));
            eHeader[i] = eGrid;
        }
        
        // 准备查询数据。
        try {
            List<LogInfo> logs = logInfoDao.selectLogInfoWithAttrs(attrTmp, template);
            
            // An empty result writes no file and returns null, as a null template does.
            if (logs.size() == 0) {
                return null;
            }
            String[][] resExcel = new String[logs.size()][eHeader.length];
            Map<String, Method> methodTmp = new HashMap<String, Method>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Method method = null;
            Object data = null;
            for (int i=0; i<logs.size(); i++) {
                for (int j=0; j<eHeader.length; j++) {
                    // Each read method is looked up once per property and cached for all rows;
                    // PropertyDescriptor throws if a FIELD_MAP entry is not a readable LogInfo
                    // property.
                    method = methodTmp.get(attrTmp.get(j));
                    if (method == null) {
                        method = new PropertyDescriptor((String) attrTmp.get(j), LogInfo.class).getReadMethod();
                        methodTmp.put(attrTmp.get(j), method);
                    }
                    data = method.invoke(logs.get(i), (Object[]) null);
                    // Null values become empty cells, dates are formatted to the second, and
                    // everything else uses toString.
                    resExcel[i][j] = data == null ? "" : (data instanceof Date) ? sdf.format(data) : data.toString();
                }
            }
            
            // 文件的名称规则。
            fileName = new StringBuilder("log_")
                    .append(logs.size())
                    .append("_")
                    .append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()))
                    .append(".xls")
                    .toString();
            // For 25 rows the name is log_25_, then a 17-digit millisecond timestamp, then .xls.
            // The backslash replacement affects only the test: for "D:\out\" the check sees
            // "D:/out/", so the name is appended directly to the unchanged "D:\out\", while
            // "/data/out" gets a "/" inserted.
            exportPath =  exportPath.replace("\\", "/").endsWith("/") ? new StringBuilder(exportPath).append(fileName).toString()
                    : new StringBuilder(exportPath).append("/").append(fileName).toString();
            ExcelUtil.writeSimpleGridExcel(exportPath, eHeader, resExcel);
            
            // Only the bare file name is returned, not the full path that was written.
            return fileName;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Rethrown as the original exception, not as BizBaseException.
            throw e;
        }
	}
	
	/**
	 * Builds a new list on each call, holding 19 single-entry maps. List order is the default
	 * export column order, each key is an index into LogConfigParam.FIELD_MAP, and each value is
	 * the column label shown in the Excel header.
	 */
	public List<Map<String, String>> getLogAttributes() {
	    List<Map<String, String>> attrs = new ArrayList<Map<String, String>>();
	    Map<String, String> map = new HashMap<String, String>();
	    map.put("0", "日志编号");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("3", "日志记录时间");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("13", "操作类型");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("4", "操作人帐号");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("5", "操作人姓名");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("14", "操作内容描述");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("15", "操作结果描述");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("16", "操作结果状态码");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("9", "模块编号");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("10", "模块名称");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("7", "应用编号");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("8", "应用名称");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("12", "被访问资源名称");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("11", "被访问资源链接");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("1", "服务器地址");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("2", "客户端地址");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("17", "数据字段名");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("18", "字段原值");
	    attrs.add(map);
	    
	    map = new HashMap<String, String>();
	    map.put("19", "字段新值");
	    attrs.add(map);
	    
	    return attrs;
	}
}
