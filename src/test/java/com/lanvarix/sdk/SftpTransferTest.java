package com.lanvarix.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jsch.SftpException;
import com.lanvarix.sdk.request.TestListRequest;
import com.lanvarix.sdk.security.KeyPairInfo;
import com.lanvarix.sdk.security.SftpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import stub.FopGatewayStub;

/** DefaultFopClient.upload and download against a real SFTP server (Apache MINA SSHD). */
class SftpTransferTest {

    private static final String FILE = "I_APP001_20261216.csv";
    private static final byte[] CSV = "date,amount\n20261216,100.00\n".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path dir;

    private SshServer sftp;
    private FopGatewayStub gateway;
    private Path remote;
    private String[] gatewayKeys;
    private String[] clientKeys;
    private String serverUrl;
    private PublicKey loginKey;

    @BeforeEach
    void startSftp() throws Exception {
        remote = Files.createDirectories(dir.resolve("sftp-root/recon"));
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(0);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey.ser")));
        sftp.setPasswordAuthenticator((user, password, session) -> "fop".equals(user) && "s3cret".equals(password));
        sftp.setPublickeyAuthenticator((user, key, session) -> "fop".equals(user) && loginKey != null && Arrays.equals(loginKey.getEncoded(), key.getEncoded()));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(dir.resolve("sftp-root")));
        sftp.start();
    }

    @AfterEach
    void stop() throws Exception {
        sftp.stop(true);
        if (gateway != null) {
            gateway.stop();
        }
    }

    private DefaultFopClient client(SignType type) throws Exception {
        gatewayKeys = TestKeys.of(type);
        clientKeys = TestKeys.of(type);
        gateway = new FopGatewayStub(type, gatewayKeys[0], clientKeys[1]);
        String sftpConfig = "127.0.0.1:" + sftp.getPort() + ":fop:s3cret:/recon";
        gateway.setSftpConfig(Base64.getEncoder().encodeToString(sftpConfig.getBytes(StandardCharsets.UTF_8)));
        DefaultFopClient client = new DefaultFopClient("APP001", "SCENE01", clientKeys[0], gatewayKeys[1], type);
        serverUrl = gateway.start();
        client.setServerUrl(serverUrl);
        return client;
    }

    @Test
    void sftpClientLogsInWithAKeyFileAndFetchesFromItsRemoteDirectory() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        loginKey = pair.getPublic();
        Path keyFile = dir.resolve("id_rsa");
        String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
        Files.write(keyFile, pem.getBytes(StandardCharsets.US_ASCII));
        Files.write(remote.resolve(FILE), CSV);

        SftpClient client = new SftpClient("127.0.0.1", sftp.getPort(), "fop", null, keyFile.toString(), "/recon");
        client.connect();
        try {
            assertTrue(client.listFiles("/recon").stream().anyMatch(entry -> entry.toString().endsWith(FILE)));
            // an upload into a subdirectory moves the client, the package still comes from /recon
            Files.write(remote.resolve("pkg.tar.gz"), CSV);
            client.uploadStream("/recon", "sub", "c.csv", new ByteArrayInputStream(CSV));
            client.downloadPackage(dir + "/", "pkg");
            assertArrayEquals(CSV, Files.readAllBytes(dir.resolve("pkg.tar.gz")));
        } finally {
            client.disconnect();
        }
        assertThrows(SftpException.class, () -> new SftpClient("127.0.0.1", sftp.getPort(), "fop", "s3cret", "/missing").connect());
    }

    @Test
    void uploadPutsAPackageThatTheBankDecrypts() throws Exception {
        DefaultFopClient client = client(SignType.RSA2);
        Path local = Files.createDirectories(dir.resolve("merchant"));
        Files.write(local.resolve(FILE), CSV);

        assertEquals("非法的文件名", assertThrows(Exception.class, () -> client.upload(local.toString(), "X_APP001_20261216.csv")).getMessage());
        assertEquals("非法的文件名", assertThrows(Exception.class, () -> client.upload(local.toString(), "I_APP002_20261216.csv")).getMessage());
        assertThrows(IOException.class, () -> client.upload(local.toString(), "I_APP001_missing.csv"));
        client.upload(local.toString(), FILE);
        // the client's later calls still go to the gateway's own address
        assertTrue(client.pageExecute(new TestListRequest(), "GET").getBody().startsWith(serverUrl + "?"));

        Path bank = Files.createDirectories(dir.resolve("bank"));
        Files.copy(remote.resolve(FILE + ".tar.gz"), bank.resolve(FILE + ".tar.gz"));
        SecureFileTransfer.decryptFiles(bank + "/", FILE, new KeyPairInfo(gatewayKeys[0], clientKeys[1], SignType.RSA2.getValue()));
        assertArrayEquals(CSV, Files.readAllBytes(bank.resolve(FILE)));
    }

    @ParameterizedTest
    @EnumSource(SignType.class)
    void downloadDecryptsTheBanksPackage(SignType type) throws Exception {
        DefaultFopClient client = client(type);
        Path bank = Files.createDirectories(dir.resolve("bank"));
        Files.write(bank.resolve(FILE), CSV);
        File tarGz = SecureFileTransfer.encryptFile(bank.toString(), FILE, new KeyPairInfo(gatewayKeys[0], clientKeys[1], type.getValue()));
        Files.copy(tarGz.toPath(), remote.resolve(tarGz.getName()));

        Path local = dir.resolve("merchant");
        client.download(local.toString(), FILE);
        assertTrue(Files.exists(local.resolve(FILE + ".tar.gz")));
        assertArrayEquals(CSV, Files.readAllBytes(local.resolve(FILE)));
    }
}
