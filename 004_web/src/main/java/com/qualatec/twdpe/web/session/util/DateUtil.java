/*
 * Current-time and formatting helpers; dateToStr makes a new SimpleDateFormat per call, so calls
 * share no formatter state.
 */
package com.qualatec.twdpe.web.session.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 功能：日期工具类
 * 
 */
public class DateUtil {

	public static Date getCurrentDateTime(){
		return new Date();
	}

	public static String dateToStr(Date date,String pattern){
		return new SimpleDateFormat(pattern).format(date);
	}

}
