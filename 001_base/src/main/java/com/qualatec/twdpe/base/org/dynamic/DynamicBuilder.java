/*
 * Reads an XML file from the classpath and fills a DynamicConfig from it. The constructor parses
 * the file at once and keeps its root element. build() then turns the switch element into the open
 * flag, and each class element, with its property children, into a map of ClassMeta keyed by id.
 * The config holds nothing from the file until build() has run.
 */
package com.qualatec.twdpe.base.org.dynamic;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jdom.JDOMException;
import org.springframework.core.io.ClassPathResource;

public class DynamicBuilder {
	private ClassPathResource resource;
	private String configPath;
    private Document document;
    private Element root;
    private DynamicConfig config;
    
    public DynamicBuilder(DynamicConfig config,String configPath) throws IOException, DocumentException{
    	this.config = config;
    	this.resource =  new ClassPathResource(configPath);
    	this.configPath = configPath;
    	parseXml();
    }
    
    /**
     * Opens a new stream from the resource on each call and replaces the stored document and root.
     * If the read throws, root keeps its earlier value.
     */
    public void parseXml() throws DocumentException, IOException{
    	SAXReader sax=new SAXReader();//创建一个SAXReader对象
    	document=sax.read(resource.getInputStream());//获取document对象,如果文档无节点，则会抛出Exception提前结束
		root =document.getRootElement();//获取根节点
    }
    
    
    /**
     * The root must have a switch child. Any status other than exactly "open", including a missing
     * attribute, turns the flag off.
     */
    private void buildSwitch(){
    	Element switchElement = this.root.element("switch");
    	String status = switchElement.attributeValue("status");
    	if("open".equals(status)){
    		this.config.setOpen(true);
    	}else{
    		this.config.setOpen(false);
    	}
    }
    
    /**
     * Ids key the map, so a later class with the same id replaces an earlier one. Properties keep
     * document order, and the new map replaces any map the config held before.
     */
    private void buildClass() throws JDOMException{
    	Iterator<Element> classElements = this.root.elementIterator("class");
    	Map<String,ClassMeta> classes = new HashMap<String,ClassMeta>();
    	while (classElements.hasNext()) {
    		ClassMeta classMeta = new ClassMeta();
            Element e = (Element) classElements.next();
            classMeta.setId(e.attributeValue("id"));
            classMeta.setName(e.attributeValue("name"));
            classMeta.setTable(e.attributeValue("table"));
            classes.put(classMeta.getId(), classMeta);
            Iterator<Element> propertyIterator=e.elementIterator("property");
            while (propertyIterator.hasNext()){
            	Element propertyElement = (Element) propertyIterator.next();
            	this.buildProperty(propertyElement, classMeta);
            }
        }
    	this.config.setClasses(classes);
    }
    
    private void buildProperty(Element e,ClassMeta classMeta) throws JDOMException{
    	PropertyMeta propertyMeta = new PropertyMeta();
    	propertyMeta.setColumn(e.attributeValue("column"));
    	propertyMeta.setJavaType(e.attributeValue("javaType"));
    	propertyMeta.setJdbcType(e.attributeValue("jdbcType"));
    	propertyMeta.setName(e.attributeValue("name"));
    	propertyMeta.setDbKey(Boolean.parseBoolean(e.attributeValue("dbKey")));
    	
    	classMeta.getPropertys().add(propertyMeta);
    	// Each property marked "true" is set as the key in turn, so when several are marked, the
    	// last one wins.
    	if("true".equals(e.attributeValue("dbKey"))){
    		classMeta.setKeyMeta(propertyMeta);
    	}
    }
    
    /**
     * Both steps write into the config passed to the constructor.
     */
    public void build() throws JDOMException{
    	this.buildSwitch();
    	this.buildClass();
    }

	public DynamicConfig getConfig() {
		return config;
	}
	
}
