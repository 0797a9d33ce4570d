/*
 * A checked exception that holds only a message and extends java.lang.Exception directly.
 */
package com.qualatec.twdpe.web.upload.exception;

/**不能使用ognl获取文件
 */
public class OgnlException  extends Exception {


	private static final long	serialVersionUID	= 5394455699443052398L;

	public OgnlException(String message) {
        super(message);
    }

}
