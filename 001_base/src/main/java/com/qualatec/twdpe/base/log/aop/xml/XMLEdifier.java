package com.qualatec.twdpe.base.log.aop.xml;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: XMLEdifier 
 * @Description: XML文件处理方法接口
 */
public interface XMLEdifier {
	
	/**
	 * 校验XML文档是否符合XSD格式
	 */
	boolean validateByXsd(InputStream schemaLocation, InputStream xmlDocLocation) throws Exception;
	
	/**
	 * 校验XML文档是否符合XSD格式
	 */
	boolean validateByXsd(URL schemaLocation, URL xmlDocLocation) throws Exception;
	
	/**
	 * 解析xml配置文件; 可以是类路径资源; 可以是文件系统资源; 
	 * 支持前缀匹配: 可以是Spring兼容的classpath*前缀; 可以是通配符
	 */
	boolean parse(String path);
	
	/**
	 * 解析输入流数据
	 */
	boolean parse(InputStream stream);
	
	/**
	 * 向上查找nodeName节点
	 */
	List<Node> backFindNodesByName(Node currentNode, String nodeNameForFind);
	
	/**
	 * 向上查找节点名为 nodeName的内容
	 */
	Node backToNodeWithName(Node currentNode, String nodeName);
	
	/**
	 * 根据节点路径查找所有节点
	 * @param path
	 * @return
	 */
	List<Node> findNodesByPath(String path);
	
	/**
	 * 根据节点路径从根节点查找所有节点
	 * @param rootNode
	 * @param nodePath
	 * @return
	 */
	List<Node> findNodesByPathFromRoot(Node rootNode, String nodePath);
	
	/**
	 * 根据元素名称查找所有节点
	 * @param name
	 * @return
	 */
	List<Node> findNodesByName(String name);
	
	/**
	 * 从根节点中根据元素名称查找所有节点
	 * @param rootNode 根节点数据
	 * @param nodeName 节点名称
	 * @return
	 */
	List<Node> findNodesByNameFromRoot(Node rootNode, String nodeName);
	
	/**
	 * 根据元素名称查找所有节点
	 * @param parentName 父节点名字
	 * @param nodeName 节点名字
	 * @return
	 */
	List<Node> findNodesByName(String parentName, String nodeName);
	
	/**
	 * 从父元素中根据元素名称查找所有节点
	 * @param parent 父节点数据
	 * @param nodeName 节点名字
	 * @return
	 */
	List<Node> findNodesByNameFromParent(Node parent, String nodeName);
	
	/**
	 * 根据ID查找相关节点
	 * @param id
	 * @return
	 */
	Node findNodeByID(String id);
	
	/**
	 * 根据属性名查找相关节点
	 * @param attrName
	 * @return
	 */
	List<Node> findNodesByAttr(String attrName);
	
	/**
	 * 从父节点中查找具备某个属性的所有节点
	 * @param parent
	 * @param attrName
	 * @return
	 */
	List<Node> findNodesByAttrFromParent(Node parent, String attrName);
	
	/**
	 * 从多个父节点中查找具备某个属性和属性值的子节点
	 * @param parents
	 * @param attrName
	 * @param attrValue
	 * @return
	 */
	List<Node> findNodesByAttrFromParents(List<Node> parents, String attrName, String attrValue);
	
	/**
	 * 从指定名称的父节点中查找具备某个属性和属性值的子节点
	 * @param parenName
	 * @param attrName
	 * @param attrValue
	 * @return
	 */
	List<Node> findNodesByAttrFromParent(String parenName, String attrName, String attrValue);
	
	/**
	 * 根据父元素及属性查找某个子元素
	 * @param parent
	 * @param nodeName
	 * @param attrName
	 * @return
	 */
	List<Node> findNodesByNameWithAtrrFromParent(Node parent, String nodeName, String attrName);
	
	/**
	 * 根据根节点及属性查找某个子元素
	 * @param rootNode
	 * @param nodeName
	 * @param attrName
	 * @return
	 */
	List<Node> findNodesByNameWithAtrrFromRoot(Node rootNode, String nodeName, String attrName);
	
	/**
	 * 根据属性名及属性值查找相关节点
	 * @param attrName
	 * @param attrValue
	 * @return
	 */
	List<Node> findNodesByAttr(String attrName, String attrValue);
	
	/**
	 * 根据节点层级查找相关节点
	 * @param depth
	 * @return
	 */
	List<Node> findNodesByDepth(Integer depth);
	
	/**
	 * 获取某个属性值，以布尔类型
	 * @param node
	 * @param attr
	 * @param def
	 * @return
	 */
	boolean getBooleanAttr(Node node, String attr, boolean def);
	
	/**
	 * 向上查找属性值
	 * @param currentNode
	 * @param attrName
	 * @return
	 */
	String queryInheritedAttr(Node currentNode, String attrName);
	
	/**
	 * 根据节点ID获取节点
	 * @param nodes
	 * @param root
	 */
	void toMapByID(Map<String, Node> nodes, Node root);
	
	/**
	 * 根据节点名称获取节点
	 * @param names
	 * @param root
	 */
	void toMapByName(Map<String, List<Node>> names, Node root);
	
	/**
	 * 根据节点属性获取节点
	 */
	void toMapByAttr(Map<String, List<Node>> attrs, Node root);
	
	/**
	 * 根据节点路径获取节点
	 * @param paths
	 * @param root
	 */
	void toMapByPath(Map<String, List<Node>> paths, Node root);
	
	/**
	 * 根据树形节点的深度获取节点
	 * @param depths
	 * @param root
	 */
	void toMapByDepth(Map<Integer, List<Node>> depths, Node root);
	
	/**
	 * 获取根节点
	 * @return
	 */
	Node getRootNode();
	
}
