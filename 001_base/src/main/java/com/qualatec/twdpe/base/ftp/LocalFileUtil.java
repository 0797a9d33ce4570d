/*
 * Provides the file-transfer operations on the local disk, so a copy can read from or write to
 * plain directories. Connect and disconnect do nothing and report success. The mutable currentDir
 * acts as the working directory: setRootPath resets it, changeDir adds one level,
 * changeDirectoryUp removes one, and createDir, isDirExist, fileList, downloadFile and uploadFile
 * resolve names against it, while DeleteFile takes its path as given.
 */
package com.qualatec.twdpe.base.ftp;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.io.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalFileUtil implements IFileTransfer {

	private static final Logger logger = LoggerFactory.getLogger(LocalFileUtil.class);

	private String ROOT_PATH = "content";

	/**
	 * Empty until setRootPath runs, so a name then resolves to separator plus name, e.g. "a"
	 * becomes "/a".
	 */
	private String currentDir = "";

	@Override
	public boolean connect(String host, String port, String username, String password) {
		return true;
	}

	@Override
	public boolean connect() {
		return true;
	}

	@Override
	public void setRootPath(String path) {
		ROOT_PATH = path;
		// Resets the working directory as well, so later relative calls start from the new root.
		currentDir = path;
	}

	@Override
	public String getRootPath() {
		return ROOT_PATH;
	}

	@Override
	public boolean disConnect() {
		return true;
	}

	@Override
	public boolean DeleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Returns false when nothing exists at the path, otherwise whatever
			// FileUtil.deleteDirectory reports.
			return FileUtil.deleteDirectory(file);
		} else {
			return false;
		}
	}

	@Override
	public boolean changeDir(String paht) {
		// The name is checked relative to currentDir and appended only if it is an existing
		// directory, e.g. "/data" plus "a" gives "/data/a".
		if (!this.isDirExist(paht)) {
			return false;
		} else {
			currentDir += (File.separator + paht);
			return true;
		}
	}

	@Override
	public boolean createDir(String path) {
		File file = new File(currentDir + File.separator + path);
		return file.mkdir();
	}

	@Override
	public byte[] downloadFile(String filePath) {
		try {
			filePath = currentDir + File.separator + filePath;
			byte[] b = new byte[1024];
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			File file = new File(filePath);
			if (file.exists()) {
				FileInputStream fin = new FileInputStream(file);
				int len = 0;
				while ((len = fin.read(b)) > 0) {
					os.write(b, 0, len);
				}
				fin.close();
				b = os.toByteArray();
				return b;
			} else {
				// A missing file yields the untouched 1024-byte zero buffer, not an empty array.
				return b;
			}
		} catch (Throwable e) {
			logger.error(">>>>> 获取文件夹失败 .......", e);
			// Any I/O failure is logged and rethrown as an unchecked exception.
			throw new BaseRuntimeException(e);
		}
	}

	@Override
	public boolean uploadFile(byte[] file, String filePath) {
		try {
			filePath = currentDir + File.separator + filePath;
			File f = new File(filePath);
			// An existing file is removed first so the write replaces it.
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fo = new FileOutputStream(filePath);
			fo.write(file);
			fo.close();
			return true;
		} catch (Throwable e) {
			logger.error(">>>>> 更新文件夹失败 .......", e);
			throw new BaseRuntimeException(e);
		}
	}

	@Override
	public FileInfo[] fileList() {
		List<FileInfo> list = new ArrayList<FileInfo>();
		File file = new File(currentDir);
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			FileInfo info = new FileInfo();
			info.setName(files[i].getName());
			info.setSize(files[i].length());
			info.setModifiedDate(new Date(files[i].lastModified()));
			// same type codes as ftp4j: 1 directory, 0 file
			if (files[i].isDirectory()) {
				info.setType(1);
			} else {
				info.setType(0);
			}
			list.add(info);
		}
		return list.toArray(new FileInfo[0]);
	}

	@Override
	public boolean isDirExist(String path) {
		File file = new File(currentDir + File.separator + path);
		if (!file.exists()) {
			return false;
		} else {
			// False both for a missing path and for a regular file.
			return file.isDirectory();
		}
	}

	public void changeDirectoryUp() {
		File file = new File(currentDir);
		// Undoes one changeDir by taking the parent path.
		currentDir = file.getParent();
	}

	@Override
	public String getServer() {
		// This name appears in the connection error messages of the transfer manager.
		return "local";
	}

	/**
	 * Manual run: sets a root, creates a subfolder, then reads one file and writes its bytes under
	 * another name.
	 */
	public static void main(String[] args) throws Exception {
		LocalFileUtil fu = new LocalFileUtil();
		fu.setRootPath("F:\\tmp");
		fu.createDir("src");
		byte[] f = fu.downloadFile("d:\\logback.xml");
		fu.uploadFile(f, "c:\\logback.xml");
		System.out.println(f);
	}

}
