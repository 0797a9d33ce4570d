/*
 * Runtime exception for resource errors, offering a default message, a custom message, and a
 * factory for a missing package.
 */
package com.qualatec.twdpe.core.resources;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.util.StringUtil;

public class ResourceException extends BaseRuntimeException {

	public ResourceException() {
		super("发生资源错误。");
	}

	public ResourceException(String message) {
		super(message);
	}

	public static ResourceException createMissingCulture(String pkg) {
		// StringUtil.format puts the package name into the {0} placeholder.
		return new ResourceException(StringUtil.format("缺少 {0} 的资源。",
				new String[] { pkg }));
	}
}
