/*
 * Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPClient (ftp4j is not served by Maven Central):
 * the members TWDPE's FtpUtil calls, handing the work to commons-net's FTPClient
 * (passive mode and binary transfers, as ftp4j does by default); a refused command throws FTPException.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public FTPClient() {
        ftp.setControlEncoding("UTF-8");
    }

    public String[] connect(String host, int port) throws IOException, FTPException {
        ftp.connect(host, port);
        check();
        return ftp.getReplyStrings();
    }

    public void login(String username, String password) throws IOException, FTPException {
        ftp.login(username, password);
        check();
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        check();
    }

    public String currentDirectory() throws IOException, FTPException {
        String dir = ftp.printWorkingDirectory();
        check();
        return dir;
    }

    public void changeDirectory(String path) throws IOException, FTPException {
        ftp.changeWorkingDirectory(path);
        check();
    }

    public void changeDirectoryUp() throws IOException, FTPException {
        ftp.changeToParentDirectory();
        check();
    }

    public void createDirectory(String name) throws IOException, FTPException {
        ftp.makeDirectory(name);
        check();
    }

    public void deleteFile(String name) throws IOException, FTPException {
        ftp.deleteFile(name);
        check();
    }

    public FTPFile[] list() throws IOException, FTPException {
        org.apache.commons.net.ftp.FTPFile[] files = ftp.listFiles();
        check();
        FTPFile[] list = new FTPFile[files.length];
        for (int i = 0; i < files.length; i++) {
            list[i] = new FTPFile(files[i]);
        }
        return list;
    }

    public void upload(File file) throws IOException, FTPException {
        InputStream in = new FileInputStream(file);
        try {
            upload(file.getName(), in, 0L, 0L, null);
        } finally {
            in.close();
        }
    }

    /**
     * listener is never called in this stub, unlike ftp4j, which reports transfer start, progress
     * and completion to it.
     */
    public void upload(String fileName, InputStream in, long restartAt, long streamOffset,
            FTPDataTransferListener listener) throws IOException, FTPException {
        in.skip(streamOffset);
        ftp.setRestartOffset(restartAt);
        ftp.storeFile(fileName, in);
        check();
    }

    /**
     * As with upload, listener is ignored here, whereas ftp4j notifies it of the transfer's
     * progress.
     */
    public void download(String fileName, OutputStream out, long restartAt, FTPDataTransferListener listener)
            throws IOException, FTPException {
        ftp.setRestartOffset(restartAt);
        ftp.retrieveFile(fileName, out);
        check();
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (sendQuitCommand) {
            ftp.logout();
        }
        ftp.disconnect();
    }

    private void check() throws FTPException {
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw new FTPException(ftp.getReplyString().trim());
        }
    }
}
