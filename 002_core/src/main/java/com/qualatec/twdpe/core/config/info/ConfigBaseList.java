/*
 * Adds lookups by id and by name to a list of configuration entries. Each scan skips elements that
 * are not ConfigBaseInfo and returns the first match, or null when nothing matches.
 */
package com.qualatec.twdpe.core.config.info;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.ArrayList;

public class ConfigBaseList<E> extends ArrayList<E>{

	private static final long serialVersionUID = -2981681322938226162L;
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigBaseList.class);

	/**
	 * Ids must match exactly. A null id throws on the first entry it checks; the exception is
	 * logged and null is returned.
	 */
	public E findById(String id) {
		Object obj;
		ConfigBaseInfo cbi;
		E ret = null;
		try {
			for(int i=0;i<this.size();i++){
				obj = this.get(i);
				if(obj instanceof ConfigBaseInfo){
					cbi = (ConfigBaseInfo)obj;
					if(id.equals(cbi.getId())){
						ret = (E)cbi;
						break;
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			ret = null;
		}

		return ret;
	}

	public E findByName(String name) {
		Object obj;
		ConfigBaseInfo cbi;
		E ret = null;
		// A null or blank name returns null before the scan. Otherwise case is ignored, so "Main"
		// finds an entry named "main".
		if(name==null || name.trim().length()==0) return ret;
		try {
			for(int i=0;i<this.size();i++){
				obj = this.get(i);
				if(obj instanceof ConfigBaseInfo){
					cbi = (ConfigBaseInfo)obj;
					if(name.equalsIgnoreCase(cbi.getName())){
						ret = (E)cbi;
						break;
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			ret = null;
		}
		
		return ret;
	}
	
}
