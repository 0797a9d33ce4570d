/*
 * Loads an XSD-validated XML logging configuration and decides, for an action class name and a
 * method name, whether the call is logged and which log fields apply (application, module, type,
 * description, resource, success and exception messages). configurate validates and parses the
 * document, then init copies global settings into attrs, the flags and the session-key map.
 * isSkip, which isMatch also drives, resolves the action first by exact class name under
 * action-define and otherwise by ant or regex pattern under action-map. It then resolves the
 * method by exact name or by merging verb and noun patterns, and caches the merged method node per
 * class and method. getValue reads fields from that cached node and memoises them, so isSkip or
 * isMatch must run for a pair before getValue can return anything but null.
 */
package com.qualatec.twdpe.base.log.aop.ctx;

import com.qualatec.twdpe.base.log.aop.xml.DefaultXmlEdifier;
import com.qualatec.twdpe.base.log.aop.xml.Node;
import com.qualatec.twdpe.base.log.aop.xml.XMLEdifier;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultConfigurateHandler implements ConfigurateHandler {
	private final static Logger logger = LoggerFactory.getLogger(DefaultConfigurateHandler.class);
	
	/**
	 * Holds the parsed document after configurate; every node query in this class goes through it.
	 */
	private XMLEdifier edifier;
	/**
	 * Schema resource resolved relative to this class's package; when it is missing, configurate
	 * returns false.
	 */
	private URL xsd;
	private URL xml;
	private PatternMatcher matcher;
	/**
	 * Roots of the action-define and action-map sections, set by initAttribute; each stays null
	 * when the document lacks that element.
	 */
	private Node actionDefine,actionMap;
	/**
	 * General settings store; the keys ending in _value also update the boolean flags or pkg
	 * through setAttribute.
	 */
	private Map<String,Object> attrs;
	/**
	 * skipUndeclared decides whether unmatched calls are skipped, ignoreCase affects only ant
	 * matching, and aopSupport false makes every pair fail matching.
	 */
	private boolean skipUndeclared = true,ignoreCase = false,aopSupport = true;
	/**
	 * Package prefix ending in a dot, joined to each action-define class attribute for exact
	 * matching.
	 */
	private String pkg;
	/**
	 * Maps each session-key child element name to its text; filled by initSessionKey.
	 */
	private Map<String,String> sessionKey;
	/**
	 * Class name, then method name, to the merged method node; written only by isSkip through
	 * cacheNode and read by getValue.
	 */
	private Map<String,Map<String,Node>> matchedMethod = new ConcurrentHashMap<String,Map<String,Node>>();
	/**
	 * Class name to its action node, or to a sentinel node carrying the not-found marker, because
	 * ConcurrentHashMap cannot hold null values.
	 */
	private Map<String,Node> matchedAction = new ConcurrentHashMap<String,Node>();
	/**
	 * Class name, then method name, then field name to a string; also holds the skip decision
	 * under the MARK_SKIP key and the not-found marker for fields without a value.
	 */
	private Map<String,Map<String,Map<String,String>>> cache = new ConcurrentHashMap<String,Map<String,Map<String,String>>>();
	/**
	 * Method node id, then exception class name, to the chosen throw message or the not-found
	 * marker.
	 */
	private Map<String,Map<String,String>> exCache = new ConcurrentHashMap<String,Map<String,String>>();
	
	
	public DefaultConfigurateHandler() {		
		edifier = new DefaultXmlEdifier();
		matcher = new PatternMatcher();
		sessionKey = new HashMap<String,String>();
		attrs = new HashMap<String,Object>();
		xsd = this.getClass().getResource("action-log.xsd");
	}
	
	@Override
	public boolean configurate(URL xmlUrl) throws Exception {
		// Validation runs first, and a missing schema or a failed validation returns false before
		// any parsing.
		if(xsd == null || !edifier.validateByXsd(xsd, xmlUrl)) return false;
		
		try {
			// The document URL is recorded only after a successful parse; an IOException from
			// opening the stream returns false, while other exceptions propagate to the caller.
			if(edifier.parse(xmlUrl.openStream())) xml = xmlUrl;
			else return false;
		} catch (IOException e) {
			return false;
		}
		
		// init queries the parsed document, so it must follow the parse; neither step clears the
		// match caches, so results cached before a reconfiguration stay in effect.
		init();
		
		return true;
	}
	@Override
	public String getSessionKey(String key) {
		return sessionKey.get(key);
	}
	@Override
	public URL getDocumentUrl() {
		return xml;
	}
	@Override
	public void setAttribute(String name, Object value) {
		// The value is stored first, so a null value is kept in attrs but changes no flag.
		attrs.put(name, value);
		
		if(value != null) {
			// initAttribute passes boxed Booleans; after toString, parseBoolean turns anything but
			// a case-insensitive "true" into false.
			if(name.equals("aop-support_value")) aopSupport = Boolean.parseBoolean(value.toString());
			if(name.equals("skip-undeclared_value")) skipUndeclared = Boolean.parseBoolean(value.toString());
			// The global package fills pkg only when action-define gave none, and a trailing dot
			// is added, so "com.example.app" becomes "com.example.app."; it becomes
			// namespace_package only when that is still unset.
			if(name.equals("global-package_value")) {
				if(pkg == null || "".equals(pkg)) {
					pkg = value.toString();
					pkg = pkg.endsWith(".") ? pkg : pkg+".";
				}
				if(attrs.get("namespace_package") == null) attrs.put("namespace_package", value);
			}
		}
	}
	@Override
	public Object getAttribute(String name) {
		return attrs.get(name);
	}
	/**
	 * 
	 * @param fullname Action类名(含包名)
	 * @param op 方法名
	 * @param fulltype app-id,module-id,app-name,module-name,type,description,resource,success,throw,throws_param,throws_stack
	 * @return 匹配的值,无匹配项时为null
	 */
	public String getValue(String fullname,String op,String fulltype) {
		String res = null;
		
		// The throw field bypasses this cache because its message depends on the exception
		// currently stored in LogConfiguration; getExceptionMessage keeps its own cache per node
		// and exception class.
		if(!"throw".equals(fulltype)) {
			// If getValue runs for a pair before isSkip or isMatch, no node is cached yet, so the
			// not-found marker is stored for that field and later calls keep returning null.
			if((res = getCachedValue(fullname,op,fulltype)) == null) {
				if((res = obtainTextValue(fullname,op,fulltype)) != null) {
					//有匹配项,则无条件缓存返回结果
					setCachedValue(fullname,op,fulltype,res);
				}else {
					//无匹配项,则缓存标志,避免后续重复匹配无果
					setCachedValue(fullname,op,fulltype,"<![CDATA[MARK_NOT_FOUND]]>");
				}
			}else {
				//标志为未找到匹配项,则不再重复匹配
				if(res.equals("<![CDATA[MARK_NOT_FOUND]]>")) res = null;
			}
		}else {
			res = obtainTextValue(fullname,op,fulltype);
		}
		
		// Logs the simple class name: the text after the last dot, or the whole name when it has
		// no dot.
		if(logger.isTraceEnabled()) logger.trace("\n[日志信息][action => "+fullname.substring(fullname.lastIndexOf(".")+1)+"][method => "+op+"][" +fulltype+" => "+res+"]");
			
		return res;
	}
	@Override
	public boolean isMatch(String fullname,String op) {
		isSkip(fullname,op);//确保match之前已经过skip缓存的完备处理,这样getValue方法就可统一处理skip问题
		// True only when isSkip cached a method node; a pair left unskipped only because
		// skipUndeclared is false still gives false here.
		return getCachedNode(fullname,op) != null;
	}
	@Override
	public boolean isSkip(String fullname,String op) {
		// The decision is built once per class and method and stored as "true" or "false" under
		// the MARK_SKIP key; later calls only parse that string.
		boolean skip = false;
		String cachedVal = null;
		
		if((cachedVal = getCachedValue(fullname,op,"<![CDATA[MARK_SKIP]]>")) == null) {
			//没有掠过标志,则重新匹配
			Node matched = null;
			
			//首先根据fullname拿取Action,如无匹配项,则forbid此请求动作
			if(aopSupport) {
				String type = null;
				// matchAction tags an exact action-define hit as define and an action-map hit as
				// pattern; only define actions get a second try in the action map when the method
				// is missing.
				if((matched = matchAction(fullname)) != null) {
					type = matched.getAttribute("type");
					//然后根据op拿取Method,如无匹配项:具体定义的Action再到action-map中匹配,由pattern而得的Action则forbid此请求
					if((matched = matchMethod(matched,op)) == null) {
						if("define".equalsIgnoreCase(type)) {
							//具体定义的Action中无此Method,则尝试action-map中的Action
							if((matched = matchActionMap(fullname)) != null) {
								if((matched = matchMethod(matched,op)) == null) {
									//无匹配项,forbid
									skip = true;
								}else {
									// The node merged from the action-map action is cached under
									// the requested class name, so getValue finds it like a
									// directly matched method.
									cacheNode(fullname,op,matched);
								}
							}else {
								//无匹配项,forbid
								skip = true;
							}
						}else {
							//pattern转换而得,forbid
							skip = true;
						}
					}else {
						cacheNode(fullname,op,matched);
					}
				}else {
					//无匹配项,forbid
					skip = true;
				}
			}else {
				skip = true;
			}
			// matched is null on every skip path and holds the cached method otherwise, so this
			// only overrides skips; with skipUndeclared false nothing is skipped, even when
			// aopSupport is false.
			if(matched == null && !skipUndeclared) {
				//不作enforce要求:没有必须为每个Action Method生成对应对象的强制要求
				skip = false;
			}
			
			//缓存
			if(!skip) {
				setCachedValue(fullname,op,"<![CDATA[MARK_SKIP]]>","false");
			}else {
				setCachedValue(fullname,op,"<![CDATA[MARK_SKIP]]>","true");
				if(logger.isTraceEnabled()) logger.trace("\n[匹配失败][skipUndeclared="+skipUndeclared+"][skip => true]["+fullname+" => null]["+op+" => null]");
			}
		}else {
			//拿缓存
			skip = Boolean.parseBoolean(cachedVal);
		}
		
		return skip;
	}
	/**
	 * Maps the public field names onto the attribute names matchMethod writes, e.g. description
	 * reads value and app-id reads appid; an unknown field name or an uncached node gives null.
	 */
	private String obtainTextValue(String fullname,String op,String fulltype) {
		Node node = getCachedNode(fullname,op);
		
		if(node != null) {
			if(logger.isTraceEnabled()) logger.trace("\n[取得缓存值][节点信息][Attributes="+node.getAttributes()+"]");
			if("app-id".equals(fulltype)) {
				return node.getAttribute("appid");
			}else if("module-id".equals(fulltype)) {
				return node.getAttribute("moduleid");
			}else if("app-name".equals(fulltype)) {
				return node.getAttribute("appname");
			}else if("module-name".equals(fulltype)) {
				return node.getAttribute("modulename");
			}else if("type".equals(fulltype)) {
				return node.getAttribute("type");
			}else if("description".equals(fulltype)) {
				return node.getAttribute("value");
			}else if("resource".equals(fulltype)) {
				return node.getAttribute("resource");
			}else if("success".equals(fulltype)) {
				return node.getAttribute("success");
			}else if("throw".equals(fulltype)) {
				return getExceptionMessage(node);
			}else if("throws_param".equals(fulltype)) {
				return node.getAttribute("exparam");
			}else if("throws_stack".equals(fulltype)) {
				return node.getAttribute("exstack");
			}
		}		
		return null;
	}
	/**
	 * Both accessors create empty nested maps first through check, so a lookup for an unseen pair
	 * leaves empty entries behind.
	 */
	private String getCachedValue(String fullname,String op,String fulltype) {
		check(fullname,op);
		return cache.get(fullname).get(op).get(fulltype);
	}
	private void setCachedValue(String fullname,String op,String fulltype,String value) {
		check(fullname,op);
		cache.get(fullname).get(op).put(fulltype, value);
	}
	/**
	 * Creates the per-node map on first use and replaces any earlier message for the same
	 * exception class.
	 */
	private void cacheExMsg(String id,String fullname,String value) {
		if(exCache.get(id) == null) exCache.put(id,new HashMap<String,String>());
		exCache.get(id).put(fullname, value);
	}
	private String getCachedExMsg(String nodeId,String fullname) {
		return exCache.get(nodeId) == null ? null : exCache.get(nodeId).get(fullname);
	}
	/**
	 * Creates the per-class and per-method maps on demand, so the cache accessors can chain get
	 * calls without null checks.
	 */
	private void check(String fullname,String op) {
		if(cache.get(fullname) == null) 
			cache.put(fullname, new HashMap<String,Map<String,String>>());
		if(cache.get(fullname).get(op) == null) 
			cache.get(fullname).put(op, new HashMap<String,String>());
	}
	/**
	 * Creates the per-class map on first use, then stores or replaces the node for this method.
	 */
	private void cacheNode(String fullname,String op,Node matched) {
		if(matchedMethod.get(fullname) == null) matchedMethod.put(fullname, new HashMap<String,Node>());
		matchedMethod.get(fullname).put(op, matched);
	}
	/**
	 * action-map中的Method节点为各方法共用,归并verb和noun时使用其副本,以免后匹配的方法改写先缓存的节点
	 */
	private Node copyNode(Node node) {
		if(node == null) return null;
		Node copy = new Node();
		// A fresh random id keeps the exCache entries, which are keyed by node id, separate for
		// each copy.
		copy.setId(UUID.randomUUID().toString());
		copy.setName(node.getName());
		copy.setPath(node.getPath());
		copy.setText(node.getText());
		copy.setDepth(node.getDepth());
		// The copy keeps the original's parent, so the backward searches for application and
		// module in matchMethod start from the same place in the tree.
		copy.setParent(node.getParent());
		copy.addChildren(node.getChildren());
		copy.getAttributes().putAll(node.getAttributes());
		return copy;
	}
	private Node getCachedNode(String fullname,String op) {
		if(matchedMethod.get(fullname) == null) return null;		
		return matchedMethod.get(fullname).get(op);		
	}
	private Node matchMethod(Node actionNode,String op) {
		Node matched = null;
		// Actions from action-define carry type define and resolve methods by exact name; any
		// other action came from action-map and is resolved through verb and noun patterns.
		if("define".equalsIgnoreCase(actionNode.getAttribute("type"))) {
			//精确定义的Action,按名称匹配Method
			for(Node node : edifier.findNodesByNameWithAtrrFromParent(actionNode, "method", "name")) {
				// A method whose skip attribute, set on it or inherited from an ancestor, is true
				// is never chosen, even when its name matches.
				if(!Boolean.parseBoolean(edifier.queryInheritedAttr(node,"skip"))) {
					if(op.equals(node.getAttribute("name"))) {
						// Text of the first type, resource and description children is lifted into
						// attributes, description going to value, so obtainTextValue can read
						// every field as an attribute; the shared document node changes in place.
						List<Node> attr = edifier.findNodesByNameFromParent(node, "type");
						if(attr.size()>0) node.setAttribute("type",attr.get(0).getText());
						attr = edifier.findNodesByNameFromParent(node, "resource");
						if(attr.size()>0) node.setAttribute("resource",attr.get(0).getText());
						attr = edifier.findNodesByNameFromParent(node, "description");
						if(attr.size()>0) node.setAttribute("value",attr.get(0).getText());
						processResult(node);
						
						matched = node;
						if(logger.isTraceEnabled()) logger.trace("\n[METHOD][精确匹配][skip=false]["+op+" => "+op+"]");
						break;
					}else {
						if(logger.isTraceEnabled() && node.getAttribute("name").equals(op)) logger.trace("\n[METHOD][精确匹配][skip=true]["+op+" => "+op+"]");
					}
				}
			}
		}else {
			//归属于action-map中Action
			//先取得verb和noun<pattern>
			Node verb = matchVerb(actionNode,op);
			Node noun = null;
			// Nouns are looked up only once a verb matched, so a method with a matching noun but
			// no matching verb resolves to null; the merge starts from a copy of the method
			// element enclosing the verb, and takes type and value from the verb, or from the
			// verb's parent default and value when the verb has no type.
			if(verb != null) noun = matchNoun(actionNode,op);
			
			//对verb和noun进行归并
			if(verb != null && (matched = copyNode(edifier.backToNodeWithName(verb, "method"))) != null) {
				//归并verb
				if(verb.getAttribute("type") != null) {
					matched.setAttribute("type", verb.getAttribute("type"));
					matched.setAttribute("value", verb.getAttribute("value"));
				}else {
					matched.setAttribute("type", verb.getParent().getAttribute("default"));
					matched.setAttribute("value", verb.getParent().getAttribute("value"));
				}
				matched.setAttribute("success", verb.getAttribute("success"));
				matched.setAttribute("throw", verb.getAttribute("throw"));
				matched.setAttribute("expackage",verb.getAttribute("expackage"));
				matched.setAttribute("exparam", verb.getAttribute("exparam"));
				matched.setAttribute("exstack", verb.getAttribute("exstack"));
				
				// The throw children that processResult added to the verb are attached to the
				// copy, so getExceptionMessage finds them under the merged node.
				matched.addChildren(edifier.findNodesByNameFromParent(verb, "throw"));
			}
			
			if(noun != null) {
				//归并noun
				if(matched==null) matched = copyNode(edifier.backToNodeWithName(noun, "method")); 
				if(matched != null) {
					// Resource comes from the noun's value, or from its parent's default attribute
					// when the noun has no value.
					if(noun.getAttribute("value") != null) {
						matched.setAttribute("resource", noun.getAttribute("value"));
					}else {
						matched.setAttribute("resource", noun.getParent().getAttribute("default"));
					}					
				}				
			}else if(matched != null) {
				// With no matching noun, resource falls back to the default attribute of the first
				// nouns element under the verb's method.
				List<Node> nodes = edifier.findNodesByNameWithAtrrFromParent(edifier.backToNodeWithName(verb, "method"), "nouns", "default");
				if(nodes.size()>0) matched.setAttribute("resource", nodes.get(0).getAttribute("default"));
			}
			if(matched != null) {
				// autoconnect may be inherited; when absent or true, value and resource are joined
				// with nothing between them, so value Delete and resource User give DeleteUser.
				String autoConnect = edifier.queryInheritedAttr(matched, "autoconnect");//可继承
				if(autoConnect == null || Boolean.parseBoolean(autoConnect)) {
					String val = matched.getAttribute("value");
					String res = matched.getAttribute("resource");
					if(val != null && res != null) matched.setAttribute("value", val+res);
				}
			}
		}
		
		if(matched != null) {
			Node node = null;
			// Application info comes from a child application element, then from one found by
			// searching backward from the node, and last from the application_id and
			// application_name defaults; module info follows the same order.
			List<Node> nodes = edifier.findNodesByNameFromParent(matched, "application");
			if(nodes.size() == 0) nodes = edifier.backFindNodesByName(matched, "application");
			if(nodes.size()>0) {
				//OK we have found it
				node = nodes.get(0);
				matched.setAttribute("appid", node.getAttribute("id"));
				matched.setAttribute("appname", node.getAttribute("name"));
			}else {
				Object value = null;
				matched.setAttribute("appid",(value = getAttribute("application_id")) != null ? value.toString() : null);
				matched.setAttribute("appname",(value = getAttribute("application_name")) != null ? value.toString() : null);
			}
			nodes = edifier.findNodesByNameFromParent(matched, "module");
			if(nodes.size() == 0) nodes = edifier.backFindNodesByName(matched, "module");
			if(nodes.size() > 0) {
				//OK,we have found the module
				node = nodes.get(0);
				matched.setAttribute("moduleid", node.getAttribute("id"));
				matched.setAttribute("modulename", node.getAttribute("name"));
			}else {
				Object value = null;
				matched.setAttribute("moduleid", (value = getAttribute("module_id")) != null ? value.toString() : null);
				matched.setAttribute("modulename",(value = getAttribute("module_name")) != null ? value.toString() : null);
			}
		}
		
		return matched;
	}
	private Node matchVerb(Node actionNode,String op) {
		return matchPattern(actionNode,op,"verb");
	}
	private Node matchNoun(Node actionNode,String op) {
		return matchPattern(actionNode,op,"noun");
	}
	/**
	 * Candidates are the nodeType elements found under actionNode; each is tested only by its
	 * first pattern child, whose pattern kind (ant or regex) may be inherited.
	 */
	private Node matchPattern(Node actionNode,String op,String nodeType) {
		Node matched = null,pattern = null;
		List<Node> patternList = null,matchedPattern = new ArrayList<Node>();
		for(Node node : edifier.findNodesByNameFromRoot(actionNode, nodeType)) {
			patternList = edifier.findNodesByNameFromParent(node, "pattern");
			if(patternList.size() > 0) {
				//OK,we have found it!
				pattern = patternList.get(0);
				if(!Boolean.parseBoolean(edifier.queryInheritedAttr(pattern,"skip"))) {
					if(isMatch(pattern.getText(), op, edifier.queryInheritedAttr(pattern,"pattern"))) {
						matchedPattern.add(node);
						if(logger.isTraceEnabled()) logger.trace("\n[METHOD]["+(nodeType.equals("noun")?"NOUN":"VERB")+"][模式匹配][skip=false]["+op+" => "+pattern.getText()+"]");
					}
				}else {
					if(logger.isTraceEnabled() && isMatch(pattern.getText(), op, edifier.queryInheritedAttr(pattern,"pattern"))) 
						logger.trace("\n[METHOD]["+(nodeType.equals("noun")?"NOUN":"VERB")+"][模式匹配][skip=true]["+op+" => "+pattern.getText()+"]");
				}
			}
		}
		// Several hits are settled by priority; getHigherPriority keeps its second argument on
		// ties, so the earliest candidate wins among equals. With priorities 5, none and 10, the
		// first stays until the third, whose 10 beats 5.
		if(matchedPattern.size()>0) {
			matched = matchedPattern.get(0);
			//选择较高优先级的那个
			if(matchedPattern.size()>1) for(Node node : matchedPattern) matched = getHigherPriority(node,matched);
			//归并
			List<Node> attr = edifier.findNodesByNameFromParent(matched, "pattern");
			// The winning element changes in place: name gets the pattern text and value the
			// semantic text, which matchMethod then copies into its merged node.
			if(attr.size()>0) matched.setAttribute("name",attr.get(0).getText());
			attr = edifier.findNodesByNameFromParent(matched, "semantic");
			if(attr.size()>0) matched.setAttribute("value",attr.get(0).getText());
			processResult(matched);
		}
		return matched;
	}
	/**
	 * Flattens result settings found under the node into attributes: success text, exparam,
	 * exstack, expackage with a trailing dot, and throw from the throws default attribute, falling
	 * back to the throws text.
	 */
	private void processResult(Node node) {
		List<Node> nodes = edifier.findNodesByNameFromRoot(node, "success");
		if(nodes.size()>0) {
			node.setAttribute("success", nodes.get(0).getText());
		}
		
		nodes = edifier.findNodesByNameWithAtrrFromRoot(node, "throws", "param");
		if(nodes.size()>0) {
			node.setAttribute("exparam", nodes.get(0).getAttribute("param"));
		}
		
		nodes = edifier.findNodesByNameWithAtrrFromRoot(node, "throws", "stack");
		if(nodes.size()>0) {
			node.setAttribute("exstack", nodes.get(0).getAttribute("stack"));
		}
		
		// Each throw element with a class becomes a new direct child named throw, so the
		// direct-child lookups in getExceptionMessage and matchMethod find it.
		for(Node eNode : edifier.findNodesByNameWithAtrrFromRoot(node, "throw", "class")) {
			Node e = new Node();
			e.setName("throw");
			e.setAttribute("class", eNode.getAttribute("class"));
			e.setText(eNode.getText());
			node.addChild(e);
		}
		
		String exPkg = "";
		nodes = edifier.findNodesByNameWithAtrrFromRoot(node, "throws","package");
		if(nodes.size()>0) {
			exPkg = nodes.get(0).getAttribute("package");
			exPkg = exPkg.endsWith(".") ? exPkg : exPkg+".";
			node.setAttribute("expackage", exPkg);
		}
		
		nodes = edifier.findNodesByNameWithAtrrFromRoot(node, "throws","default");
		if(nodes.size()>0) {
			node.setAttribute("throw", nodes.get(0).getAttribute("default"));
		}
		
		if(node.getAttribute("throw") == null) {
			nodes = edifier.findNodesByNameFromRoot(node, "throws");
			if(nodes.size()>0) node.setAttribute("throw", nodes.get(0).getText());
		}
	}
	/**
	 * return the best matched message for the specified exception.
	 * @param node
	 * @return the matched message, or the node's default throw message
	 */
	private String getExceptionMessage(Node node) {
		// The node's throw attribute is the fallback message when no class-specific entry applies.
		String value = node.getAttribute("throw");
		// The current exception object is read from LogConfiguration under this key; with none
		// recorded, the fallback is returned at once.
		Object ex = LogConfiguration.getProperty("<![CDATA[THROWS]]>");
		if(ex != null) {
			// Messages are cached per node id and concrete exception class, so the throw children
			// are scanned once per pair.
			String exMsg = getCachedExMsg(node.getId(),ex.getClass().getName());
			if(exMsg == null) {
				List<Node> nodes = edifier.findNodesByNameFromParent(node, "throw");
				if(nodes.size()>0) {
					String exPkg = node.getAttribute("expackage");
					String cls = null;
					// Entries are tried in document order and the first class the exception is
					// assignable to wins, not the most specific: with IOException listed before
					// FileNotFoundException, a FileNotFoundException gets the IOException message.
					for(Node eNode : nodes) {
						// With expackage set, every class name gets that prefix, so package
						// java.io. and class IOException give java.io.IOException.
						if((cls=eNode.getAttribute("class")) != null && exPkg != null) cls = exPkg+cls;
						try {
							// An unknown or null class name throws here, and the catch moves on to
							// the next entry.
							Class<?> exCls = Class.forName(cls);
							ex.getClass().asSubclass(exCls);//非其子类时抛出异常
							// A matching entry without text still ends the search, so the
							// not-found marker is cached and the fallback is returned.
							if(eNode.getText() != null) exMsg = eNode.getText();
							break;
						}catch(Throwable e) {}
					}
				}
				if(exMsg != null) {
					cacheExMsg(node.getId(),ex.getClass().getName(),exMsg);
					value = exMsg;
				}else {
					cacheExMsg(node.getId(),ex.getClass().getName(),"<![CDATA[MARK_NOT_FOUND]]>");
				}
			}else {
				// The marker records that no entry matched this exception class before, so the
				// fallback applies again.
				if("<![CDATA[MARK_NOT_FOUND]]>".equals(exMsg)) return value;
				else return exMsg;
			}
		}
		return value;
	}
	/**
	 * Tests every non-skipped action element with a class attribute under action-map against the
	 * full class name, keeps the highest priority with ties going to the earliest, and tags the
	 * winner as pattern.
	 */
	private Node matchActionMap(String fullname) {
		Node matched = null;
		List<Node> actionMatched = new ArrayList<Node>();
		for(Node node : edifier.findNodesByNameWithAtrrFromParent(actionMap, "action", "class")) {
			if(!Boolean.parseBoolean(edifier.queryInheritedAttr(node,"skip"))) {
				if(isMatch(node.getAttribute("class"),fullname,edifier.queryInheritedAttr(node,"pattern"))) {
					actionMatched.add(node);
					if(logger.isTraceEnabled()) 
						logger.trace("\n[ACTION][模式匹配][skip=false]["+fullname+" => "+node.getAttribute("class")+"]");
				}
			}else {
				if(logger.isTraceEnabled() && isMatch(node.getAttribute("class"),fullname,edifier.queryInheritedAttr(node,"pattern"))) 
					logger.trace("\n[ACTION][模式匹配][skip=true]["+fullname+" => "+node.getAttribute("class")+"]");
			}
		}
		if(actionMatched.size()>0) {
			matched = actionMatched.get(0);
			if(actionMatched.size()>1) for(Node node : actionMatched) matched = getHigherPriority(node,matched);
			// The type is written onto the shared action-map element; isSkip reads it and skips
			// any method such an action cannot resolve.
			matched.setAttribute("type", "pattern");
		}
		return matched;
	}
	
	private Node matchAction(String action) {
		// Hits and misses are cached per class name, a miss as a sentinel node whose name
		// attribute holds the not-found marker.
		Node matched = matchedAction.get(action);
		//先查缓存:此前即便匹配失败,也已缓存了失败标志,以期省去一次昂贵的匹配
		if(matched == null) {
			//直接匹配
			for(Node node : edifier.findNodesByNameWithAtrrFromParent(actionDefine, "action", "class")) {
				if(Boolean.parseBoolean(edifier.queryInheritedAttr(node,"skip"))) {
					if(logger.isTraceEnabled() && (pkg+node.getAttribute("class")).equals(action)) 
						logger.trace("\n[ACTION][精确匹配][skip=true]["+action+" => "+action+"]");
					continue;
				}
				// Exact matching compares the full name with pkg plus the class attribute, so pkg
				// com.example.app. and class UserAction match com.example.app.UserAction.
				if(action.equals(pkg+node.getAttribute("class"))) {
					matched = node;
					matched.setAttribute("type", "define");
					if(logger.isTraceEnabled()) 
						logger.trace("\n[ACTION][精确匹配][skip=false]["+action+" => "+action+"]");
					break;
				}
			}
			
			// An action found here comes back typed pattern, so isSkip gives it no second
			// action-map attempt.
			if(matched == null) {
				matched = matchActionMap(action);
			}
			
			if(matched == null) {
				//无匹配项,为提升运行时efficacy,我们需要将此次匹配失败标志下,
				//下次同样的匹配不再需要昂贵的代价。
				//同时,我们依然返回null
				Node node = new Node();
				node.setId(UUID.randomUUID().toString());//不应为空
				node.setAttribute("name", "<![CDATA[MARK_NOT_FOUND]]>");
				matchedAction.put(action, node);
			}else {
				matchedAction.put(action, matched);
			}
		}else {
			if("<![CDATA[MARK_NOT_FOUND]]>".equals(matched.getAttribute("name"))) matched = null;
		}
		
		if(matched == null && logger.isTraceEnabled()) 
			logger.trace("\n[ACTION][匹配失败]["+action+" => null]");
		
		return matched;
	}
	
	private Node getHigherPriority(Node one, Node two) {
		if(logger.isTraceEnabled()) logger.trace("\n[优先级判定][Node id="+one.getId()+" name="+one.getName()+" attributes="+one.getAttributes()+"]"
				+"[Node id="+two.getId()+" name="+two.getName()+" attributes="+two.getAttributes()+"]");
		//以priority属性判定优先级,不大于时取后者
		if(leftIsGreater(one.getAttribute("priority"),two.getAttribute("priority"))) return one;
		else return two;
	}
	/**
	 * Missing or non-numeric priorities count as 0, and only a strictly larger value wins.
	 */
	private boolean leftIsGreater(String left,String right) {
		int l = getInteger(left).intValue();
		int r = getInteger(right).intValue();
		
		if(l>r) return true;
		else return false;
	}
	/**
	 * A null pattern or sequence never matches; ignoreCase lowercases both sides for ant patterns
	 * only and is not applied to regex patterns.
	 */
	private boolean isMatch(String pattern,String sequence,String type) {
		boolean match = false;
		
		if(pattern != null && sequence != null) {
			if(type == null) type = "ant";//默认采用ant匹配算法
			if("regex".equalsIgnoreCase(type)) {
				//regex match
				match = matcher.matchRegex(pattern, sequence);
				if(logger.isTraceEnabled()) logger.trace("\n[REGEX][匹配"+(match ? "成功]" : "失败")+"][模式串="+pattern+"][字符串="+sequence+"]");
			}else {
				//ant match
				if(ignoreCase) match = matcher.matchAnt(pattern.toLowerCase(),sequence.toLowerCase());
				else match = matcher.matchAnt(pattern, sequence);
				if(logger.isTraceEnabled()) logger.trace("\n[ANT][匹配"+(match ? "成功" : "失败")+"][模式串 ="+pattern+"][字符串="+sequence+"]"+(ignoreCase ? "[忽略大小写]" : "[考虑大小写]"));
			}
		}
		
		return match;
	}
	/**
	 * Called only after a successful parse, since both steps query the edifier's document.
	 */
	private void init() {
		initSessionKey();
		initAttribute();
	}
	private void initSessionKey() {
		// Only the first session-key element under actions is read; each child with text becomes
		// an entry keyed by its element name, and a repeated name overwrites the earlier one.
		List<Node> keys = edifier.findNodesByName("actions", "session-key");
		if(keys.size()>0 && !keys.get(0).isLeaf()) {
			for(Node key : keys.get(0).getChildren()) {
				if(key.getText() != null)
					sessionKey.put(key.getName(), key.getText());
			}
		}
	}
	private void initAttribute() {
		String value = null;
		
		// A flag becomes true when its element exists without a value attribute and keeps its
		// field default when the element is absent; setAttribute mirrors it into attrs.
		List<Node> nodes = edifier.findNodesByName("actions", "skip-undeclared");
		if(nodes.size()>0) {
			skipUndeclared = Boolean.parseBoolean((value = nodes.get(0).getAttribute("value")) == null ? String.valueOf(true) : value);
			setAttribute("skip-undeclared_value",skipUndeclared);
		}
		
		nodes = edifier.findNodesByName("actions", "aop-support");
		if(nodes.size()>0) {
			aopSupport = Boolean.parseBoolean((value = nodes.get(0).getAttribute("value")) == null ? String.valueOf(true) : value);
			setAttribute("aop-support_value",aopSupport);
		}
		
		nodes = edifier.findNodesByName("actions", "stub-method");
		// The stub method name defaults to log only when the stub-method element exists; without
		// it no stub-method_name is set.
		if(nodes.size()>0) setAttribute("stub-method_name", (value = nodes.get(0).getAttribute("name")) == null ? "log" : value);
		
		
		// namespace_package is set before global-package is read, so global-package fills it only
		// when namespace lacks a package attribute.
		nodes = edifier.findNodesByName("actions", "namespace");
		if(nodes.size()>0) {
			setAttribute("namespace_id",nodes.get(0).getAttribute("id"));
			setAttribute("namespace_package",nodes.get(0).getAttribute("package"));
			setAttribute("namespace_extends",nodes.get(0).getAttribute("extends"));
		}
		
		nodes = edifier.findNodesByName("actions", "application");
		if(nodes.size()>0) {
			setAttribute("application_id",nodes.get(0).getAttribute("id"));
			setAttribute("application_name",nodes.get(0).getAttribute("name"));
		}
		
		nodes = edifier.findNodesByName("actions", "module");
		if(nodes.size()>0) {
			setAttribute("module_id",nodes.get(0).getAttribute("id"));
			setAttribute("module_name",nodes.get(0).getAttribute("name"));
		}
		
		// pkg from action-define is set before global-package is read, so the global package
		// applies only when action-define is missing or has no package attribute.
		nodes = edifier.findNodesByName("action-define");
		if(nodes.size()>0) {
			actionDefine = nodes.get(0);
			pkg = actionDefine.getAttribute("package");
			pkg = pkg == null ? "" : pkg.endsWith(".") ? pkg : pkg+".";
		}
		
		nodes = edifier.findNodesByName("action-map");
		if(nodes.size()>0) {
			actionMap = nodes.get(0);
			// ignorecase is false when the attribute is absent, since parseBoolean(null) returns
			// false.
			ignoreCase = Boolean.parseBoolean(actionMap.getAttribute("ignorecase"));
		}
		
		nodes = edifier.findNodesByName("actions", "global-package");
		if(nodes.size()>0) setAttribute("global-package_value", nodes.get(0).getAttribute("value"));
	}
	/**
	 * Null or non-numeric text gives 0, since Integer.valueOf throws NumberFormatException for
	 * both.
	 */
	private Integer getInteger(String val) {
		int i = 0;
		try {
			i = Integer.valueOf(val).intValue();
		}catch(NumberFormatException e) {
			//ignored:0 is a default
		}
		
		return i;
	}
}
