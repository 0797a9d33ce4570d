/*
 * Adapts a Spring XML application context to the ComponentManager interface, building either a web
 * context or a file-system context. Only configs and initProperties, plus the servlet context in
 * the web case, reach the context; start refreshes it and stop closes it, and the lookup methods
 * need a started context.
 */
package com.qualatec.twdpe.core.context.impls;

import com.qualatec.twdpe.core.context.ComponentManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.AbstractRefreshableConfigApplicationContext;

public class SpringComponentManager implements ComponentManager {

    private final AbstractRefreshableConfigApplicationContext context;

    public SpringComponentManager(String[] bootConfigs, String[] configs, ServletContext servletContext,
            String appRoot, Properties initProperties) {
        context = new FilteringXmlWebApplicationContext(configs, initProperties, servletContext);
    }

    public SpringComponentManager(String[] bootConfigs, String[] configs, String appRoot,
            Properties initProperties) {
        context = new FilteringFileSystemXmlApplicationContext(configs, initProperties);
    }

    @Override
    public boolean containsComponent(String componentName) {
        return context.containsBean(componentName);
    }

    @Override
    public Object getComponent(String componentName) {
        return context.getBean(componentName);
    }

    @Override
    public <T> T getComponent(Class<T> requiredType) {
        return context.getBean(requiredType);
    }

    @Override
    public void addComponent(String name, Object bean) {
        // Registers an existing object as a singleton; the bean factory is only available after
        // start has refreshed the context.
        context.getBeanFactory().registerSingleton(name, bean);
    }

    /**
     * Returns the single context whatever name is given; getRootContainer and getContainers expose
     * the same one.
     */
    @Override
    public Object getContainer(String containerName) {
        return context;
    }

    @Override
    public Object getRootContainer() {
        return context;
    }

    @Override
    public Collection getContainers() {
        return Collections.singletonList(context);
    }

    @Override
    public void stop() {
        ((ConfigurableApplicationContext) context).close();
    }

    @Override
    public void start() {
        context.refresh();
    }

}
