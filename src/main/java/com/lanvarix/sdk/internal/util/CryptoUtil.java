/*
 * Encrypts and decrypts single field values with a key given as text. SM4 goes to Sm4Util. Any
 * other type, null included, uses AES in ECB mode with PKCS#5 padding, with the key Base64-decoded
 * and the ciphertext carried as Base64.
 */
package com.lanvarix.sdk.internal.util;

import com.lanvarix.sdk.EncryptType;
import com.lanvarix.sdk.FopApiException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 报文字段加解密：SM4走Sm4Util，AES走JDK（密钥为Base64文本，结果为Base64）
 */
public class CryptoUtil {

	private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private CryptoUtil() {
	}

	public static String encrypt(String content, EncryptType encryptType, String encryptKey, String charset) throws FopApiException {
		if (EncryptType.SM4 == encryptType) {
			return Sm4Util.encrypt(encryptKey, content);
		}
		try {
			// The charset fixes the plaintext bytes, so decrypt must get the same charset back. A
			// key that does not decode to 16, 24 or 32 bytes, or an unknown charset, fails here
			// and becomes FopApiException.
			byte[] data = aes(Cipher.ENCRYPT_MODE, encryptKey, content.getBytes(charset));
			return Base64.encodeBase64String(data);
		} catch (Exception e) {
			throw new FopApiException("AES加密失败，请检查加密秘钥或加密类型是否配置正确", e);
		}
	}

	public static String decrypt(String content, EncryptType encryptType, String encryptKey, String charset) throws FopApiException {
		if (EncryptType.SM4 == encryptType) {
			return Sm4Util.decrypt(encryptKey, content);
		}
		try {
			return new String(aes(Cipher.DECRYPT_MODE, encryptKey, Base64.decodeBase64(content)), charset);
		} catch (Exception e) {
			throw new FopApiException("AES解密失败，请检查解密秘钥或解密类型是否配置正确", e);
		}
	}

	private static byte[] aes(int mode, String encryptKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(Base64.decodeBase64(encryptKey), "AES"));
		return cipher.doFinal(data);
	}
}
