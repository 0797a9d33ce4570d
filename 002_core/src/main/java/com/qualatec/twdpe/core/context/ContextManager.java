/*
 * Keeps one process-wide Context that is created and started on first access through either
 * getter, and can be stopped and discarded by destroy.
 */
package com.qualatec.twdpe.core.context;

public abstract class ContextManager
{
    private static volatile Context context = null;

    public static ComponentManager getComponentManager()
    {
        if (context == null || !context.isStart())
        {
            init();
        }

        return context.getComponentManager();
    }

    public static Context getContext()
    {
        if (context == null || !context.isStart())
        {
            init();
        }
        return context;
    }

    private synchronized static void init()
    {
        // Rechecking inside the synchronized method stops concurrent first callers from each
        // building a context.
        if (context == null)
        {
            context = new DefaultContext();
            context.start();
        }
    }

    public static void destroy()
    {
        if (context != null)
        {
            context.stop();
        }
        // Clearing the field lets the next getter build and start a fresh DefaultContext.
        context = null;
    }
}
