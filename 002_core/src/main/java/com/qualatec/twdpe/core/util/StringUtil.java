/*
 * Static string helpers: null and blank checks, first-letter upper casing, prefix and suffix
 * trimming, a number check, and conversions between strings, numbers and bytes. Most helpers pass
 * null through or treat it as empty, while the byte and int conversions expect a non-null
 * argument.
 */
package com.qualatec.twdpe.core.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string of only whitespace, such as two spaces, counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 以 {0}、{1} 占位符格式化
     */
    public static String format(String pattern, String[] args) {
        return MessageFormat.format(pattern, (Object[]) args);
    }

    public static String upperFirstChar(String str) {
        if (isEmpty(str)) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * 数据库取回的值转为字符串, 空值为 null
     */
    public static String rebackStr(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * 数据库取回的值转为整数, 空值为 -1
     */
    public static int rebackInt(Object obj) {
        // Null maps to -1, a Number is truncated by intValue (3.9 becomes 3), and anything else is
        // parsed after trimming, throwing NumberFormatException if it is not an integer.
        if (obj == null) {
            return -1;
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        return Integer.parseInt(obj.toString().trim());
    }

    public static String trimPrefix(String str, String prefix) {
        // Removes the prefix once only: trimPrefix("aab", "a") gives "ab".
        return str != null && str.startsWith(prefix) ? str.substring(prefix.length()) : str;
    }

    public static String trimSuffix(String str, String suffix) {
        return str != null && str.endsWith(suffix) ? str.substring(0, str.length() - suffix.length()) : str;
    }

    /** 字符串按字符集转为字节（站内消息内容存为 BLOB） */
    public static byte[] StringToByte(String str, String charset) throws UnsupportedEncodingException {
        return str.getBytes(charset);
    }

    public static byte[] StringToByte(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    public static String byteToString(byte[] bytes, String charset) throws UnsupportedEncodingException {
        return new String(bytes, charset);
    }

    public static String byteToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String int2string(int i) {
        return String.valueOf(i);
    }

    public static int string2int(String str) {
        return Integer.parseInt(str.trim());
    }

    /** 是否为数字（可带负号和小数） */
    public static boolean isNumber(String str) {
        // Allows an optional minus and at most one decimal part: "-1.5" matches, while "+1", ".5"
        // and "1." do not.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** 转为大写，null 仍为 null */
    public static String toUpperCase(String str) {
        return str == null ? null : str.toUpperCase();
    }
}
