/*
 * Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPIllegalReplyException (ftp4j is not served by Maven Central):
 * only named in throws clauses of TWDPE's FtpUtil; the stand-in FTPClient reports such failures as IOException.
 */
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {

    private static final long serialVersionUID = 1L;
}
