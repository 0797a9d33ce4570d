/*
 * Parses an XML document with SAX into a tree of Node objects and answers lookups against that
 * tree. Either parse method hands the stream to a SAXContentHandler, keeps the root it builds, and
 * then init() fills five HashMap indexes (id, name, attribute name, path, depth) with full
 * pre-order traversals from that root. Most find methods read those shared indexes, so a parse
 * must have succeeded before they are called. The *FromRoot methods instead build a throwaway map
 * over a given subtree on each call. Resource lookup tries Spring's resolver by reflection and
 * falls back to class loaders; XSD validation is independent of the parsed tree.
 */
package com.qualatec.twdpe.base.log.aop.xml;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * @ClassName: DefaultXmlEdifier 
 * @Description: 普通解析器.
 */
public class DefaultXmlEdifier implements XMLEdifier {
	private Logger logger = LoggerFactory.getLogger(DefaultXmlEdifier.class);
	/**
	 * Set only after the reader has finished parsing; every index in init() is built from it.
	 */
	private Node root;
	
	/**
	 * key:id
	 * value:node
	 */
	private Map<String, Node> ids;
	
	/**
	 * key:name
	 * value:node list
	 */
	private Map<String, List<Node>> names;
	
	/**
	 * key:attribute name
	 * value:node list
	 */
	private Map<String, List<Node>> attrs;
	
	/**
	 * key:path
	 * value:node list
	 */
	private Map<String, List<Node>> paths;
	
	/**
	 * key:depth
	 * value:node list
	 */
	private Map<Integer, List<Node>> depths;
	
	/**
	 * 解析xml配置文件;
	 * 可以是类路径资源; 可以是文件系统资源; 
	 * 支持前缀匹配: 可以是Spring兼容的classpath*前缀; 可以是通配符
	 */
	@Override
	public boolean parse(String path) {
		boolean res = false;
		// findResource returns null when nothing resolves, and then false is returned without any
		// parsing.
		InputStream is = findResource(path);
		if( is != null ) {
			try {
				XMLReader reader = XMLReaderFactory.createXMLReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXContentHandler handler = new SAXContentHandler();
				reader.setContentHandler(handler);
				reader.parse(new InputSource(is));
				this.root = handler.getRoot();
				
				// Must come after root is assigned, since all indexes are rebuilt from the new
				// root.
				init();
				res = true;
			} catch (Exception e) {
				// Any failure, including one thrown by init(), is logged and turned into a false
				// result rather than rethrown.
				logger.error(e.getMessage(), e);
				res = false;
			}
		}
		return res;
	}
	
	/**
	 * Same steps as parse(String), but the caller's stream is closed in the finally block whether
	 * parsing succeeded or not.
	 */
	@Override
	public boolean parse(InputStream stream) {
		boolean res = false;
		if(stream != null) {
			try {
				XMLReader reader = XMLReaderFactory.createXMLReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXContentHandler handler = new SAXContentHandler();
				reader.setContentHandler(handler);
				reader.parse(new InputSource(stream));
				this.root = handler.getRoot();
				
				init();
				res = true;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				res = false;
			}finally{
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return res;
	}
	
	/**
	 * 在父节点的子节点中查找名为nodeNameForFind的节点, 找不到则逐级向上查找.
	 */
	public List<Node> backFindNodesByName(Node currentNode, String nodeNameForFind){
		// The root has no parent whose children could be searched, so the upward walk ends there
		// with an empty list.
		if(currentNode == null || currentNode.isRoot()) {
			return new ArrayList<Node>(0);
		}
		
		// Looks first among the children of currentNode's parent; if none match, it recurses from
		// the parent. For a/b/c searching "x": children of b, then children of a, then stop if a
		// is root.
		List<Node> res = findNodesByNameFromParent(currentNode.getParent(), nodeNameForFind);
		if(res.size() == 0) {
			return backFindNodesByName(currentNode.getParent(), nodeNameForFind);
		}
		
		return res;
	}
	
	/**
	 * 返回到指定的含有特定name的父级节点
	 */
	public Node backToNodeWithName(Node currentNode, String nodeName){
		// The node itself is never checked, only its ancestors; names compare ignoring case, and
		// reaching the root without a match gives null.
		Node node = null;
		if(currentNode == null || currentNode.isRoot() || nodeName == null 
				|| "".equals((nodeName = nodeName.trim())) ) {
			return node;
		}
		
		if( !nodeName.equalsIgnoreCase(currentNode.getParent().getName()) ) {
			return backToNodeWithName(currentNode.getParent(), nodeName);
		}else {
			return currentNode.getParent();
		}
	}
	
	public List<Node> findNodesByPath(String path){
		List<Node> res = null;
		if( path != null ) {
			// Normalizes the query, e.g. " A\B/ " becomes "a/b": lowercase, trim, backslashes to
			// slashes, then one trailing slash removed.
			path = path.toLowerCase().trim().replace("\\", "/");
			if( path.endsWith("/") ) {
				path = path.substring(0, path.lastIndexOf("/")).toLowerCase();
			}
			
			// Returns the list stored in the index itself, so changes a caller makes to it also
			// change the index.
			res = this.paths.get(path);
		}
		return res == null ? new ArrayList<Node>(0) : res;
	}
	
	/**
	 * Unlike findNodesByPath, this uses a per-call map of rootNode's subtree and looks up nodePath
	 * exactly as given, with no normalizing.
	 */
	public List<Node> findNodesByPathFromRoot(Node rootNode, String nodePath){
		Map<String, List<Node>> nodes = new HashMap<>();
		toMapByPath(nodes, rootNode);
		
		return nodes.get(nodePath) == null ? new ArrayList<Node>(0) : nodes.get(nodePath);
	}
	
	public List<Node> findNodesByDepth(Integer depth){
		List<Node> res = null;
		if( depth != null ) {
			res = this.depths.get(depth);
		}
		return res == null ? new ArrayList<Node>(0) : res;
	}
	
	public List<Node> findNodesByName(String name){
		List<Node> res = null;
		// Null or blank names give an empty list; the query is trimmed and lowercased before the
		// index lookup.
		if( name != null && !"".equals(( name = name.trim() ))) {
			res = this.names.get(name.toLowerCase());
		}
		return res == null ? new ArrayList<Node>(0) : res;
	}
	
	public List<Node> findNodesByName(String parentName, String nodeName){
		List<Node> res = new ArrayList<>();
		if( parentName != null && !"".equals(( parentName = parentName.toLowerCase() .trim() ))) {
			for(Node node : findNodesByName(nodeName)) {
				// Root has no parent to compare against, so it can never match.
				if( node.isRoot() ) {
					continue;
				}
				
				if( parentName.equalsIgnoreCase(node.getParent().getName()) ) {
					res.add(node);
				}
			}
		}
		
		return res;
	}
	
	public List<Node> findNodesByNameFromParent(Node parent, String nodeName){
		List<Node> res = new ArrayList<>();
		
		// First pass filters the name index by parent identity; only if that finds nothing are the
		// parent's direct children scanned, comparing their names exactly with the lowercased
		// query.
		if( parent != null && !parent.isLeaf() && nodeName != null && !"".equals(( nodeName = nodeName.toLowerCase().trim() )) ) {
			if( this.names.get(nodeName) != null )  {
				for(Node node : this.names.get(nodeName) ) {
					if( parent.equals(node.getParent()) ) {
						res.add(node);
					}
				}
			}
			
			if( res.size() == 0 ) {
				for(Node node : parent.getChildren()) {
					if( nodeName.equals(node.getName()) ) {
						res.add(node);
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * 某个特定父元素下的具备attrName属性的名为nodeName的子元素
	 */
	public List<Node> findNodesByNameWithAtrrFromParent(Node parent, String nodeName, String attrName){
		List<Node> res = new ArrayList<>();
		if(nodeName == null || "".equals((nodeName = nodeName.trim()))) {
			return res;
		}
		
		// Starts from the parent's children that carry attrName, then keeps those whose name
		// equals nodeName ignoring case.
		for(Node node : findNodesByAttrFromParent(parent, attrName)) {
			if( nodeName.equalsIgnoreCase(node.getName()) ) {
				res.add(node);
			}
		}
		
		return res;
	}
	
	/**
	 * 某个全局元素下的具备attrName属性的名为nodeName的子元素
	 */
	public List<Node> findNodesByNameWithAtrrFromRoot(Node rootNode, String nodeName, String attrName){
		List<Node> res = new ArrayList<>();
		// Uses a fresh name map of rootNode's subtree, so rootNode itself qualifies if its name
		// and attribute match; nodeName is used as given.
		for(Node node : findNodesByNameFromRoot(rootNode, nodeName)) {
			if( node.getAttribute(attrName) != null ) {
				res.add(node);
			}
		}
		return res;
	}
	
	public List<Node> findNodesByNameFromRoot(Node rootNode, String nodeName){
		Map<String, List<Node>> nodes = new HashMap<>();
		toMapByName(nodes, rootNode);
		return nodes.get(nodeName) == null ? new ArrayList<Node>(0) : nodes.get(nodeName);
	}
	
	public Node findNodeByID(String id){
		return id == null ? null : this.ids.get(id);
	}
	
	/**
	 * 向上查找符合条件的属性
	 */
	public String queryInheritedAttr(Node currentNode, String attrName){
		String val = null;
		if(currentNode != null && attrName != null) {
			// Returns the nearest non-null value from currentNode upward; the recursion stops once
			// getParent yields null.
			if( (val = currentNode.getAttribute(attrName)) == null ) {
				val = queryInheritedAttr(currentNode.getParent(), attrName);
			}
		}
		return val;
	}
	
	public List<Node> findNodesByAttr(String attrName){
		List<Node> res = null;
		if(attrName != null && !"".equals((attrName = attrName.trim())) ) {
			res = this.attrs.get(attrName.toLowerCase());
		}
		return res == null ? new ArrayList<Node>(0) : res;
	}
	
	public List<Node> findNodesByAttr(String attrName, String attrValue){
		List<Node> res = new ArrayList<>();
		// A null attrValue matches only nodes whose getAttribute returns null; otherwise the match
		// is exact and case-sensitive, with only the query trimmed.
		attrValue = attrValue == null ? null : attrValue.trim();
		for( Node node : findNodesByAttr(attrName) ) {
			String val = node.getAttribute(attrName);
			if( (attrValue == null && val == null) || (val != null && val.equals(attrValue)) ) {
				res.add(node);
			}
		}
		return res;
	}
	
	public List<Node> findNodesByAttrFromParent(String parentName, String attrName, String attrValue){
		List<Node> res = new ArrayList<>();
		// The parent's name is compared with equals against the lowercased query, so it matches
		// only a stored name that is already lowercase.
		if( parentName != null && !"".equals((parentName = parentName.toLowerCase().trim()))  ) {
			for( Node node : findNodesByAttr(attrName, attrValue) ) {
				if( node.isRoot() ) {
					continue;
				}
				
				if( parentName.equals(node.getParent().getName()) ) {
					res.add(node);
				}
			}
		}
		
		return res;
	}
	
	/**
	 * 在多个父节点下查找属性值匹配的子节点。
	 */
	public List<Node> findNodesByAttrFromParents(List<Node> parentNodes, String attrName, String attrValue){
		List<Node> res = new ArrayList<>();
		if( parentNodes == null ) {
			return res;
		}
		String val = null;
		// Results follow the order of parentNodes; a parent listed twice contributes its matching
		// children twice.
		for(Node node : parentNodes ) {
			for(Node child : findNodesByAttrFromParent(node, attrName)) {
				val = child.getAttribute(attrName);
				if( (attrValue == null && val == null) || (val != null && val.equals(attrValue)) ) {
					res.add(child);
				}
			}
		}
		return res;
	}
	
	public List<Node> findNodesByAttrFromParent(Node parent, String attrName){
		List<Node> res = new ArrayList<>();
		
		// The attribute name is lowercased before indexing; a node is kept only when its parent
		// equals the given one and the attribute is present.
		if( parent != null && !parent.isLeaf() && attrName != null && !"".equals((attrName = attrName.toLowerCase().trim())) ) {
			if( this.attrs.get(attrName) == null ) {
				return res;
			}
			
			for(Node node : this.attrs.get(attrName)) {
				if( node.getAttribute(attrName) != null && parent.equals(node.getParent()) ) {
					res.add(node);
				}
			}
		}
		
		return res;
	}
	
	public boolean getBooleanAttr(Node node, String attr, boolean def) {
		if( node == null || attr == null ) {
			return def;
		}
		
		Map<String, String> attrs = node.getAttributes();
		if( attrs != null ) {
			String val = attrs.get(attr.toLowerCase().trim());
			// Only "true" or "false", in any case, are read; e.g. "TRUE" gives true, while "yes",
			// a missing key or a null map gives def.
			if( "true".equalsIgnoreCase(val) || "false".equalsIgnoreCase(val) ) {
				return Boolean.parseBoolean(val);
			}
		}
		
		return def;
	}
	
	public void toMapByID(Map<String, Node> nodes, Node root) {
		if( nodes == null || root == null ) {
			return;
		}
		// Pre-order traversal; when two nodes share an id, the one visited later replaces the
		// earlier one.
		nodes.put(root.getId(), root);
		if( !root.isLeaf() ) {
			for(Node node : root.getChildren()) {
				toMapByID(nodes, node);
			}
		}
	}
	
	public void toMapByName(Map<String, List<Node>> names, Node root) {
		if( names == null || root == null ) {
			return;
		}
		
		List<Node> li = null;
		// Groups nodes by getName() exactly as returned, in pre-order, creating each list on first
		// use.
		if( (li = names.get(root.getName())) == null ) {
			names.put(root.getName(), li = new ArrayList<Node>());
		}
		li.add(root);
		
		if( !root.isLeaf() ) {
			for(Node node : root.getChildren()) {
				toMapByName(names, node);
			}
		}
	}
	
	public void toMapByAttr(Map<String, List<Node>> attrs, Node root) {
		if( attrs == null || root == null ) {
			return;
		}
		
		if( root.hasAttribute() ) {
			// A node is added once under each of its attribute names, so it can appear in several
			// lists.
			for(String atr : root.getAttributes().keySet() ) {
				List<Node> li = null;
				if( (li = attrs.get(atr)) == null ) {
					attrs.put(atr, (li = new ArrayList<Node>()));
				}
				li.add(root);
			}
		}
		
		if( !root.isLeaf() ) {
			for(Node node : root.getChildren()) {
				toMapByAttr(attrs, node);
			}
		}
	}
	
	public void toMapByPath(Map<String, List<Node>> paths, Node root) {
		if( paths == null || root == null ) {
			return;
		}
		
		List<Node> li = null;
		// Nodes with the same path share one list, kept in document order.
		if( (li = paths.get(root.getPath())) == null ) {
			paths.put(root.getPath(), (li = new ArrayList<Node>()));
		}
		li.add(root);
		
		if( !root.isLeaf() ) {
			for(Node node : root.getChildren()) {
				toMapByPath(paths, node);
			}
		}
	}
	
	public void toMapByDepth(Map<Integer, List<Node>> depths, Node root) {
		if( depths == null || root == null ) {
			return;
		}
		
		List<Node> li = null;
		// Depth is the key, so each list holds every node on one level of the tree.
		if( (li = depths.get(root.getDepth())) == null ) {
			depths.put(root.getDepth(), (li = new ArrayList<Node>()));
		}
		li.add(root);
		
		if( !root.isLeaf() ) {
			for(Node node : root.getChildren()) {
				toMapByDepth(depths, node);
			}
		}
	}
	
	/**
	 * New maps replace the old ones, so no entries from an earlier parse survive into the new
	 * indexes.
	 */
	private void init() {
		this.ids = new HashMap<>();
		this.names = new HashMap<>();
		this.attrs = new HashMap<>();
		this.paths = new HashMap<>();
		this.depths = new HashMap<>();
		
		toMapByID(ids, root);
		toMapByName(names, root);
		toMapByAttr(attrs, root);
		toMapByPath(paths, root);
		toMapByDepth(depths, root);
	}
	
	/**
	 * 校验XML文档是否符合XSD格式
	 */
	@Override
	public boolean validateByXsd(URL schemaLocation, URL xmlDocLocation) throws Exception {
		try {
			logger.debug("Schema文件：" + schemaLocation.getPath());
			logger.debug("XML文件：" + xmlDocLocation.getPath());
			// Opens both URLs and delegates; the stream overload is the one that closes them.
			return validateByXsd( schemaLocation.openStream(), xmlDocLocation.openStream() );
		}catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 校验XML文档是否符合XSD格式
	 */
	@Override
	public boolean validateByXsd(InputStream schemaLocation, InputStream xmlDocLocation) throws Exception{
		try {
			if(schemaLocation == null || xmlDocLocation == null) {
				// Null streams are reported as a NullPointerException, which is rethrown like any
				// other validation error.
				throw new NullPointerException();
			}
			
			Source xsdSource = new StreamSource(schemaLocation);
			Source xmlSource = new StreamSource(xmlDocLocation);
			
			SchemaFactory factory = SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = factory.newSchema(xsdSource);
			Validator validator = schema.newValidator();
			// validate throws on the first schema violation, so this method either returns true or
			// throws; it never returns false.
			validator.validate(xmlSource);
			logger.debug("Schema验证XML文件通过.");
		}catch(Exception e) {
			throw e;
		}finally{
			try {
				// Both streams are closed whatever the outcome; close errors are ignored.
				if(schemaLocation != null) {
					schemaLocation.close();
				}
				if(xmlDocLocation != null) {
					xmlDocLocation.close();
				}
			} catch (IOException e) {
				
			}
		}
		return true;
	}
	
	/**
	 * 解析并读取流. 可以是类路径资源; 可以是文件系统资源; 
	 * 支持前缀匹配: 可以是Spring兼容的classpath*前缀; 可以是通配符
	 * @param path
	 * @return
	 */
	private InputStream findResource(String path) {
		//反射Spring API
		try {
			// Loading the Spring class by name means this runs without Spring; if the class is
			// absent or any reflective step fails, the catch falls back to class loaders.
			Class<?> resResolver = Class.forName("org.springframework.core.io.support.PathMatchingResourcePatternResolver", false, Thread.currentThread().getContextClassLoader());
			Object resolver = resResolver.newInstance();
			Method resGetter = resResolver.getMethod("getResources", String.class);
			Object[] resources = (Object[]) resGetter.invoke(resolver, path);
			if(resources.length <= 0) {
				return null;	
			}
			// Only the first resource is opened, even when a wildcard pattern matches several.
			return (InputStream) resources[0].getClass().getMethod("getInputStream").invoke(resources[0]);
		}catch(Exception e) {
			//使用类加载器加载
			logger.debug( "未发现Spring API。尝试使用类加载器加载配置文件... [" + path + "]");
			// Strips everything up to the first colon and one leading slash, e.g.
			// "classpath:/conf/a.xml" becomes "conf/a.xml".
			path = path.replace("\\", "/");
			if( path.indexOf(":") != -1 ) {
				path = path.substring(path.indexOf(":") + 1);	
			}
			
			if(path.startsWith("/")) {
				path = path.substring(path.indexOf("/") + 1);
			}
			
			InputStream is = null;
			// Tries the system class loader first, then the context class loader; null is returned
			// if neither finds the path.
			if( (is = ClassLoader.getSystemResourceAsStream(path)) == null ) {
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
			}
			return is;
		}
	}

	@Override
	public Node getRootNode() {
		// Null until a parse has completed.
		return this.root;
	}
	
}
