/*
 * Plain bean for an access token plus a body-encryption key, its type name and the key's lifetime
 * in milliseconds. Nothing is checked; encryptType is free text that EncryptType.matches can
 * compare against a cipher name.
 */
package com.lanvarix.sdk;

/**
 * 认证接口返回的令牌和报文加密密钥
 */
public class FopOauthEncrypt {

    private String accessToken;

    private String encryptKey;

    private String encryptType;

    // 有效期（毫秒）
    private long encryptKeyExpiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public long getEncryptKeyExpiresIn() {
        return encryptKeyExpiresIn;
    }

    public void setEncryptKeyExpiresIn(long encryptKeyExpiresIn) {
        this.encryptKeyExpiresIn = encryptKeyExpiresIn;
    }
}
