/*
 * Callers ask shouldClose, for each connection obtained here, whether to close it after use.
 */
package com.qualatec.twdpe.dal.dataSourceManager;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * 用于包装底层的DatasSource，让该对象知道返回来的Connection是否closeDBConn()
 * 这样来变相的达到onCommit功能，
 */
public interface SmartDataSource extends DataSource {
	boolean shouldClose(Connection conn);
}
