/*
 * Prints whether the dynamic configuration singleton reports itself open.
 */
package com.qualatec.twdpe.base.org.dynamic;

public class Test {

	
	public static void main(String[] args) {
		DynamicConfig d =  DynamicConfig.getInstance();
		System.out.println(d.isOpen());
	}
}
