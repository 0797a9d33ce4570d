/*
 * Platform line separator, read once when the class loads.
 */
package com.qualatec.twdpe.core;

public class Environment {

    public static final String NewLine = System.getProperty("line.separator");
}
