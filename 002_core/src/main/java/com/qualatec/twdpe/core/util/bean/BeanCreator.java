/*
 * Creates objects reflectively through their no-argument constructors, from a Class or a fully
 * qualified class name, and copies objects by invoking their clone method. Creation failures are
 * rethrown as UtilException wrapping the reflective cause, while clone failures are printed to
 * standard error and yield null.
 */
package com.qualatec.twdpe.core.util.bean;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.UtilException;

import java.lang.reflect.Method;

public class BeanCreator {
	protected static final Logger LOGGER = LoggerFactory.getLogger(BeanCreator.class);

	public static Object newBeanInstance(Class cls) {

		try {
			// Needs an accessible no-argument constructor; both checked reflective failures are
			// rethrown as UtilException naming the class.
			return cls.newInstance();
		} catch (InstantiationException e) {
			throw new UtilException("无法实例化class：" + cls, e);
		} catch (IllegalAccessException e) {
			throw new UtilException("无法实例化class：" + cls, e);
		}
	}

	public static Object newBeanInstance(String className) {

		try {
			// Class.forName loads the class first, so a missing class becomes a UtilException as
			// well.
			return Class.forName(className).newInstance();
		} catch (InstantiationException e) {
			throw new UtilException("无法实例化class：" + className, e);
		} catch (IllegalAccessException e) {
			throw new UtilException("无法实例化class：" + className, e);
		} catch (ClassNotFoundException e) {
			throw new UtilException("无法实例化class：" + className, e);
		}
	}
	
	/**
	 * 克隆对象
	 * @param <T>
	 * @param obj
	 * @return
	 */
	public static <T> T clone(T obj)
    {
        T cloneObj = null;
        if(obj==null)
            return null;
        if (obj instanceof Cloneable) {
            Class<?> clazz = obj.getClass();
            try
            {
                Method m;
                try
                {
                    // getMethod sees only public methods, so a class whose clone override is still
                    // protected also falls through to the catch below.
                    m = clazz.getMethod("clone", null);
                } catch (NoSuchMethodException ex)
                {
                    // 未覆盖 clone 的类使用继承的 protected Object.clone
                    m = Object.class.getDeclaredMethod("clone", null);
                    // Needed because Object.clone is protected; the result is the shallow
                    // field-by-field copy that Object.clone produces.
                    m.setAccessible(true);
                }
                cloneObj = (T) m.invoke(obj, null); //创建对象 
            } catch (Exception ex)
            {
                System.err.println("Clone object Exception:" + ex.getMessage()); 
                ex.printStackTrace();
                return null; 
            }
        } else  
        {
            System.err.println("Clone object error:un support clone.."); 
            return null;
        }
        return cloneObj;
    }
}
