/*
 * Generates a fresh key pair for a sign type in the string forms the SDK takes, and splits
 * URL-encoded queries into maps for the tests.
 */
package com.lanvarix.sdk;

import com.lanvarix.sdk.internal.util.Sm2Util;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;

/** Key pairs {private, public} in the forms the SDK takes, and query parsing for the tests. */
public final class TestKeys {

    private TestKeys() {
    }

    /**
     * Returns {private, public}. SM2 gets its own form, and every other sign type falls through to
     * RSA.
     */
    public static String[] of(SignType type) throws Exception {
        if (type == SignType.SM2) {
            AsymmetricCipherKeyPair pair = Sm2Util.generateKeyPair();
            // The SM2 private key is the scalar d as hex with no fixed width, since BigInteger
            // drops leading zeros. The public key is the uncompressed point 04||X||Y, which is 65
            // bytes or 130 hex characters on SM2's 256-bit curve.
            return new String[] {((ECPrivateKeyParameters) pair.getPrivate()).getD().toString(16),
                    Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false))};
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // Both RSA keys are Base64 of their default encodings: PKCS#8 for the private key and
        // X.509 SubjectPublicKeyInfo for the public one.
        return new String[] {Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()),
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())};
    }

    public static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Each pair needs an '='. Names and values are URL-decoded ('+' becomes a space), and
            // a repeated name keeps its last value, so "a=1&b=x+y" gives {a=1, b=x y}.
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
