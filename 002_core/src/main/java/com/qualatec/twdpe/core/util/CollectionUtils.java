/*
 * Sorts a list in place by one column, read either from map keys or from public getters, both
 * matched ignoring case.
 */
package com.qualatec.twdpe.core.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 集合工具
 */
public class CollectionUtils {

    /**
     * 按列排序（稳定排序），元素可以是Map或JavaBean，列名不区分大小写
     *
     * @param list   要排序的列表
     * @param column 列名
     * @param sort   desc为降序，其它为升序
     */
    public static void sort(List list, final String column, String sort) {
        // Only "desc" after trimming reverses the order; null or any other text sorts ascending.
        final int direction = sort != null && "desc".equalsIgnoreCase(sort.trim()) ? -1 : 1;
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                Object v1 = getValue(o1, column);
                Object v2 = getValue(o2, column);
                if (v1 == v2) {
                    return 0;
                }
                // Nulls go first when ascending and last when descending, since direction flips
                // the sign.
                if (v1 == null) {
                    return -direction;
                }
                if (v2 == null) {
                    return direction;
                }
                // Non-null values must be Comparable with each other, or the cast or compareTo
                // throws.
                return direction * ((Comparable) v1).compareTo(v2);
            }
        });
    }

    private static Object getValue(Object row, String column) {
        if (row instanceof Map) {
            for (Object entry : ((Map) row).entrySet()) {
                // The first key that matches in the map's iteration order wins.
                if (column.equalsIgnoreCase(String.valueOf(((Map.Entry) entry).getKey()))) {
                    return ((Map.Entry) entry).getValue();
                }
            }
            return null;
        }
        String getter = "get" + column;
        for (Method method : row.getClass().getMethods()) {
            // Column userName matches getUsername or getUserName; boolean isX getters are not
            // found, giving null.
            if (method.getParameterTypes().length == 0 && method.getName().equalsIgnoreCase(getter)) {
                try {
                    return method.invoke(row);
                } catch (Exception e) {
                    throw new UtilException(e);
                }
            }
        }
        return null;
    }
}
