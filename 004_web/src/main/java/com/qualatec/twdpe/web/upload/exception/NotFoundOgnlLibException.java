/*
 * A checked exception whose only constructor takes a message, so every instance carries that
 * message text.
 */
package com.qualatec.twdpe.web.upload.exception;

/**要想使用ognl语法访问文件属性,系统必须已经存在ognl库
 */
public class NotFoundOgnlLibException extends Exception {

	private static final long serialVersionUID = -2692052571418436299L;

    public NotFoundOgnlLibException(String msg) {
        super(msg);
    }

}
