package com.qualatec.twdpe.core.context;

import java.util.Collection;

public interface ContainerManagement
{
    public Object getContainer(String containerName);
    
    /**
     * Gets the core container
     * 
     * @return the core container
     */
    public Object getRootContainer();
    
    /**
     * Gets all the containers
     */
    public Collection getContainers();
    
    
    public void stop();
    
    
    public void start();
}
