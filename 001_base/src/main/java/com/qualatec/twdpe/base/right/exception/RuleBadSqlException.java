/*
 * Checked exception that holds only an optional message and never wraps a cause.
 */
package com.qualatec.twdpe.base.right.exception;

public class RuleBadSqlException extends Exception {

	private static final long serialVersionUID = 2735038017533477016L;

	public RuleBadSqlException() {
		super();
	}

	public RuleBadSqlException(String origExp) {
		super(origExp);
	}
}
