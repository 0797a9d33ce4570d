/*
 * Holds the init parameter key that DefaultContext reads to find the application root.
 */
package com.qualatec.twdpe.core.context;

public interface Constants
{
    public static final String APPLICATION_ROOT_KEY = "applicationRoot";
}
