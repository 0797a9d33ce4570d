package com.qualatec.twdpe.base.org.exception;

/**
 * 
 * <p>Title: IllegalPasswordException.java</p>
 * <p>Description:密码错误</p>
 * 
 */
public class IllegalPasswordException extends Exception
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2735038017533477016L;

	/**
	 * Constructor
	 */
	public IllegalPasswordException()
	{
		super();
	}

	/**
	 * Constructor
	 * @param msg message
	 */
	public IllegalPasswordException(String msg)
	{
		super(msg);
	}
}
