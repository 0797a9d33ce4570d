/*
 * Exception that keeps the name of a file that was not found next to its message; getMessage adds
 * a second, resource-formatted line naming that file whenever a name was given.
 */
package com.qualatec.twdpe.core.io;

import com.qualatec.twdpe.core.Environment;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.core.resources.ResourceUtil;

public class FileNotFoundException extends IOException
{

	public FileNotFoundException(String fileName)
	{
		this(ResourceUtil.getString(FileNotFoundException.class,
				"FileNotFound"), fileName);
	}

	public FileNotFoundException(String message, String fileName)
	{
		super(message);
		this._fileName = fileName;
	}

	private String _fileName;

	public String getMessage()
	{
		// A null or empty file name gives the plain message with no name line.
		if (StringUtil.isNullOrEmpty(this._fileName))
		{
			return super.getMessage();
		}
		else
		{
			// String.valueOf turns a null message into the text null, and Environment.NewLine
			// separates it from the name line.
			return new StringBuilder(String.valueOf(super.getMessage()))
					.append(Environment.NewLine)
					.append(ResourceUtil.getString(
									FileNotFoundException.class,
									"FileNotFound_Name", new Object[]{this._fileName}))
					.toString();
		}
	}
	
	
	public String getFileName()
	{
		return this._fileName;
	}

}
