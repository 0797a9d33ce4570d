/*
 * Adds nothing to ConfigBaseInfo beyond its own serial version id.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

public class Field extends ConfigBaseInfo
{
    private static final long serialVersionUID = 0L;
}
