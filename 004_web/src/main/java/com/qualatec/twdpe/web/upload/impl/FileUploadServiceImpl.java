/*
 * Parses multipart servlet requests with Commons FileUpload, screening each uploaded file by size
 * and content type, then either writing it under a dated storage directory or exposing its stream.
 * Every getter runs process, which calls init to build the parser, stores form fields in the
 * shared fields map and caches the resulting list in files, so each instance serves one request.
 * When a wrapping framework has already consumed the body, dealWithStruts2 reads Struts2's wrapper
 * by reflection instead. getObject copies the collected fields onto a caller's object through
 * OGNL, and getRequest exposes them through RequestParameterWrapper. The storage-path helpers
 * share the relativePath field, so they must run in the order getStoragePath, getFilePath,
 * getNewFile.
 */
package com.qualatec.twdpe.web.upload.impl;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.web.upload.FileUploadService;
import com.qualatec.twdpe.web.upload.exception.IllegalEnctypeException;
import com.qualatec.twdpe.web.upload.exception.NotFoundOgnlLibException;
import com.qualatec.twdpe.web.upload.exception.NotFoundStoragePathException;
import com.qualatec.twdpe.web.upload.exception.OgnlException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.ProgressListener;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.FileCleanerCleanup;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;

public class FileUploadServiceImpl implements FileUploadService{
	private static final Logger logger = LoggerFactory.getLogger(FileUploadServiceImpl.class);
	// 字段名只允许为属性路径：名称、.名称、[数字]、['键']
	private static final Pattern PROPERTY_PATH = Pattern.compile(
			"[\\p{L}_$][\\p{L}\\p{N}_$]*(\\.[\\p{L}_$][\\p{L}\\p{N}_$]*|\\[\\d+\\]|\\['[\\p{L}\\p{N}_$]+'\\])*");
	// 不允许访问类及类加载器相关属性
	private static final Pattern EXCLUDED_PROPERTY = Pattern.compile(
			"(^|[.\\['])(class|classloader|declaringclass)($|[.\\]'\\[])", Pattern.CASE_INSENSITIVE);
	/**
	 * Per-file byte limit. The constructor default of -1 disables both the parser's file size
	 * maximum and the size check in isAllowed.
	 */
	private long sizeLimited;	
	/**
	 * Bytes above which the disk factory spills an item to the temp directory. A value of -1
	 * leaves the factory default.
	 */
	private int sizeThreshold;
	private String storagePath;
	private String encoding;
	private String[] contentTypeAllowed;
	private ServletContext servletContext;
	private HttpServletRequest request;
	private ProgressListener listener;
	private HttpSession httpSession;
	private Map<String,Object> session;
	/**
	 * Decoded form field values by field name, with repeated names keeping every value in arrival
	 * order. Filled by process and, for wrapped requests, by getObject.
	 */
	private Map<String,List<String>> fields = new HashMap<String,List<String>>();
	/**
	 * Result cache. It is null until the first process call and is then reused by every later
	 * getter.
	 */
	private List<File> files;
	private Class<?> ognl;
	private Class<?> typeConverter;
	/**
	 * Set by init when the request is an HttpServletRequestWrapper, meaning another layer may
	 * already have parsed the body.
	 */
	private boolean wrapped;
	private boolean allowProxy;
	private String defaultStoragePath;
	/**
	 * Scratch value built across checkRealPath, getStoragePath and getFilePath, then consumed and
	 * cleared by getNewFile. It stays null unless an explicit storage path was resolved against a
	 * ServletContext.
	 */
	private String relativePath;
	private boolean retainFileName;

	/**
	 * Defaults: no size or threshold limit, Struts fallback off, and random names without the
	 * client name. With no storage path set, files go to "/upload" under the web root.
	 */
	public FileUploadServiceImpl() {
		sizeThreshold = -1;
		sizeLimited = -1;
		allowProxy = false;
		retainFileName = false;
		defaultStoragePath = "/upload";
	}

	public List<File> getFilesInLocal(HttpServletRequest request)
			throws IllegalEnctypeException, FileUploadException,
			NotFoundStoragePathException {
		return process(request, true);
	}

	public List<File> getFilesWithStream(HttpServletRequest request)
			throws IllegalEnctypeException,
			NotFoundStoragePathException, FileUploadException {
		return process(request, false);
	}

	public List<InputStream> getInputStreams(HttpServletRequest request)
			throws IllegalEnctypeException,
			NotFoundStoragePathException, FileUploadException,
			FileNotFoundException {
		// Streams are opened as in getFilesWithStream. Files whose stream is null are left out, so
		// this list may be shorter than the file list.
		List<InputStream> is = new ArrayList<InputStream>();
		InputStream s = null;
		for (File file : process(request, false)) {
			s= file.getInputStream();
			if(s != null){
				is.add(file.getInputStream());
			}
		}
		return is;
	}

	// 文件处理 writeToFile:true为saveFileInStorageDir，false为saveFileInMemory
	@SuppressWarnings("unchecked")
	private List<File> process(HttpServletRequest request, boolean writeToFile)
			throws IllegalEnctypeException,
			NotFoundStoragePathException, FileUploadException {
		// 已处理过则直接返回
		if (files != null) {
			// The cached list is returned whatever writeToFile is now, so a later call in the
			// other mode gets the result built in the first mode.
			return files;
		}
		// 初始化上传组件
		ServletFileUpload upload = init(request);
		// The list is created before parsing so that the size-limit branch below can return it
		// holding a placeholder.
		files = new ArrayList<File>();
		// 解析上传文件
		List<FileItem> items = null;
		File file = null;
		try {
			items = upload.parseRequest(request);
		} catch (FileUploadException e) {
			logger.debug(e.getMessage(), e);
			// Exceeding setFileSizeMax aborts the whole parse, so no fields or other files are
			// read. The result is one not-allowed, missing entry carrying the offending name and
			// its actual size.
			if (e instanceof FileUploadBase.FileSizeLimitExceededException) {
				FileUploadBase.FileSizeLimitExceededException ex = (FileUploadBase.FileSizeLimitExceededException) e;
				file = new File("");
				file.setAllowed(false);
				file.setMissing(true);
				file.setFileName(getFileName(ex.getFileName()));
				file.setLength(ex.getActualSize());
				files.add(file);
				return files;
			}else{
				throw e;
			}
		}
		// The warning below treats an empty item list from a wrapped request as a body already
		// read by a Struts upload interceptor. The Struts2 wrapper is consulted only when
		// allowProxy is set; otherwise an empty list is returned.
		if (items.size() == 0) {
			if (wrapped && allowProxy) {
				// 从拦截器中获取文件
				dealWithStruts2(writeToFile);
			} else if (wrapped) {
				logger.warn("获取文件字节流失败！确认是否使用了struts的文件上传拦截器？请禁用struts文件上传拦截器或者使用普通的servlet处理文件上传。[allowProxy=false]。");
			}
			return files;
		}
		for (FileItem item : items) {
			if (item.isFormField()) {
				try {
					// Without a configured encoding, the item's default decoding is used. An
					// unknown encoding falls back to that default instead of failing the request.
					setFieldParameter(item.getFieldName(), encoding == null ? item
							.getString() : item.getString(encoding));
				} catch (UnsupportedEncodingException e) {
					setFieldParameter(item.getFieldName(), item.getString());
					logger.error(e.getMessage(), e);
				}
			} else {
				// File inputs submitted without a file carry an empty name and produce neither an
				// entry nor a field value.
				if (item.getName() == null || "".equals(item.getName().trim())) {
					continue;
				}
				String fileName = getFileName(item.getName());
				if (isAllowed(item)) {
					try {
						file = getNewFile(fileName);
					} catch (IOException ex) {
						logger.error("创建文件失败！", ex);
						throw new FileUploadException(ex.getMessage());
					}
					file.setAllowed(true);
					// An accepted file's form field receives the created file's name, not the
					// client's name. A rejected file below records the client's name instead.
					setFieldParameter(item.getFieldName(), file.getName());
					if (writeToFile) {
						try {
							// A failed write does not stop the loop. The entry is marked missing
							// and the remaining items are still processed.
							item.write(file);
						} catch (Exception e) {
							file.setMissing(true);
							logger.error(e.getMessage(), e);
						}
					} else {
						try {
							file.setInputStream(item.getInputStream());
						} catch (IOException e) {
							file.setMissing(true);
							logger.error(e.getMessage(), e);
						}
					}
				} else {
					// Rejected files get an empty-path placeholder and no storage file is created,
					// so only the length, name and content type describe them.
					file = new File("");
					file.setAllowed(false);
					file.setMissing(true);
					file.setLength(item.getSize());
					// 记录原始文件名作为字段值
					setFieldParameter(item.getFieldName(), item.getName());
				}
				// 无论是否被允许都要响应以下内容
				file.setFileName(fileName);
				file.setContentType(item.getContentType());
				files.add(file);
			}
		}
		return files;
	}

	// 对struts2的multipart拦截器的文件进行兼容
	@SuppressWarnings("unchecked")
	private void dealWithStruts2(boolean writeToFile) {
		// Each Struts2 wrapper method is looked up by name and invoked on the stored request,
		// which must be that wrapper. Any reflection, storage or creation failure ends the loop,
		// is logged, and leaves the entries already added in place.
		try {
			Class<?> wrapper = Class
					.forName("org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper");
			Method getFileParameterNames = wrapper
					.getDeclaredMethod("getFileParameterNames");
			Method getContentTypes = wrapper.getDeclaredMethod("getContentTypes",
					String.class);
			Method getFiles = wrapper.getDeclaredMethod("getFiles", String.class);
			Method getFileNames = wrapper
					.getDeclaredMethod("getFileNames", String.class);
			Enumeration<String> fieldNames = (Enumeration<String>) getFileParameterNames
					.invoke(request);
			File file = null;
			String fieldName = null;
			String fileName = null;
			String[] contentTypes = null;
			String[] fileNames = null;
			java.io.File[] files = null;
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			while (fieldNames != null && fieldNames.hasMoreElements()) {
				fieldName = fieldNames.nextElement();
				contentTypes = (String[]) getContentTypes.invoke(request,
						fieldName);
				// 判断contentTypes是否为空
				if (contentTypes == null || contentTypes.length <= 0) {
					continue;
				}
				fileNames = (String[]) getFileNames.invoke(request, fieldName);
				// 判断fileNames是否为空
				if (fileNames == null || fileNames.length <= 0) {
					continue;
				}
				files = (java.io.File[]) getFiles.invoke(request, fieldName);
				// 判断files是否为空
				if (files == null || files.length <= 0) {
					continue;
				}
				// Names, content types and temporary files are read at the same index, so the
				// three arrays must line up. Entries are checked with the same isAllowed rules as
				// the native path.
				for (int i = 0; i < files.length; i++) {
					fileName = getFileName(fileNames[i]);
					if (isAllowed(files[i].length(), contentTypes[i])) {
						file = getNewFile(fileName);
						file.setAllowed(true);
						file.setMissing(false);
						if (writeToFile) {
							try {
								in = new BufferedInputStream(
										new FileInputStream(files[i]));
								out = new BufferedOutputStream(
										new FileOutputStream(file));
								// The temporary file written by Struts is copied into a fresh
								// storage file. Both streams are closed in finally, and close
								// errors are ignored.
								IOUtils.copy(in, out);
							} catch (Exception e) {
								file.setMissing(true);
								logger.error(e.getMessage(), e);
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
									}
								}
								if (out != null) {
									try {
										out.close();
									} catch (IOException e) {
									}
								}
							}
						} else {
							try {
								// In stream mode, the entry reads directly from the Struts
								// temporary file. The opened stream is handed to the entry and not
								// closed here.
								file.setInputStream(new FileInputStream(
										files[i]));
							} catch (IOException e) {
								file.setMissing(true);
								logger.error(e.getMessage(), e);
							}
						}
					} else {
						file = new File("");
						file.setAllowed(false);
						file.setMissing(true);
						file.setLength(files[i].length());
					}
					// 无论是否初步被允许处理。
					file.setContentType(contentTypes[i]);
					file.setFileName(fileName);
					this.files.add(file);
				}
			}
		} catch (Exception e) {
			logger.error("获取struts2 MultiPartRequestWrapper 失败！请禁用struts文件上传拦截器或者使用普通的servlet处理文件上传。[allowProxy=true]");
			logger.debug(e.getMessage(), e);
		}
	}
	
	// 上传的文件名可能包含完整路径，截取文件名
	private String getFileName(String filePath) {
		if (filePath == null) {
			return "";
		}
		// 各种文件系统路径
		filePath = filePath.replace('\\', '/');
		// Backslashes are turned into slashes first so that both client path styles split. For
		// example, "C:\docs\a.txt" gives "a.txt"; a bare name gives lastIndexOf -1, so
		// substring(0) keeps it whole.
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}

	/**
	 * Binds fields whose names start with context onto obj. The OGNL context maps context to obj,
	 * so with context "user" a field "user.name" is evaluated as "#user.name" and sets the name
	 * property to the field's first value. Names that fail PROPERTY_PATH are skipped, as are names
	 * with a class, classloader or declaringclass segment, such as "user.class.x". OGNL failures
	 * are rethrown as OgnlException; a missing library raises NotFoundOgnlLibException.
	 */
	public <T>T getObject(T obj, String context)
			throws OgnlException, NullPointerException, NotFoundOgnlLibException {
		if (obj == null) {
			throw new NullPointerException("赋值对象不能为null。");
		}
		if (checkOgnl()) {
			try {
				Method setValue = ognl.getDeclaredMethod("setValue", String.class,Map.class, Object.class, Object.class);
				Method setTypeConverter = ognl.getDeclaredMethod(
						"setTypeConverter", Map.class, typeConverter);
				Method createDefaultContext = ognl.getDeclaredMethod(
						"createDefaultContext", Object.class);
				Map ctx = (Map) createDefaultContext.invoke(null, obj);
				ctx.put(context, obj);
				setTypeConverter.invoke(null, ctx, new BasicOgnlConverter());
				if (request != null && this.wrapped) {
					// For wrapped requests, the framework's parsed parameters are copied in and
					// replace any same-named multipart values.
					Set<String> names = request.getParameterMap().keySet();
					for (String name : names) {
						fields.put(name,
								Arrays.asList(request.getParameterValues(name)));
					}
				}
				for (String name : fields.keySet()){
					// 以context开头的字段通过ognl赋值
					if(name.startsWith(context) && PROPERTY_PATH.matcher(name).matches()
							&& !EXCLUDED_PROPERTY.matcher(name).find()){
						// Only the first value of a multi-valued field is assigned.
						setValue.invoke(null,new StringBuilder("#").append(name).toString(),ctx,obj,getFieldValue(name));
					}
				}
				return obj;
			} catch (final Exception e) {
				logger.error(e.getMessage(), e);
				throw new OgnlException(e.getMessage());
			}
		} else {
			throw new NotFoundOgnlLibException("在类路径中找不到ognl包，请导入ognl包至类路径中。");
		}
	}

	/**
	 * Classes are located through the context class loader without initialization. On success they
	 * are cached in ognl and typeConverter for getObject's reflective lookups.
	 */
	private boolean checkOgnl() {
		try {
			ognl = Class.forName("ognl.Ognl", false, Thread.currentThread().getContextClassLoader());
			typeConverter = Class.forName("ognl.TypeConverter", false, Thread.currentThread().getContextClassLoader());
			return true;
		} catch (final ClassNotFoundException e) {
			logger.debug(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * A wrapped request already reports its own parameters, so it is returned as is. Otherwise the
	 * wrapper makes multipart fields visible through the standard parameter API.
	 */
	public HttpServletRequest getRequest() {
		return this.wrapped ? request : new RequestParameterWrapper(request);
	}
	
	private boolean isAllowed(FileItem item) {
		return isAllowed(item.getSize(), item.getContentType());
	}

	/**
	 * Size is checked first, then type; each check is skipped when its limit is unset. With an
	 * allowed list set, a null content type is rejected and matching ignores case and surrounding
	 * spaces, so the entry " image/png" accepts "IMAGE/PNG".
	 */
	private boolean isAllowed(long length, String contentType) {
		// 首先判断文件字节限制
		boolean allowed = true;
		if (sizeLimited > -1) {
			allowed = length <= sizeLimited;
		}
		// 其次判断文件类型限制
		if (allowed && contentTypeAllowed != null) {
			allowed = contentType != null;
			if (allowed) {
				for (String type : contentTypeAllowed) { 
					if (contentType.equalsIgnoreCase(type.trim())) {
						return true;
					} 
				} 
				return false;
			} 
		} 
		return allowed;
	}

	// 获取文件
	private File getNewFile(String fileName) throws NotFoundStoragePathException, IOException{
		// If a file with the generated name already exists, the method calls itself to draw a new
		// random name. The created empty file is filled by the caller.
		String path = getFilePath(fileName);
		File file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		} else {
			file = getNewFile(fileName);
		}
		// 对相对路径进行赋值
		try {
			// A URL is attached only when a relative path was derived. The path is then cleared so
			// the next file starts a fresh storage-path computation.
			if(relativePath != null){
				file.setRelativePath(relativePath);
				// The URL is the request's scheme, host, port and context path followed by the
				// relative path, so it relies on the request stored by init.
				file.setUrl(new URL(new StringBuilder(getContextUrl()).append(relativePath).toString()));
				relativePath = null;
			}
		} catch (MalformedURLException e) {
			logger.debug(e.getMessage(), e);
		}
		return file;
	}

	// 返回文件路径
	private String getFilePath(String fileName) throws NotFoundStoragePathException {
		String path = getStoragePath();
		java.io.File storagePath = new java.io.File(path);
		if (!storagePath.exists()) {
			storagePath.mkdirs();
		}
		String name = null;
		if(this.retainFileName){
			// With retainFileName set, the client name follows the UUID after an underscore, as in
			// <uuid>_a.txt.
			name = new StringBuilder(UUID.randomUUID().toString()).append("_").append(fileName).toString();
		}else{
			name = UUID.randomUUID().toString();
		}
		// The stored name is appended to the relative path built by getStoragePath, so the
		// relative and absolute paths end in the same name.
		relativePath = relativePath == null ? null : new StringBuilder(relativePath).append(name).toString();
		return new StringBuilder(path).append(name).toString();
	}
	
	// 获取存储路径
	private String getStoragePath() throws NotFoundStoragePathException{
		String path = null;
		// 获取servletContext上下文
		getServletContext();
		// 获取绝对路径，优先级高
		if(storagePath != null && !"".equals(storagePath = storagePath.trim())){
			// An explicit storage path wins over the default. Backslashes are normalized before
			// checkRealPath resolves the path against the web root.
			path = checkRealPath(storagePath.replace("\\", "/"));
		}else if(servletContext != null){//获取相对于webRoot的相对路径
			// Without an explicit path, the default is placed under the web root's real path, with
			// a leading slash added if missing. Both "upload" and "/upload" give <root>/upload/.
			path = new StringBuilder(String.valueOf(servletContext.getRealPath(""))).append(defaultStoragePath.startsWith("/") ? defaultStoragePath : new StringBuilder("/").append(defaultStoragePath).toString()).toString();
			path = path.endsWith("/") ? path : new StringBuilder(path).append("/").toString();
		}
		if(path != null){
			//按照年月周自动分隔文件夹
			Calendar c = Calendar.getInstance();
			// Files are grouped by year, month and week of month, giving <year>/5/3/ in the third
			// week of the fifth month. The month field is zero-based, hence the +1, and numbers
			// are not zero-padded.
			String subPath = new StringBuilder().append(c.get(Calendar.YEAR)).append("/").append((c.get(Calendar.MONTH) +1 )).append("/").append(c.get(Calendar.WEEK_OF_MONTH)).append("/").toString();
			this.relativePath = this.relativePath == null ? null : new StringBuilder(this.relativePath).append(subPath).toString();
			path = new StringBuilder(path).append(subPath).toString();
			return path;
		}
		throw new NotFoundStoragePathException("未设置存储路径。请设置物理路径(StoragePath)或者上下文对象(ServletContext)。");
	}
	
	// 检查路径是否包含servletContext上下文所对应的物理服务器路径
	private String checkRealPath(String path){
		// A trailing slash is ensured so that names can be appended directly.
		path = path.endsWith("/") ? path : new StringBuilder(path).append("/").toString();
		if(servletContext != null){
			String realPath = servletContext.getRealPath("").replace("\\", "/");
			// A path containing the web root keeps what follows the root's length as its relative
			// path: root "/srv/app" with "/srv/app/files/" gives "/files/". Any other path is
			// taken as relative to the root, so "data" becomes "/data/" and is appended to the
			// root. Without a ServletContext the path is used unchanged.
			if(path.indexOf(realPath) != -1){
				relativePath = path.substring(realPath.length());
			}else{
				path = path.startsWith("/") ? path : new StringBuilder("/").append(path).toString();
				relativePath = path;
				path = new StringBuilder(realPath).append(path).toString();
			}
		}
		return path;
	}
	
	// 获取ServletContext对象
	private void getServletContext() {
		// A context set through setServletContext takes precedence. Otherwise it is fetched from
		// Struts2's ServletActionContext when that class loads, and left null on any failure.
		if (servletContext != null) {
			return;
		}
		final Class<?> ctx = this.findStruts2Context();
		if (ctx != null) {
			try {
				Method getServletContext = ctx
						.getDeclaredMethod("getServletContext");
				servletContext = (ServletContext) getServletContext.invoke(null);
			} catch (final Exception e) {
				logger.debug(e.getMessage(), e);
			}
		}
	}
	
	// 查看struts2上下文对象
	private Class<?> findStruts2Context() {
		// Tries the system class loader, then the thread context loader. Returns null when neither
		// can load the class.
		try {
			return Class.forName(
					"org.apache.struts2.ServletActionContext", false,
					ClassLoader.getSystemClassLoader());
		} catch (Exception e) {
			try {
				return Class
						.forName(
								"org.apache.struts2.ServletActionContext", false,
								Thread.currentThread().getContextClassLoader());
			} catch (final Exception ex) {
				logger.debug(ex.getMessage(), ex);
				return null;
			}
		}
	}

	// 实例化文件组件
	private ServletFileUpload init(HttpServletRequest request)
			throws IllegalEnctypeException {
		// Besides building the parser, this records the request and the wrapped flag that later
		// steps read, including dealWithStruts2, getContextUrl and getRequest.
		if (request != null) {
			this.request = request;
			if (request instanceof HttpServletRequestWrapper) {
				wrapped = true;
			}
			if (!ServletFileUpload.isMultipartContent(request)) {
				throw new IllegalEnctypeException("非POST请求，或enctype非multipart/form-data类型。");
			}
			final DiskFileItemFactory factory = new DiskFileItemFactory();
			// Items above the threshold are buffered in the JVM temp directory.
			factory.setRepository(new File(getSystemTmpdir()));
			// The cleaning tracker is registered only if a context was set beforehand. The Struts
			// lookup in getServletContext happens later, during storage-path resolution.
			if (servletContext != null) {
				factory.setFileCleaningTracker(FileCleanerCleanup.
						getFileCleaningTracker(servletContext));
			}
			if (sizeThreshold > -1) {
				factory.setSizeThreshold(sizeThreshold);
			}
			final ServletFileUpload upload = new ServletFileUpload(factory);
			if (sizeLimited > -1) {
				upload.setFileSizeMax(sizeLimited);
			}
			// An explicit listener wins; otherwise DefaultProgressListener is used. When neither a
			// session map nor an HttpSession was supplied, the request's session is fetched, and
			// created if absent, for it to write into.
			if (listener != null) {
				upload.setProgressListener(listener);
			} else if (session != null) {
				upload.setProgressListener(new DefaultProgressListener());
			} else {
				if (httpSession == null) {
					httpSession = request.getSession();
				}
				upload.setProgressListener(new DefaultProgressListener());
			}
			return upload;
		} else {
			throw new NullPointerException("HttpServletRequest对象不能为null。");
		}
	}

	/**
	 * Each call appends, so repeated field names keep all their values in order.
	 */
	private void setFieldParameter(String name, String value) {
		if (fields.get(name) == null) {
			fields.put(name, new ArrayList<String>(1));
		}
		fields.get(name).add(value);
	}
	
	// 获取请求字段值
	private String getFieldValue(String name) {
		// Returns the first recorded value, or null when the name is absent or has no values.
		return fields.get(name) == null || fields.get(name).size() == 0 ? null
				: fields.get(name).get(0);
	}
	
	// 获取域名信息
	private String getContextUrl(){
		StringBuilder sb = new StringBuilder();
		sb.append(request.getScheme());
		sb.append("://");
		sb.append(request.getServerName());
		sb.append(":");
		sb.append(request.getServerPort());
		sb.append(request.getContextPath());
		return sb.toString();
	}

	private String getSystemTmpdir() {
		return System.getProperty("java.io.tmpdir");
	}
	
	/**
	 * Publishes progress under the BYTES_READ, CONTENT_LENGTH and ITEM keys, preferring the
	 * HttpSession over the session map. With neither set, it records nothing.
	 */
	class DefaultProgressListener implements ProgressListener {
		public void update(long bytesRead, long contentLength, int items) {
			if (httpSession != null) {
				httpSession.setAttribute(BYTES_READ, bytesRead);
				httpSession.setAttribute(CONTENT_LENGTH, contentLength);
				httpSession.setAttribute(ITEM, items);
			} else if (session != null) {
				session.put(BYTES_READ, bytesRead);
				session.put(CONTENT_LENGTH, contentLength);
				session.put(ITEM, items);
			}
		}
	}
	
	// 请求参数跟踪包装
	class RequestParameterWrapper extends HttpServletRequestWrapper{
		
		/**
		 * Parameters parsed from the multipart body shadow the wrapped request's. Names not found
		 * in fields fall through to the wrapped request.
		 */
		public RequestParameterWrapper(HttpServletRequest request) {
			super(request);
		}
		
		@Override
		public String[] getParameterValues(String name) {
			if(fields != null){
				List<String> values = fields.get(name);
				if(values != null){
					return values.toArray(new String[values.size()]);
				}
			}
			return super.getParameterValues(name);
		}
		
		@Override
		public String getParameter(String name) {
			if(fields != null){
				List<String> values = fields.get(name);
				if(values != null && values.size() > 0){
					return values.get(0);
				}
			}
			return super.getParameter(name);
		}
		
		/**
		 * The returned map is rebuilt on each call from fields only, so it holds parsed form
		 * fields and file field values rather than the wrapped request's parameters.
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public Map getParameterMap() {
			if(fields != null){
				Map<String,String[]> res = new HashMap<String, String[]>();
				List<String> values = null;
				for (String name : fields.keySet()) {
					values = fields.get(name);
					res.put(name, values.toArray(new String[values.size()]));
				}
				return res;
			}
			return super.getParameterMap();
		}
		
		@Override
		public Enumeration getParameterNames() {
			if(fields != null){
				return Collections.enumeration(fields.keySet());
			}
			return super.getParameterNames();
		}
		
		@Override
		public String getCharacterEncoding() {
			// Reports the configured charset, so callers see the encoding the fields were decoded
			// with.
			if(encoding != null){
				return encoding;
			}
			return super.getCharacterEncoding();
		}
		
	}
	
	/**
	 * A value of -1 disables the limit. init reads the value when it builds the parser, so it must
	 * be set before the first getter call.
	 */
	public void setMaxSize(long size) {
		this.sizeLimited = size;
	}

	public void setServletContext(ServletContext context) {
		this.servletContext = context;
	}

	public void setAllowedContentType(String[] contentTypeAllowed) {
		this.contentTypeAllowed = contentTypeAllowed;
	}

	public void setStoragePath(String path) {
		this.storagePath = path;
	}
	
	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void setHttpSession(HttpSession session) {
		this.httpSession = session;
	}

	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	public void setSizeThreshold(int threshold) {
		this.sizeThreshold = threshold;
	}
	
	public void setCharacterEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public void setAllowStrutsAgent(boolean allowed) {
		this.allowProxy = allowed;
	}
	
	/**
	 * Null or blank paths are ignored, keeping the previous default. Backslashes become slashes.
	 */
	public void setDefaultStoragePath(String path) {
		if(path != null && !"".equals((path = path.trim()))){
			this.defaultStoragePath = path.replace("\\","/");
		}
	}
	
	/**
	 * When true, the client file name is kept after the UUID in the stored name.
	 */
	public void setRetainFileName(boolean retainFileName) {
		this.retainFileName = retainFileName;
	}

}
