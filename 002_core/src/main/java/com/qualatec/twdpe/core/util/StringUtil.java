package com.qualatec.twdpe.core.util;

import java.text.MessageFormat;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isBlank(String str) {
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
        if (obj == null) {
            return -1;
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        return Integer.parseInt(obj.toString().trim());
    }

    public static String trimPrefix(String str, String prefix) {
        return str != null && str.startsWith(prefix) ? str.substring(prefix.length()) : str;
    }

    public static String trimSuffix(String str, String suffix) {
        return str != null && str.endsWith(suffix) ? str.substring(0, str.length() - suffix.length()) : str;
    }

    /** 是否为数字（可带负号和小数） */
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
