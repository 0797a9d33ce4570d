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
}
