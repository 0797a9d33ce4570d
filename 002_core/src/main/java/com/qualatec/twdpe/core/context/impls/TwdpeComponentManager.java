package com.qualatec.twdpe.core.context.impls;

import com.qualatec.twdpe.core.context.ComponentManager;

import java.util.Collection;

public class TwdpeComponentManager implements ComponentManager {

    @Override
    public boolean containsComponent(String componentName) {
        return false;
    }

    @Override
    public Object getComponent(String componentName) {
        return null;
    }

    @Override
    public <T> T getComponent(Class<T> requiredType) {
        return null;
    }

    @Override
    public void addComponent(String name, Object bean) {
        
    }

    @Override
    public Object getContainer(String containerName) {
        return null;
    }

    @Override
    public Object getRootContainer() {
        return null;
    }

    @Override
    public Collection getContainers() {
        return null;
    }

    @Override
    public void stop() {
        
    }

    @Override
    public void start() {
        
    }

}
