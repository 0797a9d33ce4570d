/*
 * Builds an in-memory tree of Node objects from SAX parse events, used for the operation-log
 * configuration file. startDocument must run first: it creates a nameless root with an empty path
 * and depth 0 and pushes it onto a stack that always holds the chain of currently open elements.
 * Each startElement attaches a new node to the stack top and pushes it, endElement pops it, and
 * characters fills in the open node's text. After parsing, getRoot exposes the finished tree,
 * which endDocument prints to standard output when trace logging is on.
 */
package com.qualatec.twdpe.base.log.aop.xml;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.Iterator;
import java.util.Stack;
import java.util.UUID;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @ClassName: SAXContentHandler
 * @Description: XML文件解析用Handler，用于实现XML文件的逐层解析处理。
 */
public class SAXContentHandler extends DefaultHandler {
	private static Logger logger = LoggerFactory.getLogger(SAXContentHandler.class);
	
	private Node root;
	private String tag;
	private Stack<Node> stack;
	private StringBuilder text = new StringBuilder();
	
	/**
	 * 初始化需要使用的变量。
	 */
	@Override
	public void startDocument() throws SAXException {
		this.stack = new Stack<>();
		this.root = new Node();
		
		root.setName("");
		root.setDepth(this.stack.size());
		root.setParent(null);
		root.setPath("");
		root.setId(UUID.randomUUID().toString());
		
		this.stack.add(root);
		
		if( logger.isDebugEnabled() ) {
			logger.debug("开始解析操作日志配置文件。");	
		}
	}
	
	/**
	 * 处理获取起始元素后的操作，如：名字、路径、深度、ID、属性、节点列表等。
	 */
	@Override
	public void startElement(String uri,  String localName, String qName, Attributes attrs) throws SAXException {
		// Element and attribute names are lowercased, so later lookups by name must use lowercase.
		// The text buffer is cleared here so one element's text never leaks into the next.
		tag = qName.toLowerCase();
		text.setLength(0);
		
		Node node = new Node();	
		node.setName(tag);
		// Depth equals the stack size, and the stack includes the root, so a top-level element
		// gets depth 1 and the path "/config" (with the name "config"), and its child gets
		// "/config/log".
		node.setDepth(stack.size());
		
		Node parent = stack.peek();
		node.setParent(parent);
		node.setPath(parent.getPath() + "/" + tag);
		node.setId(UUID.randomUUID().toString());
		
		for( int i = 0; i < attrs.getLength(); i++ ) {
			node.setAttribute(attrs.getQName(i).toLowerCase(), check(attrs.getValue(i)));
		}
		
		parent.addChild(node);
		stack.add(node);
	}
	
	/**
	 * 设置当前节点的文本内容
	 */
	@Override
	public void characters(char[] ch,  int start, int length) throws SAXException {
		// tag is null after a closing tag, so text that follows a child's end tag is ignored and
		// never reaches the parent.
		if( this.tag == null ) {
			return ;
		}
		
		// SAX may split one text run across several calls, so the buffer accumulates and the
		// node's text is rewritten with the trimmed whole each time.
		text.append(ch, start, length);
		stack.peek().setText(check(text.toString()));
	}
	
	/**
	 * 获取结束元素
	 */
	@Override
	public void endElement(String uri,  String localName, String qName) throws SAXException {
		stack.pop();
		tag = null;
	}

	/**
	 * 提示文档解析完成入口方法。
	 */
	@Override
	public void endDocument() throws SAXException {
		logger.debug("成功解析操作日志配置文件。");
		if(logger.isTraceEnabled()) {
			printTree(root);
		}
	}
	
	private void printTree(Node node) {
		Node p = node.getParent();
		
		// The root gets no dots; any other node is indented by its parent's depth plus 3, and its
		// property lines by one more. For example, a top-level element prints 3 dots and its
		// fields 4.
		System.out.print("|");printDot(p == null ? 0 : p.getDepth() + 3);
		System.out.println(node.getName());
		
		System.out.print("\\");printDot(p == null ? 0 : p.getDepth() + 4);
		System.out.println("id = " + node.getId());
		
		System.out.print("\\");printDot(p == null ? 0 : p.getDepth() + 4);
		System.out.println("path = " + node.getPath());
		
		System.out.print("\\");printDot(p == null ? 0 : p.getDepth() + 4);
		System.out.println("depth = " + node.getDepth());
		
		String text = node.getText();
		if( text != null ) {
			System.out.print("\\");printDot(p == null ? 0 : p.getDepth() + 4);
			System.out.println("text" + ( text == null ? "" : (" = " + text) ));
		}
		if( node.hasAttribute() ) {
			String attr = null;
			for( Iterator<String> it = node.getAttributes().keySet().iterator();
					it.hasNext(); ) {
				System.out.print("\\");printDot(p == null ? 0 : p.getDepth() + 4);
				attr = it.next();
				System.out.println(attr + " = " +  node.getAttribute(attr));
			}
		}
		
		if( !node.isLeaf() ) {
			for( Node child : node.getChildren() ) {
				printTree(child);
			}
		}
	}
	
	private void printDot(int num) {
		for(int i = 0; i< num; i++) {
			System.out.print("·");
		}
		System.out.print(" ");
	}
	
	/**
	 * 去除首尾空白，空值返回null。
	 */
	private String check(String val) {
		// For example, "  a " becomes "a", while "   " becomes null.
		return val == null || "".equals((val = val.trim())) ? null : val;
	}

	/**
	 * 操作日志记录的根节点
	 */
	public Node getRoot() {
		return root;
	}
	
}
