/*
 * Sends an SMS by writing a row through the SQL registered under "sms-db" in SQLConfig. send
 * checks that CONTENT and MOBILENO are not blank, strips HTML tags from CONTENT and puts the
 * cleaned text back into params. SQLParser then builds the final SQL from the template and params,
 * and DbRunnerHelper runs it on the configured data source. The tag search helpers only write
 * matches to the debug log.
 */
package com.qualatec.twdpe.base.send.impl;

import com.qualatec.twdpe.base.send.SmsSender;
import com.qualatec.twdpe.base.send.config.SQLConfig;
import com.qualatec.twdpe.base.send.config.SQLParser;
import com.qualatec.twdpe.base.send.util.DbRunnerHelper;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 短信发送DB接口实现
 *
 */
public class SmsSenderDbImpl implements SmsSender {
	
	private static final Logger logger = LoggerFactory.getLogger(SmsSender.class);

	/**
	 * 
	 * 发送短信
	 * @param params
	 * CONTENT    	--短信内容
	 * MOBILENO   	--手机号码
	 * @throws BizBaseException 
	 */
	public void send(IData params) throws BizBaseException {
		//校验入参
		checkParams(params);
		//发送内容去除 html
		String content = params.getString("CONTENT");
		// The cleaned text replaces CONTENT in the caller's params, so the parser sees only the
		// stripped text.
		content = replaceHtmlTags(content);
		params.put("CONTENT", content);
		//获取发送短信的sql
		String sql = SQLConfig.getInstance().getSql("sms-db");
		//获取发送短信表的数据源
		String dataSource = SQLConfig.getInstance().getDataSource("sms-db");
		//解析平台sql
		SQLParser parser = new SQLParser(sql,params);
		//执行
		DbRunnerHelper runner = new DbRunnerHelper();
		// If "sms-db" is missing from SQLConfig, both the SQL and the data source passed here are
		// null.
		runner.execute(parser.parse(),dataSource);
	}
	
	/**
	 * 去除html 标签
	 * @param content
	 * @return
	 */
	protected String replaceHtmlTags(String content){
		logger.debug("in str : \n" + content);
		
		//HTML标记通用正则表达式 <\s*/?\w+\s*(\w+\s*=\s*"[^",>]+"\s*)*(/>|>)
	    String htmlRegex = "<\\s*/?\\w+\\s*(\\w+\\s*=\\s*\"[^\",>]+\"\\s*)*(/>|>)";
	    List<String> regexs = new ArrayList<String>();
	    regexs.add(htmlRegex);	    
	    String resultStr = content;
	    // Only logs each match at debug level; it does not change resultStr.
	    findHtmlTags(content,regexs);
	    for(String regex : regexs){
	    	resultStr = resultStr.replaceAll(regex, "");
	    }
	    logger.debug("out str : \n" + resultStr);
	    
	    return resultStr;
	}
	
	protected void findHtmlTags(String content,List<String> regexs){
		for(String regex : regexs){
			printFind(content,regex);
		}
	}
	
	protected void printFind(String content,String regex){
		Pattern pattern = Pattern.compile(regex);  
        Matcher matcher = pattern.matcher(content);
        while(matcher.find()){
        	logger.debug(matcher.group());
        }
	}
	
	/**
	 * 校验参数
	 * @param params
	 * @throws BizBaseException
	 */
	private void checkParams(IData params) throws BizBaseException {
		// Runs before send reads CONTENT, so replaceHtmlTags never gets null.
		if(StringUtils.isBlank(params.getString("CONTENT"))){
			throw new BizBaseException("Input param CONTENT is null.");
		}
		if(StringUtils.isBlank(params.getString("MOBILENO"))){
			throw new BizBaseException("Input param MOBILENO is null.");
		}
	}
}
