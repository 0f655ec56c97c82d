/*
 * Signs and sends gateway API calls and turns the replies into typed response objects, checking
 * the gateway's signature when a gateway public key is set. A call to execute picks an XML or JSON
 * parser from format, then runRequest calls buildRequestMap, which calls buildRequestParams to
 * build three parameter maps (mandatory protocol, optional protocol, business), sign them and
 * merge them, and then posts the merged map over HTTP. pageExecute and sdkExecute reuse the same
 * signed parameters but make no HTTP call; they return a URL, form or query string in the response
 * body. With bodyEncrypt on, each plain call first gets an encryption key and token from an auth
 * endpoint; the result is cached in oauthEncrypt with an absolute expiry time. Fields are mutable
 * and change across calls: charset, encryptKey and encryptType are rewritten during requests, and
 * upload and download change serverUrl for the length of one nested call.
 */
package com.lanvarix.sdk;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.internal.parser.json.JsonParser;
import com.lanvarix.sdk.internal.parser.xml.XmlParser;
import com.lanvarix.sdk.internal.util.CryptoUtil;
import com.lanvarix.sdk.internal.util.HttpClient;
import com.lanvarix.sdk.internal.util.LogUtil;
import com.lanvarix.sdk.internal.util.MultipartUtil;
import com.lanvarix.sdk.internal.util.ParamMap;
import com.lanvarix.sdk.internal.util.Sm2Util;
import com.lanvarix.sdk.internal.util.SignUtil;
import com.lanvarix.sdk.internal.util.StringUtils;
import com.lanvarix.sdk.internal.util.TripleRefHolder;
import com.lanvarix.sdk.internal.util.UrlCodec;
import com.lanvarix.sdk.internal.util.json.JsonSerializer;
import com.lanvarix.sdk.request.FopCommonRequest;
import com.lanvarix.sdk.security.KeyPairInfo;

import java.io.File;
import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 基于FOP+服务的开发者sdk核心类
 * 
 */
public class DefaultFopClient implements FopClient {

	/**
	 * Gateway address used for every send and URL build; no constructor sets it, so it must come
	 * from setServerUrl or Builder.withServerUrl. upload, download and the auth call derive other
	 * addresses from the part before "/gateway".
	 */
	private String serverUrl; 
	
	private String appId;  // 渠道编号
	
	private String sceneCode;  // 场景编号
	
	private String privateKey; // 客户端私钥
	
	/**
	 * Read through SignUtil.loadCert only when privateKeyType is CERT, together with certSuffix
	 * and certPasswd.
	 */
	private File privateCert; // 客户端证书文件
	
	private String certSuffix; // 客户端证书文件后缀名
	
	private String certPasswd; // 客户端证书密码
	
	//客户端密钥类型（KEY：密钥字符串，CERT：证书文件）
	private KeyType privateKeyType;
	
	private String extraInfo;  // 额外的自定义信息
	
	private FopOauthEncrypt oauthEncrypt;  // oauth认证后获取的数据
	
	/**
	 * Only the exact value "xml" selects XmlParser and XML-to-JSON conversion; any other value,
	 * including null, is handled as JSON.
	 */
	private String format = "json"; // 报文格式

	/**
	 * When null, requests carry an empty sign; RSA2 signs with the key string or the certificate,
	 * and SM2 always signs with the key string.
	 */
	private SignType signType = SignType.RSA2;  // 签名类型
	
	private EncryptType encryptType = EncryptType.AES;  // 加密类型
	
	/**
	 * Filled from the auth reply by buildRequestMap when bodyEncrypt is on, replacing any value
	 * set by hand.
	 */
	private String encryptKey;  //报文加密密钥
	
	/**FOP+专用的配置
	 * 
	 */
	private String fopPublicKey;  //网关公钥

	/**
	 * An empty or null value is reset to UTF-8 inside buildRequestParams, and that reset stays on
	 * the field.
	 */
	private String charset = "UTF-8";
	
	/**
	 * When true, plain (non-upload) requests first call obtainEncryptKey and add auth_token and
	 * device_id before posting.
	 */
	private boolean bodyEncrypt = false;  // 报文整体是否加密
	
	/**
	 * Absolute expiry time in epoch milliseconds; the initial 0 is always below the clock, so the
	 * first obtainEncryptKey call fetches.
	 */
	private long encryptKeyExpireTime;
	
	/**
	 * Passed with readTimeout and the proxy settings to every HttpClient call, including the auth
	 * request.
	 */
	private int connectTimeout = 3000;
	
	private int readTimeout = 15000;
	
	private String proxyHost;
	
	private int proxyPort;

	/**
	 * 通过密钥字符串来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateKey 客户端RSA2密钥
	 * @param fopPublicKey 服务端公钥
	 */
	public DefaultFopClient(String appId, String sceneCode, String privateKey, String fopPublicKey) {
		// Marks the client as key-string signing; signType stays RSA2, encryptType AES, format
		// json and charset UTF-8 unless a longer constructor overrides them.
		this.appId = appId;
		this.privateKey = privateKey;
		this.privateKeyType = KeyType.KEY;
		this.fopPublicKey = fopPublicKey;
		this.bodyEncrypt = false;
		this.sceneCode = sceneCode;
	}

	/**
	 * 通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey) {
		// Marks the client as certificate signing; certSuffix and certPasswd stay null unless a
		// longer constructor sets them.
		this.appId = appId;
		this.privateCert = privateCert;
		this.privateKeyType = KeyType.CERT;
		this.fopPublicKey = fopPublicKey;
		this.bodyEncrypt = false;
		this.sceneCode = sceneCode;
	}
	
	/**通过密钥字符串来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateKey 客户端RSA2密钥
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 */
	public DefaultFopClient(String appId, String sceneCode, String privateKey, String fopPublicKey, SignType signType) {
		// Each longer constructor calls the next shorter one and then sets its extra fields, so
		// the key-string and certificate branches share the same defaults.
		this(appId, sceneCode, privateKey, fopPublicKey);
		this.signType = signType;
	}
	
	/**通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey, SignType signType) {
		this(appId, sceneCode, privateCert, fopPublicKey);
		this.signType = signType;
	}
	
	/**通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param certSuffix 证书后缀名
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey, SignType signType,String certSuffix ) {
		this(appId, sceneCode, privateCert, fopPublicKey, signType);
		this.certSuffix = certSuffix;
	}
	
	
	/**通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param certSuffix 证书后缀名
	 * @param certPasswd 证书密码
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey, SignType signType,String certSuffix,String certPasswd) {
		this(appId, sceneCode, privateCert, fopPublicKey, signType, certSuffix);
		this.certPasswd = certPasswd;
	}
	
	/**
	 * 通过密钥字符串来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateKey 客户端RSA2密钥
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param isBodyEncrypt  报文整体是否加密
	 */
	public DefaultFopClient(String appId, String sceneCode, String privateKey, String fopPublicKey, SignType signType, boolean isBodyEncrypt) {
		this(appId, sceneCode, privateKey, fopPublicKey, signType);
		this.bodyEncrypt = isBodyEncrypt;
	}
	
	/**
	 * 通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param certSuffix 证书后缀名
	 * @param certPasswd 证书密码
	 * @param isBodyEncrypt  报文整体是否加密
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey, SignType signType,String certSuffix,String certPasswd, boolean isBodyEncrypt) {
		this(appId, sceneCode, privateCert, fopPublicKey, signType, certSuffix, certPasswd);
		this.bodyEncrypt = isBodyEncrypt;
	}
	
	/**
	 * 通过密钥字符串来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateKey 客户端RSA2密钥
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param isBodyEncrypt  报文整体是否加密
	 * @param encryptType   加密类型
	 */
	public DefaultFopClient(String appId, String sceneCode, String privateKey, String fopPublicKey, SignType signType, boolean isBodyEncrypt, EncryptType encryptType) {
		this(appId, sceneCode, privateKey, fopPublicKey, signType, isBodyEncrypt);
		// This value can be replaced later: with bodyEncrypt on, buildRequestMap sets encryptType
		// from the auth reply.
		this.encryptType = encryptType;
	}
	
	/**
	 * 通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param certSuffix 证书后缀名
	 * @param certPasswd 证书密码
	 * @param isBodyEncrypt  报文整体是否加密
	 * @param encryptType   加密类型
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey, SignType signType,String certSuffix,String certPasswd, boolean isBodyEncrypt, EncryptType encryptType) {
		this(appId, sceneCode, privateCert, fopPublicKey, signType, certSuffix, certPasswd,isBodyEncrypt);
		this.encryptType = encryptType;
	}
	
	/**
	 * 通过密钥字符串来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateKey 客户端RSA2密钥
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param isBodyEncrypt  报文整体是否加密
	 * @param encryptType   加密类型
	 * @param format        json 或 xml, 默认:json
	 * @param charset       报文字符集编码
	 */
	public DefaultFopClient(String appId, String sceneCode, String privateKey, String fopPublicKey, SignType signType, boolean isBodyEncrypt, EncryptType encryptType, String format, String charset) {
		this(appId, sceneCode, privateKey, fopPublicKey, signType, isBodyEncrypt, encryptType);
		this.format = format;
		this.charset = charset;
	}
	
	/**
	 * 通过证书文件来指定客户端私钥
	 * 
	 * @param appId 商户APPID
	 * @param sceneCode 场景码
	 * @param privateCert 客户端RSA2证书文件
	 * @param fopPublicKey 服务端公钥
	 * @param signType 签名类型
	 * @param certSuffix 证书后缀名
	 * @param certPasswd 证书密码
	 * @param isBodyEncrypt  报文整体是否加密
	 * @param encryptType   加密类型
	 * @param format        json 或 xml, 默认:json
	 * @param charset       报文字符集编码
	 */
	public DefaultFopClient(String appId, String sceneCode, File privateCert, String fopPublicKey, SignType signType,String certSuffix,String certPasswd, boolean isBodyEncrypt, EncryptType encryptType, String format, String charset) {
		this(appId, sceneCode, privateCert, fopPublicKey, signType, certSuffix, certPasswd,isBodyEncrypt,encryptType);
		this.format = format;
		this.charset = charset;
	}
	
	/**
	 * Starts from the key-string constructor, so a built client signs with privateKey unless
	 * setPrivateCert is called on it afterwards.
	 */
	public static Builder builder(String appId,  String sceneCode, String privateKey, String fopPublicKey) {
		return new Builder(appId, sceneCode,  privateKey, fopPublicKey);
	}

	@Override
	public <T extends FopResponse> T execute(FopRequest<T> request) throws FopApiException {
		// Passing null for both tokens means the device_id parameter is built from a null access
		// token.
		return execute(request, null);
	}

	@Override
	public <T extends FopResponse> T execute(FopRequest<T> request, String accessToken) throws FopApiException {
		return execute(request, accessToken, null);
	}

	@Override
	public <T extends FopResponse> T execute(FopRequest<T> request, String accessToken, String appAuthToken) throws FopApiException {
		// The parser type follows the client's format field, not the request, so it has to match
		// what the gateway returns.
		FopParser<T> parser = null;
		if ("xml".equals(format))
			parser = new XmlParser<T>(request.getResponseClass());
		else
			parser = new JsonParser<T>(request.getResponseClass());

		return runRequest(request, parser, accessToken, appAuthToken);
	}
	

	@Override
	public <T extends FopResponse> T pageExecute(FopRequest<T> request) throws FopApiException {
		// POST is the default, which returns an HTML form rather than a signed URL.
		return pageExecute(request, "POST");
	}
	
	
	@Override
	public <T extends FopResponse> T pageExecute(FopRequest<T> request, String httpMethod) throws FopApiException {

		// No tokens are passed, so device_id and app_auth_token come from null values here.
		TripleRefHolder tripleRefHolder = buildRequestParams(request, null, null);
		
		if (LogUtil.isDebugEnabled()) {
			LogUtil.logDebug(buildSignedUrl(tripleRefHolder));
		}
		
		FopResponse resp = null;
		try {
			// The response class needs an accessible no-argument constructor; the body is the only
			// field filled in.
			resp = request.getResponseClass().newInstance();
		} catch (InstantiationException e) {
			LogUtil.logError(e);
		} catch (IllegalAccessException e) {
			LogUtil.logError(e);
		}
		
		// GET gives serverUrl plus the query of all merged parameters; any other method puts the
		// protocol parameters in the form's action URL and passes the merged map to
		// UrlCodec.buildForm.
		if ("GET".equalsIgnoreCase(httpMethod)) {
			resp.setBody(buildSignedUrl(tripleRefHolder));
		} else {
			String portalUrl = buildUrlWithParams(tripleRefHolder);
			String form = UrlCodec.buildForm(portalUrl, tripleRefHolder.getThird());
			resp.setBody(form);
		}
		
		return (T) resp;
	}
	

	@Override
	public <T extends FopResponse> T sdkExecute(FopRequest<T> request) throws FopApiException {
		// Builds and signs the parameters without sending them; the body becomes the encoded query
		// of every merged parameter with no server address, for the caller to submit.
		TripleRefHolder tripleRefHolder = buildRequestParams(request, null, null);
		
		if (LogUtil.isDebugEnabled()) {
			LogUtil.logDebug(buildSignedBody(tripleRefHolder));
		}
		
		FopResponse resp = null;
		try {
			resp = request.getResponseClass().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			LogUtil.logError(e);
		}
		resp.setBody(buildSignedBody(tripleRefHolder));
		return (T) resp;
	}
	
	
    @Override
    public <TR extends FopResponse, T extends FopRequest<TR>> TR parseAppSyncResult(Map<String, String> params, Class<T> requsetClazz) throws FopApiException {

        // The raw reply is read from the "result" entry of params; the request class is
        // instantiated only to learn its response class.
        String result = params.get("result");
        try {
            T request = requsetClazz.newInstance();
            Class<TR> responseClass = request.getResponseClass();

            TR response = null;
            // An empty or missing result builds a bare response with the fixed code "20000",
            // skipping parsing and signature checks.
            if (StringUtils.isEmpty(result)) {
            	response = responseClass.newInstance();
                response.setCode("20000");
            } else {
                FopParser<TR> parser = null;
                if ("xml".equals(format))
                    parser = new XmlParser<TR>(responseClass);
                else
                	parser = new JsonParser<TR>(responseClass);

                response = parser.parse(result);
                response.setBody(result);
                // The signature is checked against the raw result string, and only when the parsed
                // response reports success.
                verifyResponseSign(request, parser, result, response.isSuccess());
                if (!response.isSuccess()) {
                    LogUtil.logResponseError(result);
                }
            }
            return response;
        } catch (RuntimeException e) {
            LogUtil.logResponseError(result);
            throw e;
        } catch (FopApiException | IllegalAccessException | InstantiationException e) {
            LogUtil.logResponseError(result);
            throw new FopApiException(e);
        }
    }

	
	/**
	 * Fills the holder as first = mandatory protocol parameters including sign, second = optional
	 * protocol parameters, third = business parameters, which are finally replaced by the merge of
	 * all three.
	 */
	private <T extends FopResponse> TripleRefHolder buildRequestParams(FopRequest<?> request, String authToken, String appAuthToken) throws FopApiException {
		
		TripleRefHolder tripleRefHolder = new TripleRefHolder();
		
		// Business parameters are copied into a new ParamMap before biz_content may be added and
		// before the merge.
		ParamMap textParams = new ParamMap(request.getTextParams());

		try {
			// getMethod finds only public methods and throws NoSuchMethodException when there is
			// none, so the biz model is serialised only for request classes with a public
			// getBizContent, and only when biz_content is still empty.
			if (request.getClass().getMethod("getBizContent") != null) {
				if (StringUtils.isEmpty(textParams.get("biz_content")) && request.getBizModel() != null) {
					textParams.add("biz_content", new JsonSerializer().toJson(request.getBizModel(), true));
				}
			}
		} catch (NoSuchMethodException e) {
			// 请求类没有 getBizContent 方法时不处理业务模型
		} catch (SecurityException e) {
			LogUtil.logError(e);
		}
		tripleRefHolder.setThird(textParams);

		// The fallback writes to the field, so later calls also use UTF-8.
		if (StringUtils.isEmpty(charset))
			charset = "UTF-8";

		ParamMap protocalMustParams = new ParamMap();
		protocalMustParams.add("api_code", request.getApiMethodName());
		protocalMustParams.add("version", request.getApiVersion());
		protocalMustParams.add("app_id", appId);
		protocalMustParams.add("sign_type", signType);
		protocalMustParams.add("scene_code", sceneCode);
		protocalMustParams.add("req_device_id_code_crc", DeviceIdentity.getMacCrc());
		protocalMustParams.add("req_device_mac_code", DeviceIdentity.getMacAddress());
		protocalMustParams.add("terminal_type", request.getTerminalType());
		protocalMustParams.add("terminal_info", request.getTerminalInfo());
		protocalMustParams.add("notify_url", request.getNotifyUrl());
		protocalMustParams.add("return_url", request.getReturnUrl());
		protocalMustParams.add("device_id", authToken);
		protocalMustParams.add("charset", charset);
		// The timestamp is 17 digits, with milliseconds at the end, in the JVM's default time
		// zone.
		Long time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		protocalMustParams.add("timestamp", sdf.format(time));
		// A UUID's 36 characters lose their 4 hyphens, giving a 32-character uppercase hex nonce
		// for each request.
		protocalMustParams.add("nonce", UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
		tripleRefHolder.setFirst(protocalMustParams);
		
		ParamMap protocalOptParams = new ParamMap();
		protocalOptParams.add("format", format);
		protocalOptParams.add("prod_code", request.getProdCode());
		tripleRefHolder.setSecond(protocalOptParams);
		
		// app_auth_token goes into the optional parameters only when non-empty.
		if (!StringUtils.isEmpty(appAuthToken)) {
			protocalOptParams.add("app_auth_token", appAuthToken);
		}
		tripleRefHolder.setThird(textParams);

		// The sign content is built from all three maps before "sign" is added, so the signature
		// never covers itself.
		if (null != this.signType) {
			// 生成签名字符串
			String signContent = SignUtil.getSignContent(tripleRefHolder);
			switch (this.signType) {
			case RSA2:
				if(privateKeyType.equals(KeyType.KEY)){
					protocalMustParams.add("sign", SignUtil.sign(signContent, privateKey, charset, this.signType));
				}else {
					protocalMustParams.add("sign", SignUtil.signWithCert(signContent, SignUtil.loadCert(privateCert), certSuffix, certPasswd, charset, this.signType));
				}
				break;
			case SM2:
				// SM2 always signs with the key string, even when privateKeyType is CERT.
				protocalMustParams.add("sign", Sm2Util.sign(signContent, privateKey));
				break;
			default:
				protocalMustParams.add("sign", "");
				break;
			}
		}else {
			protocalMustParams.add("sign", "");
		}

		// 合并协议参数和业务参数
		tripleRefHolder.setThird(new ParamMap(SignUtil.mergeParams(tripleRefHolder)));

		return tripleRefHolder;
	}
	
	/**
	 * 构造API请求URL
	 */
	private String buildUrlWithParams(TripleRefHolder tripleRefHolder) throws FopApiException {
		// Produces serverUrl, then "?", then the encoded mandatory parameters (including sign),
		// then "&" and the optional parameters when their query is non-empty.
		StringBuffer urlSb = new StringBuffer(serverUrl);
		try {
			String protocalUrl = UrlCodec.buildQuery(tripleRefHolder.getFirst(), charset);
			String optUrl = UrlCodec.buildQuery(tripleRefHolder.getSecond(), charset);
			
			urlSb.append("?");
			urlSb.append(protocalUrl);
			
			boolean hasOptParams = optUrl != null & optUrl.length() > 0;
			
			if (hasOptParams) {
				urlSb.append("&");
				urlSb.append(optUrl);
			}
		} catch (IOException e) {
			throw new FopApiException(e);
		}

		return urlSb.toString();
	}
	
	private String buildSignedUrl(TripleRefHolder tripleRefHolder) throws FopApiException {
		StringBuffer urlSb = new StringBuffer(serverUrl);
		try {
			
			// Encodes the full merged parameter set after the server address; used for GET page
			// requests and debug logging.
			String sortedUrl = UrlCodec.buildQuery(SignUtil.mergeParams(tripleRefHolder), this.charset);
			
			urlSb.append("?");
			urlSb.append(sortedUrl);
			
		} catch (IOException e) {
			throw new FopApiException(e);
		}

		return urlSb.toString();
	}
	
	private String buildSignedBody(TripleRefHolder tripleRefHolder) throws FopApiException {
		StringBuffer urlSb = new StringBuffer();
		try {
			String sortedUrl = UrlCodec.buildQuery(SignUtil.mergeParams(tripleRefHolder), this.charset);
			urlSb.append(sortedUrl);
		} catch (IOException e) {
			throw new FopApiException(e);
		}

		return urlSb.toString();
	}
	
	
	/**
	 * 执行API请求的核心流程：发送请求，解析响应数据并验签
	 */
	private <T extends FopResponse> T runRequest(FopRequest<T> request, FopParser<T> parser, String authToken, String appAuthToken) throws FopApiException {
		// Builds, signs and sends the request; rspMap holds the raw body under "rsp" and the sent
		// merged parameters under "textParams".
		Map<String, Object> rspMap = buildRequestMap(request, authToken, appAuthToken);
		if(rspMap == null){
			return null;
		}

		T resp = null;
		try {
			String rspBody = (String) rspMap.get("rsp");
			// The body is parsed twice: once into the typed response, and once as a raw JSONObject
			// (XML converted first) to copy fields the parser may not set.
			resp = parser.parse(rspBody);
			JSONObject respObj = "xml".equals(format) ? XmlParser.toJson(rspBody) : JSONObject.parseObject(rspBody);
			// Stores the top-level "result" object; getJSONObject yields null when it is absent.
			resp.setResult(respObj.getJSONObject("result"));
			
			//处理FOP+返回的标准错误信息
			if(respObj.containsKey("code") && respObj.containsKey("msg")) {
				resp.setCode(respObj.getString("code"));
				resp.setMsg(respObj.getString("msg")); 
			}
			
			//处理业务数据中的result
			if(respObj.containsKey("biz_content")) {
				// biz_content is cast to JSONObject, so it must arrive as a nested object; its
				// "result" string becomes the response body.
				JSONObject jsonObject = (JSONObject)respObj.get("biz_content");
				if(jsonObject.containsKey("result")) {
					resp.setBody(jsonObject.getString("result"));
				}
			}
			// Signature is verified only after code is set, since the success flag decides whether
			// verification runs.
			verifyResponseSign(request, parser, rspBody, resp.isSuccess());
		} catch (RuntimeException e) {
			LogUtil.logResponseError((String) rspMap.get("rsp"));
			throw e;
		} catch (FopApiException e) {
			LogUtil.logResponseError((String) rspMap.get("rsp"));
			throw new FopApiException(e);
		}
		// The merged request parameters are attached only after parsing and verification succeed.
		resp.setParams((ParamMap) rspMap.get("textParams"));
		if (resp.isSuccess()) {
			LogUtil.logSuccess(rspMap, resp, "");
		}
		return resp;
	}
	
	/**
	 * 获取报文加密密钥，必要时重新请求认证数据
	 * 
	 * @param serverUrl 网关地址
	 * @param authParams 认证请求参数
	 * @return 报文加密密钥
	 * @throws FopApiException 认证数据获取失败
	 */
	public String obtainEncryptKey(String serverUrl, Map<String, String> authParams) throws FopApiException {
		// A new key is fetched when no auth data is cached or the stored expiry has passed.
		if(encryptKeyExpireTime < System.currentTimeMillis() || null == oauthEncrypt) {
			oauthEncrypt = requestOauthEncrypt(serverUrl, authParams);
			if(null == oauthEncrypt) {
				throw new FopApiException("Token获取失败");
			}
			// 保存认证数据的过期时间
			encryptKeyExpireTime = oauthEncrypt.getEncryptKeyExpiresIn() + System.currentTimeMillis();
		}
		return oauthEncrypt.getEncryptKey();
	}

	
	/**
	 * 执行客户端认证请求
	 * 
	 * @param serverUrl 网关地址
	 * @param params 认证请求参数
	 * @return 认证数据，失败时为null
	 */
	private FopOauthEncrypt requestOauthEncrypt(String serverUrl, Map<String, String> params) {
		// These values are read before api_code and version are overwritten below, so the auth URL
		// path uses the caller's original values.
		String app_id = params.get("app_id");
		String scene_code = params.get("scene_code");
		String api_code = params.get("api_code");
		String version = params.get("version");
		String device_id = params.get("device_id");
		
		JSONObject bizContent = new JSONObject();
		
		// Finds the first "/" after "//", i.e. where the path starts, and the URL is then cut at
		// "/gateway"; both must be present or substring throws before the try block.
		int urlHost = serverUrl.indexOf("/", serverUrl.indexOf("//") + 2);
		// For serverUrl "<scheme>://<host>/api/gateway/x" this yields
		// "<scheme>://<host>/api/gateway/getTokenAndAesKey/<app_id>/<scene_code>/<api_code>/<version>/<device_id>".
		String authServerUrl = serverUrl.substring(0, urlHost) + serverUrl.substring(urlHost , serverUrl.indexOf("/gateway")) + 
				                                       "/gateway" + "/getTokenAndAesKey" + "/" + app_id + "/" + scene_code + "/" + api_code + "/" + version + "/" + device_id;
		// These puts write into the caller's map, so authParams leaves with biz_content, api_code,
		// version and sign changed or added.
		params.put("biz_content", bizContent.toJSONString());
		
		params.put("api_code", "oauth.get.token");
		params.put("version", "1.0.0");
		try {
			// Only the empty biz content, sorted, is signed here, not the other auth parameters.
			String signContent = SignUtil.getSortedContent(SignUtil.jsonToMap(bizContent));
			String sign;
			if(privateKeyType.equals(KeyType.KEY)){
				sign = SignUtil.sign(signContent, privateKey, charset, this.signType);
			}else {
				sign = SignUtil.signWithCert(signContent, SignUtil.loadCert(privateCert), certSuffix, certPasswd, charset, this.signType);
			}
			params.put("sign", sign);
			// The auth call itself is never body-encrypted; it passes the current encryptType and
			// encryptKey through.
			String rspBody = HttpClient.doPost(authServerUrl, params, false, this.encryptType, this.encryptKey, this.charset, connectTimeout, readTimeout, proxyHost, proxyPort);
			JSONObject jsonObject = JSONObject.parseObject(rspBody);
			return JSONObject.parseObject(jsonObject.getString("biz_content"), FopOauthEncrypt.class);
		} catch (Exception e) {
			LogUtil.logRequestError(e, authServerUrl, params.get("app_id"), "oauth.get.token" , params);
			return null;
		}
	}

	
	private <T extends FopResponse> Map<String, Object> buildRequestMap(FopRequest<T> request, String authToken, String appAuthToken) throws FopApiException {
		Map<String, Object> rspMap = new HashMap<String, Object>();

		TripleRefHolder tripleRefHolder = buildRequestParams(request, authToken, appAuthToken);
		String rspBody = null;
		try {
			// Uploads go out as multipart with the bodyEncrypt flag but skip the auth step, so
			// they use whatever encryptType and encryptKey the client already holds.
			if (request instanceof FopUploadRequest) {
				FopUploadRequest tRequest = (FopUploadRequest) request;
				Map fileParams = MultipartUtil.toFileMap(tRequest.getFileParams());
				rspBody = HttpClient.doUpload(this.serverUrl, tripleRefHolder.getThird(), fileParams, this.bodyEncrypt, this.encryptType, this.charset, connectTimeout, readTimeout, proxyHost, proxyPort);
			} else {
				ParamMap textParams = tripleRefHolder.getThird();
				 if (this.bodyEncrypt) {
					 // 执行客户端的oauth认证，更新请求参数
					 Map<String, String> authParam = new HashMap<String, String>();
					 // Auth parameters are copied from the merged, signed map, so they match the
					 // request being sent.
					 authParam.put("app_id", textParams.get("app_id"));
					 authParam.put("sign_type", textParams.get("sign_type"));
					 authParam.put("format", textParams.get("format"));
					 authParam.put("timestamp", textParams.get("timestamp"));
					 authParam.put("nonce", textParams.get("nonce"));
					 authParam.put("scene_code", textParams.get("scene_code"));
					 authParam.put("api_code", textParams.get("api_code"));
					 authParam.put("version", textParams.get("version"));
					 // auth_token is set to the current time in milliseconds as text.
					 authParam.put("auth_token", String.valueOf(System.currentTimeMillis()));
					 authParam.put("device_id", authToken);
					 this.encryptKey = obtainEncryptKey(this.serverUrl, authParam);
					 String encryptType = this.oauthEncrypt.getEncryptType();
					 // Any encryption type other than one matching AES becomes SM4, and the choice
					 // is kept on the field for later calls.
					 this.encryptType = EncryptType.SM4;
					 if(EncryptType.AES.matches(encryptType)) {
						 this.encryptType = EncryptType.AES;
					 }
					 
					 // These entries are added after signing, so they are sent but not covered by
					 // the request signature.
					 textParams.add("auth_token", this.oauthEncrypt.getAccessToken());
					 textParams.add("device_id", authToken);
				 }
				// 执行普通接口请求
				rspBody = HttpClient.doPost( this.serverUrl, textParams, this.bodyEncrypt, this.encryptType, this.encryptKey, this.charset, connectTimeout, readTimeout,	proxyHost,	proxyPort);
			}
		} catch (IOException e) {
			throw new FopApiException(e);
		} catch (JSONException e) {
			// JSON parse failures are rethrown with the parser message after a fixed prefix.
			throw new FopApiException("json转换错误：" + e.getMessage());
		}
		// Keys read by runRequest ("rsp", "textParams") and by LogUtil.logSuccess, which gets the
		// whole map.
		rspMap.put("rsp", rspBody);
		rspMap.put("textParams", tripleRefHolder.getThird());
		rspMap.put("protocalMustParams", tripleRefHolder.getFirst());
		rspMap.put("protocalOptParams", tripleRefHolder.getSecond());
		rspMap.put("url", serverUrl);
		return rspMap;
	}

	@SuppressWarnings("unchecked")
	private <T extends FopResponse> void verifyResponseSign(FopRequest<T> request, FopParser<T> parser, String body, boolean isSuccess) throws FopApiException {

		// Without a gateway public key no verification happens at all, on success or failure.
		if (StringUtils.isEmpty(this.fopPublicKey))
			return;
		
		// The parser returns the signed content as name and the signature as value; null means no
		// signed content could be found.
		NameValue nameValue = parser.getSignItem(request, body);
		if (nameValue == null) {
			throw new FopApiException("sign check fail: Body is Empty!");
		}
		
		// Replies that are not successful skip verification after the null check.
		if (isSuccess) {

			if (StringUtils.isEmpty(nameValue.getValue()))
				throw new FopApiException("sign check fail: Sign is Empty!");

			boolean checkSuccess = SignUtil.verify(nameValue.getName(), nameValue.getValue(), this.fopPublicKey, this.charset, this.signType);
			
			if (!checkSuccess) {
				
				if (StringUtils.isEmpty(nameValue.getName()))
					throw new FopApiException("验签失败，请检查密钥是否正确！");
				
				String signSourceData = nameValue.getName();
				// A failed check is retried once with JSON-escaped slashes unescaped, e.g.
				// {"u":"a\/b"} becomes {"u":"a/b"}, for signers that did not escape "/".
				if (nameValue.getName().contains("\\/")) {
					signSourceData = nameValue.getName().replace("\\/", "/");
				}
				
				checkSuccess = SignUtil.verify(signSourceData, nameValue.getValue(), this.fopPublicKey, this.charset, this.signType);
				
				if (!checkSuccess) {
					throw new FopApiException("验签失败，请检查密钥是否正确，返回报文是否格式正确！");
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private <T extends FopResponse> Pair decryptResponse(FopRequest<T> request, Map<String, Object> rspMap, FopParser<T> parser) throws FopApiException {

		String bodyStr = (String) rspMap.get("rsp");

		JSONObject respObj = JSONObject.parseObject(bodyStr);
		
		// 需要解密的字段
		String decryptParam = request.getDecryptParams();

		if (!(StringUtils.areNotEmpty(new String[]{decryptParam}) && null != encryptType))
			throw new FopApiException("API请求要求解密，则必须设置密钥和密钥类型：encryptKey=" + encryptKey + ",encryptType=" + encryptType);

		JSONObject content = respObj.getJSONObject("biz_content");

		if (null != content && !content.isEmpty()) {

			String[] fields = decryptParam.split(",");
			for (String nv : fields) {
				
				String pv = content.getString(nv);
				
				if (!StringUtils.areNotEmpty(new String[]{pv})) {
					continue;
				}
				pv = CryptoUtil.decrypt(pv, encryptType, encryptKey, charset);
				content.put(nv, pv);
				
			}
		}


		respObj.put("biz_content", JSONObject.toJSONString(content));
		
		String rspStr = JSONObject.toJSONString(respObj);
		
		return new Pair(bodyStr, rspStr);
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setSceneCode(String sceneCode) {
		this.sceneCode = sceneCode;
	}

	@Override
	public void setPrivateKey(String privateKey) {
		// Switches signing to the key string regardless of any certificate set earlier.
		this.privateKey = privateKey;
		this.privateKeyType = KeyType.KEY;
	}
	
	@Override
	public void setPrivateCert(File certFile) {
		// Switches signing to the certificate; certSuffix and certPasswd keep their constructor
		// values.
		this.privateCert = certFile;
		this.privateKeyType = KeyType.CERT;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Data set here is still replaced on the first obtainEncryptKey call while
	 * encryptKeyExpireTime is 0, because the expiry check fails first.
	 */
	public void setOauthEncrypt(FopOauthEncrypt oauthEncrypt) {
		this.oauthEncrypt = oauthEncrypt;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public void setEncryptType(EncryptType encryptType) {
		this.encryptType = encryptType;
	}

	@Override
	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	public void setFopPublicKey(String fopPublicKey) {
		this.fopPublicKey = fopPublicKey;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	
	
    /**
     * 对业务参数中需要加密的字段进行加密
     */
    public ParamMap encryptBizContent(FopRequest<?> request, ParamMap textParams) throws FopApiException {
        // Returns textParams unchanged when the request lists no fields to encrypt or encryptType
        // is null.
        String encryptParams = request.getEncryptParams();

        if (!(StringUtils.areNotEmpty(new String[]{encryptParams}) && null != encryptType))
            return textParams;

        // biz_content must be a JSON object string; fields are split on commas without trimming,
        // so "a, b" looks up "a" and " b".
        JSONObject bizObj = JSONObject.parseObject(textParams.get("biz_content"));

        String[] fields = encryptParams.split(",");
        for (String nv : fields) {

            String pv = bizObj.getString(nv);
            // Missing or empty field values are left as they are.
            if (!StringUtils.areNotEmpty(new String[]{pv})) {
                continue;
            }
            pv = CryptoUtil.encrypt(pv, encryptType, encryptKey, charset);
            bizObj.put(nv, pv);
        }

        // Writes the re-serialised JSON back into the same map that was passed in and returns it.
        textParams.add("biz_content", JSONObject.toJSONString(bizObj));

        return textParams;
    }
	
	public KeyPairInfo createSignContext() {
		// Always packs the key string, not the certificate, with the gateway public key and the
		// sign type's value for SecureFileTransfer.
		return new KeyPairInfo(privateKey, fopPublicKey, signType.getValue());
	}
	
	/**
	 * SFTP上传
	 * @param localPath 本地文件路径
	 * @param filename 文件名
	 * @throws Exception 文件名非法或传输失败
	 */
	public void upload(String localPath, String filename) throws Exception {
		
		// File names must start with "I_" and contain the app ID, e.g. "I_<appId>_data.txt" passes
		// while "D_<appId>_data.txt" throws.
		boolean isInit = filename.startsWith("I_") && filename.contains(this.appId);
		
		if (!isInit) {
			throw new Exception("非法的文件名");
		}
		
		// Everything before "/gateway" in serverUrl is the base for the SFTP config endpoint.
		int hostindex = serverUrl.indexOf("/gateway");
		String dfsUrl = serverUrl.substring(0, hostindex);
		
		String gatewayUrl = serverUrl;
		// serverUrl is pointed at the config endpoint for one execute call and restored in
		// finally, even when that call throws.
		setServerUrl(dfsUrl + "/gateway/v1/sftp/config");
		FopCommonRequest request = new FopCommonRequest("sftp.config", "1.0.0");
		request.setBizContent(new JSONObject().toString());
		String sftpInfoStr;
		try {
			// The current time in milliseconds is passed as the access token, which becomes
			// device_id; the SFTP settings are read from result.data.
			sftpInfoStr = execute(request, String.valueOf(System.currentTimeMillis())).getResult().getString("data");
		} finally {
			setServerUrl(gatewayUrl);
		}
		SecureFileTransfer.upload(localPath, filename, sftpInfoStr, this.createSignContext());
	}

	public void download(String localPath, String filename) throws Exception {
		
		// Same config lookup and serverUrl swap as upload, without the file name check.
		int hostindex = serverUrl.indexOf("/gateway");
		String dfsUrl = serverUrl.substring(0, hostindex);
		String gatewayUrl = serverUrl;
		setServerUrl(dfsUrl + "/gateway/v1/sftp/config");
		
		FopCommonRequest request = new FopCommonRequest("sftp.config", "1.0.0");
		request.setBizContent(new JSONObject().toString());
		String sftpInfoStr;
		try {
			sftpInfoStr = execute(request, String.valueOf(System.currentTimeMillis())).getResult().getString("data");
		} finally {
			setServerUrl(gatewayUrl);
		}
		SecureFileTransfer.download(localPath, filename, sftpInfoStr, this.createSignContext());
	}
	
	/**
	 * Wraps one client instance; build returns that same instance, so calling with-methods after
	 * build still changes it.
	 */
	public static class Builder {
		private DefaultFopClient client;

		Builder(String appId, String sceneCode,  String privateKey, String fopPublicKey) {

			client = new DefaultFopClient(appId, sceneCode,  privateKey, fopPublicKey);
		}

		public DefaultFopClient build() {
			return client;
		}

		public Builder withServerUrl(String serverUrl) {
			client.setServerUrl(serverUrl);
			return this;
		}

		/**
		 * 网关返回格式
		 */
		public Builder withFormat(String format) {
			client.setFormat(format);
			return this;
		}

		/**
		 * 签名方式
		 */
		public Builder withSignType(SignType signType) {
			client.setSignType(signType);
			return this;
		}

		/**
		 * 是否采用请求加密
		 */
		public Builder withBodyEncrypt(boolean encrypt) {
			// Sets the field directly because the client has no setter for bodyEncrypt.
			client.bodyEncrypt = encrypt;
			return this;
		}

		/**
		 * 请求数据的加密方式
		 */
		public Builder withEncryptType(EncryptType encryptType) {
			client.setEncryptType(encryptType);
			return this;
		}

		/**
		 * 加密使用的密钥
		 */
		public Builder withEncryptKey(String encryptKey) {
			client.setEncryptKey(encryptKey);
			return this;
		}

		/**
		 * FOP+ 服务端 公钥 用于验签
		 */
		public Builder withFopPublicKey(String fopPublicKey) {
			client.setFopPublicKey(fopPublicKey);
			return this;
		}

		public Builder withCharset(String charset) {
			client.setCharset(charset);
			return this;
		}

		public Builder withConnectTimeout(int connectTimeout) {
			client.setConnectTimeout(connectTimeout);
			return this;
		}

		public Builder withReadTimeout(int readTimeout) {
			client.setReadTimeout(readTimeout);
			return this;
		}

		public Builder withProxyHost(String proxyHost) {
			client.setProxyHost(proxyHost);
			return this;
		}

		public Builder withProxyPort(int proxyPort) {
			client.setProxyPort(proxyPort);
			return this;
		}

		public Builder withSceneCode(String sceneCode) {
			client.setSceneCode(sceneCode);
			return this;
		}
	}
}
