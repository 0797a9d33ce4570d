package com.qualatec.twdpe.core.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按格式输出时间戳
     *
     * @param format 日期格式，如 yyyy-MM-dd HH:mm:ss
     * @param time   时间戳
     * @return 格式化后的字符串
     */
    public static String decodeTimestamp(String format, Timestamp time) {
        return new SimpleDateFormat(format).format(time);
    }

    /** 当前时间 */
    public static java.util.Date getCurrentTime() {
        return new java.util.Date();
    }

    /** 按 yyyy-MM-dd HH:mm:ss 解析日期 */
    public static java.util.Date formatStr2Date(String str) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(str, e);
        }
    }
}
