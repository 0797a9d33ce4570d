/*
 * Reads an XML file from the classpath into a Configuration: location paths from path elements,
 * processor entries from pre-processor and post-processor sections, and key/value pairs from
 * property elements. parse loads the document into the root field, then runs the three section
 * readers against it. Each reader stores its result on the shared Configuration through a setter.
 */
package com.qualatec.twdpe.core.context.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.util.ClassUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <processors> <pre-processor> <processor class=""></processor> </pre-processor>
 * <post-processor> <processor class=""></processor> </post-processor>
 * </processors>
 * 
 * 
 */
public class XmlConfigurationReader {

	private Configuration config;

	private String path;

	public XmlConfigurationReader(String configfile) {
		path = configfile;
		config = new Configuration();
		config.setConfigfile(configfile);
	}

	/**
	 * Set by parseFile and passed by parse to the section readers, so parseFile must run before
	 * them.
	 */
	private Element root;

	public Configuration parse() throws ParserConfigurationException, SAXException, IOException {
		parseFile();
		parsePath(root);
		parseProcessors(root);
		parseProperties(root);
		return config;
	}

	public void parseFile() throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		// keep external entities and DTDs from being resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The path is looked up on the classpath through the default class loader. A missing
		// resource gives a null stream, which builder.parse rejects with IllegalArgumentException.
		InputStream in = ClassUtils.getDefaultClassLoader().getResourceAsStream(path);
		Document document = builder.parse(in);
		root = document.getDocumentElement();
	}

	public void parsePath(Element element) {
		// getElementsByTagName matches path elements at any depth, in document order.
		NodeList list = element.getElementsByTagName("path");
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Only the first child node's value is used. An empty element has no child and
				// yields null, which is skipped.
				Node child = node.getChildNodes().item(0);
				String nodeValue = child == null ? null : child.getNodeValue();
				if (null != nodeValue && nodeValue.trim().length() > 0) {
					paths.add(nodeValue.trim());
				}
			}
		}
		config.setPaths(paths);
	}

	public void parseProcessors(Element element) {
		List<ProcessorValue> postPvs = new ArrayList<ProcessorValue>();
		List<ProcessorValue> prePvs = new ArrayList<ProcessorValue>();
		// Each section fills its own list, so the order of these two calls does not change the
		// result.
		parseProcessors(element, postPvs, "post-processor");
		parseProcessors(element, prePvs, "pre-processor");
		config.setPreProcessors(prePvs);
		config.setPostProcessors(postPvs);
	}

	private void parseProcessors(Element element, List<ProcessorValue> pvs, String tagName) {
		NodeList list = element.getElementsByTagName(tagName);
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				NodeList processors = ((Element) node).getElementsByTagName("processor");
				for (int j = 0; j < processors.getLength(); j++) {
					Node processor = processors.item(j);
					// Node type 1 is ELEMENT_NODE, so the casts below are guarded.
					if (processor.getNodeType() == 1) {
						String cls = ((Element) processor).getAttribute("class");
						// DOM getAttribute returns an empty string for an absent attribute, so
						// name and description may be empty.
						String name = ((Element) processor).getAttribute("name");
						String description = ((Element) processor).getAttribute("description");

						// Entries without a non-blank class attribute are dropped.
						if (cls != null && cls.trim().length() > 0) {
							ProcessorValue pv = new ProcessorValue();
							pv.setCls(cls);
							pv.setName(name);
							pv.setDescription(description);
							pvs.add(pv);
						}
					}
				}
			}
		}
	}

	public void parseProperties(Element element) {
		NodeList list = element.getElementsByTagName("property");
		Properties prop = new Properties();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String key = ((Element) node).getAttribute("key");
				String value = ((Element) node).getAttribute("value");
				// A repeated key keeps the last value, and missing key or value attributes become
				// empty strings.
				prop.setProperty(key, value);
			}
		}
		config.setProperties(prop);
	}

	public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
		// Loads config/config.xml from the classpath and prints how many files its path patterns
		// resolve to.
		XmlConfigurationReader reader = new XmlConfigurationReader("config/config.xml");
		Configuration config = reader.parse();

		List list = config.getFilterPaths();
		System.out.println(list.size());
	}

}
