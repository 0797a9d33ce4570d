/*
 * Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPFile (ftp4j is not served by Maven Central):
 * one entry of a directory listing, read from commons-net's FTPFile (same type codes as ftp4j).
 */
package it.sauronsoftware.ftp4j;

import java.util.Date;

public class FTPFile {

    public static final int TYPE_FILE = org.apache.commons.net.ftp.FTPFile.FILE_TYPE;

    public static final int TYPE_DIRECTORY = org.apache.commons.net.ftp.FTPFile.DIRECTORY_TYPE;

    private final org.apache.commons.net.ftp.FTPFile file;

    FTPFile(org.apache.commons.net.ftp.FTPFile file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public long getSize() {
        return file.getSize();
    }

    public Date getModifiedDate() {
        return file.getTimestamp() == null ? null : file.getTimestamp().getTime();
    }

    public int getType() {
        return file.getType();
    }
}
