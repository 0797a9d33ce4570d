/*
 * Holds one lazily created instance whose static cached thread pool runs LoggingService tasks.
 * getInstance creates the instance and pool on the first call, and execute swaps in a fresh pool
 * if shutdown has been called.
 */
package com.qualatec.twdpe.base.log.aop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogThreadPoolManager {
	private static ExecutorService pool;
	private static LogThreadPoolManager self;

	private LogThreadPoolManager() {
		pool = Executors.newCachedThreadPool();
	}

	/**
	 * 加入一个线程
	 * 
	 * @param logService
	 */
	public void execute(LoggingService logService) {
		// Recreating the pool here lets tasks still be accepted after shutdown instead of being
		// rejected by the closed executor.
		if (pool.isShutdown()) {
			pool = Executors.newCachedThreadPool();
		}
		pool.execute(logService);
	}

	/**
	 * 关闭线程池
	 */
	void shutdown() {
		pool.shutdown();
	}

	/**
	 * 单例模式，获取线程池操作对象
	 * 
	 * @return : LogThreadPoolManager
	 */
	public static LogThreadPoolManager getInstance() {
		if (self == null) {
			self = new LogThreadPoolManager();
		}
		return self;
	}

}
