/*
 * Manages log configuration records through LogConfigDao, with one DAO call per method. Every
 * method uses the same error path: on any exception it logs the cause and throws BizBaseException
 * with a short message, so callers never receive the DAO's own exception. Null arguments are
 * ignored rather than rejected, and no method validates record fields itself.
 */
package com.qualatec.twdpe.base.log.service.impl;

import com.qualatec.twdpe.base.log.dal.LogConfigDao;
import com.qualatec.twdpe.base.log.pojo.LogConfigInfo;
import com.qualatec.twdpe.base.log.service.LogConfigService;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志配置管理。
 * 
 */
public class LogConfigServiceImpl implements LogConfigService {

    private static final Logger logger = LoggerFactory
            .getLogger(LogConfigServiceImpl.class);
    
    @Autowired
    private LogConfigDao logConfigDao;
    
    @Override
    public void addLogConfig(LogConfigInfo logConfigInfo) throws Exception {
        try {
            // A null record is skipped without inserting and without an exception.
            if (logConfigInfo != null) {
                // The ID comes from the DAO sequence and the creation time from the server clock;
                // both overwrite whatever the caller set before the insert.
                logConfigInfo.setConfigId(logConfigDao.nextId());
                logConfigInfo.setCreateDate(new Date());
                logConfigDao.insertLogConfigInfo(logConfigInfo);
            }
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new BizBaseException("新增失败。");
        }
    }

    @Override
    public void deleteLogConfigById(Long configId) throws Exception {
        try {
            // A null ID is a no-op rather than an error.
            if (configId != null) {
                logConfigDao.deleteLogConfigInfoById(configId);
            }
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new BizBaseException("删除失败。");
        }
    }

    @Override
    public void modifyLogConfig(LogConfigInfo logConfigInfo) throws Exception {
        try {
            if (logConfigInfo != null) {
                logConfigDao.modifyLogConfigInfo(logConfigInfo);
            }
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new BizBaseException("修改失败。");
        }
    }

    @Override
    public LogConfigInfo getLogConfigById(Long configId) throws Exception {
        try {
            // A null ID returns null without calling the DAO.
            if (configId == null) {
                return null;
            }
            return logConfigDao.selectLogConfigInfoById(configId);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new BizBaseException("查询异常。");
        }
    }

    @Override
    public Pagination queryLogConfigByPage(LogConfigInfo template, Pagination page) throws Exception {
        try {
            if (page == null) {
                // Without a page the query falls back to Pagination(1, 10), and that new object is
                // what the caller gets back.
                page = new Pagination(1, 10);
            }
            
            // A null template yields an empty list instead of an unfiltered query, so this method
            // cannot page through every configuration.
            if (template != null) {
                page.setList(logConfigDao.selectLogConfigInfoByPage(template, page));
            } else {
                page.setList(new ArrayList<LogConfigInfo>());
            }
            
            return page;
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new BizBaseException("查询异常。");
        }
    }
}
