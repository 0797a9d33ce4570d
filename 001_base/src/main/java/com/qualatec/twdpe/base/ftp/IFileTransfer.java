package com.qualatec.twdpe.base.ftp;

public interface IFileTransfer {

	public boolean connect(String host, String port, String username, String password);

	public boolean connect();

	public void setRootPath(String path);

	public String getRootPath();

	public boolean disConnect();

	// check whether a directory exists
	public boolean isDirExist(String dir);

	// change current directory to relative path
	public boolean changeDir(String paht);

	// change current direcory to parent path
	public void changeDirectoryUp();

	// Create a directory
	public boolean createDir(String path);

	// Return file list at current directory
	public FileInfo[] fileList();

	// Download a file
	public byte[] downloadFile(String filePath);

	// Upload a file
	public boolean uploadFile(byte[] file, String filePath);

	// Delete a file
	public boolean DeleteFile(String filePath);

	public String getServer();
}
