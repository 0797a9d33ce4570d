/*
 * Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPDataTransferListener (ftp4j is not served by Maven Central):
 * TWDPE only passes null where ftp4j takes a listener, so it has no methods.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
}
