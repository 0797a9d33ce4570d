/*
 * Upper-cases the first letter of a name by delegating to StringUtil.
 */
package com.qualatec.twdpe.core;

import com.qualatec.twdpe.core.util.StringUtil;

public class NameUtil {

    /**
     * 转换为首字母大写的名称, 如 userName -> UserName
     */
    public static String toPascal(String name) {
        return StringUtil.upperFirstChar(name);
    }
}
