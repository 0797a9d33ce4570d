/*
 * Unchecked exception that wraps another exception, keeping only its message.
 */
package com.qualatec.twdpe.dal;

public class DataException extends RuntimeException {
	public DataException(Exception exception) {
		super(exception.getMessage());
	}
}
