/*
 * Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPException (ftp4j is not served by Maven Central):
 * a refused FTP command, carrying the server's reply.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

    private static final long serialVersionUID = 1L;

    public FTPException(String reply) {
        super(reply);
    }
}
