/*
 * A checked exception with a single constructor that takes a message; methods that throw it must
 * declare or catch it.
 */
package com.qualatec.twdpe.web.upload.exception;

/** 在使用sessionStorage保存文件,没有找到相应的session保存路径
 */
public class NotFoundStoragePathException extends Exception {

	private static final long	serialVersionUID	= 2005687708303356411L;

	public NotFoundStoragePathException(String msg) {
        super(msg);
    }

}
