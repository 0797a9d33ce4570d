/*
 * Returns a random UUID as 32 hex characters, the usual 36-character form without its four
 * hyphens.
 */
package com.qualatec.twdpe.core.util;

import java.util.UUID;

/**
 * UUID工具
 */
public class UUIDUtils {

    /**
     * 生成32位的UUID（不含分隔符）
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
