/*
 * Wraps an ftp4j FTPClient so callers can connect, move between remote directories, list entries
 * and move files to and from an FTP server through IFileTransfer. connect or initClient must run
 * first, because every other method works on the shared client field and depends on its current
 * remote directory. uploadDirectory copies a local tree to the server. getSavePath turns each
 * local path into the part after a segment named ROOT_PATH, mkDirs builds any missing remote
 * folders from "/", and upload moves into that folder and sends the file. Most operations log a
 * failure and rethrow it as BaseRuntimeException, while connect and disConnect return false
 * instead.
 */
package com.qualatec.twdpe.base.ftp;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FtpUtil implements IFileTransfer {
	private static final Logger logger = LoggerFactory.getLogger(FtpUtil.class);

	/**
	 * Stays null until initClient runs, and each call to initClient replaces it with a new client.
	 */
	private FTPClient client;

	/**
	 * Name of the local folder segment that marks the base of a mirrored tree; only the path below
	 * it is reproduced on the server.
	 */
	private String ROOT_PATH = "content";

	private String host;

	private String port;

	private String username;

	private String password;

	public FtpUtil() {

	}

	public FtpUtil(String host, String port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	/**
	 * Integer.valueOf rejects a port that is not numeric with NumberFormatException before any
	 * connection is attempted.
	 */
	public void initClient(String host, String port, String username, String password) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException {
		client = new FTPClient();
		client.connect(host, Integer.valueOf(port));
		logger.debug(">>>>>connect success.......");
		logger.debug(">>>>>start login .......");
		client.login(username, password);
		logger.debug(">>>>>login success.......");
		logger.debug(">>>>>current directory is.....[" + client.currentDirectory() + "]");
	}

	public void setRootPath(String rootPath) {
		ROOT_PATH = rootPath;
	}

	public String getRootPath() {
		return ROOT_PATH;
	}

	public void uploadDirectory(File dir) throws IOException, IllegalStateException, FTPIllegalReplyException,
			FTPException, FTPDataTransferException, FTPAbortedException {
		if (!dir.exists()) {
			return;
		}
		// Each entry creates its parent's remote path, so a folder shows up on the server only
		// when one of its own entries is visited.
		String dirs = getSavePath(dir);
		mkDirs(dirs);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				uploadDirectory(files[i]);
			}
		} else {
			upload(dir);
		}
	}

	/**
	 * Example with "/" separator and root "content": for /data/content/a/b/x.txt the parent gives
	 * "//data/content/a/b/". "/content/" is found at index 6, and substring(14, 18) yields "/a/b".
	 * A file sitting directly in content gives "". The result is null when the file itself is
	 * named ROOT_PATH or no segment matches.
	 */
	public String getSavePath(File file) {
		if (file.getName().equals(ROOT_PATH))
			return null;
		// Wrapping the parent in separators lets a root segment at the very start or end of the
		// parent still match the separator-wrapped search.
		String absPath = File.separator + file.getParent() + File.separator;
		int index = absPath.indexOf(File.separator + ROOT_PATH + File.separator);
		if (index > -1) {
			return absPath.substring(index + 1 + ROOT_PATH.length(), absPath.length() - 1);
		}

		return null;
	}

	protected void mkDirs(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		if (path == null) {
			return;
		}
		// Remembers the caller's position and starts from the server root, so the relative path is
		// always built from "/". The position is restored at the end.
		String cpath = client.currentDirectory();
		client.changeDirectory("/");
		StringTokenizer dirs = new StringTokenizer(path, File.separator);
		String temp = null;
		boolean flag = false;
		while (dirs.hasMoreElements()) {
			temp = dirs.nextElement().toString();
			// The existence check runs relative to the level just entered, so each segment is
			// tested and created one step at a time.
			if (!isDirExist(temp)) {
				client.createDirectory(temp);
				flag = true;
			}
			client.changeDirectory(temp);
		}
		if (flag)
			logger.debug(">>>>>create directory:[" + path + "]");
		client.changeDirectory(cpath);
	}

	protected void upload(File file) throws IOException, IllegalStateException, FTPIllegalReplyException, FTPException,
			FTPDataTransferException, FTPAbortedException {
		String sPath = getSavePath(file);
		if (sPath == null || sPath.length() == 0)
			sPath = "/";
		// A path such as "/a/b" starts with a separator, so the change goes from the server root
		// and not from the current directory.
		if (!client.currentDirectory().equals(sPath)) {
			client.changeDirectory(sPath);
		}
		client.upload(file);
		logger.debug(">>>>>upload file [" + file.getAbsolutePath() + "] to FTP directory: ["
				+ client.currentDirectory() + "]");
	}

	/**
	 * Tests for a directory by entering it and returning. Any failure along the way counts as the
	 * directory not existing.
	 */
	public boolean isDirExist(String dir) {
		String currentDir = null;
		try {
			currentDir = client.currentDirectory();
			client.changeDirectory(dir);
			client.changeDirectory(currentDir);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public void changeDirectoryUp() {
		try {
			client.changeDirectoryUp();
		} catch (Exception e) {
			logger.error(">>>>>返回父目录失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	public boolean disConnect() {
		try {
			// The true argument makes ftp4j send QUIT before closing the connection.
			client.disconnect(true);
			logger.debug(">>>>>login out......");
			return true;
		} catch (Throwable e) {
			logger.error(">>>>>退出登录失败 .......", e);
			return false;
		}
	}

	public boolean DeleteFile(String filename) {
		try {
			client.deleteFile(filename);
			return true;
		} catch (Throwable e) {
			logger.error(">>>>>删除文件失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	/**
	 * 改变当前目录
	 */
	public boolean changeDir(String path) {
		try {
			// Both separator styles are turned into one marker before splitting. Empty pieces from
			// leading or doubled separators are skipped, and each piece is entered relative to the
			// current directory: "/a\b" from /x ends in /x/a/b.
			path = path.replace("\\", "@@");
			path = path.replace("/", "@@");
			String[] dirs = path.split("@@");
			for (int i = 0; i < dirs.length; i++) {
				if (dirs[i] != null && dirs[i].length() > 0) {
					client.changeDirectory(dirs[i]);
				}
			}
			return true;
		} catch (Throwable e) {
			logger.error(">>>>>更改目录失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	public boolean connect(String host, String port, String username, String password) {
		try {
			initClient(host, port, username, password);
			return true;
		} catch (Throwable e) {
			logger.error(">>>>>登录失败 .......", e);
			return false;
		}
	}

	public boolean connect() {
		try {
			initClient(host, port, username, password);
			return true;
		} catch (Throwable e) {
			logger.error(">>>>>登录失败 .......", e);
			return false;
		}
	}

	public boolean createDir(String path) {
		try {
			client.createDirectory(path);
			return true;
		} catch (Throwable e) {
			logger.error(">>>>> 建立文件夹失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	public FileInfo[] fileList() {
		try {
			List<FileInfo> filelist = new ArrayList<FileInfo>();
			FTPFile[] files = client.list();
			for (int i = 0; i < files.length; i++) {

				// Only plain files and directories are returned; links and any other entry types
				// are left out.
				if (files[i].getType() == FTPFile.TYPE_DIRECTORY || files[i].getType() == FTPFile.TYPE_FILE) {
					FileInfo info = new FileInfo();
					info.setModifiedDate(files[i].getModifiedDate());
					info.setName(files[i].getName());
					info.setSize(files[i].getSize());
					info.setType(files[i].getType());
					filelist.add(info);
				}
			}
			return filelist.toArray(new FileInfo[0]);
		} catch (Throwable e) {
			logger.error(">>>>> 获取文件目录失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	public byte[] downloadFile(String filename) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Starts at offset 0 with no listener and keeps the whole file in memory.
			client.download(filename, outputStream, 0L, null);
			byte[] os = outputStream.toByteArray();
			outputStream.close();
			return os;
		} catch (Throwable e) {
			logger.error(">>>>> 获取文件夹失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	public boolean uploadFile(byte[] file, String filename) {

		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(file);
			inputStream.skip(0L);
			// The target name is taken relative to the current remote directory; restart and
			// stream offsets are both zero.
			client.upload(filename, inputStream, 0L, 0L, null);
			inputStream.close();
			return true;
		} catch (Throwable e) {
			logger.error(">>>>>更新文件失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	public String getServer() {
		return host;
	}

	/**
	 * Sample run: log in, list, download a file, upload the same bytes under a new name, then
	 * disconnect.
	 */
	public static void main(String[] args) throws Exception {
		new File("D:\\test");
		FtpUtil fu = new FtpUtil();
		fu.initClient("127.0.0.1", "21", "ftpuser", "password");
		fu.fileList();
		byte[] d = fu.downloadFile("ftp4j-1.6.zip");
		fu.uploadFile(d, "ftp4j-1.6.zips");
		fu.disConnect();
	}

}
