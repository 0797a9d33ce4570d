package com.qualatec.twdpe.base.org.exception;

/**
 * 
 * <p>Title: UserStatusException.java</p>
 * <p>Description:用户状态异常</p>
 * 
 */
public class UserStatusException extends Exception
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2735038017533477016L;

	/**
	 * Constructor
	 */
	public UserStatusException()
	{
		super();
	}

	/**
	 * Constructor
	 * @param msg message
	 */
	public UserStatusException(String msg)
	{
		super(msg);
	}
}
