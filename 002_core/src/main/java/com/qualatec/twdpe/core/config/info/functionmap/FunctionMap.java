/*
 * Function map built as a list of Package entries plus a separate list of Include entries. Lookups
 * walk from package to function and then to a parameter or a result field. Each step returns null
 * as soon as a level is missing, so a null result does not tell which level failed.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseList;

public class FunctionMap extends ConfigBaseList<Package>
{

    private final ConfigBaseList<Include> includes = new ConfigBaseList<Include>();

    public ConfigBaseList<Include> getIncludes()
    {
        return includes;
    }

    public void addInclude(Include include)
    {
        includes.add(include);
    }

    public Package getPackage(String packageName)
    {
        // A null or blank name returns null without scanning.
        if (packageName == null || packageName.trim().length() == 0)
        {
            return null;
        }
        // Linear scan ignoring case that returns the first match, so with packages named "Core"
        // and "core" only the earlier one can be found.
        for (int i = 0; i < size(); i++)
        {
            Package ob = get(i);
            if (packageName.equalsIgnoreCase(ob.getName()))
            {
                return ob;
            }
        }
        return null;
    }

    public Function getFunction(String packageName, String functionName)
    {
        Package ob = getPackage(packageName);
        if (ob == null)
        {
            return null;
        }
        // Matching of the function name inside the package is left to findByName.
        Function function = ob.findByName(functionName);
        return function;
    }

    public Parameter getParameter(String packageName, String functionName, String parameterName)
    {
        Parameter parameter = null;
        Function function = getFunction(packageName, functionName);
        if (function == null)
        {
            return null;
        }
        // A function with no parameter list yields null rather than an exception.
        if (function.getParameters() != null)
        {
            parameter = function.getParameters().findByName(parameterName);
        }
        return parameter;
    }

    public Field getField(String packageName, String functionName, String fieldName)
    {
        Field field = null;
        Function function = getFunction(packageName, functionName);
        if (function == null)
        {
            return null;
        }
        // Fields are looked up in the function's result list, not in its parameters.
        if (function.getResult() != null)
        {
            field = function.getResult().findByName(fieldName);
        }
        return field;
    }
}
