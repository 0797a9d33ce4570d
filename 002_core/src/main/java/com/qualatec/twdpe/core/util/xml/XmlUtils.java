/*
 * DOM helpers that parse a stream into its root element and then look up direct children of an
 * element by tag name, where getChildElement is simply the first match found by getChildElements.
 */
package com.qualatec.twdpe.core.util.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML（DOM）工具
 */
public class XmlUtils {

    /**
     * 读取XML流，返回根元素
     */
    public static Element getRootElement(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }

    /**
     * 取第一个指定名称的子元素，没有则返回null
     */
    public static Element getChildElement(Element parent, String name) {
        Element[] children = getChildElements(parent, name);
        return children.length == 0 ? null : children[0];
    }

    /**
     * 取所有指定名称的子元素
     */
    public static Element[] getChildElements(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        // Only direct children are scanned, in document order; text, comments and grandchildren
        // are skipped, and the name must equal the node name exactly, prefix included.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                list.add((Element) node);
            }
        }
        return list.toArray(new Element[list.size()]);
    }
}
