/*
 * Tests that the project's LoggerFactory picks its adapter from LoggerContext: by default it logs
 * through SLF4J and logback, and when a log class name is set it uses the Log4j adapter. Each test
 * attaches a capturing appender to the root logger and removes it in finally, and restoreDefault
 * clears the log class after every test so the default choice returns.
 */
package com.qualatec.twdpe.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringWriter;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class LoggerFactoryTest {

    @After
    public void restoreDefault() {
        LoggerContext.getInstance().setLogClass(null);
    }

    @Test
    public void defaultAdapterFillsPlaceholdersAndKeepsTheThrowable() {
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory
                .getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>();
        appender.start();
        root.addAppender(appender);
        try {
            RuntimeException cause = new RuntimeException("boom");
            // Two placeholders and three arguments: the last one is a throwable, so it is attached
            // to the event instead of being formatted.
            LoggerFactory.getLogger(LoggerFactoryTest.class).info("user {} logged in from {}", "tom", "here", cause);
            ILoggingEvent event = appender.list.get(0);
            assertEquals("user tom logged in from here", event.getFormattedMessage());
            assertEquals("boom", event.getThrowableProxy().getMessage());
        } finally {
            root.detachAppender(appender);
        }
    }

    @Test
    public void log4jAdapterWhenLogClassNamesIt() {
        LoggerContext.getInstance().setLogClass("com.qualatec.twdpe.core.log.impl.Log4jImpl");
        StringWriter out = new StringWriter();
        org.apache.log4j.Logger root = org.apache.log4j.Logger.getRootLogger();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
        root.addAppender(appender);
        try {
            Logger logger = LoggerFactory.getLogger("log4j-test");
            assertSame(com.qualatec.twdpe.core.log.impl.Log4jImpl.class, logger.getClass());
            // Only two arguments for three placeholders, so the third {} is left as written.
            logger.warn("{} of {} done, {} left", 3, 5);
            assertEquals("WARN - 3 of 5 done, {} left", out.toString().trim());
        } finally {
            root.removeAppender(appender);
        }
    }
}
