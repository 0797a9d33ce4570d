/*
 * Reflection helpers that call public methods and read or write bean properties by name.
 * runDynamicClass and runClassMethod scan a class's public methods for the given name and invoke
 * the first one that accepts the arguments. getProperty and setProperty do the same for "get" or
 * "set" followed by the name with its first character upper-cased. ResultSet2Object and
 * ResultSet2ObjectVector copy each column of a JDBC row into a bean through setProperty, always
 * passing a trimmed String. A matched name whose overloads all reject the arguments raises
 * IllegalArgumentException listing their signatures; an unmatched name raises NotFoundMethod.
 */
package com.qualatec.twdpe.core.util.bean;

import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.core.util.UtilException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 支持有动态类调用和属性设置
 */
public class DynamicClass {

    /**
     * Loads runClass by name and invokes a public method called runMethod, inherited ones included
     * since getMethods is used. An instance method runs on a new object built with the no-argument
     * constructor, so nothing it changes survives the call. ClassNotFoundException from an unknown
     * class name propagates to the caller.
     */
    public static Object runDynamicClass(String runClass  // 类名称
        , String runMethod                                //方法名
        , Object[] argsList                               //方法参数数组
        ) throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
          , InstantiationException, NotFoundMethod
    {
        boolean successfulExecute = false;
        Object ret = null;

        Class objClass = Class.forName(runClass);
        Method[] methods = objClass.getMethods();
        IllegalArgumentException invokeError = null;
        // Collects, one tab-indented line each, the signature of every same-named overload that
        // rejected the arguments, so the error message can show which declarations exist.
        String rightMethodDeclare = "";
        for(int i = 0; i < methods.length; i++)
        {
            // Overloads are tried in getMethods order, which the JVM does not specify, so when two
            // overloads both accept the arguments either one may run.
            if(methods[i].getName().equals(runMethod))
                try
                {
                	
                    // Static methods get a null receiver; for instance methods newInstance runs
                    // again on each attempt. A null argsList is taken by Method.invoke as no
                    // arguments. InvocationTargetException and IllegalAccessException are not
                    // caught here and leave the method at once instead of moving on to the next
                    // overload.
                    ret = methods[i].invoke(Modifier.isStatic(methods[i].getModifiers()) ? null : objClass.newInstance(), argsList);
                    successfulExecute = true;
                    break;
                }
                catch(IllegalArgumentException ex)
                {
                    // Only an argument mismatch is caught, so the loop goes on to the next
                    // overload with the same name.
                    invokeError = ex;
                    rightMethodDeclare = (new StringBuilder(String.valueOf(rightMethodDeclare))).append("\n\t")
                        .append(methods[i].toString()).toString();
                }
        }
        methods = (Method[])null;
        objClass = null;
        if(successfulExecute)
            return ret;
        // A non-null invokeError means at least one method had the name but none accepted the
        // arguments; otherwise no public method had that name.
        if(invokeError != null)
        {
            String args = "";
            if(argsList != null)
            {
                for(int i = 0; i < argsList.length; i++)
                {
                	 System.out.println((new StringBuilder("argsList[")).append(i).append("]:").append(argsList[i].toString()).toString());
                    // Builds a quoted, comma-separated list for the message, e.g. arguments 1 and
                    // "a" become "1", "a"; each element is rendered with toString.
                    args = (new StringBuilder(String.valueOf(args))).append(i > 0 ? ", \"" : "\"").append(argsList[i].toString()).append("\"").toString();
                }

            }
            // Example message: Can't invoke com.x.Foo.bar("1", "a"), followed by one line per
            // rejected signature.
            String errInfo = (new StringBuilder("Can't invoke ")).append(runClass).append(".").append(runMethod).append("(").append(args).append(")").toString();
            errInfo = (new StringBuilder(String.valueOf(errInfo))).append("\nThe right method declare is:").append(rightMethodDeclare).toString();
            throw new IllegalArgumentException(errInfo);
        } else
        {
            throw new NotFoundMethod((new StringBuilder("Can't find method <")).append(runMethod).append("> in class <").append(runClass).append(">").toString());
        }
    }


    /**
     * No-argument form; the null array reaches Method.invoke, which accepts it as an empty
     * argument list.
     */
    public static Object runDynamicClass(String runClass
        , String runMethod)
            throws IllegalArgumentException, ClassNotFoundException, IllegalAccessException, InvocationTargetException, InstantiationException, NotFoundMethod
    {
        Object argsList[] = (Object[])null;
        return runDynamicClass(runClass, runMethod, argsList);
    }

    /**
     * Same search as runDynamicClass, but on the runtime class of an existing object, invoking on
     * that object so its own state is read and changed. A null target returns null without any
     * lookup, which a caller cannot tell apart from a method that returned null.
     */
    public static Object runClassMethod(Object target
        , String runMethod
        , Object[] argsList) 
            throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException, NotFoundMethod
    {
        if(target == null)
            return null;
        boolean successfulExecute = false;
        Object ret = null;
        Method methods[] = target.getClass().getMethods();
        IllegalArgumentException invokeError = null;
        String rightMethodDeclare = "";
        for(int i = 0; i < methods.length; i++)
        {
            if(methods[i].getName().equals(runMethod))
                try
                {
                	
                    // Static methods are also reached through target, since invoke ignores the
                    // receiver for them.
                    ret = methods[i].invoke(target, argsList);
                    successfulExecute = true;
                    break;
                }
                catch(IllegalArgumentException ex)
                {
                    invokeError = ex;
                    rightMethodDeclare = (new StringBuilder(String.valueOf(rightMethodDeclare))).append("\n\t")
                        .append(methods[i].toString()).toString();
                }
        }
        methods = (Method[])null;
        if(successfulExecute)
            return ret;
        if(invokeError != null)
        {
            String args = "";
            if(argsList != null)
            {
                for(int i = 0; i < argsList.length; i++)
                    args = (new StringBuilder(String.valueOf(args))).append(i > 0 ? ", \"" : "\"").append(argsList[i].toString()).append("\"").toString();

            }
            String errInfo = (new StringBuilder("Can't invoke ")).append(target.getClass().getName()).append(".").append(runMethod).append("(").append(args).append(")").toString();
            errInfo = (new StringBuilder(String.valueOf(errInfo))).append("\nThe right method declare is:").append(rightMethodDeclare).toString();
            throw new IllegalArgumentException(errInfo);
        } else
        {
            throw new NotFoundMethod((new StringBuilder("Can't find method <")).append(runMethod).append("> in class <").append(target.getClass().getName()).append(">").toString());
        }
    }


    public static Object runClassMethod(Object target
        , String runMethod)
            throws IllegalArgumentException, ClassNotFoundException, IllegalAccessException, InvocationTargetException, InstantiationException, NotFoundMethod
    {
        Object argsList[] = (Object[])null;
        return runClassMethod(target, runMethod, argsList);
    }

    /**
     * Fills one bean from one row and returns false for null inputs or an empty result set. If the
     * cursor has no current row (getRow is 0), it advances once; otherwise the current row is used
     * and the cursor is not moved. Column "userName" calls setUserName with a trimmed String, and
     * SQL NULL becomes "", so each setter must accept a String. SQLException and NotFoundMethod
     * are wrapped in UtilException.
     */
    public static boolean ResultSet2Object(ResultSet rs
        , Object object)
    {
        if(rs == null || object == null)
            return false;
        try
        {
            if(rs.getRow() < 1)
            {
                boolean dointNext = rs.next();
                if(!dointNext)
                    return false;
            }
            ResultSetMetaData rmd = rs.getMetaData();
            // JDBC column indexes start at 1.
            for(int i = 1; i <= rmd.getColumnCount(); i++)
                setProperty(object, rmd.getColumnName(i), rs.getString(i) != null ? rs.getString(i).trim() : "");

            return true;
        }
        catch(SQLException ex)
        {
            throw new UtilException(ex);
        }
        catch(NotFoundMethod e)
        {
            throw new UtilException(e);
        }
    }

    /**
     * Reads every row from the cursor's current position onward, building one objectClass instance
     * per row with its no-argument constructor and filling it as ResultSet2Object does. The Vector
     * and metadata are created on the first row, so when no rows remain the result is null, not an
     * empty Vector. Checked exceptions are wrapped in UtilException; an IllegalArgumentException
     * from a setter propagates unwrapped.
     */
    public static Vector ResultSet2ObjectVector(ResultSet rs, String objectClass)
    {
        Vector result = null;
        ResultSetMetaData rmd = null;
        try
        {
            Class objClass = Class.forName(objectClass);
            Object obj;
            // The update part adds the filled object only after the body has run, so result is
            // already non-null when add is called.
            for(; rs.next(); result.add(obj))
            {
                if(result == null)
                {
                    result = new Vector();
                    rmd = rs.getMetaData();
                }
                obj = objClass.newInstance();
                for(int i = 1; i <= rmd.getColumnCount(); i++)
                    setProperty(obj, rmd.getColumnName(i), rs.getString(i) != null ? rs.getString(i).trim() : "");

            }

        }
        catch(SQLException e)
        {
            throw new UtilException(e);
        }
        catch(ClassNotFoundException e)
        {
            throw new UtilException(e);
        }
        catch(InstantiationException e)
        {
            throw new UtilException(e);
        }
        catch(IllegalAccessException e)
        {
            throw new UtilException(e);
        }
        catch(NotFoundMethod e)
        {
            throw new UtilException(e);
        }
        return result;
    }

    /**
     * Calls the getter with no arguments, e.g. name "age" gives getAge; only the "get" prefix is
     * looked up. obj must not be null because getClass is called on it straight away.
     */
    public static Object getProperty(Object obj
        , String name)
            throws NotFoundMethod
    {
        boolean successfulExecute = false;
        Object result = null;
        Class objClass = obj.getClass();
        Method[] methods = objClass.getMethods();
        IllegalArgumentException invokeError = null;
        String rightMethodDeclare = "";
        String methodName = (new StringBuilder("get")).append(StringUtil.upperFirstChar(name)).toString();
        for(int i = 0; i < methods.length; i++)
        {
            if(!methods[i].getName().equals(methodName))
                continue;
            try
            {
                // IllegalAccessException and InvocationTargetException are printed and swallowed,
                // so the loop tries the next same-named method. If nothing succeeds and no
                // argument mismatch was recorded, NotFoundMethod is thrown even though a matching
                // getter exists.
                result = methods[i].invoke(obj);
                successfulExecute = true;
                break;
            }
            catch(IllegalArgumentException ex)
            {
                invokeError = ex;
                rightMethodDeclare = (new StringBuilder(String.valueOf(rightMethodDeclare))).append("\n\t")
                    .append(methods[i].toString()).toString();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch(InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }

        if(successfulExecute)
            return result;
        if(invokeError != null)
        {
            String errInfo = (new StringBuilder("\nCan't getProperty ")).append(objClass.getName()).append(".").append(methodName).append("()").toString();
            errInfo = (new StringBuilder(String.valueOf(errInfo))).append("\nThe right method declare is:").append(rightMethodDeclare).toString();
            throw new IllegalArgumentException(errInfo);
        } else
        {
            throw new NotFoundMethod((new StringBuilder("Can't find method <")).append(methodName).append("> in class <").append(objClass.getName()).append(">").toString());
        }
    }

    public static void setProperty(Object obj
        , String name
        , Object value)
            throws NotFoundMethod
    {
        boolean successfulExecute = false;
        Class objClass = obj.getClass();
        Method[] methods = objClass.getMethods();
        IllegalArgumentException invokeError = null;
        String rightMethodDeclare = "";
        String methodName = (new StringBuilder("set")).append(StringUtil.upperFirstChar(name)).toString();
        // Wrapping value in a one-element array makes invoke pass it as a single argument, even
        // when value is itself an Object[] or null.
        Object para[] = new Object[1];
        para[0] = value;
        for(int i = 0; i < methods.length; i++)
        {
            if(!methods[i].getName().equals(methodName))
                continue;
            try
            {
                // Method.invoke unwraps wrappers for primitive parameters, so a null or a String
                // passed to an int setter raises IllegalArgumentException and the next overload is
                // tried.
                methods[i].invoke(obj, para);
                successfulExecute = true;
                break;
            }
            catch(IllegalArgumentException ex)
            {
                invokeError = ex;
                rightMethodDeclare = (new StringBuilder(String.valueOf(rightMethodDeclare))).append("\n\t")
                    .append(methods[i].toString()).toString();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch(InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }

        if(successfulExecute)
            return;
        if(invokeError != null)
        {
            // StringBuilder.append(Object) writes "null" for a null value, so the message is still
            // built.
            String errInfo = (new StringBuilder("\nCan't setProperty ")).append(objClass.getName()).append(".").append(methodName).append("(").append(value).append(")").toString();
            errInfo = (new StringBuilder(String.valueOf(errInfo))).append("\nThe right method declare is:").append(rightMethodDeclare).toString();
            throw new IllegalArgumentException(errInfo);
        } else
        {
            throw new NotFoundMethod((new StringBuilder("Can't find method <")).append(methodName).append("> in class <").append(objClass.getName()).append(">").toString());
        }
    }

   
}
