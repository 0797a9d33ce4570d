/*
 * Checks whether Java source text compiles by writing it to a .java file in the context class
 * loader's resource root and running javac in-process on it. isEffectivestatements wraps a
 * statement body and parameters in a fixed class and method, then delegates to isEffectiveClass.
 * getAllClassPath adds any jars from a nearby "lib" directory to the compile classpath.
 */
package com.qualatec.twdpe.base.rule.util;

import com.sun.tools.javac.Main;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;

public class JavaStandardUtils {
	private static final Logger logger = LoggerFactory
			.getLogger(JavaStandardUtils.class);
	private static String tempJavaName = "tempjavaclass";

	public static boolean isEffectiveClass(String inputValue) {
		// The class name is the trimmed text between the first "public class" and the first "{",
		// e.g. "public class Foo {" gives "Foo".
		String classname = inputValue.substring(inputValue.indexOf("public class" ) + "public class".length(), inputValue.indexOf("{")).trim();
		// Names containing path separators or ".." are rejected before any file is written.
		if (classname.indexOf('/') >= 0 || classname.indexOf('\\') >= 0 || classname.contains("..")) {
			return false;
		}
		// Starts nonzero, so an IO or URI failure before compiling makes the method return false.
		int status = 1;
		PrintWriter out = null;
		try {
			String path = Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath();
			String classpath = getAllClassPath(path);
			File file = new File(path, classname + ".java");
			if(!file.exists()){
				file.createNewFile();
			}
			String filename = file.getPath();
			out = new PrintWriter(new FileOutputStream(file));
			out.print(inputValue);
			out.flush();
			// The compile classpath is the resource root, then any lib jars, then the running
			// JVM's own classpath.
			String[] args = {"-cp",classpath + File.pathSeparator + System.getProperty("java.class.path"), filename};
			status = Main.compile(args);
		} catch (IOException e) {
			logger.error(e.getMessage());
		} catch (URISyntaxException e) {
			logger.error(e.getMessage());
		}finally{
			try {
				out.close();
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		
		return status == 0;
	}
	
	public static boolean isEffectivestatements(String states, String[] inputName, String[] inputType){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("public class " + tempJavaName + "{ \n");
		stringBuffer.append("public void tempMethod (");
		String Strtemp =" ";
		if(inputType != null && inputName != null){
			for (int i = 0; i < inputName.length; i++) {
				if(inputName[i] != null && inputType[i] != null){
					// For types {"int","String"} and names {"a","b"} this builds " int a,String
					// b,". A pair with a null on either side is skipped.
					Strtemp = Strtemp + inputType[i]+" "+inputName[i]+",";	
				}
			}
		}

		// drop the trailing comma (or the leading blank when there are no parameters)
		stringBuffer.append(Strtemp.substring(0,Strtemp.length() -1));
		stringBuffer.append(") { \n"); 
		stringBuffer.append(states);
		stringBuffer.append("}\n");
		stringBuffer.append("}\n");
		return isEffectiveClass(stringBuffer.toString());

	}
	
	private static String getAllClassPath(String path){
		int index = FileUtil.getPathLsatIndex(path, path.length() -2);
		// With index -1, the classpath is just the resource root.
		if(index != -1){
		    String libpath = path.substring(0, index) + File.separator + "lib";
			File file = new File(libpath);
			if(file.isDirectory()){
				File[] list = file.listFiles();
				for(int i = 0; i < list.length ; i++){
					if(list[i].getName().endsWith(".jar")){
						// Only .jar files are appended, joined with the platform path separator.
						path += File.pathSeparator + list[i].getPath();
						}
				}
				return path;
			}
			else{
				return path;
			}
			
		}else{
			return path;
		}
	}
}
