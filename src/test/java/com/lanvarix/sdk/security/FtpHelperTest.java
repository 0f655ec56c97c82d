/*
 * Runs FtpHelper end to end against an embedded Apache FtpServer bound to loopback. Before each
 * test, the server starts with one user whose FTP root is the temp folder "home", so FTP path
 * /recon maps to the local directory held in the home field, and an FtpHelper is built on the port
 * the server actually got. Tests compare what FtpHelper returns with the files on disk, or prepare
 * remote files by writing them straight into home. The server is stopped after each test, so every
 * test starts with a fresh server and temp folder.
 */
package com.lanvarix.sdk.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FtpHelper against a real FTP server (Apache FtpServer) on a loopback port. */
class FtpHelperTest {

    /**
     * Two lines with a trailing newline, so a byte comparison fails on any change the transfer
     * makes to line endings or encoding.
     */
    private static final byte[] CSV = "date,amount\n20261216,100.00\n".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path dir;

    private FtpServer server;
    private int port;
    private Path home;
    private FtpHelper ftp;

    @BeforeEach
    void startServer() throws Exception {
        // The user's root is dir/home, so FTP path /recon/x is home.resolve("x") here.
        home = Files.createDirectories(dir.resolve("home/recon"));
        BaseUser user = new BaseUser();
        user.setName("fop");
        user.setPassword("s3cret");
        user.setHomeDirectory(dir.resolve("home").toString());
        // Without write permission the server refuses uploads and directory creation.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        FtpServerFactory factory = new FtpServerFactory();
        factory.getUserManager().save(user);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the OS pick a free port, and the real port is only known from the listener
        // after start.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
        Listener started = factory.getListener("default");
        port = started.getPort();
        // Relative remote names used below resolve under /recon/.
        ftp = new FtpHelper("127.0.0.1", String.valueOf(port), "fop", "s3cret", "/recon/");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    @Test
    void uploadThenDownloadGivesBackTheBytes() throws Exception {
        Path local = dir.resolve("a.csv");
        Files.write(local, CSV);
        assertTrue(ftp.uploadFile(local.toString(), "a.csv"));
        assertTrue(ftp.downloadFile("a.csv", dir.resolve("out/a.csv").toString()));
        assertArrayEquals(CSV, Files.readAllBytes(dir.resolve("out/a.csv")));
        assertArrayEquals(CSV, ftp.downloadBytes("a.csv"));
        assertArrayEquals(CSV, ftp.downloadFileChecked("a.csv", true));

        // the first upload into a missing subdirectory creates it and stores the file
        assertTrue(ftp.uploadBytesToDir(CSV, "sub", "c.csv"));
        // Also checked on disk, which shows the subdirectory was created under /recon.
        assertArrayEquals(CSV, Files.readAllBytes(home.resolve("sub/c.csv")));
        assertArrayEquals(CSV, ftp.downloadFileFromDir("sub", "c.csv"));
        // The argument order here is file, then absolute directory, which is the reverse of
        // downloadFileFromDir.
        assertArrayEquals(CSV, ftp.downloadFileInDir("c.csv", "/recon/sub"));
    }

    @Test
    void missingFilesGiveFalseOrRuntimeException() {
        // Only downloadFile reports a missing file as false; the methods that return bytes throw
        // instead.
        assertFalse(ftp.downloadFile("none.csv", dir.resolve("none.csv").toString()));
        assertThrows(RuntimeException.class, () -> ftp.downloadBytes("none.csv"));
        assertThrows(RuntimeException.class, () -> ftp.downloadFileChecked("none.csv", true));
        assertThrows(RuntimeException.class, () -> ftp.downloadFileChecked("none.csv", false));
        assertThrows(RuntimeException.class, () -> ftp.downloadFileFromDir("", "none.csv"));
        assertThrows(RuntimeException.class, () -> ftp.downloadFileInDir("none.csv", "/recon"));
    }

    @Test
    void downloadDirectoryAndListFilesSkipDirectories() throws Exception {
        Path remote = Files.createDirectories(home.resolve("batch/20261216"));
        Files.write(remote.resolve("x.csv"), CSV);
        Files.write(remote.resolve("y.csv"), CSV);
        Files.createDirectories(remote.resolve("nested"));

        // The local base keeps a trailing slash, and the remote batch/day path is recreated
        // beneath it. Only plain files are fetched, as the check on the nested folder shows.
        assertTrue(ftp.downloadDirectory(dir + "/local/", "batch", "20261216"));
        assertArrayEquals(CSV, Files.readAllBytes(dir.resolve("local/batch/20261216/x.csv")));
        assertArrayEquals(CSV, Files.readAllBytes(dir.resolve("local/batch/20261216/y.csv")));
        assertFalse(Files.exists(dir.resolve("local/batch/20261216/nested")));

        Object[] listed = ftp.listFiles("/recon/batch/20261216").toArray();
        // Sorted so the check does not depend on the order in which the server lists files.
        Arrays.sort(listed);
        assertArrayEquals(new Object[] {"x.csv", "y.csv"}, listed);
    }

    @Test
    void listRemoteFilesFallsBackToYesterday() throws Exception {
        // Folder names are in yyyyMMdd form. Only yesterday's folder exists, so getting a result
        // proves the fallback works.
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        Files.write(Files.createDirectories(home.resolve(yesterday)).resolve("r.csv"), CSV);

        assertEquals(Collections.singletonList("r.csv"), ftp.listRemoteFiles("/recon/" + today, "127.0.0.1", port, "fop", "s3cret"));
        // Neither day exists under /other, and that case gives null rather than an empty list.
        assertNull(ftp.listRemoteFiles("/other/" + today, "127.0.0.1", port, "fop", "s3cret"));
        // no connection is left open
        for (int i = 0; i < 50 && openConnections() > 0; i++) {
            // Up to 50 waits of 100 ms (5 s in all) give the server time to record closed sessions
            // before the final check.
            Thread.sleep(100);
        }
        assertEquals(0, openConnections());
    }

    private int openConnections() {
        // The cast relies on createServer returning DefaultFtpServer, whose statistics count the
        // live sessions.
        return ((DefaultFtpServer) server).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
    }

    @Test
    void ensureDirectoryCreatesAMissingDirectory() {
        // ensureDirectory takes an absolute path, while createDirectory takes a name under
        // /recon/.
        assertTrue(ftp.ensureDirectory("/recon/new"));
        assertTrue(Files.isDirectory(home.resolve("new")));
        assertTrue(ftp.createDirectory("made"));
        assertTrue(Files.isDirectory(home.resolve("made")));
    }
}
