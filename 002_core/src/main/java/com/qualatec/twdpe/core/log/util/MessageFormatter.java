/*
 * Fills {} placeholders in a log message with parameter values, renders arrays element by element,
 * and reports a trailing Throwable parameter separately in a FormattingTuple. format splits the
 * pattern on the placeholder and pairs the pieces with parameters by index. Each value goes
 * through the deeplyAppend overloads, which recurse through nested object arrays.
 */
package com.qualatec.twdpe.core.log.util;

import java.util.regex.Pattern;

public class MessageFormatter {
    /**
     * Matches the literal two-character placeholder {}.
     */
    private final static String DELIM_REG = "(\\{\\})";
    private final static Pattern pattern = Pattern.compile(DELIM_REG,Pattern.DOTALL);
	
	  public static FormattingTuple format(String messagePattern, Object ...params) {
		  // Pattern.split drops trailing empty pieces, so "hello {},{},{}" yields three pieces,
		  // "hello ", "," and ",", while a leading placeholder keeps an empty first piece.
		  String[] patternStrs = pattern.split(messagePattern);
		  // Piece i is followed by parameter i, so a pattern with no placeholder still gets the
		  // first parameter after its text: "done" with 7 gives "done7". Parameters beyond the
		  // piece count do not appear in the text.
		  int LEN = Math.min(patternStrs.length, params.length);
	        // Capacity is only a first guess of message length plus room for values; the buffer
	        // grows as needed.
	        StringBuffer sbuf = new StringBuffer(messagePattern.length() + 50);
	        for(int i=0;i<LEN;i++)
	        {
	        	sbuf.append(patternStrs[i]);
	        	deeplyAppend(sbuf,params[i]);
	        }
	        // keep the text after the last filled placeholder; unfilled placeholders stay as "{}"
	        for(int i=LEN;i<patternStrs.length;i++)
	        {
	        	// Leftover pieces are rejoined with {} between them, so "a{}b{}c" with the single
	        	// parameter 1 gives "a1b{}c"; the first leftover piece needs no {} because the
	        	// placeholder before it was filled.
	        	if(i>LEN)
	        		sbuf.append("{}");
	        	sbuf.append(patternStrs[i]);
	        }
	        // The Throwable is taken from the last parameter even when it also filled a
	        // placeholder, so "failed: {}" with an exception shows its toString text and still
	        // hands the exception on.
	        return new FormattingTuple(sbuf.toString(), getThrowable(params));
	    }
	  
	  
	    /**
	     * Only the last parameter is checked, so a Throwable earlier in the list appears as text
	     * only; an empty parameter list gives null.
	     */
	    private static Throwable getThrowable(Object[] params) {
	        if (params.length == 0)
	            return null;
	        final Object lastEntry = params[params.length - 1];
	        if (lastEntry instanceof Throwable)
	            return (Throwable) lastEntry;
	        else
	            return null;

	    }
	    /**
	     * Renders an object array as [a,b,c] with no spaces, going back through
	     * deeplyAppend(Object) so nested arrays and null elements are handled; an empty array
	     * gives [].
	     */
	    private static void deeplyAppend(StringBuffer sbuf, Object[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          deeplyAppend(sbuf, a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      }  
	    /**
	     * Each primitive overload writes [x,y] with StringBuffer's append for that element type.
	     */
	    private static void deeplyAppend(StringBuffer sbuf, int[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    private static void deeplyAppend(StringBuffer sbuf, boolean[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    private static void deeplyAppend(StringBuffer sbuf, byte[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    /**
	     * The char overload shows the characters themselves, not their numeric codes.
	     */
	    private static void deeplyAppend(StringBuffer sbuf, char[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    private static void deeplyAppend(StringBuffer sbuf, short[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    private static void deeplyAppend(StringBuffer sbuf, float[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    private static void deeplyAppend(StringBuffer sbuf, double[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    private static void deeplyAppend(StringBuffer sbuf, long[] a) {
	        sbuf.append("["); 
	        int len = a.length;
	        for(int i = 0; i < len; i++) {
	          sbuf.append(a[i]);
	          if (i < len - 1)
	           sbuf.append(",");
	        }                   
	        sbuf.append("]");  
	      } 
	    /**
	     * A null parameter prints as null. Arrays are dispatched on their runtime element type, so
	     * any array reaching the final branch has reference elements and casts to Object[]. Other
	     * objects use toString.
	     */
	    private static void deeplyAppend(StringBuffer sbuf, Object o) {
	        if (o == null) {
	          sbuf.append("null"); 
	          return;
	        }
	        if (o.getClass().isArray()) {
	        	if(o instanceof int[])
	        		deeplyAppend(sbuf, (int[])o);
	        	else if(o instanceof float[])
	        		deeplyAppend(sbuf, (float[])o);
	        	else if(o instanceof double[])
	        		deeplyAppend(sbuf, (double[])o);
	        	else if(o instanceof char[])
	        		deeplyAppend(sbuf, (char[])o);
	        	else if(o instanceof short[])
	        		deeplyAppend(sbuf, (short[])o);
	        	else if(o instanceof boolean[])
	        		deeplyAppend(sbuf, (boolean[])o);
	        	else if(o instanceof double[])
	        		deeplyAppend(sbuf, (double[])o);
	        	else if(o instanceof long[])
	        		deeplyAppend(sbuf, (long[])o);
	        	else if(o instanceof byte[])
	        		deeplyAppend(sbuf, (byte[])o);
	        	else
	        		deeplyAppend(sbuf, (Object[])o);
	        } else {
	          sbuf.append(o.toString()); 
	        }
	      }
	   /**
	    * Prints hello A,B,[123,231]: the three pieces receive A, B and the int array, which its
	    * own overload renders.
	    */
	   public static void main(String[] args)
	   {
		   System.out.println(MessageFormatter.format("hello {},{},{}","A","B",new int[]{123,231}).getMessage());
	   }	

}
