package com.lanvarix.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.internal.util.CryptoUtil;
import com.lanvarix.sdk.internal.util.ParamMap;
import com.lanvarix.sdk.internal.util.SignUtil;
import com.lanvarix.sdk.model.PaymentRequest;
import com.lanvarix.sdk.request.TestListRequest;
import com.lanvarix.sdk.response.Feedback;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import stub.FopGatewayStub;

/** The jobs of DefaultFopClient that need no gateway. */
class DefaultFopClientTest {

    private static final String SERVER_URL = "https://gateway.example/api/gateway";

    /** The RSA2 sign checked with the JDK over the content built from the returned params. */
    private static boolean signedWith(String publicKey, Map<String, String> params) throws Exception {
        return FopGatewayStub.verifyRsa2(FopGatewayStub.sortedContent(params), params.get("sign"), publicKey);
    }

    @Test
    void sdkExecuteSignsBizContentAndBizModel() throws Exception {
        String[] keys = TestKeys.of(SignType.RSA2);
        DefaultFopClient client = new DefaultFopClient("APP001", "SCENE01", keys[0], null, SignType.RSA2);

        TestListRequest request = new TestListRequest();
        request.setBizContent("{\"orderNo\":\"A1\"}");
        Map<String, String> params = TestKeys.parseQuery(client.sdkExecute(request).getBody());
        assertEquals("as.fop.test.list", params.get("api_code"));
        assertEquals("1.0.0", params.get("version"));
        assertEquals("APP001", params.get("app_id"));
        assertEquals("SCENE01", params.get("scene_code"));
        assertEquals("RSA2", params.get("sign_type"));
        assertEquals("{\"orderNo\":\"A1\"}", params.get("biz_content"));
        assertTrue(signedWith(keys[1], params));

        PaymentRequest model = new PaymentRequest();
        model.setMerchantOrderId("M100");
        model.setTransactionAmount(12.5);
        model.setMerchantDate(new Date(0L));
        TestListRequest modelRequest = new TestListRequest();
        modelRequest.setBizModel(model);
        params = TestKeys.parseQuery(client.sdkExecute(modelRequest).getBody());
        JSONObject biz = JSONObject.parseObject(params.get("biz_content"));
        assertEquals("M100", biz.getString("merchOrderId"));
        assertEquals(12.5, biz.getDoubleValue("txAmt"));
        assertEquals("1970-01-01 08:00:00", biz.getString("merchDate"));
        assertFalse(biz.containsKey("mobile"));
        assertTrue(signedWith(keys[1], params));
    }

    @Test
    void pageExecuteBuildsFormOrSignedUrl() throws Exception {
        String[] keys = TestKeys.of(SignType.RSA2);
        DefaultFopClient client = DefaultFopClient.builder("APP001", "SCENE01", keys[0], null).withServerUrl(SERVER_URL).build();
        TestListRequest request = new TestListRequest();
        request.setBizContent("{\"name\":\"a&b\"}");

        String form = client.pageExecute(request).getBody();
        assertTrue(form.startsWith("<form name=\"submit_form\" method=\"post\" action=\"" + SERVER_URL + "?"), form);
        assertTrue(form.contains("name=\"biz_content\" value=\"{&quot;name&quot;:&quot;a&amp;b&quot;}\""), form);
        assertTrue(form.contains("name=\"sign\" value=\""), form);

        String url = client.pageExecute(request, "GET").getBody();
        assertTrue(url.startsWith(SERVER_URL + "?"), url);
        Map<String, String> params = TestKeys.parseQuery(url.substring(SERVER_URL.length() + 1));
        assertEquals("{\"name\":\"a&b\"}", params.get("biz_content"));
        assertTrue(signedWith(keys[1], params));
    }

    @Test
    void parseAppSyncResultVerifiesTheGatewaySign() throws Exception {
        String[] gateway = TestKeys.of(SignType.RSA2);
        String[] client = TestKeys.of(SignType.RSA2);
        DefaultFopClient fopClient = new DefaultFopClient("APP001", "SCENE01", client[0], gateway[1]);
        String biz = "{\"orderNo\":\"A1\",\"status\":\"PAID\"}";
        String sign = SignUtil.sign(biz, gateway[0], "UTF-8", SignType.RSA2);

        String result = "{\"biz_content\":" + biz + ",\"sign\":\"" + sign + "\"}";
        Feedback response = fopClient.parseAppSyncResult(Collections.singletonMap("result", result), TestListRequest.class);
        assertTrue(response.isSuccess());
        assertEquals(result, response.getBody());

        String tampered = result.replace("PAID", "FAIL");
        assertThrows(FopApiException.class, () -> fopClient.parseAppSyncResult(Collections.singletonMap("result", tampered), TestListRequest.class));
        String unsigned = "{\"biz_content\":" + biz + "}";
        assertThrows(FopApiException.class, () -> fopClient.parseAppSyncResult(Collections.singletonMap("result", unsigned), TestListRequest.class));

        Feedback empty = fopClient.parseAppSyncResult(Collections.singletonMap("result", ""), TestListRequest.class);
        assertEquals("20000", empty.getCode());
        assertFalse(empty.isSuccess());

        fopClient.setFormat("xml");
        String xmlBiz = "<orderNo>A1</orderNo><status>PAID</status>";
        String xml = "<response><biz_content>" + xmlBiz + "</biz_content><sign>" + SignUtil.sign(xmlBiz, gateway[0], "UTF-8", SignType.RSA2) + "</sign></response>";
        assertTrue(fopClient.parseAppSyncResult(Collections.singletonMap("result", xml), TestListRequest.class).isSuccess());
        String xmlTampered = xml.replace("PAID", "FAIL");
        assertThrows(FopApiException.class, () -> fopClient.parseAppSyncResult(Collections.singletonMap("result", xmlTampered), TestListRequest.class));
    }

    @ParameterizedTest
    @EnumSource(EncryptType.class)
    void encryptBizContentEncryptsOnlyTheNamedFields(EncryptType type) throws Exception {
        String key = type == EncryptType.SM4 ? "0123456789abcdef" : "MDEyMzQ1Njc4OWFiY2RlZg==";
        DefaultFopClient client = new DefaultFopClient("APP001", "SCENE01", TestKeys.of(SignType.RSA2)[0], null, SignType.RSA2, false, type);
        client.setEncryptKey(key);
        TestListRequest request = new TestListRequest() {
            @Override
            public String getEncryptParams() {
                return "mobile,idcardno";
            }
        };
        ParamMap textParams = new ParamMap();
        textParams.put("biz_content", "{\"mobile\":\"13800000000\",\"idcardno\":\"110101\",\"name\":\"张三\"}");

        JSONObject biz = JSONObject.parseObject(client.encryptBizContent(request, textParams).get("biz_content"));
        assertEquals("张三", biz.getString("name"));
        assertNotEquals("13800000000", biz.getString("mobile"));
        assertEquals("13800000000", CryptoUtil.decrypt(biz.getString("mobile"), type, key, "UTF-8"));
        assertEquals("110101", CryptoUtil.decrypt(biz.getString("idcardno"), type, key, "UTF-8"));
    }
}
