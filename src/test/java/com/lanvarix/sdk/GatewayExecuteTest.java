package com.lanvarix.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.request.TestListRequest;
import com.lanvarix.sdk.response.Feedback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import stub.FopGatewayStub;

/** DefaultFopClient.execute over HTTP against the gateway stand-in. */
class GatewayExecuteTest {

    private FopGatewayStub stub;

    @AfterEach
    void stopStub() {
        stub.stop();
    }

    /** Starts the stand-in for the client key given and gives {serverUrl, gateway public key}. */
    private String[] startStub(SignType type, String clientPublicKey) throws Exception {
        String[] gateway = TestKeys.of(type);
        stub = new FopGatewayStub(type, gateway[0], clientPublicKey);
        return new String[] {stub.start(), gateway[1]};
    }

    private static TestListRequest listRequest() {
        TestListRequest request = new TestListRequest();
        request.setBizContent("{\"orderNo\":\"A1\"}");
        return request;
    }

    @ParameterizedTest
    @EnumSource(SignType.class)
    void executeSendsSignedRequestsAndVerifiesTheAnswer(SignType type) throws Exception {
        String[] client = TestKeys.of(type);
        String[] gateway = startStub(type, client[1]);
        DefaultFopClient fopClient = DefaultFopClient.builder("APP001", "SCENE01", client[0], gateway[1])
                .withServerUrl(gateway[0]).withSignType(type).build();

        Feedback answer = fopClient.execute(listRequest());
        assertTrue(answer.isSuccess(), answer.getMsg());
        JSONObject body = JSONObject.parseObject(answer.getBody());
        assertEquals("APP001", body.getString("app_id"));
        assertEquals("A1", body.getJSONObject("biz").getString("orderNo"));

        fopClient.setFormat("xml");
        answer = fopClient.execute(listRequest());
        assertTrue(answer.isSuccess(), answer.getMsg());
        assertEquals("A1", JSONObject.parseObject(answer.getBody()).getJSONObject("biz").getString("orderNo"));

        fopClient.setFopPublicKey(TestKeys.of(type)[1]);
        assertThrows(FopApiException.class, () -> fopClient.execute(listRequest()));
    }

    @Test
    void requestSignedWithAnUnknownKeyComesBackAsAnError() throws Exception {
        String[] gateway = startStub(SignType.RSA2, TestKeys.of(SignType.RSA2)[1]);
        DefaultFopClient fopClient = new DefaultFopClient("APP001", "SCENE01", TestKeys.of(SignType.RSA2)[0], gateway[1]);
        fopClient.setServerUrl(gateway[0]);

        Feedback answer = fopClient.execute(listRequest());
        assertFalse(answer.isSuccess());
        assertEquals("40002", answer.getCode());
        assertEquals("invalid sign", answer.getMsg());
    }

    @Test
    void executeSignsWithAPkcs12Certificate(@TempDir Path dir) throws Exception {
        File store = dir.resolve("merchant.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1", "-alias", "merchant", "-dname", "CN=merchant")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "secret1".toCharArray());
        }
        String[] gateway = startStub(SignType.RSA2, Base64.getEncoder().encodeToString(keyStore.getCertificate("merchant").getPublicKey().getEncoded()));
        DefaultFopClient fopClient = new DefaultFopClient("APP001", "SCENE01", store, gateway[1], SignType.RSA2, "p12", "secret1");
        fopClient.setServerUrl(gateway[0]);
        assertTrue(fopClient.execute(listRequest()).isSuccess());

        // the same key in a store with an empty password, given without suffix: read as PKCS12
        KeyStore bare = KeyStore.getInstance("PKCS12");
        bare.load(null, null);
        bare.setKeyEntry("merchant", keyStore.getKey("merchant", "secret1".toCharArray()), new char[0], keyStore.getCertificateChain("merchant"));
        File bareFile = dir.resolve("merchant").toFile();
        try (FileOutputStream out = new FileOutputStream(bareFile)) {
            bare.store(out, new char[0]);
        }
        DefaultFopClient bareClient = new DefaultFopClient("APP001", "SCENE01", bareFile, gateway[1]);
        bareClient.setServerUrl(gateway[0]);
        Feedback answer = bareClient.execute(listRequest());
        assertTrue(answer.isSuccess(), answer.getMsg());

        // the token request is signed with the certificate too
        DefaultFopClient encrypting = new DefaultFopClient("APP001", "SCENE01", store, gateway[1], SignType.RSA2, "p12", "secret1", true);
        encrypting.setServerUrl(gateway[0]);
        answer = encrypting.execute(listRequest());
        assertTrue(answer.isSuccess(), answer.getMsg());
        assertTrue(JSONObject.parseObject(answer.getBody()).getBooleanValue("encrypted"));
    }

    @ParameterizedTest
    @EnumSource(EncryptType.class)
    void executeEncryptsTheBodyWithAFetchedKey(EncryptType encryptType) throws Exception {
        String[] client = TestKeys.of(SignType.RSA2);
        String[] gateway = startStub(SignType.RSA2, client[1]);
        stub.setEncryptType(encryptType);
        stub.setTokenExpiresInMillis(3000);
        DefaultFopClient fopClient = DefaultFopClient.builder("APP001", "SCENE01", client[0], gateway[1])
                .withServerUrl(gateway[0]).withBodyEncrypt(true).build();

        Feedback answer = fopClient.execute(listRequest());
        assertTrue(answer.isSuccess(), answer.getMsg());
        JSONObject body = JSONObject.parseObject(answer.getBody());
        assertTrue(body.getBooleanValue("encrypted"));
        assertEquals("A1", body.getJSONObject("biz").getString("orderNo"));
        assertTrue(fopClient.execute(listRequest()).isSuccess());
        assertEquals(1, stub.tokensIssued());

        // once the token has expired the client fetches a new one
        Thread.sleep(3100);
        answer = fopClient.execute(listRequest());
        assertTrue(answer.isSuccess(), answer.getMsg());
        assertEquals(2, stub.tokensIssued());
    }

    @Test
    void executeUploadsTheCallersFiles() throws Exception {
        String[] client = TestKeys.of(SignType.RSA2);
        String[] gateway = startStub(SignType.RSA2, client[1]);
        DefaultFopClient fopClient = new DefaultFopClient("APP001", "SCENE01", client[0], gateway[1]);
        fopClient.setServerUrl(gateway[0]);
        byte[] content = "date,amount\n20261216,1.00\n".getBytes(StandardCharsets.UTF_8);
        UploadRequest request = new UploadRequest(Collections.singletonMap("file", new DataSource("I_APP001.csv", content)));
        request.setBizContent("{\"fileType\":\"csv\"}");

        Feedback answer = fopClient.execute(request);
        assertTrue(answer.isSuccess(), answer.getMsg());
        JSONArray files = JSONObject.parseObject(answer.getBody()).getJSONArray("files");
        assertEquals(1, files.size());
        assertEquals("I_APP001.csv", files.getJSONObject(0).getString("name"));
        assertEquals(DigestUtils.sha256Hex(content), files.getJSONObject(0).getString("sha256"));
    }

    /** A caller's own upload request. */
    static class UploadRequest extends TestListRequest implements FopUploadRequest<Feedback> {
        private final Map<String, DataSource> files;

        UploadRequest(Map<String, DataSource> files) {
            this.files = files;
        }

        @Override
        public Map<String, DataSource> getFileParams() {
            return files;
        }
    }
}
