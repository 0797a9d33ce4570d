/*
 * Manages rules that exist as one live record plus editable version records, each with data items
 * and a tree of nested operations. A design version is turned into rule-file text, a VAR block and
 * a RULE block holding generated Java-like declarations and statements. That text is checked,
 * written to a "rulefile" directory under the classpath root, and then copied over the live rule
 * and its operations; a new design version is made if none remains. getRuleEngineResult runs a
 * stored rule file with one input value and reads back one output value. The five managers are
 * injected through setters and must be set before any method runs.
 */
package com.qualatec.twdpe.base.rule.service;

import com.qualatec.twdpe.base.rule.IRuleDataManager;
import com.qualatec.twdpe.base.rule.IRuleManager;
import com.qualatec.twdpe.base.rule.IRuleOperManager;
import com.qualatec.twdpe.base.rule.IVRuleManager;
import com.qualatec.twdpe.base.rule.IVRuleOperManager;
import com.qualatec.twdpe.base.rule.engine.DefaultRuleEngineManagerImpl;
import com.qualatec.twdpe.base.rule.engine.IRuleEngineManager;
import com.qualatec.twdpe.base.rule.pojo.RuleDataInfo;
import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.base.rule.util.JavaStandardUtils;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规则管理Service
 */
public class RuleManagerService {
	
	//执行规则引擎并返回结果
	public IData getRuleEngineResult(IData data) throws BizBaseException{
		// RESULT is 0 when the rule is missing or has an empty id. Otherwise it is 1, and
		// OUTPUTVALUE holds whatever the engine returned.
		IData result = new DataMap();
		String ruleId = data.getString("RULEID");
		RuleInfo rule = rManager.getRuleInfoById(ruleId);
		if(rule == null || "".equals(rule.getRuleid())){
			result.put("RESULT", 0);
			return result;
		}
		//获取输入数据
		RuleDataInfo inputData = null;
		IData inData = new DataMap();
		inData.put("RULEID", ruleId);
		inData.put("RDATATYPE", "RDATATYPE_INPUT");
		// Only the first input data item is used. When there is none, inputName stays the empty
		// string and the engine still runs.
		List<RuleDataInfo> inputList = rDataManager.queryAllRuleDataInfo(inData);
		if(inputList != null && inputList.size() > 0){
			inputData = inputList.get(0);
		}
		//获取输出数据
		RuleDataInfo outputData = null;
		IData outData = new DataMap();
		outData.put("RULEID", ruleId);
		outData.put("RDATATYPE", "RDATATYPE_OUTPUT");
		// The output item is looked up the same way: the first match wins, and its absence leaves
		// outputName empty.
		List<RuleDataInfo> outList = rDataManager.queryAllRuleDataInfo(outData);
		if(outList != null && outList.size() > 0){
			outputData = outList.get(0);
		}
		Object inputValue;
		String inputName = "";//输入数据名称（语法解析执行）
		String outputName = "";//输出数据名称（语法解析执行）
		inputValue = data.get("INPUTVALUE");
		if(inputData != null){
			inputName = inputData.getRdjavaname();
		}
		if(outputData != null){
			outputName = outputData.getRdjavaname();
		}
		// A new engine is created on every call, so nothing carries over between calls. The run
		// must come before getRuleEngineResult, because the output is read from the state that run
		// leaves.
		IRuleEngineManager ruleEngine = new DefaultRuleEngineManagerImpl();
		//执行规则文件
		ruleEngine.runRuleEngine(rule.getRulefilepath(), inputName, inputValue);
		//获取输出数据（即规则运行结果）
		Object outputValue = ruleEngine.getRuleEngineResult(outputName);
		result.put("RESULT", 1);
		result.put("OUTPUTVALUE", outputValue);
		return result;
	}
	
	public IData queryRuleInfoByPage(IData data) throws BizBaseException {
		// The caller must put a Pagination under PAGE; the same object is returned under PAGE.
		// ISDELETED "0" is written into the caller's own map, so only undeleted rules are listed.
		Pagination page = (Pagination)data.get("PAGE");
		data.put("ISDELETED", "0");
		IData dmResult = new DataMap();
		dmResult.put("LIST", this.rManager.queryRuleInfoByPage(data, page));
		dmResult.put("PAGE", page);
		return dmResult;
	}
	
	/**
	 * Writes RULESTATE and ISDELETED into the caller's map, replacing any values the caller put
	 * there.
	 */
	public List<RuleInfo> queryAllCompleteRuleInfo(IData data) throws BizBaseException {
		data.put("RULESTATE", "RULESTATE_COMPLETE");
		data.put("ISDELETED", "0");
		List<RuleInfo> list = rManager.queryAllRuleInfo(data);
		return list;
	}
	
	public List<RuleInfo> queryAllRuleInfo() throws BizBaseException {
		IData data = new DataMap();
		data.put("ISDELETED", "0");
		List<RuleInfo> list = rManager.queryAllRuleInfo(data);
		return list;
	}
	
	/**
	 * Unlike the rule query, no ISDELETED filter is added here.
	 */
	public IData queryVRuleInfoByPage(IData data) throws BizBaseException {
		Pagination page = (Pagination)data.get("PAGE");
		IData dmResult = new DataMap();
		dmResult.put("LIST", this.vManager.queryVRuleInfoByPage(data, page));
		dmResult.put("PAGE", page);
		return dmResult;
	}
	
	
	/**
	 * A new rule starts at version "1.0" in design state. The version record is built from the
	 * same object once its id is set, and RESULT is 1 only when both inserts return an id.
	 */
	public IData addRuleInfo(IData param) throws BizBaseException {
		int result = 0;
		IData data = new DataMap();
		RuleInfo ruleInfo = new RuleInfo();
		ruleInfo.setRulename(param.getString("RULENAME"));
		ruleInfo.setRuletype(param.getString("RULETYPE"));
		ruleInfo.setRuledesc(param.getString("RULEDESC"));
		ruleInfo.setCreateuser(param.getString("CREATEUSER"));
		ruleInfo.setRulevesion("1.0");
		ruleInfo.setRulestate("RULESTATE_DESIGN");
		String ruleId = this.rManager.addRuleInfo(ruleInfo);
		if(ruleId != null){
			ruleInfo.setRuleid(ruleId);
			String ruleVesionId = this.vManager.addVRuleInfo(ruleInfo);
			if(ruleVesionId != null){
				result = 1;
			}
		}
		data.put("RESULT", result);
		return data;
	}
	
	/**
	 * Each id adds one entry, in input order. Completed rules are skipped and add "2"; any other
	 * rule adds the count from removeRuleInfo as text. For example, ids [a, b] with a completed
	 * give ["2", "1"].
	 */
	public IData removeRuleInfo(List<String> ruleIds) throws BizBaseException {
		List<String> resList = new ArrayList<String>();
		for(String ruleId : ruleIds){
			RuleInfo ruleInfo = this.rManager.getRuleInfoById(ruleId);
			if(ruleInfo.getRulestate().equals("RULESTATE_COMPLETE")){
				resList.add("2");
				continue;
			}
			int result = this.rManager.removeRuleInfo(ruleId);
			resList.add(String.valueOf(result));
		}
		IData data = new DataMap();
		data.put("RESULT", resList);
		return data;
	}
	
	public RuleInfo getRuleInfoById(IData data) throws BizBaseException{
		String ruleId = data.getString("RULEID");
		RuleInfo reuleInfo = this.rManager.getRuleInfoById(ruleId);
		return reuleInfo;
	}
	
	public RuleInfo getVRuleInfoById(IData data) throws BizBaseException{
		String ruleVesionId = data.getString("RULEVESIONID");
		RuleInfo reuleInfo = this.vManager.getVRuleInfoById(ruleVesionId);
		return reuleInfo;
	}
	
	public IData modifyVRuleInfo(IData param) throws BizBaseException{
		int result = this.vManager.modifyField(param);
		IData data = new DataMap();
		data.put("RESULT", result);
		return data;
	}
	
	/**
	 * The file is generated only when the update count is exactly 1; any other count returns
	 * RESULT 0 without generating.
	 */
	public IData generateRuleFileInForm(IData param) throws BizBaseException{
		int res = this.vManager.modifyField(param);
		if(res == 1){
			return this.generateRuleFile(param);
		}else{
			IData result = new DataMap();
			result.put("RESULT", 0);
			return result;
		}
	}
	
	//生成规则文件
	public IData generateRuleFile(IData data) throws BizBaseException{
		// RESULT is 2 when the content check fails, 1 when every step succeeds, and otherwise the
		// first failing step's count.
		int result = 0;
		IData resData = new DataMap();
		String ruleVesionId = data.getString("RULEVESIONID");
		//校验规则文件内容是否正确
		if(!checkRuleFileContById(ruleVesionId)){
			resData.put("RESULT", 2);//规则文件校验失败
			return resData;
		}
		RuleInfo ruleInfo = this.vManager.getVRuleInfoById(ruleVesionId);
		String ruleFileCont = ruleInfo.getRulefilecont();
		// The file name depends only on the rule id, so every version of a rule overwrites the
		// same file.
		String ruleFileName = ruleInfo.getRuleid() + ".rulefile";
		String ruleFilePath = createRuleFile(ruleFileCont,ruleFileName);
		IData vData = new DataMap();
		vData.put("RULEVESIONID", ruleVesionId);
		vData.put("RULEFILEPATH", ruleFilePath);
		vData.put("RULESTATE", "RULESTATE_COMPLETE");//v表的规则状态为已完成
		// The version first records the file path and is marked complete; only then is it copied
		// onto the live rule.
		result = this.vManager.modifyField(vData);//将文件路径更新到v表中
		if(result == 1){//更新成功，将VRULEINFO中所有字段更新至RULEINFO中
			result = copyVersionToRule(ruleVesionId);
		}
		if(result == 1){//复制成功，若该规则没有状态为RULESTATE_DESIGN的版本，则由RULEINFO新建一个版本到v表中
			// A first page of 10 is enough here, because the code only asks whether any design
			// version exists.
			Pagination page = new Pagination(0 , 10);
			IData par = new DataMap();
			par.put("RULEID", ruleInfo.getRuleid());
			par.put("RULESTATE", "RULESTATE_DESIGN");
			List<RuleInfo> list = this.vManager.queryVRuleInfoByPage(par, page);
			if(list == null || list.size() < 1){
				// When no design version remains, a new one is made from the live rule, with its
				// version number raised by 0.1.
				result = copyRuleToVersion(ruleInfo.getRuleid());
			}
		}
		resData.put("RESULT", result);
		return resData;
	}
	
	//生成规则文件语言
	public IData generateRuleLanguage(IData param) throws BizBaseException{
		int result = 0;
		String ruleVesionId = param.getString("RULEVESIONID");
		// If the content cannot be generated, nothing is stored, RESULT is 0 and RULEFILECONT is
		// null. Otherwise the caller's whole map, now holding RULEFILECONT, goes to modifyField.
		String ruleFileCont = generateRuleFileCont(ruleVesionId);
		if(ruleFileCont != null){
			param.put("RULEFILECONT", ruleFileCont);
			result = this.vManager.modifyField(param);
		}
		IData data = new DataMap();
		data.put("RESULT", result);
		data.put("RULEFILECONT", ruleFileCont);
		return data;
	}
	
	//校验规则文件内容
	private boolean checkRuleFileContById(String ruleVesionId) throws BizBaseException{
		// Returns false for null or blank content, or when any of the four block markers is
		// missing.
		boolean flg = false;
		RuleInfo ruleInfo = this.vManager.getVRuleInfoById(ruleVesionId);
		String ruleFileCont = ruleInfo.getRulefilecont();
		if(ruleFileCont == null || ruleFileCont.trim().equals("")){
			return flg;
		}
		if(ruleFileCont.indexOf("RULE BEGIN") < 0 || ruleFileCont.indexOf("RULE END") < 0 || ruleFileCont.indexOf("VAR BEGIN") < 0 || ruleFileCont.indexOf("VAR END") < 0){
			return false;
		}
		// Each block runs from the first BEGIN marker to the first END marker. If END comes before
		// BEGIN, substring throws StringIndexOutOfBoundsException.
		String rule = ruleFileCont.substring(ruleFileCont.indexOf("RULE BEGIN")+"RULE BEGIN".length(), ruleFileCont.indexOf("RULE END"));
		String var = ruleFileCont.substring(ruleFileCont.indexOf("VAR BEGIN")+"VAR BEGIN".length(), ruleFileCont.indexOf("VAR END"));
		// Entries have the form "name=value" and are separated by ";". replaceAll treats the name
		// as a regex and replaces every match, including matches inside longer words. For example,
		// "x=1" turns "x>0" into "1>0". Entries without "=" are ignored, and any text after a
		// second "=" is dropped.
		String[] valArray = var.split(";");
		for(int i = 0 ; i < valArray.length ; i++){
			String valLine = valArray[i];
        	String[] valLineArr = valLine.split("=");
        	if(valLineArr.length > 1){
        		//临时变量及其值
        		String valName = valLineArr[0].trim();
        		String valValue = valLineArr[1].trim();
        		rule = rule.replaceAll(valName, valValue);
        	}
		}
		// The utility takes arrays, so one-element arrays are used. Only the first input item is
		// passed, with empty strings when there is none.
		String[] inputName = new String[1];
		String[] inputType = new String[1];
		//获取输入数据
		RuleDataInfo inputData = null;
		IData inData = new DataMap();
		inData.put("RULEID", ruleInfo.getRuleid());
		inData.put("RDATATYPE", "RDATATYPE_INPUT");
		List<RuleDataInfo> inputList = rDataManager.queryAllRuleDataInfo(inData);
		if(inputList != null && inputList.size() > 0){
			inputData = inputList.get(0);
		}
		if(inputData != null){
			inputName[0] = inputData.getRdjavaname();
			inputType[0] = inputData.getRdjavatype();
		}else{
			inputName[0] = "";
			inputType[0] = "";
		}
		flg = JavaStandardUtils.isEffectivestatements(rule, inputName, inputType);
		return flg;
	}
	
	//生成规则文件内容
	private String generateRuleFileCont(String ruleVesionId) throws BizBaseException{
		// Emits an empty VAR block, then RULE BEGIN, declarations, operations and RULE END.
		// Returns null when the version is missing or any operation fails to resolve.
		String ruleFileCont = "";
		RuleInfo ruleInfo = this.vManager.getVRuleInfoById(ruleVesionId);
		if(ruleInfo == null){
			return null;
		}
		ruleFileCont += "VAR BEGIN\n";
		ruleFileCont += "VAR END\n";
		ruleFileCont += "RULE BEGIN\n";
		//初始化全局变量常量数据map
		this.dataMap = initRuleData(ruleInfo.getRuleid());
		//生成变量定义
		IData data = new DataMap();
		data.put("RULEID", ruleInfo.getRuleid());
		data.put("RDATATYPE", "RDATATYPE_TEMPVAL");
		List<RuleDataInfo> dataList = this.rDataManager.queryAllRuleDataInfo(data);
		// Declares one "type name;" line for each temporary item and then each output item, for
		// example "int count;". Input items are not declared.
		for (RuleDataInfo dataInfo : dataList) {
			ruleFileCont += dataInfo.getRdjavatype() + " " +dataInfo.getRdjavaname() + ";\n";
		}
		data.put("RDATATYPE", "RDATATYPE_OUTPUT");
		List<RuleDataInfo> dataList1 = this.rDataManager.queryAllRuleDataInfo(data);
		for (RuleDataInfo dataInfo : dataList1) {
			ruleFileCont += dataInfo.getRdjavatype() + " " +dataInfo.getRdjavaname() + ";\n";
		}
		//获取版本下的操作
		IData par = new DataMap();
		par.put("RULEVESIONID", ruleVesionId);
		// POPERID "0" selects the top-level operations; analyticRuleOper fetches their children
		// recursively.
		par.put("POPERID", "0");//获取顶级操作
		List<RuleOperInfo> operList = this.vOperManager.queryAllVRuleOperInfo(par);
		String temp = analyticRuleOper(operList);//解析规则操作
		if(temp != null){
			ruleFileCont += temp;
		}else{
			return null;
		}
		ruleFileCont += "RULE END\n";
		return ruleFileCont;
	}
	
	//全局变量map
	private Map<String,RuleDataInfo> dataMap = null;
	
	/**
	 * Keyed by data id. The rule's own items go in first; items from the second query are put
	 * afterwards, so a duplicate id keeps the later entry.
	 */
	private Map<String,RuleDataInfo> initRuleData(String ruleId) throws BizBaseException{
		Map<String,RuleDataInfo> dMap = new HashMap<String,RuleDataInfo>();
		IData data = new DataMap();
		data.put("RULEID", ruleId);
		//规则私有的数据
		List<RuleDataInfo> ruleDataList = rDataManager.queryAllRuleDataInfo(data);
		for (RuleDataInfo dataInfo : ruleDataList) {
			dMap.put(dataInfo.getRdataid(), dataInfo);
		}
		data.put("RULEID", "0");
		//公共数据
		List<RuleDataInfo> pubDataList = rDataManager.queryAllRuleDataInfo(new DataMap());
		for (RuleDataInfo dataInfo : pubDataList) {
			dMap.put(dataInfo.getRdataid(), dataInfo);
		}
		return dMap;
	}
	
	//解析逻辑操作
	private String analyticRuleOper(List<RuleOperInfo> operList) throws BizBaseException{
		// Returns "" for a null or empty list, and null as soon as any statement or descendant
		// fails to resolve.
		String tempString = "";
		if(operList == null || operList.size() == 0){
			return tempString;
		}
		// Walks the list from last to first, so the generated statements appear in reverse of the
		// order the manager returns them.
		for(int i = (operList.size()-1) ; i >= 0 ; i--){
			RuleOperInfo operInfo = operList.get(i);
			
			//取出state 组成对应的Java语句
			//if语句
			if(operInfo.getOpertype().equals("OPERTYPE_IF")){
				// Each condition statement ends in ";\n"; these become "," and the trailing comma
				// is cut. For example, "a>1;\nb<2;\n" gives "if(a>1,b<2){". An empty condition
				// gives "if(true){".
				tempString += "if(";
				String condStatem = analyticStatementsToJava(operInfo.getCondstatements());//解析条件语句component
				if(condStatem == null){
					return null;
				}
				//--------------------------【条件】JAVA语法处理------------------------------
				if(condStatem.trim().equals("")){
					tempString += "true){\n";
				}else{
					condStatem = condStatem.replaceAll(";\n", ",");
					tempString += condStatem.substring(0, condStatem.length()-1) + "){\n";
				}
			//for语句
			}else if(operInfo.getOpertype().equals("OPERTYPE_FOR")){
				// All three parts are joined the same way, and an empty part leaves its slot
				// blank. For example, three empty parts give "for(;;){".
				tempString += "for(";
				String initStatem = analyticStatementsToJava(operInfo.getInitstatements());//解析初始化语句component
				String condStatem = analyticStatementsToJava(operInfo.getCondstatements());//解析条件语句component
				String stepStatem = analyticStatementsToJava(operInfo.getStepstatements());//解析步长语句component
				if(initStatem == null || condStatem == null || stepStatem == null){
					return null;
				}
				//--------------------------【初始化、条件、步长】JAVA语法处理------------------------------
				if(initStatem.trim().equals("")){
					tempString += ";";
				}else{
					initStatem = initStatem.replaceAll(";\n", ",");
					tempString += initStatem.subSequence(0, initStatem.length()-1) + ";";
				}
				if(condStatem.trim().equals("")){
					tempString += ";";
				}else{
					condStatem = condStatem.replaceAll(";\n", ",");
					tempString += condStatem.subSequence(0, condStatem.length()-1) + ";";
				}
				if(stepStatem.trim().equals("")){
					tempString += "){\n";
				}else{
					stepStatem = stepStatem.replaceAll(";\n", ",");
					tempString += stepStatem.subSequence(0, stepStatem.length()-1) + "){\n";
				}
			}
			// Operation statements are added for every type. For IF and FOR they land inside the
			// opened brace, before the children.
			String operStatem = analyticStatementsToJava(operInfo.getOperstatements());//解析操作语句component
			if(operStatem == null){
				return null;
			}
			tempString += operStatem;
			//继续递归获取子集子操作内容
			IData data = new DataMap();
			// Children are the operations in the same version whose parent id is this operation's
			// id.
			data.put("RULEVESIONID", operInfo.getRulevesionid());
			data.put("POPERID", operInfo.getOperid());
			List<RuleOperInfo> sonOperList = this.vOperManager.queryAllVRuleOperInfo(data);
			String sonString = analyticRuleOper(sonOperList);
			if(sonString == null){
				return null;
			}
			tempString += sonString;
			//if和for语句补上结束括号
			if(operInfo.getOpertype().equals("OPERTYPE_IF") || operInfo.getOpertype().equals("OPERTYPE_FOR")){
				tempString += "}\n";
			}
 		}
		return tempString;
	}
	//解析操作语句Java
	private String analyticStatementsToJava(String statements){
		// Null statements give "" rather than null. Null is returned only when an "@" reference is
		// unknown.
		String tempString = "";
		if(statements == null){
			return tempString;
		}
		// Statements split on ";" and tokens on ","; the tokens are joined with no separator. For
		// example, "@d1,#>,#5", with d1 named total, gives "total>5;\n".
		String[] stateArr = statements.split(";");
		for(int i = 0 ; i < stateArr.length ; i++){
			String[] valArr = stateArr[i].split(",");//解析各元素（[#]常量、[@]规则数据）
				for(int j = 0 ; j < valArr.length ; j++){
					String val = getJavaName(valArr[j]);
					if(val == null){
						return null;
					}
					// When the next token is a string constant or string-typed data, == becomes a
					// placeholder that the next token fills. For example, "@n,#==,#\"A\"" gives
					// name.equals("A"), and != gives name.equals("A")==false.
					if((val.equals("==") || val.equals("!=")) && j+1 < valArr.length && isStringValue(valArr[j+1])){//考虑常量为数字时，也能生成==语句
						if(val.equals("==")){//字符串的等于比较
							val = ".equals({arg})";
						}
						if(val.equals("!=")){//字符串的不等于比较
							val = ".equals({arg})==false";
						}
					}
					// The placeholder is found only at a position above 0. replaceFirst also
					// treats "$" and "\" in val as special replacement characters.
					if(tempString.indexOf("{arg}") > 0){
						tempString = tempString.replaceFirst("\\{arg\\}", val);
					}else{
						tempString += val;
					}
				}
				// A statement that leaves the text blank adds no terminator.
				if(!tempString.trim().equals("")){
					tempString += ";\n";
				}
		}
		return tempString;
	}
	
	/**
	 * "#" tokens give the trimmed text after "#". "@" tokens give the Java name of the referenced
	 * data, or null when the id is not in dataMap. Any other token is returned unchanged and
	 * untrimmed.
	 */
	private String getJavaName(String val){
		if(val.trim().startsWith("#")){//常量
			val = val.substring(val.indexOf("#")+1).trim();
		}else if(val.trim().startsWith("@")){//全局变量、常量
			String rDataId = val.substring(val.indexOf("@")+1).trim();
			RuleDataInfo rInfo = this.dataMap.get(rDataId);
			if(rInfo == null){
				return null;
			}
			val = rInfo.getRdjavaname();
		}
		return val;
	}
	
	/**
	 * A token without "#" is treated as a data id even when it lacks "@", because indexOf gives -1
	 * and substring(0) keeps the whole token. It counts as a string when its type ends in
	 * "string", ignoring case.
	 */
	private boolean isStringValue(String val){
		if(val.trim().startsWith("#")){//常量
			val = val.substring(val.indexOf("#")+1).trim();
			if(val.startsWith("\"") && val.endsWith("\"")){//“字符串的”常量
				return true;
			}else{
				return false;
			}
		}else{//全局变量、常量
			String rDataId = val.substring(val.indexOf("@")+1).trim();
			RuleDataInfo rInfo = this.dataMap.get(rDataId);
			if(rInfo == null){
				return false;
			}
			return rInfo.getRdjavatype().toLowerCase().endsWith("string");//以String结尾的JAVA类型认为都是String类
		}
		
	}
	
	//生成规则文件
	private String createRuleFile(String ruleFileCont,String ruleFileName) throws BizBaseException{
		PrintWriter out = null;
		try {
			// The directory sits under the root resource of the context class loader. The returned
			// path is relative and always uses "/". FileOutputStream truncates an existing file,
			// so its old content is replaced.
			String path = Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath();
			File fileDir = new File(path,"rulefile");
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			File file = new File(fileDir,ruleFileName);
			if(!file.exists()){
				file.createNewFile();
			}
			out = new PrintWriter(new FileOutputStream(file));
			out.print(ruleFileCont);
			out.flush();
			String ruleFilePath =  "rulefile/"+ruleFileName;//路径统一用“/”分隔
			return ruleFilePath;
		} catch (Exception e) {
			// Any failure, including a failed URI conversion, is rethrown wrapped in
			// BizBaseException.
			throw new BizBaseException(e);
		}finally{
			try {
				if(out != null){
					out.close();
				}
			} catch (Exception e) {
				throw new BizBaseException(e);
			}
		}
	}
	
	/**
	 * Deletes the live rule, re-inserts it from the version, deletes the live operations and then
	 * inserts the version's operations under the rule id. Returns 0 when the delete count is not 1
	 * or the insert returns null. Otherwise it returns the last operation insert's result, or 1
	 * when the version has no operations.
	 */
	private int copyVersionToRule(String ruleVesionId) throws BizBaseException{
		int result = 0;
		RuleInfo ruleInfo = this.vManager.getVRuleInfoById(ruleVesionId);
		result = this.rManager.deleteRuleInfoById(ruleInfo.getRuleid());//删除
		if(result == 1){
			result = this.rManager.addRuleInfo(ruleInfo)==null?0:1;//插入
		}
		if(result == 1){
			this.rOperManager.deleteRuleOperInfoByRuleId(ruleInfo.getRuleid());//删除RULEOPERINFO
		}
		if(result == 1){//插入RULEOPERINFO
			IData data = new DataMap();
			data.put("RULEVESIONID", ruleVesionId);
			List<RuleOperInfo> operList = this.vOperManager.queryAllVRuleOperInfo(data);
			for (RuleOperInfo operInfo : operList) {
				operInfo.setRuleid(ruleInfo.getRuleid());
				result = this.rOperManager.addRuleOperInfo(operInfo);
			}
		}
		return result;
	}
	
	private int copyRuleToVersion(String ruleId) throws BizBaseException{
		int result = 0;
		RuleInfo ruleInfo = this.rManager.getRuleInfoById(ruleId);
		// BigDecimal keeps the decimal exact: "1.0" becomes "1.1" and "1.9" becomes "2.0".
		BigDecimal ruleVesion = new BigDecimal(ruleInfo.getRulevesion()).add(new BigDecimal("0.1"));
		ruleInfo.setRulevesion(ruleVesion.toString());
		ruleInfo.setRulestate("RULESTATE_DESIGN");
		String ruleVesionId = this.vManager.addVRuleInfo(ruleInfo);
		if(ruleVesionId != null){
			// When operations exist, the final result is the one from the last operation insert.
			result = 1;
			List<RuleOperInfo> operList = this.rOperManager.queryRuleOperInfoByRuleId(ruleId);
			for (RuleOperInfo rOperInfo : operList) {
				rOperInfo.setRulevesionid(ruleVesionId);
				result = this.vOperManager.addVRuleOperInfo(rOperInfo);
			}
		}
		return result;
	}
	
	//---------------------------注入---------------------------
	private IRuleManager rManager;
	
	private IVRuleManager vManager;
	
	private IRuleDataManager rDataManager;
	
	private IRuleOperManager rOperManager;
	
	private IVRuleOperManager vOperManager;

	public IRuleManager getrManager() {
		return rManager;
	}

	public void setrManager(IRuleManager rManager) {
		this.rManager = rManager;
	}

	public IVRuleManager getvManager() {
		return vManager;
	}

	public void setvManager(IVRuleManager vManager) {
		this.vManager = vManager;
	}

	public IRuleDataManager getrDataManager() {
		return rDataManager;
	}

	public void setrDataManager(IRuleDataManager rDataManager) {
		this.rDataManager = rDataManager;
	}

	public IRuleOperManager getrOperManager() {
		return rOperManager;
	}

	public void setrOperManager(IRuleOperManager rOperManager) {
		this.rOperManager = rOperManager;
	}

	public IVRuleOperManager getvOperManager() {
		return vOperManager;
	}

	public void setvOperManager(IVRuleOperManager vOperManager) {
		this.vOperManager = vOperManager;
	}
	
}
