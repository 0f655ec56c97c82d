/*
 * Builds the text to be signed and signs or verifies it. The three maps of a TripleRefHolder are
 * merged, sorted by key and joined as k=v pairs without the SIGN entry or empty values. RSA2
 * signing and every certificate signature use SHA256WithRSA with Base64 output. SM2 signing and
 * checking go to Sm2Util.
 */
package com.lanvarix.sdk.internal.util;

import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.ApiConstants;
import com.lanvarix.sdk.FopApiException;
import com.lanvarix.sdk.SignType;
import com.lanvarix.sdk.security.KeyPairInfo;
import com.lanvarix.sdk.security.RsaUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * 签名内容拼接与签名、验签（RSA2: SHA256WithRSA，SM2: 16进制密钥）
 */
public class SignUtil {

	private SignUtil() {
	}

	public static String getSignContent(TripleRefHolder tripleRefHolder) {
		return getSortedContent(mergeParams(tripleRefHolder));
	}

	// 合并协议必选、可选参数和业务参数
	public static Map<String, String> mergeParams(TripleRefHolder tripleRefHolder) {
		Map<String, String> params = new HashMap<String, String>();
		// Null maps are skipped; because of the putAll order, a key in the third map replaces the
		// same key from the first or second.
		if (tripleRefHolder.getFirst() != null) {
			params.putAll(tripleRefHolder.getFirst());
		}
		if (tripleRefHolder.getSecond() != null) {
			params.putAll(tripleRefHolder.getSecond());
		}
		if (tripleRefHolder.getThird() != null) {
			params.putAll(tripleRefHolder.getThird());
		}
		return params;
	}

	// 按键名排序拼接k=v&k=v，去掉sign和空值
	public static String getSortedContent(Map<String, String> params) {
		// Keys sort in String natural order, so uppercase comes before lowercase. Values are
		// joined without encoding. Example: {b=2, a=1, sign=x, c=} gives "a=1&b=2".
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			if (ApiConstants.SIGN.equals(key) || StringUtils.isEmpty(value)) {
				continue;
			}
			content.append(content.length() == 0 ? "" : "&").append(key).append("=").append(value);
		}
		return content.toString();
	}

	public static Map<String, String> jsonToMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : json.entrySet()) {
			Object value = entry.getValue();
			// Nested objects and arrays enter as their JSON text and numbers as their digits; null
			// stays null and is later dropped by getSortedContent.
			map.put(entry.getKey(), value == null ? null : value.toString());
		}
		return map;
	}

	public static String sign(String content, String privateKey, String charset, SignType signType) throws FopApiException {
		// Any signType other than SM2, including null, signs with RSA.
		if (SignType.SM2 == signType) {
			return Sm2Util.sign(content, privateKey);
		}
		return rsaSign(content, KeyPairInfo.parsePrivateKey(privateKey), charset);
	}

	public static byte[] loadCert(File certFile) throws FopApiException {
		try {
			return Files.readAllBytes(certFile.toPath());
		} catch (IOException e) {
			throw new FopApiException("证书文件读取失败：" + certFile, e);
		}
	}

	// 证书按后缀名确定类型（pfx/p12或无后缀为PKCS12），取其中第一个私钥签名
	public static String signWithCert(String content, byte[] cert, String certSuffix, String certPasswd, String charset, SignType signType) throws FopApiException {
		// A null or empty suffix, or "pfx" or "p12" in any case, loads as PKCS12. Any other suffix
		// is passed on as the KeyStore type name, so "jks" selects a JKS store.
		boolean pkcs12 = StringUtils.isEmpty(certSuffix) || "pfx".equalsIgnoreCase(certSuffix) || "p12".equalsIgnoreCase(certSuffix);
		// A null password becomes an empty one, and the same password unlocks both the store and
		// the key.
		char[] password = certPasswd == null ? new char[0] : certPasswd.toCharArray();
		PrivateKey privateKey = null;
		try {
			KeyStore keyStore = KeyStore.getInstance(pkcs12 ? RsaUtils.KEYSTORE_TYPE_PKCS12 : certSuffix);
			keyStore.load(new ByteArrayInputStream(cert), password);
			Enumeration<String> aliases = keyStore.aliases();
			// Aliases are tried in the store's enumeration order, and the loop stops at the first
			// key entry; certificate-only entries are passed over.
			while (privateKey == null && aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				if (keyStore.isKeyEntry(alias)) {
					privateKey = (PrivateKey) keyStore.getKey(alias, password);
				}
			}
		} catch (Exception e) {
			throw new FopApiException("证书加载失败", e);
		}
		// Reached when the store loads but holds no key entry.
		if (privateKey == null) {
			throw new FopApiException("证书中没有私钥");
		}
		return rsaSign(content, privateKey, charset);
	}

	/**
	 * Any failure, such as a malformed key or unsupported charset, throws instead of returning
	 * false. false means only that the signature does not match the content.
	 */
	public static boolean verify(String content, String sign, String publicKey, String charset, SignType signType) throws FopApiException {
		try {
			if (SignType.SM2 == signType) {
				return Sm2Util.verify(content, publicKey, sign);
			}
			PublicKey key = KeyPairInfo.parsePublicKey(publicKey);
			Signature signature = Signature.getInstance(ApiConstants.SHA256_WITH_RSA);
			signature.initVerify(key);
			signature.update(content.getBytes(charset));
			return signature.verify(Base64.decodeBase64(sign));
		} catch (Exception e) {
			throw new FopApiException("验签出错：" + e.getMessage(), e);
		}
	}

	/**
	 * The content is signed as bytes in the given charset, so signer and verifier must use the
	 * same charset or the signatures will differ.
	 */
	private static String rsaSign(String content, PrivateKey privateKey, String charset) throws FopApiException {
		try {
			Signature signature = Signature.getInstance(ApiConstants.SHA256_WITH_RSA);
			signature.initSign(privateKey);
			signature.update(content.getBytes(charset));
			return Base64.encodeBase64String(signature.sign());
		} catch (Exception e) {
			throw new FopApiException("签名出错：" + e.getMessage(), e);
		}
	}
}
