/*
 * Plain holder for one listed file's name, size, last-modified date and type code, with getters
 * and setters only. Size and type default to 0 until they are set.
 */
package com.qualatec.twdpe.base.ftp;

import java.util.Date;

public class FileInfo {
	private String name;

	private long size;

	private Date modifiedDate;

	// same type codes as ftp4j: 1 directory, 0 file
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
