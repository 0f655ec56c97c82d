/*
 * Wraps a JSch SFTP session for moving files to and from one remote server. A constructor only
 * stores the host, port, credentials, optional key file and starting directory, and connect() must
 * run before any transfer method, because each of them uses the channel it opens. The transfer
 * methods change the channel's working directory as they go, so relative paths in later calls
 * resolve against wherever the previous call left it. disconnect() closes the channel and the
 * session and can run after a partial connect.
 */
package com.lanvarix.sdk.security;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class SftpClient {
    /**
     * Set only by connect(); every transfer method works through it, and its current directory
     * carries over from one call to the next.
     */
    private ChannelSftp channel;
    private Session session;

    private String host;
    private int port;
    private String username;
    private String password;
    private String remoteDir;

    /**
     * Stays null unless the six-argument constructor is used, in which case connect() adds it as
     * an identity alongside any password.
     */
    private String keyFile;

    public SftpClient(String host, int port, String username, String password, String remoteDir) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.remoteDir = remoteDir;
    }

    public SftpClient(String host, int port, String username, String password, String keyFile, String remoteDir) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.keyFile = keyFile;
        this.remoteDir = remoteDir;
    }

    // Expects a Base64 encoded "host:port:username:password:remoteDir" string.
    public SftpClient(String sftpConfig) {
        // Decodes with the platform default charset and splits on every colon, so no field may
        // contain ':'. For example "h:22:u:p:/d" gives port 22 and remoteDir "/d". Fewer than five
        // parts throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
        // NumberFormatException.
        String configText = new String(Base64.getDecoder().decode(sftpConfig));
        String[] configParts = configText.split(":");
        this.host = configParts[0];
        this.port = Integer.parseInt(configParts[1]);
        this.username = configParts[2];
        this.password = configParts[3];
        this.remoteDir = configParts[4];
    }

    public void connect() throws JSchException, SftpException {
        try {
            JSch jSch = new JSch();
            // A key file and a password are independent, so either, both or neither may be
            // supplied.
            if (null != keyFile) {
                jSch.addIdentity(keyFile);
            }
            session = jSch.getSession(username, host, port);
            if (null != password) {
                session.setPassword(password);
            }
            Properties config = new Properties();
            // Turns off checking the server's host key against known hosts, so connecting to a
            // host with no known_hosts entry does not fail.
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            session.connect();
            Channel channel = session.openChannel("sftp");
            channel.connect();
            this.channel = (ChannelSftp) channel;
            // If the starting directory cannot be entered, that is handled like a connection
            // failure: the catch closes whatever was opened and rethrows.
            this.channel.cd(remoteDir);
        } catch (JSchException | SftpException e) {
            e.printStackTrace();
            // disconnect() tolerates a null or half-opened channel and session, so it can clean up
            // after a failure at any step above.
            disconnect();
            throw e;
        }
    }

    public void disconnect() {
        if (channel != null && channel.isConnected()) {
            channel.disconnect();
        }
        if (session != null && session.isConnected()) {
            session.disconnect();
        }
    }

    /**
     * Tries to change into channelRoot and then subDir. If either step fails, it rebuilds the path
     * one segment at a time and creates each missing folder. channelRoot itself is never created
     * here, only the segments beneath it. For example "/data" with "a//b" visits "/data/a", then
     * "/data/a/b".
     */
    public void uploadStream(String channelRoot, String subDir, String fileName, InputStream src) throws SftpException {
        try {
            channel.cd(channelRoot);
            channel.cd(subDir);
        } catch (SftpException e) {
            String[] mkList = subDir.split("/");
            String dirPath = channelRoot;
            for (String mk : mkList) {
                // Leading, trailing and doubled slashes produce empty segments, which are skipped.
                if (null == mk || "".equals(mk)) {
                    continue;
                }
                dirPath = dirPath + '/' + mk;
                try {
                    channel.cd(dirPath);
                } catch (SftpException ex) {
                    channel.mkdir(dirPath);
                    channel.cd(dirPath);
                }
            }
        }
        // The file is written into whichever directory the channel ended in.
        channel.put(src, fileName);
    }

    public void downloadFile(String channelRoot, String remoteFile, String localPath) throws SftpException, FileNotFoundException {
        // A null or empty channelRoot leaves the channel where earlier calls left it, so
        // remoteFile is then resolved relative to that directory.
        if (null != channelRoot && !"".equals(channelRoot)) {
            channel.cd(channelRoot);
        }
        File localFile = new File(localPath);
        // The stream is opened before the transfer, so an existing local file is truncated even if
        // get then fails. It is closed quietly in every case.
        FileOutputStream out = new FileOutputStream(localFile);
        try {
            channel.get(remoteFile, out);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public byte[] downloadBytes(String channelRoot, String remoteFile) throws SftpException, IOException {
        if (null != channelRoot && !"".equals(channelRoot)) {
            channel.cd(channelRoot);
        }
        // Reads the whole remote file into memory.
        try (InputStream src = channel.get(remoteFile)) {
            return IOUtils.toByteArray(src);
        }
    }

    /**
     * Lists the configured remote directory and saves packageName + ".tar.gz", if present, as
     * storeRoot + file name. storeRoot therefore needs its own trailing separator. If no entry
     * matches, nothing is written and no error is raised.
     */
    public void downloadPackage(String storeRoot, String packageName) throws Exception {
        String originPackage = packageName + ".tar.gz";
        // Also stores the slash-terminated form in the field, so entry names can be appended to it
        // directly.
        String remoteDir = normalizeRemoteDir();
        Vector<?> flist = listFiles(remoteDir);
        Map<String, String> fileMap = new HashMap<>();
        for (int i = 0; i < flist.size(); i++) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) flist.get(i);
            fileMap.put(entry.getFilename(), "1");
            if (originPackage.equals(entry.getFilename())) {
                // The path is built from remoteDir, not from the channel's current directory.
                try (InputStream src = channel.get(remoteDir + entry.getFilename())) {
                    FileUtils.writeByteArrayToFile(new File(storeRoot + entry.getFilename()), IOUtils.toByteArray(src));
                }
            }
        }
    }

    /**
     * Leaves the channel in remoteDir afterwards.
     */
    public void deleteFile(String remoteDir, String remoteFile) throws SftpException {
        channel.cd(remoteDir);
        channel.rm(remoteFile);
    }

    public Vector<?> listFiles(String path) throws SftpException {
        return channel.ls(path);
    }

    /**
     * Changes the field: after the first call remoteDir always ends in '/', so "/upload" becomes
     * "/upload/".
     */
    public String normalizeRemoteDir() {
        if (!remoteDir.endsWith("/")) {
            remoteDir = remoteDir + '/';
        }
        return remoteDir;
    }
}
