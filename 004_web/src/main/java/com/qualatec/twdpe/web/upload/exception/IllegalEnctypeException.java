/*
 * A checked exception with a no-argument constructor and a message constructor, so callers must
 * declare or catch it.
 */
package com.qualatec.twdpe.web.upload.exception;

/**当请求中使用的enctype不合法时,将抛出此错误
 */
public class IllegalEnctypeException extends Exception {

	private static final long	serialVersionUID	= -7465088810031104859L;

	/**
     *  Default constructor. 
     */
    public IllegalEnctypeException() {
        super();
    }

    /**
     * @param msg 错误信息
     */
    public IllegalEnctypeException(String msg) {
        // The message is handed to Exception and returned by getMessage.
        super(msg);
    }

}
