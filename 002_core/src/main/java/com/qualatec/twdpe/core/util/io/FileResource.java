/*
 * Looks up classpath resources through the current thread's context class loader, so what is found
 * depends on which loader that thread carries.
 */
package com.qualatec.twdpe.core.util.io;

import java.io.InputStream;

/**
 * 文件资源：按类路径读取
 */
public class FileResource {

    private String fileName;

    public FileResource(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 打开类路径下的资源，不存在时为null
     */
    public InputStream getClassResourceStream(String name) {
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
    }
}
