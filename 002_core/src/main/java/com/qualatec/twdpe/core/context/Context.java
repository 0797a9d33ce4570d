/*
 * Lifecycle contract for a context that is started and stopped and that exposes its component
 * manager and parsed configuration.
 */
package com.qualatec.twdpe.core.context;

import com.qualatec.twdpe.core.context.config.Configuration;

public interface Context {
	public ComponentManager getComponentManager();
    
    public void start(); 
    
    public void stop();
    
    public boolean isStart();
    
    public Configuration getConfig();
}
