/*
 * Looks up a component registered under the given interface name through the context's component
 * manager and returns it as a plain Object.
 */
package com.qualatec.twdpe.base.common;

import com.qualatec.twdpe.core.context.ContextManager;

/**
 * 按接口名取得容器中注册的组件
 */
public class CommonFactory
{
    public static Object newInstance(String interfaceName)
    {
        return ContextManager.getComponentManager().getComponent(interfaceName);
    }
}
