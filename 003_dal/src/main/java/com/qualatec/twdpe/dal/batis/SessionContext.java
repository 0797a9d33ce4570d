/*
 * Static access point that picks a SessionProvider once, when the class loads, and passes every
 * getSession call to it.
 */
package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

public class SessionContext {

    private final static Logger logger = LoggerFactory
            .getLogger(SessionContext.class);

    //缺省采用BATIS
    private static SessionProvider provider = null;

    static {
        // Runs at class load, so provider is set before any getSession call reads it.
        judgeProvider();
    }

    private SessionContext() {

    }


    public static Session getSession() {

        return provider.getSession();
    }


    private static void judgeProvider()
    {
        provider = new BatisSessionProvider();

        logger.info("use BatisSessionProvider as session source");
    }
}
