/*
 * Encrypts and decrypts text with SM4 through BlockCipherEngine and exchanges ciphertext as
 * Base64. Keys are the key string's bytes in the platform charset, plaintext is UTF-8, and padding
 * is switched on. encrypt and decrypt use ECB and wrap any failure in FopApiException; the Quietly
 * pair use CBC with an empty IV and return null on any failure. Because the modes differ, output
 * from one pair is not readable by the other.
 */
package com.lanvarix.sdk.internal.util;

import com.lanvarix.sdk.FopApiException;
import com.lanvarix.sdk.internal.util.codec.BlockCipherEngine;
import com.lanvarix.sdk.internal.util.codec.CipherOptions;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * sm4对称加密技术
 *
 */
public class Sm4Util {

    private static final String EMPTY_TEXT = "";

    /**
     * Strips whitespace from encoded text; the basic Base64 encoder emits none, so the replace
     * leaves its output unchanged.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");//去掉空格、回车、换行

    private static final boolean debugFlag = false;

    /**
     * 加密后再解密的示例
     *
     * @param args
     *            the arguments
     */
    public static void demo(String[] args) throws FopApiException {
        // 待加密的参数
        String plainText = "ssda撒打飞机了ii&$$^##)*&6223\';.,[]";
        // Sixteen ASCII characters give 16 key bytes, matching SM4's 128-bit key size.
        String keyText = "11HDESaAhiHHugDz";// 密钥

        // 加密
        String secertText = Sm4Util.encrypt(keyText, plainText);

        System.out.println("密文: " + secertText);
        System.out.println(EMPTY_TEXT);

        // 根据上行的密文解密，主要用来验证上行的操作正确与否
        String resultText = Sm4Util.decrypt(keyText, secertText);

        System.out.println("明文: " + resultText);
    }

    /**
     * 加密
     *
     * @param keyText
     * @param plainText
     * @return
     */
    public static String encrypt(String keyText, String plainText) throws FopApiException {
        try {
            CipherOptions opts = new CipherOptions();

            // The options are filled before setEncryptKey, which receives them, and cryptEcb then
            // reuses the same options.
            opts.isPadding = true;
            opts.mode = BlockCipherEngine.ENCRYPT;

            // Key bytes use the platform charset, unlike the UTF-8 plaintext, so decrypt must
            // derive the key the same way.
            byte[] keyBytes = keyText.getBytes();// 密钥

            BlockCipherEngine engine = new BlockCipherEngine();

            engine.setEncryptKey(opts, keyBytes);

            byte[] result = engine.cryptEcb(opts, plainText.getBytes(StandardCharsets.UTF_8));

            // The ECB ciphertext is Base64-encoded so it can travel as text.
            String encString = Base64.getEncoder().encodeToString(result);

            if (encString != null && encString.trim().length() > 0) {
                Matcher m = WHITESPACE_PATTERN.matcher(encString);
                encString = m.replaceAll(EMPTY_TEXT);
            }
            return encString;
        } catch (Exception e) {
            // Any failure, including a null key or plaintext, is rethrown with the plaintext in
            // the message and the cause chained.
            throw new FopApiException("SM4加密失败，请检查加密秘钥或加密类型是否配置正确：plainText: " + plainText, e);
        }

    }

    /**
     * 解密
     *
     * @param keyText
     * @param decStr
     * @return
     */
    public static String decrypt(String keyText, String decStr) throws FopApiException {
        try {
            // Invalid Base64 throws IllegalArgumentException here, which the catch turns into
            // FopApiException.
            byte[] decBase64bs = Base64.getDecoder().decode(decStr);

            CipherOptions opts = new CipherOptions();

            opts.isPadding = true;
            opts.mode = BlockCipherEngine.DECRYPT;

            byte[] keyBytes = keyText.getBytes();// 密钥

            BlockCipherEngine engine = new BlockCipherEngine();

            // The decrypt key must come from the same key string that encrypt used.
            engine.setDecryptKey(opts, keyBytes);

            byte[] reVal = engine.cryptEcb(opts, decBase64bs);

            // Decrypted bytes are read as UTF-8, matching how encrypt encoded the plaintext.
            return new String(reVal, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new FopApiException("SM4解密失败，请检查解密秘钥或解密类型是否配置正确：cipherText: " + decStr, e);
        }
    }

    /**
     * 加密，无报错
     *
     * @param keyText
     * @param plainText
     * @return
     */
    public static String encryptQuietly(String keyText, String plainText) {
        String encString = null;
        try {
            CipherOptions opts = new CipherOptions();

            opts.isPadding = true;
            opts.mode = BlockCipherEngine.ENCRYPT;

            byte[] keyBytes = keyText.getBytes(); // 密钥

            // The IV is a zero-length byte array, and decryptQuietly must use the same one.
            byte[] ivIn = EMPTY_TEXT.getBytes();//偏移量

            BlockCipherEngine engine = new BlockCipherEngine();

            engine.setEncryptKey(opts, keyBytes);

            // CBC here, not ECB as in encrypt, so only decryptQuietly can read this output.
            byte[] result = engine.cryptCbc(opts, ivIn, plainText.getBytes(StandardCharsets.UTF_8));

            encString = Base64.getEncoder().encodeToString(result);

            if (encString != null && encString.trim().length() > 0) {
                Matcher m = WHITESPACE_PATTERN.matcher(encString);
                encString = m.replaceAll(EMPTY_TEXT);
            }
        } catch (Exception e) {
        }

        // Stays null when any step throws, for example on a null key or plaintext.
        return encString;
    }

    /**
     * 解密，无报错
     *
     * @param keyText
     * @param decStr
     * @return
     */
    public static String decryptQuietly(String keyText, String decStr) {
        // Null remains the result if decoding, decryption or UTF-8 conversion fails.
        String val = null;
        try {
            byte[] decBase64bs = Base64.getDecoder().decode(decStr);

            CipherOptions opts = new CipherOptions();

            opts.isPadding = true;
            opts.mode = BlockCipherEngine.DECRYPT;

            byte[] keyBytes = keyText.getBytes();// 密钥

            byte[] iv = EMPTY_TEXT.getBytes();//偏移量

            BlockCipherEngine engine = new BlockCipherEngine();

            engine.setDecryptKey(opts, keyBytes);

            // Same CBC mode and empty IV as encryptQuietly.
            byte[] reVal = engine.cryptCbc(opts, iv, decBase64bs);

            val = new String(reVal, StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return val;
    }


}
