/*
 * Callback contract for pre-processors, given their configured entry and the shared Context.
 */
package com.qualatec.twdpe.core.context.processer;

import com.qualatec.twdpe.core.context.Context;
import com.qualatec.twdpe.core.context.config.ProcessorValue;

public interface PreProcesser {
	public void preProcess(ProcessorValue pv, Context context);
}
