/*
 * Concatenates two groups of triggers into one array, with the first group first, for both array
 * and list inputs. Null inputs are skipped.
 */
package com.qualatec.twdpe.base.tasks.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trigger工具处理类
 * 
 *
 */
public class TriggerUtil {
	
	
	/**
	 * 合并trigger
	 * 
	 * @param strigger
	 * @param ctrigger
	 * @return
	 */
	public static ITrigger[] merge(ITrigger[] strigger,ITrigger[] ctrigger){
		List<ITrigger> triggers = new ArrayList<ITrigger>();
		if(strigger!=null){
			triggers.addAll(Arrays.asList(strigger));
		}
		if(ctrigger!=null){
			triggers.addAll(Arrays.asList(ctrigger));
		}
		// When both inputs are null or empty, the result is null rather than an empty array, so
		// callers must check for null. For example, merge(null, new ITrigger[0]) returns null.
		if(triggers.isEmpty()){
			return null;
		}
		
		return triggers.toArray(new ITrigger[0]);
	}
	/**
	 * 合并trigger
	 * 
	 * @param strigger
	 * @param ctrigger
	 * @return
	 */
	public static ITrigger[] merge(List<ITrigger> strigger, List<ITrigger> ctrigger){
		List<ITrigger> triggers = new ArrayList<ITrigger>();
		if(strigger!=null){
			triggers.addAll(strigger);
		}
		if(ctrigger!=null){
			triggers.addAll(ctrigger);
		}
		if(triggers.isEmpty()){
			return null;
		}
		
		return triggers.toArray(new ITrigger[0]);
	}
}
