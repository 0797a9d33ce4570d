/*
 * Holds per-instance settings for rendering null objects, numbers, collections and booleans, plus
 * date and number patterns. Each category has an int strategy taken from the public constants and
 * a text to print for the show-value strategies. The constructor calls load, which copies the
 * mutable static DEFAULT_* values into the new instance. Changing a default therefore affects only
 * configs created or reloaded afterwards.
 */
package com.qualatec.twdpe.core.util.json;

/**
 * json格式化的一些控制参数
 *
 */
public class JsonFormatConfig {
    /**
     * null不显示
     */
    public final static int OBJECT_NULL_NOT_SHOW = 0;

    /**
     * null展示为null
     */
    public final static int OBJECT_NULL_SHOW_NULL = 1;

    /**
     * null展示为""
     */
    public final static int OBJECT_NULL_SHOW_BLANK = 2;

    /**
     * null展示指定的值
     */
    public final static int OBJECT_NULL_SHOW_VALUE = 3;

    /**
     * 默认的null
     */
    public static int DEFAULT_OBJECT_NULL_STRATEGY = OBJECT_NULL_SHOW_NULL;

    /**
     * 定义当对象为空时展示的内容
     */
    private String objectNullValue;

    /**
     * 对象的格式化策略
     */
    private int objectStrategy;

    /**
     * 数值展示为0
     */
    public final static int NUMBER_NULL_SHOW_ZERO = 0;

    /**
     * 数值展示为null
     */
    public final static int NUMBER_NULL_SHOW_NULL = 1;

    /**
     * 数值展示为指定的值
     */
    public final static int NUMBER_NULL_SHOW_VALUE = 2;

    /**
     * 默认数值显示为0
     */
    public static int DEFAULT_NUMBER_NULL_STRATEGY = NUMBER_NULL_SHOW_ZERO;

    /**
     * 定义当数值为空时展示的内容
     */
    private String numberNullValue;

    /**
     * 数值类型的格式化策略
     */
    private int numberStrategy;

    /**
     * 集合展示为[]
     */
    public final static int LIST_NULL_SHOW_BLANK = 0;

    /**
     * 集合展示为指定的值
     */
    public final static int LIST_NULL_SHOW_VALUE = 1;

    /**
     * 默认集合显示为[]
     */
    public static int DEFAULT_LIST_NULL_STRATEGY = LIST_NULL_SHOW_BLANK;

    /**
     * 定义当集合为空时展示的内容
     */
    private String listNullValue;

    /**
     * 集合类型的格式化策略
     */
    private int listStrategy;

    /**
     * 布尔值展示为FALSE
     */
    public final static int BOOLEAN_NULL_SHOW_FALSE = 0;

    /**
     * null展示为null
     */
    public final static int BOOLEAN_NULL_SHOW_NULL = 1;

    /**
     * 布尔值展示为指定的值
     */
    public final static int BOOLEAN_NULL_SHOW_VALUE = 1;

    /**
     * 默认布尔值显示FALSE
     */
    public static int DEFAULT_BOOLEAN_NULL_STRATEGY = BOOLEAN_NULL_SHOW_FALSE;

    /**
     * 定义当boolean为空时展示的内容
     */
    private String booleanNullValue;

    /**
     * boolean类型的格式化策略
     */
    private int booleanStrategy;

    /**
     * 标准的时间格式化
     */
    public final static String DATE_FORMAT_STANDARD = "yyyy-MM-dd HH:mm:ss";

    /**
     * 默认的时间格式化格式
     */
    public static String DEFAULT_DATE_FORMAT = DATE_FORMAT_STANDARD;

    /**
     * 时间格式化字符串
     */
    private String dateFormat;

    /**
     * 默认的数值格式化格式
     */
    public static String DEFAULT_NUMBER_FORMAT = "###,###.##";

    /**
     * 数值格式化字符串
     */
    private String numberFormat;

    /**
     * Text for null objects; load leaves it untouched, so it is null until set.
     */
    public String getObjectNullValue() {
        return objectNullValue;
    }

    public void setObjectNullValue(String objectNullValue) {
        this.objectNullValue = objectNullValue;
    }

    /**
     * Codes run 0 to 3, from OBJECT_NULL_NOT_SHOW to OBJECT_NULL_SHOW_VALUE. load starts it at
     * DEFAULT_OBJECT_NULL_STRATEGY, which is 1 unless that static was changed.
     */
    public int getObjectStrategy() {
        return objectStrategy;
    }

    /**
     * There is no range check: any int is stored, and the code that reads it decides what an
     * unknown code means.
     */
    public void setObjectStrategy(int objectStrategy) {
        this.objectStrategy = objectStrategy;
    }

    public String getNumberNullValue() {
        return numberNullValue;
    }

    public void setNumberNullValue(String numberNullValue) {
        this.numberNullValue = numberNullValue;
    }

    /**
     * Codes 0 to 2 come from the NUMBER_NULL_* constants, and load starts it at 0,
     * NUMBER_NULL_SHOW_ZERO, by default.
     */
    public int getNumberStrategy() {
        return numberStrategy;
    }

    public void setNumberStrategy(int numberStrategy) {
        this.numberStrategy = numberStrategy;
    }

    public String getListNullValue() {
        return listNullValue;
    }

    public void setListNullValue(String listNullValue) {
        this.listNullValue = listNullValue;
    }

    /**
     * Codes 0 and 1 come from the LIST_NULL_* constants, and load starts it at 0,
     * LIST_NULL_SHOW_BLANK, by default.
     */
    public int getListStrategy() {
        return listStrategy;
    }

    public void setListStrategy(int listStrategy) {
        this.listStrategy = listStrategy;
    }

    public String getBooleanNullValue() {
        return booleanNullValue;
    }

    public void setBooleanNullValue(String booleanNullValue) {
        this.booleanNullValue = booleanNullValue;
    }

    /**
     * Codes come from the BOOLEAN_NULL_* constants, and load starts it at 0,
     * BOOLEAN_NULL_SHOW_FALSE, by default.
     */
    public int getBooleanStrategy() {
        return booleanStrategy;
    }

    public void setBooleanStrategy(int booleanStrategy) {
        this.booleanStrategy = booleanStrategy;
    }

    /**
     * Holds only the pattern text; this class neither parses nor checks it.
     */
    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * After load this holds ###,###.0000, because load sets that literal and does not consult
     * DEFAULT_NUMBER_FORMAT.
     */
    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    /**
     * Resets the four strategies and the date format from the static defaults and sets the fixed
     * number pattern. It leaves the four null-value strings as they are, so calling load again
     * keeps any custom texts.
     */
    public void load() {
        this.setBooleanStrategy(DEFAULT_BOOLEAN_NULL_STRATEGY);
        this.setNumberStrategy(DEFAULT_NUMBER_NULL_STRATEGY);
        this.setListStrategy(DEFAULT_LIST_NULL_STRATEGY);
        this.setDateFormat(DEFAULT_DATE_FORMAT);
        this.setObjectStrategy(DEFAULT_OBJECT_NULL_STRATEGY);
        this.setNumberFormat("###,###.0000");
    }

    /**
     * A new config takes the static defaults as they stand at construction; later changes to those
     * statics reach it only if load runs again.
     */
    public JsonFormatConfig() {
        load();
    }

}
