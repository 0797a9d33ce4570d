/*
 * Copies a whole directory tree from one file-transfer endpoint to another. setSource and
 * setDestination build the endpoints from configuration objects, and both must be set before
 * transfer runs. transfer connects both sides, moves each into its root, walks the tree
 * recursively through transferDir, and disconnects both in a finally block.
 */
package com.qualatec.twdpe.base.ftp;

import com.qualatec.twdpe.core.config.info.apps.AppFtpInfo;
import com.qualatec.twdpe.core.config.info.apps.AppUploadInfo;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

public class TransferManagerImpl implements ITransferManager {
	private static final Logger logger = LoggerFactory.getLogger(TransferManagerImpl.class);

	private IFileTransfer source;

	private IFileTransfer destination;

	public void setDestination(Object destination) {
		this.destination = this.createTransfer(destination);
	}

	public void setSource(Object source) {
		this.source = this.createTransfer(source);
	}

	/**
	 * An AppUploadInfo becomes a local-disk endpoint rooted at its path, and an AppFtpInfo becomes
	 * an FtpUtil rooted at its home path; null or any other type raises IllegalArgumentException.
	 */
	private IFileTransfer createTransfer(Object ob) {
		if (ob == null) {
			throw new IllegalArgumentException("createTransfer 传入的对象为空");
		}
		IFileTransfer transfer = null;
		if (ob instanceof AppUploadInfo) {
			AppUploadInfo upload = (AppUploadInfo) ob;
			transfer = new LocalFileUtil();
			transfer.setRootPath(upload.getPath());
		} else if (ob instanceof AppFtpInfo) {
			AppFtpInfo ftp = (AppFtpInfo) ob;
			transfer = new FtpUtil(ftp.getServer(), ftp.getPort(), ftp.getUsername(), ftp.getPassword());
			transfer.setRootPath(ftp.getHomePath());
		} else {
			throw new IllegalArgumentException("createTransfer 传入的错误对象类型");
		}
		return transfer;
	}

	public boolean transfer() {
		if (source == null) {
			throw new IllegalArgumentException("transfer 文件传输源为空");
		}
		if (destination == null) {
			throw new IllegalArgumentException("transfer 文件传输目的为空");
		}

		// A failed source connection aborts before the destination is touched.
		if (!source.connect()) {
			throw new BaseRuntimeException("无法连接源服务器: " + source.getServer());
		}
		if (!destination.connect()) {
			destination.disConnect();
			throw new BaseRuntimeException("无法连接目的服务器: " + destination.getServer());
		}
		boolean success = false;
		try {
			destination.changeDir(destination.getRootPath());
			source.changeDir(source.getRootPath());

			success = transferDir(null);
		} catch (Throwable e) {
			// Errors during the copy are swallowed and reported as false.
			success = false;
		} finally {
			source.disConnect();
			destination.disConnect();
		}
		return success;
	}

	/**
	 * A null path copies the current directory in place; a name enters that subdirectory on both
	 * sides, creating it at the destination if it is missing.
	 */
	private boolean transferDir(String path) {
		if ((path != null) && (source.isDirExist(path))) {
			source.changeDir(path);
			if (!destination.isDirExist(path)) {
				destination.createDir(path);
			}
			destination.changeDir(path);
		}

		FileInfo[] infos = source.fileList();
		for (int i = 0; i < infos.length; i++) {
			FileInfo info = infos[i];
			// type 0 is a plain file, anything else is walked as a directory
			if (info.getType() == 0) {
				byte[] file = source.downloadFile(info.getName());
				destination.uploadFile(file, info.getName());
			} else {
				this.transferDir(info.getName());
				// Both sides step back up so the next sibling resolves in the parent, e.g. after
				// copying d/g both return to the root.
				destination.changeDirectoryUp();
				source.changeDirectoryUp();
			}
			logger.debug(info.getName() + "......");
		}
		// Always true; failures surface only as exceptions.
		return true;
	}

	public static void main(String[] args) {

	}

}
