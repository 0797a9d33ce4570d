/*
 * Writes a two-key properties file to a temporary file, changes one key through PropertiesConfig
 * and saves, then reads the file with a new instance to show the change was written and the
 * untouched key kept, through both getProperty and getProperties.
 */
package com.qualatec.twdpe.core.config;

import static org.junit.Assert.assertEquals;

import com.qualatec.twdpe.core.config.common.PropertiesConfig;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class PropertiesConfigTest {

    @Test
    public void loadsChangesAndSavesAFile() throws Exception {
        File file = File.createTempFile("settings", ".properties");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("host=localhost\nport=21\n");
        writer.close();

        PropertiesConfig config = new PropertiesConfig(file);
        assertEquals("localhost", config.getProperty("host"));
        config.setProperty("port", "2121");
        config.save();

        PropertiesConfig reread = new PropertiesConfig(file);
        assertEquals("2121", reread.getProperty("port"));
        assertEquals("localhost", reread.getProperties().getString("host"));
    }
}
