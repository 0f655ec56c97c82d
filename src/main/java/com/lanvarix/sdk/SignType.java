/*
 * Signature schemes; each constant holds the KeyPairInfo key algorithm name that getValue returns.
 */
package com.lanvarix.sdk;

import com.lanvarix.sdk.security.KeyPairInfo;

/**
 * 签名类型，value为密钥算法
 */
public enum SignType {
    RSA2(KeyPairInfo.ALGORITHM_RSA),
    SM2(KeyPairInfo.ALGORITHM_SM2);

    private final String value;

    SignType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
