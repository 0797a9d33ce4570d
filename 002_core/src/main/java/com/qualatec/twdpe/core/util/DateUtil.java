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

    /** 日期时间格式 */
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 日期格式 */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 按 yyyy-MM-dd HH:mm:ss 输出日期，null 输出 null
     */
    public static String formatDate2Str(Date date) {
        return date == null ? null : new SimpleDateFormat(DATETIME_FORMAT).format(date);
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析日期
     */
    public static Date formatStr2Date(String str) {
        return parse(str, DATETIME_FORMAT);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 格式的日期
     */
    public static Date parseDateFormat(String str) {
        return parse(str, str.length() > DATE_FORMAT.length() ? DATETIME_FORMAT : DATE_FORMAT);
    }

    /**
     * 当前时间
     */
    public static Date getCurrentTime() {
        return new Date();
    }

    /**
     * 按格式输出当前时间
     */
    public static String getNowDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    private static Date parse(String str, String format) {
        try {
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            throw new UtilException("Unparseable date: " + str, e);
        }
    }

    /** 当前时间, yyyy-MM-dd HH:mm:ss */
    public static String getSysTime() {
        return getNowDate(DATETIME_FORMAT);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss 格式的时间 */
    public static Date getDateTime(String time) {
        return parse(time, DATETIME_FORMAT);
    }

    public static Timestamp getTimestamp(Date date) {
        return new Timestamp(date.getTime());
    }

    /** 按格式解析时间 */
    public static Date StringToDate(String str, String format) {
        return parse(str, format);
    }

    /** 按格式解析时间 */
    public static Date getDateByFormat(String str, String format) {
        return parse(str, format);
    }

    /** 解析国标格式 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 的时间 */
    public static Date getGBDateFrmString(String str) {
        return parseDateFormat(str);
    }

    /** 时间字符串的格式：yyyy-MM-dd、yyyy-MM-dd HH:mm 或 yyyy-MM-dd HH:mm:ss */
    public static String getTimestampFormat(String str) {
        return str.length() <= DATE_FORMAT.length() ? DATE_FORMAT : str.length() <= 16 ? "yyyy-MM-dd HH:mm" : DATETIME_FORMAT;
    }
}
