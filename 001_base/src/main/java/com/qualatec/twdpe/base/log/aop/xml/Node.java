/*
 * In-memory tree node for a parsed XML element, holding its id, name, path, depth, text and
 * attributes, plus links to its parent and children. Linking is one-way for each call: addChild
 * and addChildren do not set the child's parent. Callers must also call setParent on the child, or
 * isRoot stays true for it.
 */
package com.qualatec.twdpe.base.log.aop.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: Node
 * @Description: 解析后的XML元素：名称、路径、深度、文本、属性及上下级节点。
 */
public class Node {
	private String id;
	private String name;
	private String path;
	private String text;
	private int depth;
	private Node parent;
	/**
	 * The child list and the attribute map are created for each node and returned directly, so
	 * callers can edit them in place.
	 */
	private List<Node> children = new ArrayList<Node>();
	private Map<String, String> attributes = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/**
	 * A node counts as root only while no parent has been set, whatever its depth says.
	 */
	public boolean isRoot() {
		return parent == null;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void addChild(Node child) {
		children.add(child);
	}

	public void addChildren(List<Node> nodes) {
		children.addAll(nodes);
	}

	/**
	 * True for any node with no children, including a freshly built root.
	 */
	public boolean isLeaf() {
		return children.isEmpty();
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public boolean hasAttribute() {
		return !attributes.isEmpty();
	}
}
