/*
 * Returns a reversed copy, e.g. [a, b, c] becomes [c, b, a]; the input is left unchanged.
 */
package com.qualatec.twdpe.core.util;

public class ArrayUtil {

    public static String[] reverseStringOrder(String[] array) {
        String[] reversed = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            reversed[i] = array[array.length - 1 - i];
        }
        return reversed;
    }
}
