/*
 * Contract for registering components under a role name and fetching them by role or by class.
 */
package com.qualatec.twdpe.core.context;

public interface ComponentManagement
{
    public boolean containsComponent(String name);

    public Object getComponent(String role);

    public <T> T getComponent(Class<T> clazz);

    public void addComponent(String role, Object obj);
}
