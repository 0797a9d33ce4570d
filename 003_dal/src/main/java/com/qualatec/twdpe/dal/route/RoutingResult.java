package com.qualatec.twdpe.dal.route;

import com.qualatec.twdpe.core.data.BasePOJO;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

/**
 * 存放路由数据信息
 */

@SuppressWarnings("serial")
public class RoutingResult extends BasePOJO {

	/**
	 * 数据的读写枚举类；
	 */
	public static enum ModeType {
		read(1), write(2), readWrite(3);
		private ModeType(int mode) {
			this.mode = mode;
		}

		private int mode; // 该值表示能够进行的数据库操作

		/**
		 * 是否可以读取数据库
		 * @return 非只写模式时为true
		 */
		public boolean isReadOnly() {
			return mode != 2;
		}

		/**
		 * 是否可以插入（更新/保持）数据库
		 * @return 非只读模式时为true
		 */
		public boolean isWriteOnly() {
			return mode != 1;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(RoutingResult.class);
	private String dataSource; // 数据源名词
	private ModeType mode; // 数据源模式

	/**
	 * 获取数据源信息。
	 * @return 数据源名称
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * 设置数据源信息
	 * @param dataSource
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * 获取数据源模式
	 * @return 数据源模式
	 */
	public ModeType getMode() {
		return mode;
	}

	/**
	 * 设置数据源模式。
	 * @param mode
	 */
	public void setMode(ModeType mode) {
		this.mode = mode;
	}

}
