/*
 * Loads a rule script resource, cuts out the text between the RULE BEGIN and RULE END markers and
 * between VAR BEGIN and VAR END, substitutes each name=value pair into the rule text, and
 * evaluates it with BeanShell. runRuleEngine fixes the order: bind input, read file, extract rule,
 * extract variables, substitute, evaluate. The fields rule, fileContent and var carry state
 * between these steps, and getRuleEngineResult reads variables from the same interpreter
 * afterwards.
 */
package com.qualatec.twdpe.base.rule.engine;

import bsh.Interpreter;

import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.io.FileResource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 默认的规则引擎实现，基于BeanShell引擎实现
 *
 */
public class DefaultRuleEngineManagerImpl implements IRuleEngineManager {

	private static final Logger logger = LoggerFactory.getLogger(DefaultRuleEngineManagerImpl.class);
	
	// 规则执行引擎
	private Interpreter interpreter = new Interpreter();
	// 执行的脚本语句
	private String rule;
	// 规则文件正文
	private String fileContent;
	private String var;

	/**
	 * 执行规则脚本语句
	 * @param ruleFileName
	 * @param inputDataObjectName
	 * @param inputData
	 * @throws BizBaseException
	 */
	public void runRuleEngine(String ruleFileName, String inputDataObjectName,
			Object inputData) throws BizBaseException {
		try {
			// Bound before evaluation so the script can refer to the input by inputDataObjectName.
			interpreter.set(inputDataObjectName, inputData);
			fileContent = getRuleFileContent(ruleFileName);
			setRule();
			setVal();

			replaceVarToRegexInRuleFile();
			// 执行规则文件脚本语句
			interpreter.eval(rule);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new BizBaseException(ex);
		}

	}

	public void replaceVarToRegexInRuleFile() throws BizBaseException {

		// For example, "a = 1;b=2" splits into "a = 1" and "b=2", giving the trimmed pairs a→1 and
		// b→2.
		String[] valArray = var.split(";");
		// 替换文件内变量
		for (int i = 0; i < valArray.length; i++) {
			String valLine = valArray[i];
			String[] valLineArr = valLine.split("=");
			// Entries without '=' are skipped, and text after a second '=' is dropped.
			if (valLineArr.length > 1) {
				String valName = valLineArr[0].trim();
				String valValue = valLineArr[1].trim();
				// replaceAll treats the name as a regular expression, so every match is replaced,
				// in the order the pairs appear.
				rule = rule.replaceAll(valName, valValue);
			}
		}

	}

	public Object getRuleEngineResult(String returnResultObjectName)
			throws BizBaseException {
		try {

			return interpreter.get(returnResultObjectName);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new BizBaseException(ex);
		}

	}

	// 提取规则文件内容
	public void setRule() throws BizBaseException {
		// The marker text itself is excluded, and a missing marker makes indexOf return -1.
		rule = fileContent.substring(fileContent.indexOf("RULE BEGIN")
				+ "RULE BEGIN".length(), fileContent.indexOf("RULE END"));
	}

	// 提取固定变量文件内容
	public void setVal() throws BizBaseException {
		var = fileContent.substring(fileContent.indexOf("VAR BEGIN")
				+ "VAR BEGIN".length(), fileContent.indexOf("VAR END"));
	}

	/**
	 * 获取规则文件内容
	 * @param ruleFileName
	 * @return
	 * @throws BizBaseException
	 */
	private String getRuleFileContent(String ruleFileName)
			throws BizBaseException {
		String fileContent = "";
		StringBuffer stringBuffer = new StringBuffer();
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = new FileResource(ruleFileName)
					.getClassResourceStream(ruleFileName);
			// If the resource is not found, an empty string is returned.
			if (inputStream != null) {
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream));

				String line = "";
				while ((line = bufferedReader.readLine()) != null) {
					// Re-adds the line breaks that readLine strips, so script statements stay on
					// separate lines.
					stringBuffer.append(line).append('\n');
				}

				fileContent = stringBuffer.toString();
			}

		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} finally {
			try {
				bufferedReader.close();
				inputStream.close();
			} catch (Exception ex) {
				logger.error(ex.getMessage());
				throw new BizBaseException(ex);
			}
		}

		return fileContent;
	}

}
