/*
 * Configuration element with no members beyond ConfigBaseInfo.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

public class Node extends ConfigBaseInfo
{

}
