/*
 * An unchecked exception, so code can throw it without declaring it in the method signature.
 */
package com.qualatec.twdpe.web.upload.exception;

/**当从ognl数据到java数据转换失败时,将抛出此异常
 */
public class TypeConverteException extends RuntimeException {
	
	private static final long serialVersionUID = -3095978188397726640L;
	
	public TypeConverteException(String msg){
		super(msg);
	}

	/**
	 * Keeps the underlying failure as the cause, which getCause returns.
	 */
	public TypeConverteException(String localizedMessage, Throwable e) {
		super(localizedMessage,e);
	}
}
