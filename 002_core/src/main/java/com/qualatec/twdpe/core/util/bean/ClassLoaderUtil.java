/*
 * Loads a class by name through Spring's ClassUtils and the default class loader, turning a
 * missing class into an unchecked UtilException.
 */
package com.qualatec.twdpe.core.util.bean;

import com.qualatec.twdpe.core.util.UtilException;

import org.springframework.util.ClassUtils;

public class ClassLoaderUtil {

    public static Class<?> loadClass(String className) {
        try {
            return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
        } catch (ClassNotFoundException e) {
            throw new UtilException(e);
        }
    }
}
