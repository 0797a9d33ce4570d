/*
 * Starts the web application in an embedded Jetty on a free port, serving a copy of
 * src/main/webapp from a temporary folder, and calls its example actions over HTTP. One test adds
 * two dictionary types through DictionaryService and reads them back as tree rows from the paged
 * grid action. Another posts a multipart upload and checks that one file is saved and one refused.
 * A third checks that a value stored by the session action is returned on a second request
 * carrying the session cookie.
 */
package com.qualatec.twdpe.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.base.dict.service.DictionaryService;
import com.qualatec.twdpe.core.context.ContextManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The example actions of struts.xml in the started web application (a copy of src/main/webapp, where uploads land).
 */
public class ExampleActionTest {

    /**
     * Encodes the multipart body and decodes saved files, so Chinese and ASCII text round-trip the
     * same way.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * JUnit creates the folder before start runs and deletes it after the class, together with any
     * uploaded files.
     */
    @ClassRule
    public static TemporaryFolder root = new TemporaryFolder();

    private static Server server;

    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Serving a copy keeps uploaded files out of the source tree and lets the test find them
        // under root.
        FileUtils.copyDirectory(new File("src/main/webapp"), root.getRoot());
        // Port 0 lets the system pick a free port, which is read back from the connector below.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext(root.getRoot().getAbsolutePath(), "/");
        // The web application loads classes from the test's class path first, before its own
        // libraries.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Every action must answer 200; the body is parsed as a JSON object.
     */
    private static JSONObject read(HttpURLConnection conn) throws Exception {
        assertEquals(200, conn.getResponseCode());
        return JSON.parseObject(IOUtils.toString(conn.getInputStream(), "UTF-8"));
    }

    private static DictTypeInfo type(String id, String name, String parent) {
        DictTypeInfo type = new DictTypeInfo();
        type.setDicttypeid(id);
        type.setDicttypename(name);
        type.setParentid(parent);
        return type;
    }

    @Test
    public void gridAnswersDictionaryTypesAsTreeRowsWithThePage() throws Exception {
        DictionaryService service = ContextManager.getComponentManager().getComponent(DictionaryService.class);
        // A timestamp makes the ids unique per run, so leftovers from earlier runs cannot clash.
        String id = "EX" + System.currentTimeMillis();
        // A parent type with no parent, and a child that points to it through its parent id.
        service.addDictType(type(id, "地区", null));
        service.addDictType(type(id + "C", "城市", id));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base
                + "/example/grid.action?pagination.currPage=1&pagination.size=20").openConnection();
            JSONObject data = read(conn);
            assertEquals(1, data.getJSONObject("info").getIntValue("page"));
            assertEquals(20, data.getJSONObject("info").getIntValue("pageSize"));
            // Rows are indexed by id, so the checks do not depend on the order the grid returns.
            Map<String, JSONObject> rows = new HashMap<String, JSONObject>();
            for (Object row : data.getJSONArray("data")) {
                rows.put(((JSONObject) row).getString("id"), (JSONObject) row);
            }
            assertEquals("城市", rows.get(id + "C").getString("val"));
            assertEquals(id, rows.get(id + "C").getString("pid"));
            assertEquals("地区", rows.get(id).getString("val"));
            // records counts every type, a page holds no more than its size
            int records = data.getJSONObject("info").getIntValue("records");
            // This holds only while every dictionary type fits on the first page of 20.
            assertEquals(rows.size(), records);
            JSONObject second = read((HttpURLConnection) new URL(base
                + "/example/grid.action?pagination.currPage=2&pagination.size=3").openConnection());
            // Total pages round records divided by 3 upwards, e.g. 7 records give (7 + 2) / 3 = 3
            // pages.
            assertEquals((records + 2) / 3, second.getJSONObject("info").getIntValue("total"));
            // The second page holds the records after the first 3, at most 3 of them, e.g. 4
            // records leave 1 row and 7 leave 3.
            assertEquals(Math.min(3, records - 3), second.getJSONArray("data").size());
        } finally {
            // Deletes the child before its parent.
            service.deleteDictType(Arrays.asList(id + "C", id));
        }
    }

    @Test
    public void uploadSavesTheAllowedFileAndMarksTheRefusedOne() throws Exception {
        String boundary = "----twdpeBoundary";
        StringBuilder body = new StringBuilder();
        String[][] files = {{"a.txt", "text/plain", "hello"}, {"b.exe", "application/octet-stream", "MZ"}};
        // Each part opens with the boundary, then its headers, a blank line and the content; both
        // files use the field name "doc".
        for (String[] file : files) {
            body.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"doc\"; filename=\"").append(file[0]).append("\"\r\n")
                .append("Content-Type: ").append(file[1]).append("\r\n\r\n").append(file[2]).append("\r\n");
        }
        // The boundary followed by "--" closes the multipart body.
        body.append("--").append(boundary).append("--\r\n");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/example/upload.action").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes(UTF8));
        out.close();

        JSONObject data = read(conn);
        assertEquals("ok", data.getString("status"));
        assertEquals("上传完成", data.getString("msg"));
        JSONArray saved = data.getJSONArray("files");
        // Both files are reported, in the order they were sent.
        assertEquals(2, saved.size());
        JSONObject allowed = saved.getJSONObject(0);
        assertEquals("a.txt", allowed.getString("name"));
        assertTrue(allowed.getBooleanValue("allowed"));
        // The saved path is relative to the webapp root, here the temporary folder.
        File file = new File(root.getRoot(), allowed.getString("path"));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), UTF8));
        assertEquals("b.exe", saved.getJSONObject(1).getString("name"));
        assertTrue(!saved.getJSONObject(1).getBooleanValue("allowed"));
    }

    @Test
    public void sessionKeepsAValueForTheNextRequestWithTheCookie() throws Exception {
        HttpURLConnection first = (HttpURLConnection) new URL(base + "/example/session.action?name=user&value=Tom").openConnection();
        assertEquals("Tom", read(first).getString("value"));
        // The first response has to set sessionCookie, since without it the second request would
        // start a new session.
        String cookie = first.getHeaderField("Set-Cookie");
        assertNotNull(cookie);
        assertTrue(cookie.startsWith("sessionCookie="));

        HttpURLConnection second = (HttpURLConnection) new URL(base + "/example/session.action?name=user").openConnection();
        // Only the name=value part before the first ";" is sent back; the attributes that follow
        // are dropped.
        second.setRequestProperty("Cookie", cookie.split(";")[0]);
        JSONObject data = read(second);
        assertEquals("Tom", data.getString("value"));
        // The id the action reports must be the cookie's value, e.g. "sessionCookie=abc" gives
        // "abc".
        assertEquals(cookie.split(";")[0].substring("sessionCookie=".length()), data.getString("id"));
    }
}
