/*
 * Tells whether key material is given as a bare key or as a certificate.
 */
package com.lanvarix.sdk;

public enum KeyType {
    /**
     * 密钥
     */
    KEY,
    /**
     * 证书
     */
    CERT;

    public static KeyType[] copyValues() {
        return values().clone();
    }

    public static KeyType parse(String name) {
        return valueOf(name);
    }
}
