/*
 * Loads named SQL statements and their data source names from an XML file on the classpath into a
 * name-keyed map, built once when the single shared instance is first requested. The path of that
 * file comes from the "sms-config" entry of the "component.parameters" config map. Callers such as
 * the SMS sender look up a statement and its data source by the same name, and get null when
 * loading failed or the name is absent.
 */
package com.qualatec.twdpe.base.send.config;

import com.qualatec.twdpe.base.send.pojo.SqlItem;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.springframework.core.io.ClassPathResource;

/**
 * 单例模式
 * 读取处理本地SQL配置
 */
public final class SQLConfig {

	private static final Logger logger = LoggerFactory.getLogger(SQLConfig.class);
	
	private  final String SMS_SQL_CONFIG_FILE = "/component/sms-sql-config.xml";
  
	/**
	 * Created lazily by getInstance and kept for the life of the class loader.
	 */
	private static SQLConfig instance = null; 
	
	/**
	 * Keyed by each sql element's name attribute and filled only by init.
	 */
	private Map<String,SqlItem> sqls = new HashMap<String,SqlItem>();	
   
    /**
     * Load failures are only logged, so the instance still exists with an empty or partly filled
     * map and lookups then return null.
     */
    private SQLConfig(){
    	try {
			init();
		} catch (ConfigurationException e) {
			logger.error("", e);
		}catch (Exception e) {
			logger.error("", e);
		}
	}
	
	private void init() throws ConfigurationException,Exception{
		String configs = (String)ConfigManager.getInstance().getMapConfig("component.parameters").get("sms-config");
		// Commons Configuration splits values on ',' by default, which would cut SQL text with
		// commas into several list items; '#' is used instead, so a '#' inside SQL text would
		// split it. This static setting also applies to every XMLConfiguration created later.
		XMLConfiguration.setDefaultListDelimiter('#');
		ClassPathResource resource = new ClassPathResource(configs);
	    XMLConfiguration config = new XMLConfiguration(resource.getFile());
	    // The three lists are paired by index, so every sql element needs both a name and a
	    // dataSource attribute for item i to get its own SQL and data source.
	    List<String> names = config.getList("sql[@name]");
	    List<String> sqlValues = config.getList("sql");
	    List<String> dataSources = config.getList("sql[@dataSource]");
	    synchronized(sqls){
		    for(int i=0; i<names.size();i++){
		    	SqlItem item = new SqlItem();
		    	item.setName(names.get(i));
		    	item.setSql(sqlValues.get(i));
		    	item.setDataSource(dataSources.get(i));
		    	// A repeated name replaces the earlier item, so the last sql element with that
		    	// name wins.
		    	sqls.put(names.get(i), item);
		    }
	    }
	}
	
	public String getSql(String name){
		SqlItem item = sqls.get(name);
		if(item == null){
			return null;
		}
		return item.getSql();
	}
	
	public String getDataSource(String name){
		SqlItem item = sqls.get(name);
		if(item == null){
			return null;
		}
		return item.getDataSource();
	}
	
	public SqlItem getItem(String name){
		return sqls.get(name);
	}
  
	public static SQLConfig getInstance() {  
        if (instance == null) {  
            instance = new SQLConfig();  
        }
        return instance;  
    }  	
	
	/**
	 * Prints the SQL registered under "sms", or null if there is none.
	 */
	public static void main(String[] args){
		System.out.println(SQLConfig.getInstance().getSql("sms"));
	}	
}
