/*
 * Function parameter entry that keeps its child nodes in a list which starts empty and only grows
 * through addNode.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;
import com.qualatec.twdpe.core.config.info.ConfigBaseList;

public class Parameter extends ConfigBaseInfo
{
    private static final long serialVersionUID = 0L;

    private ConfigBaseList<Node> nodes = new ConfigBaseList<Node>();

    /**
     * Never null, since the list is created here and has no setter.
     */
    public ConfigBaseList<Node> getNodes()
    {
        return nodes;
    }

    public void addNode(Node node)
    {
        nodes.add(node);
    }

}
