package com.qualatec.twdpe.core.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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

    /** 当前时间, yyyy-MM-dd HH:mm:ss */
    public static String getSysTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 解析 yyyy-MM-dd HH:mm:ss 格式的时间 */
    public static Date getDateTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            throw new UtilException("Invalid date time: " + time, e);
        }
    }

    public static Timestamp getTimestamp(Date date) {
        return new Timestamp(date.getTime());
    }
}
