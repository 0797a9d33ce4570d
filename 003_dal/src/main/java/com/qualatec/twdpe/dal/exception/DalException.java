package com.qualatec.twdpe.dal.exception;

/**
 * 数据访问层异常
 */
public class DalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DalException(String message) {
		super(message);
	}

	public DalException(String message, Throwable cause) {
		super(message, cause);
	}

	public DalException(Throwable cause) {
		super(cause);
	}
}
