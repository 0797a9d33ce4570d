/*
 * Null-aware equality: two nulls are equal, otherwise a.equals(b) decides.
 */
package com.qualatec.twdpe.core;

public class ObjectUtil {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
