package com.qualatec.twdpe.base.org.exception;

/**
 * 
 * <p>Title: UserNotExistException.java</p>
 * <p>Description:用户不存在</p>
 * 
 */
public class UserNotExistException extends Exception
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2735038017533477016L;

	/**
	 * Constructor
	 */
	public UserNotExistException()
	{
		super();
	}

	/**
	 * Constructor
	 * @param msg message
	 */
	public UserNotExistException(String msg)
	{
		super(msg);
	}
}
