/*
 * Null-tolerant equality test: the same reference, or two nulls, match; a null first argument
 * never matches a non-null second.
 */
package com.qualatec.twdpe.dal.connectManager;

public abstract class ObjectUtils {

	
	public static boolean nullSafeEquals(Object o1, Object o2) {
		if (o1 == o2) {
			return true;
		}
		if (o1 == null) {
			return false;
		}
		if (o1.equals(o2)) {
			return true;
		}
		return false;
	}
}
