/*
 * Reflection helpers that turn checked reflection exceptions into runtime ones.
 */
package com.qualatec.twdpe.core;

import com.qualatec.twdpe.core.reflection.TargetInvocationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypeUtil {

    /**
     * Class.getMethod finds only public methods, inherited ones included; a miss becomes
     * ArgumentException.
     */
    public static Method getMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new ArgumentException("在 " + type.getName() + " 中找不到方法 " + name);
        }
    }

    public static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new TargetInvocationException(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new TargetInvocationException(e);
        }
    }
}
