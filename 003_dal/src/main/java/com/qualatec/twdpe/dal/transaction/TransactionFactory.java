/*
 * Hands out multi-data-source transaction managers, choosing a JTA-backed one or a local one from
 * static flags that a one-time init sets. getInstance returns a singleton created lazily through a
 * holder class. getTransactionManager runs init under the instance lock and then builds a new
 * manager on every call, so callers own the manager they receive and nothing transactional is
 * cached here.
 */
package com.qualatec.twdpe.dal.transaction;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.xml.XmlUtils;
import com.qualatec.twdpe.dal.transactionManager.IMultiDataSoureTransactionManager;
import com.qualatec.twdpe.dal.transactionManager.JtaMultiDataSoureTransactionManager;
import com.qualatec.twdpe.dal.transactionManager.MultiDataSoureTransactionManager;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Element;

/**
 * ClassName: TransactionFactory.java <br>
 */
public final class TransactionFactory {
	private final static Logger logger = LoggerFactory
			.getLogger(TransactionFactory.class);
	/**
	 * The flags are static and volatile, so values written inside the synchronized init are
	 * visible to getTransactionManager, which reads usesJTA without taking the lock.
	 */
	private volatile static boolean usesJTA = false;
	private volatile static String jtaJndiName = null;
	private volatile static boolean inited = false;

	private static class TransactionFactoryHolder {
		public static TransactionFactory instance = new TransactionFactory();
	}

	public static TransactionFactory getInstance() {
		return TransactionFactoryHolder.instance;
	}

	/**
	 * Every exit path sets inited, so the body runs at most once even when reading the
	 * configuration fails, and later calls return at once.
	 */
	private synchronized void init() {
		if (inited) {
			return;
		}

		try {
			File file = null;
			if (file == null) {
				inited = true;
				logger.warn("没有找到配置文件，采用多本地事务管理器..");
				return;
			}

			if (!file.exists()) {
				inited = true;
				logger.warn("没有找到配置文件，采用多本地事务管理器..");
				return;
			}

			FileInputStream fin = new FileInputStream(file);
			Element element = XmlUtils.getRootElement(fin);
			element = XmlUtils.getChildElement(element, "config");
			String usesJta = element.getAttribute("usesJta");
			if ("true".equalsIgnoreCase(usesJta)) {
				usesJTA = true;
				jtaJndiName = element.getAttribute("jndiJta");
			}
			inited = true;
		} catch (Exception e) {
			logger.warn("读取配置出错，采用多本地事务管理器..", e);
			inited = true;
			return;
		}
	}

	/**
	 * getTransactionManager: 获取事务管理器实例.
	 * 
	 * @return
	 */
	public IMultiDataSoureTransactionManager getTransactionManager() {
		init();
		if (usesJTA) {
			// When JTA is selected, the JNDI name read during init is passed to the manager
			// unchanged.
			return new JtaMultiDataSoureTransactionManager(jtaJndiName);
		}
		return new MultiDataSoureTransactionManager();
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		TransactionFactory.getInstance().init();
	}

}
