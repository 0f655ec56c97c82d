/*
 * Stand-in for the bank's FOP+ open-API gateway, which can't be had here: a small HTTP server on
 * 127.0.0.1 for the SDK's tests and example. It does the gateway's work on what it receives, as
 * DefaultFopClient sends and reads it: it checks the request's sign (RSA2 or SM2) with the client's
 * public key, issues tokens with a fresh AES or SM4 key at getTokenAndAesKey, decrypts the
 * biz_content of calls that carry auth_token (refusing unknown or expired tokens), reads multipart
 * uploads, and answers JSON (XML when the request's format is xml) whose biz_content, signed with
 * the gateway's key, is computed from the request. sftp.config answers result.data from a setting.
 * It signs, verifies and decrypts with its own code (the JDK for RSA2 and AES, the first commit's
 * Sm2Util/Sm4Util for SM2 and SM4), never with the SDK's SignUtil or CryptoUtil, so that a fault on
 * the client's side shows.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.EncryptType;
import com.lanvarix.sdk.SignType;
import com.lanvarix.sdk.internal.util.Sm2Util;
import com.lanvarix.sdk.internal.util.Sm4Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

/**
 * Each request goes through handle, which turns an exception thrown by answer into a code 50000
 * error that is still sent with HTTP 200. answer reads form or multipart fields and routes token
 * requests to issueToken, which verifies the sign over the biz_content fields alone. Other calls
 * first have their token checked and biz_content decrypted in place, and then the sign is verified
 * over every field except auth_token and encrypt_type, so over the plaintext. Tokens stay in the
 * shared map after they expire, so tokensIssued counts every token issued. The sftp.config data
 * goes in result, outside the signed biz_content. stop needs start to have run first.
 */
public class FopGatewayStub {

    private static final String UTF8 = "UTF-8";

    private final SignType signType;
    private final String gatewayPrivateKey;
    private final String clientPublicKey;
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private EncryptType encryptType = EncryptType.AES;
    private long tokenExpiresInMillis = 60_000L;
    private String sftpConfig;
    private HttpServer server;

    private static final class Token {
        final String key;
        final EncryptType type;
        final long expiresAt;

        Token(String key, EncryptType type, long expiresAt) {
            this.key = key;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    public FopGatewayStub(SignType signType, String gatewayPrivateKey, String clientPublicKey) {
        this.signType = signType;
        this.gatewayPrivateKey = gatewayPrivateKey;
        this.clientPublicKey = clientPublicKey;
    }

    /** The kind of key the tokens carry. */
    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }

    public void setTokenExpiresInMillis(long tokenExpiresInMillis) {
        this.tokenExpiresInMillis = tokenExpiresInMillis;
    }

    /** Base64 of host:port:username:password:remoteDir, answered by sftp.config. */
    public void setSftpConfig(String sftpConfig) {
        this.sftpConfig = sftpConfig;
    }

    public int tokensIssued() {
        return tokens.size();
    }

    /** Starts on a free loopback port and gives the serverUrl for DefaultFopClient. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/gateway";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            answer = error("50000", "gateway error: " + e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!path.contains("/gateway")) {
            return error("40400", "not a gateway path: " + path);
        }
        byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        JSONArray files = new JSONArray();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), params);
        }
        if (path.contains("/gateway/getTokenAndAesKey/")) {
            return issueToken(params);
        }

        String encrypt = params.get("encrypt_type");
        String authToken = params.get("auth_token");
        if (authToken != null || encrypt != null) {
            Token token = authToken == null ? null : tokens.get(authToken);
            if (token == null || System.currentTimeMillis() > token.expiresAt) {
                return error("40003", "invalid or expired auth_token");
            }
            if (encrypt != null) {
                params.put("biz_content", decrypt(params.get("biz_content"), token));
            }
        }
        Map<String, String> signed = new HashMap<>(params);
        signed.remove("auth_token");
        signed.remove("encrypt_type");
        if (!verify(sortedContent(signed), params.get("sign"))) {
            return error("40002", "invalid sign");
        }

        JSONObject biz = new JSONObject(true);
        biz.put("api_code", params.get("api_code"));
        JSONObject result = null;
        if ("sftp.config".equals(params.get("api_code"))) {
            result = new JSONObject();
            result.put("data", sftpConfig);
        } else {
            JSONObject computed = new JSONObject(true);
            computed.put("app_id", params.get("app_id"));
            computed.put("version", params.get("version"));
            computed.put("encrypted", encrypt != null);
            computed.put("biz", JSON.parse(params.getOrDefault("biz_content", "{}")));
            if (!files.isEmpty()) {
                computed.put("files", files);
            }
            biz.put("result", computed);
        }
        return signedAnswer(biz, result, "xml".equals(params.get("format")));
    }

    private String issueToken(Map<String, String> params) throws Exception {
        String bizContent = params.getOrDefault("biz_content", "{}");
        Map<String, String> bizParams = new HashMap<>();
        JSON.parseObject(bizContent).forEach((k, v) -> bizParams.put(k, v == null ? null : v.toString()));
        if (!verify(sortedContent(bizParams), params.get("sign"))) {
            return error("40002", "invalid sign");
        }
        byte[] keyBytes = new byte[16];
        random.nextBytes(keyBytes);
        // SM4 takes the key text's 16 bytes, AES the Base64 of the key
        String key = encryptType == EncryptType.SM4
                ? DigestUtils.md5Hex(keyBytes).substring(0, 16)
                : Base64.getEncoder().encodeToString(keyBytes);
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, new Token(key, encryptType, System.currentTimeMillis() + tokenExpiresInMillis));

        JSONObject biz = new JSONObject(true);
        biz.put("accessToken", accessToken);
        biz.put("encryptKey", key);
        biz.put("encryptType", encryptType.name());
        biz.put("encryptKeyExpiresIn", tokenExpiresInMillis);
        return signedAnswer(biz, null, false);
    }

    private boolean verify(String content, String sign) {
        try {
            return sign != null && (signType == SignType.SM2
                    ? Sm2Util.verify(content, clientPublicKey, sign) : verifyRsa2(content, sign, clientPublicKey));
        } catch (Exception e) {
            return false;
        }
    }

    /** Keys sorted, sign and empty values left out, k=v&k=v: the content that the gateway verifies. */
    public static String sortedContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return content.toString();
    }

    /** SHA256withRSA over the UTF-8 content, with the Base64 X.509 public key. */
    public static boolean verifyRsa2(String content, String sign, String publicKey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    private String decrypt(String content, Token token) throws Exception {
        if (token.type == EncryptType.SM4) {
            return Sm4Util.decrypt(token.key, content);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(token.key), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
    }

    private String signedAnswer(JSONObject biz, JSONObject result, boolean xml) throws Exception {
        String bizText = xml ? toXml(biz) : biz.toJSONString();
        String sign;
        if (signType == SignType.SM2) {
            sign = Sm2Util.sign(bizText, gatewayPrivateKey);
        } else {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(gatewayPrivateKey))));
            signature.update(bizText.getBytes(StandardCharsets.UTF_8));
            sign = Base64.getEncoder().encodeToString(signature.sign());
        }
        if (xml) {
            return "<response><biz_content>" + bizText + "</biz_content><sign>" + sign + "</sign>"
                    + (result == null ? "" : "<result>" + toXml(result) + "</result>") + "</response>";
        }
        return "{\"biz_content\":" + bizText + ",\"sign\":" + JSON.toJSONString(sign)
                + (result == null ? "" : ",\"result\":" + result.toJSONString()) + "}";
    }

    /** One element per key, a nested object as nested elements. */
    private static String toXml(JSONObject json) {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object value = entry.getValue();
            String text = value instanceof JSONObject ? toXml((JSONObject) value)
                    : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;");
            xml.append('<').append(entry.getKey()).append('>').append(text).append("</").append(entry.getKey()).append('>');
        }
        return xml.toString();
    }

    private static String error(String code, String msg) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("msg", msg);
        return error.toJSONString();
    }

    private static void readForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF8), URLDecoder.decode(pair.substring(eq + 1), UTF8));
            }
        }
    }

    /** Text parts go into params; each file part is listed with its name and SHA-256. */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> params, JSONArray files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                JSONObject file = new JSONObject(true);
                file.put("param", name);
                file.put("name", fileName);
                file.put("sha256", DigestUtils.sha256Hex(bytes));
                files.add(file);
            }
        }
    }

    private static String headerValue(String headers, String key) {
        int start = headers.indexOf("; " + key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
