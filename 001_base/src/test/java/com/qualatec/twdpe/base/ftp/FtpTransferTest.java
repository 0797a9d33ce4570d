/*
 * Integration tests that start an embedded Apache FtpServer on the loopback address and drive
 * FtpUtil, TransferManagerImpl and LocalFileUtil against it. Each test gets a fresh server:
 * startServer creates a temporary home folder, registers one user with write permission and
 * records the real port, and stopServer shuts the server down afterwards. Assertions read the
 * server's home folder on disk directly, so they check what actually arrived rather than what the
 * client reports.
 */
package com.qualatec.twdpe.base.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.config.info.apps.AppFtpInfo;
import com.qualatec.twdpe.core.config.info.apps.AppUploadInfo;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpTransferTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;

    private File home;

    private String port;

    @Before
    public void startServer() throws Exception {
        home = tmp.newFolder("ftphome");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose any free port, so a test never clashes with a service
        // already listening.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftpuser");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        // Without WritePermission the user could only read, and the uploads, folder creation and
        // deletes below would be refused.
        user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        // The listener's port is only known after the server has started, so it is read here and
        // kept as a string for AppFtpInfo and FtpUtil.
        port = String.valueOf(((DefaultFtpServer) server).getListener("default").getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static File write(File file, byte[] data) throws Exception {
        // Creates missing parent folders so nested paths such as a/b/f.txt can be written in one
        // call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private AppFtpInfo ftpInfo(String homePath) {
        AppFtpInfo info = new AppFtpInfo();
        info.setServer("127.0.0.1");
        info.setPort(port);
        info.setUsername("ftpuser");
        info.setPassword("secret");
        info.setHomePath(homePath);
        return info;
    }

    private static AppUploadInfo uploadInfo(File dir) {
        AppUploadInfo info = new AppUploadInfo();
        info.setPath(dir.getPath());
        return info;
    }

    @Test
    public void ftpUtilMakesDirectoriesUploadsListsDownloadsAndDeletes() throws Exception {
        File content = tmp.newFolder("content");
        write(new File(content, "a/b/f.txt"), "hello".getBytes("UTF-8"));
        FtpUtil ftp = new FtpUtil("127.0.0.1", port, "ftpuser", "secret");
        assertTrue(ftp.connect());

        // The later g.bin upload landing in a/b shows that after uploading tree a the client's
        // working directory is the deepest folder it created.
        ftp.uploadDirectory(new File(content, "a"));
        assertEquals("hello", new String(Files.readAllBytes(new File(home, "a/b/f.txt").toPath()), "UTF-8"));
        assertTrue(ftp.uploadFile(new byte[] { 1, 2, 3 }, "g.bin"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(home, "a/b/g.bin").toPath()));

        Map<String, FileInfo> listed = new HashMap<String, FileInfo>();
        for (FileInfo info : ftp.fileList()) {
            listed.put(info.getName(), info);
        }
        // The listing of a/b holds exactly f.txt (5 bytes) and g.bin (3 bytes, type 0 for a file);
        // the date only has to lie within one day, 86400000 ms, of now.
        assertEquals(2, listed.size());
        assertEquals(5L, listed.get("f.txt").getSize());
        assertEquals(3L, listed.get("g.bin").getSize());
        assertEquals(0, listed.get("g.bin").getType());
        assertTrue(Math.abs(listed.get("g.bin").getModifiedDate().getTime() - System.currentTimeMillis()) < 86400000L);

        // One level up, in a, the only entry is folder b, reported with type 1.
        ftp.changeDirectoryUp();
        FileInfo[] up = ftp.fileList();
        assertEquals(1, up.length);
        assertEquals("b", up[0].getName());
        assertEquals(1, up[0].getType());

        // These paths are relative to the current directory a.
        assertArrayEquals("hello".getBytes("UTF-8"), ftp.downloadFile("b/f.txt"));
        assertTrue(ftp.DeleteFile("b/g.bin"));
        assertFalse(new File(home, "a/b/g.bin").exists());
        assertTrue(ftp.disConnect());
    }

    @Test
    public void transferManagerCopiesALocalTreeToFtpAndBack() throws Exception {
        File upload = tmp.newFolder("upload");
        write(new File(upload, "top.txt"), "top".getBytes("UTF-8"));
        write(new File(upload, "docs/img/logo.bin"), new byte[] { 9, 8, 7, 6 });
        // The destination home path must already exist on the server;
        // transferToAMissingFtpHomePathFails shows what happens when it does not.
        new File(home, "site").mkdir();

        TransferManagerImpl toFtp = new TransferManagerImpl();
        toFtp.setSource(uploadInfo(upload));
        toFtp.setDestination(ftpInfo("site"));
        assertTrue(toFtp.transfer());
        assertArrayEquals(new byte[] { 9, 8, 7, 6 }, Files.readAllBytes(new File(home, "site/docs/img/logo.bin").toPath()));
        assertEquals("top", new String(Files.readAllBytes(new File(home, "site/top.txt").toPath()), "UTF-8"));

        File back = tmp.newFolder("back");
        TransferManagerImpl fromFtp = new TransferManagerImpl();
        fromFtp.setSource(ftpInfo("site"));
        fromFtp.setDestination(uploadInfo(back));
        assertTrue(fromFtp.transfer());
        assertArrayEquals(new byte[] { 9, 8, 7, 6 }, Files.readAllBytes(new File(back, "docs/img/logo.bin").toPath()));
        // Only docs and top.txt appear, so the round trip adds no extra top-level entries.
        String[] names = back.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] { "docs", "top.txt" }, names);

        assertTrue(new LocalFileUtil().DeleteFile(new File(back, "docs").getPath()));
        assertFalse(new File(back, "docs").exists());
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertFalse(new FtpUtil("127.0.0.1", port, "ftpuser", "wrong").connect());
    }

    @Test
    public void transferToAMissingFtpHomePathFails() throws Exception {
        File upload = tmp.newFolder("upload");
        write(new File(upload, "top.txt"), "top".getBytes("UTF-8"));
        TransferManagerImpl manager = new TransferManagerImpl();
        manager.setSource(uploadInfo(upload));
        manager.setDestination(ftpInfo("missing"));
        // A missing home path makes transfer return false rather than throw, and nothing is
        // written at the user's home root.
        assertFalse(manager.transfer());
        assertFalse(new File(home, "top.txt").exists());
    }

    @Test(expected = BaseRuntimeException.class)
    public void downloadingAMissingFileThrows() {
        FtpUtil ftp = new FtpUtil("127.0.0.1", port, "ftpuser", "secret");
        assertTrue(ftp.connect());
        ftp.downloadFile("nothing.txt");
    }
}
