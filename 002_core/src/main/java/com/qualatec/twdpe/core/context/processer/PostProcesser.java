/*
 * Callback contract for post-processors, given their configured entry and the shared Context.
 */
package com.qualatec.twdpe.core.context.processer;

import com.qualatec.twdpe.core.context.Context;
import com.qualatec.twdpe.core.context.config.ProcessorValue;

public interface PostProcesser {
	public void postProcess(ProcessorValue pv, Context context);
}
