/*
 * Base exception of this io package; the no-argument form takes its message from resource key IO
 * looked up for this class.
 */
package com.qualatec.twdpe.core.io;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.resources.ResourceUtil;

public class IOException extends BaseRuntimeException
{

	public IOException()
	{
		super(ResourceUtil.getString(IOException.class, "IO"));
	}

	public IOException(String message)
	{
		super(message);
	}

}
