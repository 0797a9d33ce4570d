/*
 * Contract: set a source and a destination, then transfer reports success.
 */
package com.qualatec.twdpe.base.ftp;

public interface ITransferManager {
	public void setSource(Object source);

	public void setDestination(Object destination);

	public boolean transfer();
}
