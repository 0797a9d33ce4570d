package com.qualatec.twdpe.core.util;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 字符串长度是否超过 len 个字符, 空值不超长
     */
    public static boolean isOverLen(String str, int len) {
        // Counts UTF-16 chars, so a character outside the BMP counts as two.
        return str != null && str.length() > len;
    }
}
