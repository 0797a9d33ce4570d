package com.qualatec.twdpe.web.upload;

import com.qualatec.twdpe.web.upload.exception.IllegalEnctypeException;
import com.qualatec.twdpe.web.upload.exception.NotFoundOgnlLibException;
import com.qualatec.twdpe.web.upload.exception.NotFoundStoragePathException;
import com.qualatec.twdpe.web.upload.exception.OgnlException;
import com.qualatec.twdpe.web.upload.impl.File;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.ProgressListener;

/**
 * <p>文件上传从接口，定义了上传操作</p>
 *
 */
public interface FileUploadService {
	
	/** 已读取字节数 */
	public static final String BYTES_READ = FileUploadService.class.getName() + ".BYTES_READ";
	/** 内容长度 */
	public static final String CONTENT_LENGTH = FileUploadService.class.getName() + ".CONTENT_LENGTH";
	/** 文件条目 */
	public static final String ITEM = FileUploadService.class.getName() + ".ITEM";
	
	/**
	 * 设置上传文件的最大限制 
	 */
	public void setMaxSize(long maxSize);
	
	/**
	 * 设置可以上传文件 Content-type
	 */
	public void setAllowedContentType(String[] allowedContentTypes);
	
	/**
	 * 设置ServletContext
	 * @param servletContext ServletContext */
	public void setServletContext(ServletContext servletContext);

	/**
	 * 设置文件上传的存放路径
	 * @param storagePath 文件上传的存放路径 
	 */
	public void setStoragePath(String storagePath);
	
	/**
	 * 检索文件，保存到storagePath指定的路径下，直接操作，不返回输入流，由文件存放位置负责关闭流
	 * @return files List<File>文件列表
	 * @throws IllegalEnctypeException 文件上传的requestContent-type不正确(必须是multipart/form-data)
	 * @throws FileUploadException 文件上传异常
	 * @throws IllegalArgumentException 参数不正确
	 * @throws NotFoundStoragePathException 没找到文件上传存放路径
	 */
	public List<File> getFilesInLocal(HttpServletRequest request) throws IllegalEnctypeException,IllegalArgumentException, 
	FileUploadException, NotFoundStoragePathException;
	
	/**
	 * 功能：保存文件到指定路径，并返回文件对象
	 * 说明：与getFilesInLocal的区别:
	 * （1）getFilesInLocal用完就关闭流，不返回输入流
	 * （2）getFilesWithStream不关闭流，返回所有流、文件等对象。
	 *
	 * @param request HTTP请求
	 * @return 文件集合
	 * @throws IllegalEnctypeException 文件上传的requestContent-type不正确(必须是multipart/form-data)
	 * @throws NotFoundStoragePathException 没找到文件上传存放路径
	 * @throws FileUploadException 文件上传异常
	 */
	public List<File> getFilesWithStream(HttpServletRequest request) throws IllegalEnctypeException,
	NotFoundStoragePathException, FileUploadException;
	
	/**
	 * 检索文件，不保存不返回文件，返回输入流
	 * @return streams List<InputStream> 输入流列表
	 * @throws IllegalEnctypeException 文件上传的requestContent-type不正确(必须是multipart/form-data)
	 * @throws FileUploadException 文件上传异常
	 * @throws FileNotFoundException FileUpload错误
	 */
	public List<InputStream> getInputStreams(HttpServletRequest request) throws IllegalEnctypeException,
	NotFoundStoragePathException, FileUploadException, FileNotFoundException;
	
	/**
	 * 为Bean注入上传的文件对象
	 * @param object Bean
	 * @param expression 文件对象bean的属性名表达式
	 * @throws OgnlException Ognl表达式错误
	 * @throws NotFoundOgnlLibException Ognl工具包不存在
	 * @throws NullPointerException 参数为null
	 */
	public <T> T getObject(T object, String expression) throws OgnlException, NullPointerException, NotFoundOgnlLibException;
	
	/**
	 * 设置监听器,用于监听文件上传的进度 */
	public void setProgressListener(ProgressListener progressListener);
	
	/**
	 * 持有上次得到的session
	 * @param httpSession
	 */
	public void setHttpSession(HttpSession httpSession);
	
	/**
	 * 功能：持有上次得到的session
	 * 说明：该session可以是任何架构类型的，本地、cache或容器自带
	 *
	 * @param session
	 */
	public void setSession(Map<String,Object> session);
	
	/**
	 * 阀值，表示最大可保存在内存中的byte值
	 */
	public void setSizeThreshold(int sizeThreshold);

	/**
	 *返回当前HttpServletRequest
	 */
	public HttpServletRequest getRequest();
	
	/**
	 * 字符编码
	 */
	public void setCharacterEncoding(String characterEncoding);

	/**
	 * 设置文件名是否保存原来的名称
	 */
	public void setRetainFileName(boolean retainFileName);

	/**
	 * 设置是否允许Struts代理请求
	 */
	public void setAllowStrutsAgent(boolean allowStrutsAgent);
	
	
}
