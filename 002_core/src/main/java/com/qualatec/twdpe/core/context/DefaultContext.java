/*
 * Starts the application context in a fixed sequence: record the start time, read the XML
 * configuration, run the configured pre-processors, build and start a Spring-based component
 * manager from the configured paths, run the post-processors, then mark the context active. start
 * is synchronized and only logs a warning once active is set, so a second call does not rebuild
 * components; stop clears the flag so a later start runs the whole sequence again. Processor
 * failures are logged and skipped, while a configuration parse failure aborts start with
 * ContextInitException and leaves active false.
 */
package com.qualatec.twdpe.core.context;

import com.qualatec.twdpe.core.context.config.Configuration;
import com.qualatec.twdpe.core.context.config.ProcessorValue;
import com.qualatec.twdpe.core.context.config.XmlConfigurationReader;
import com.qualatec.twdpe.core.context.exception.ContextInitException;
import com.qualatec.twdpe.core.context.impls.SpringComponentManager;
import com.qualatec.twdpe.core.context.processer.PostProcesser;
import com.qualatec.twdpe.core.context.processer.PreProcesser;
import com.qualatec.twdpe.core.context.web.ServletContextHolder;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.ArrayUtil;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.ClassUtils;

public class DefaultContext implements Context
{
    private final static Logger LOGGER = LoggerFactory.getLogger(DefaultContext.class);
    
    /**
     * Set by onStart or by setComponentManager; each start replaces whatever manager was set
     * before.
     */
    private ComponentManager componentManager;

    private Configuration config;

    private long startTime;

    /**
     * Set only in finishStart after every earlier step has returned, so a start that throws leaves
     * it false and can be retried.
     */
    private boolean active = false;

    @Override
    public ComponentManager getComponentManager()
    {
        return componentManager;
    }

    @Override
    public synchronized void start()
    {
        // Order matters: the processors read the parsed config, so parsing comes first, and
        // post-processors receive this context only after the component manager has been created
        // and started.
        if (!active)
        {
            prepareStart();

            parserConfig();

            invokePreProcessors();

            onStart();

            invokePostProcessors();

            finishStart();
        }
        else
        {
            LOGGER.warn("Context has started. Time: " + startTime);
        }
    }
    
    private void prepareStart()
    {
        startTime = System.currentTimeMillis();
        active = false;
    }

    private void parserConfig()
    {
    	// Default path, kept when config/config.properties cannot be loaded or has no non-blank
    	// configfile entry.
    	String configFile = "config/config.xml";
    	try {
			// Spring's loadAllProperties merges every config/config.properties found on the class
			// path; an IOException only logs a warning and the default path stays.
			Properties prop = PropertiesLoaderUtils.loadAllProperties("config/config.properties");
			
			String temp = "";
			if(prop != null )
				temp = prop.getProperty("configfile");
			// A value such as configfile=" " is blank after trimming, so config/config.xml stays
			// in use.
			if(temp != null && temp.trim().length() > 0 ) 
				configFile = temp;
		} catch (IOException e) {
			LOGGER.warn(e.getMessage());
		}
    	  	
    	XmlConfigurationReader reader = new XmlConfigurationReader(configFile);

        try
        {
            config = reader.parse();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            // Wrapped so that start fails with ContextInitException and never reaches finishStart,
            // which keeps active false.
            throw new ContextInitException(e);
        }
    }

    private void invokePostProcessors()
    {
        List<ProcessorValue> list = config.getPostProcessors();

        // Each entry is handled on its own: a failure to load, instantiate or run one is logged
        // and the loop moves on to the next.
        for (ProcessorValue pv : list)
        {
            try
            {
                // The class is created through newInstance, which needs an accessible no-argument
                // constructor; an instance that is not a PostProcesser is created but not run, and
                // is still logged as a success.
                Object pp = ClassUtils.forName(pv.getCls()).newInstance();
                if (pp instanceof PostProcesser)
                {
                    PostProcesser postProcesser = (PostProcesser) pp;
                    postProcesser.postProcess(pv, this);
                }
                LOGGER.info("PostProcessor " + pv + " initial success");	            
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                LOGGER.error("PostProcessor " + pv + " initial error", e);
            }
        }
    }

    private void invokePreProcessors()
    {
        List<ProcessorValue> list = config.getPreProcessors();

        // Same handling as the post-processors: each entry fails alone, and an instance that is
        // not a PreProcesser is created but not run.
        for (ProcessorValue pv : list)
        {
            try
            {
				Object pp = ClassUtils.forName(pv.getCls()).newInstance();
				if (pp instanceof PreProcesser)
				{
				    PreProcesser preProcesser = (PreProcesser) pp;
				    preProcesser.preProcess(pv, this);
				}
                LOGGER.info("PreProcessor " + pv + " initial success");
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                LOGGER.error("PreProcessor " + pv + " initial error", e);
            }
        }
    }

    private void onStart()
    {
        List<String> paths = config.getPaths();
        // No boot configs are passed; only the configured paths feed the component manager.
        String[] bootConfigs = new String[0];
        String appRoot = "";
        String[] reversePaths = ArrayUtil.reverseStringOrder(paths.toArray(new String[paths.size()]));
        
        // In a servlet container the root comes from the applicationRoot init parameter, falling
        // back to the real path of "/"; otherwise the root stays empty and the constructor without
        // a servlet context is used.
        ServletContext sc=  ServletContextHolder.getServletContext(); 
        if (sc != null){
            appRoot= sc.getInitParameter(Constants.APPLICATION_ROOT_KEY);
            if (appRoot == null) {
                appRoot= sc.getRealPath("/");
            }
            componentManager= new SpringComponentManager(bootConfigs, reversePaths, sc,
                appRoot, null);
        } else {
            componentManager= new SpringComponentManager(bootConfigs, reversePaths,
                appRoot, null);
        }
        
        // Runs inside start, so an exception here leaves start before finishStart and the context
        // stays inactive.
        componentManager.start();
    }

    private void finishStart()
    {
        active = true;
        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds since prepareStart; a start at 1000 that ends at 1450 logs 450.0ms,
        // since the value is a double.
        double timeMs = Math.floor(endTime - startTime);
        
        LOGGER.info("###########################################################");
        LOGGER.info("context start successful. lost total time :"+timeMs+"ms");
        LOGGER.info("###########################################################");
    }


    /**
     * Has effect only until the next start, because onStart always creates a new manager.
     */
    public void setComponentManager(ComponentManager componentManager)
    {
        this.componentManager = componentManager;
    }

    @Override
    public void stop()
    {
        // The check covers a stop before any start; the manager reference is kept after stopping,
        // so getComponentManager still returns it.
        if (componentManager != null)
        {
            componentManager.stop();
        }
        // Clearing the flag lets the next start parse the config and build the components again.
        active = false;
    }

    @Override
    public boolean isStart()
    {
        return active;
    }

    @Override
    public Configuration getConfig()
    {
        // Null until start has parsed the configuration.
        return config;
    }

}
