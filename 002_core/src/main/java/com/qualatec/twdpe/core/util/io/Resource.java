/*
 * Contract for something that supplies an InputStream on demand and can later be released through
 * close.
 */
package com.qualatec.twdpe.core.util.io;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
    public InputStream getInputStream() throws IOException;
    public void close();   
}
