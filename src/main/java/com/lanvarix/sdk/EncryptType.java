/*
 * Names the AES and SM4 body ciphers; matches compares a type name to a constant ignoring case.
 */
package com.lanvarix.sdk;

/**
 * 报文加密类型
 */
public enum EncryptType {
    AES,
    SM4;

    public boolean matches(String type) {
        return name().equalsIgnoreCase(type);
    }
}
