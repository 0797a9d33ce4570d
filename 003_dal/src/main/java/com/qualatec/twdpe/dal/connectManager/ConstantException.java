package com.qualatec.twdpe.dal.connectManager;

/**
 * Exception indicating a problem with a field constant, usually something that couldn't
 * be accessed.
 */
public class ConstantException extends IllegalArgumentException {

	/**
	 * Create a new ConstantException.
	 * @param clazz the offending class
	 * @param field the offending field
	 * @param message where the problem occurred
	 */
	public ConstantException(Class clazz, String field, String message) {
		super("Field '" + field + "' " + message + " in " + clazz);
	}

	/**
	 * Create a new ConstantException.
	 * @param clazz the offending class
	 * @param namePrefix the offending prefix
	 * @param value the offending value
	 */
	public ConstantException(Class clazz, String namePrefix, Object value) {
		super("No '" + namePrefix + "' field with value '" + value + "' found in " + clazz);
	}
}
