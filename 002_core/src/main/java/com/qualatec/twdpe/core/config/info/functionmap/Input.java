/*
 * Configuration element that adds nothing to ConfigBaseInfo.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

public class Input extends ConfigBaseInfo
{
    private static final long serialVersionUID = 0L;
}
