package com.lanvarix.sdk.security;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 对账文件的DESede对称加解密，密钥文本为密钥字节的Base64
 */
public class DesCipher {

    private static final String ALGORITHM_DESEDE = "DESede";

    public static String generateKeyText() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM_DESEDE);
        return Base64.encodeBase64String(generator.generateKey().getEncoded());
    }

    public static Key toKey(String algorithm, String keyText) throws GeneralSecurityException {
        DESedeKeySpec keySpec = new DESedeKeySpec(Base64.decodeBase64(keyText));
        return SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
    }

    public static byte[] encrypt(Key key, byte[] data) throws GeneralSecurityException {
        return crypt(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(Key key, byte[] data) throws GeneralSecurityException {
        return crypt(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] crypt(int mode, Key key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(key.getAlgorithm());
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
