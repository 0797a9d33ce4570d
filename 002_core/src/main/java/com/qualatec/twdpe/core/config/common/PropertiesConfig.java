/*
 * Wraps a java.util.Properties loaded from a stream, a classpath resource or a file, and offers
 * reads, writes and export into an IData map. Only a file-based instance remembers a path, so only
 * it can write changes back with save.
 */
package com.qualatec.twdpe.core.config.common;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;

public class PropertiesConfig {
	
	private Properties props = new Properties();
	private String filepath;
	
	public PropertiesConfig(InputStream in) throws Exception {
		props.load(in);
	}
	
	public PropertiesConfig(String file) throws Exception {
		this(new ClassPathResource(file).getInputStream());
	}
	
	public PropertiesConfig(File file) throws Exception {
		this(new FileInputStream(file));
		// The path is set only by this constructor; the other two leave it null, so save has no
		// target for them.
		this.filepath = file.getPath();
	}
	
	public String getProperty(String prop) throws Exception {
		return props.getProperty(prop);
	}
	
	public IData getProperties() throws Exception {
		IData data = new DataMap();
		Enumeration e = props.keys();
		while(e.hasMoreElements()) {
			// The cast relies on every key being a String, which holds for keys loaded from a
			// stream or set through setProperty.
			String key = (String)e.nextElement();
			data.put(key, props.getProperty(key));
		}
		return data;
	}
	
	/**
	 * The argument is not used; this returns every property, the same as the no-argument form.
	 */
	public IData getProperties(String prop) throws Exception {
		return getProperties();
	}
	
	public void setProperty(String prop, String value) throws Exception {
		props.setProperty(prop, value);
	}
	
	public void save() throws Exception {
		FileOutputStream out = new FileOutputStream(filepath);
		props.store(out, null);
		out.close();
	}
	
	public IDataset getElements(String path) throws Exception {
		return null;
	}
	
}
