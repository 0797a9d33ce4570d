package com.qualatec.twdpe.web.upload.impl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**包装本地文件,这是对用户所上传的文件的最小信息解析的包装
 */
public class File extends java.io.File {

	private static final long serialVersionUID = 4375312068477798393L;
	private String				fileName;				// 原始文件的简单文件名
	private long				length;					// 原始文件大小,单位byte
	private String				contentType;			// 原始文件的类型
	private URL					url;					// 存储文件的URL路径
	private String				relativePath;			// 存储文件的相对路径
	private boolean				allowed;				// 此文件是否允许被上传
	private boolean				missing;				// 此文件是否找到
	//文件的输入流
	private InputStream			inputStream;			// 由用户指定的文件内容输入流;两种使用:1该流是由外界生成的,这里只是包装.2 该流是由解析request之后生成的,当不需要参与转型处理时,只需要包装

	public File(String pathname) {
		super(pathname);
	}
	
	//解析过程只会对文件本身属性的含糊赋值,而不会对文件的路径相关信息赋值
	/* default */void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns the simple name of the file as it was named on the client system.
	 * E.g., if the file was actually called
	 * <code>c:/jakarta-tomcat/2files/4292file/thefile.txt</code> on your local
	 * system, the method would return "thefile.txt".
	 */
	@Override
	public String getName() {
		return this.fileName;
	}

	public URL toURL() {
		return this.url;
	}

	public String toString() {
		return this.url == null ? "" : this.url.toString();
	}

	public URI toURI() {
		try {
			return this.url == null ? null : this.url.toURI();
		} catch (URISyntaxException ex) {
			return null;
		}
	}

	public long length() {
		return this.length <= 0 ? super.length() : this.length;
	}

	public boolean isMissing() {
		return missing;
	}

	/* default */void setMissing(boolean missing) {
		this.missing = missing;
	}

	public String getContentType() {
		return contentType;
	}

	/* default */void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isAllowed() {
		return allowed;
	}

	/* default */void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	/* default */void setUrl(URL url) {
		this.url = url;
	}

	/* default */void setLength(long length) {
		this.length = length;
	}

	public String getRelativePath() {
		return relativePath;
	}

	/* default */void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	/**获取用户所指定的文件输入流;未指定时,文件存在则打开本地文件,否则返回null
	 * @throws FileNotFoundException 
	 */
	public InputStream getInputStream() throws FileNotFoundException {
		return this.inputStream==null ? (isMissing() ? null:new FileInputStream(this)) :this.inputStream;
	}
	
	/**设置用户所指定的文件输入流
	 */
	/* default */void setInputStream(InputStream inputStream) {
		this.inputStream =inputStream;
	}
}
