/*
 * Static helpers for SM2 on the sm2p256v1 curve, built on Bouncy Castle's lightweight API:
 * encryption and decryption, signing and verification, and key-pair generation. Public keys are
 * passed as the hex of an encoded curve point, and private keys as the hex of the scalar. Each
 * method rebuilds the domain parameters from the named curve and keeps no state. encrypt and
 * decrypt only round-trip with each other because of their Base64 step, and sign and verify share
 * the fixed user ID and a 64-byte r‖s hex layout.
 */
package com.lanvarix.sdk.security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.Strings;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class Sm2Crypto {

    private static final String CURVE_NAME = "sm2p256v1";
    /**
     * SM2Signer mixes this ID into the signed digest, so sign and verify must use the same value
     * or verification fails.
     */
    private static final String DEFAULT_USER_ID = "1234567812345678";

    public static String encrypt(String pubKey, byte[] src) throws InvalidCipherTextException {
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVE_NAME);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(),
                x9ECParameters.getN());

        // pubKey must be the hex of a valid encoded point, and decodePoint throws if it is not
        // one.
        ECPoint endPublicKey = x9ECParameters.getCurve().decodePoint(Hex.decode(pubKey));

        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(endPublicKey, ecDomainParameters);

        SM2Engine engine = new SM2Engine();
        engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        // The Base64 text of src is what gets encrypted, not the raw bytes, so a decrypter has to
        // Base64-decode the plaintext, as decrypt does.
        byte[] srcData = Base64.encode(src);
        // A fresh SecureRandom draws a new ephemeral value each call, so the same input gives a
        // different ciphertext every time.
        byte[] result = engine.processBlock(srcData, 0, srcData.length);
        return Hex.toHexString(result);
    }

    public static String decrypt(String priKey, String src) throws InvalidCipherTextException {
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVE_NAME);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(),
                x9ECParameters.getN());

        // The private scalar is parsed from hex, and a non-hex character throws
        // NumberFormatException.
        BigInteger bigIntegerPriKey = new BigInteger(priKey, 16);
        ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(bigIntegerPriKey, ecDomainParameters);

        SM2Engine engine = new SM2Engine();
        engine.init(false, privateKey);
        byte[] srcData = Hex.decode(src);
        byte[] decryptResult = engine.processBlock(srcData, 0, srcData.length);
        // Reverses encrypt's Base64 step and returns the original bytes read as UTF-8 text.
        return new String(Base64.decode(decryptResult), StandardCharsets.UTF_8);
    }

    public static String sign(byte[] src, String priKey) {
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVE_NAME);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(),
                x9ECParameters.getN());
        BigInteger bigIntegerPriKey = new BigInteger(priKey, 16);
        ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(bigIntegerPriKey, ecDomainParameters);

        SM2Signer signer = new SM2Signer();
        try {
            signer.init(true, new ParametersWithID(new ParametersWithRandom(privateKey,
                    SecureRandom.getInstance("SHA1PRNG")), Strings.toByteArray(DEFAULT_USER_ID)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Signing is randomised, so signing the same message twice yields different, equally valid
        // signatures.
        BigInteger[] result = signer.generateSignature(src);

        // Each of r and s is fixed to 32 bytes, so the hex is always 128 characters. toByteArray
        // can return 33 bytes with a leading sign zero, or fewer than 32 for small values, and
        // padTo32 trims or left-pads these.
        return Hex.toHexString(ByteUtils.concatenate(padTo32(result[0].toByteArray()), padTo32(result[1].toByteArray())));
    }

    public static boolean verify(String src, String pubKey, String sign) {
        // Uses the platform default charset, so these bytes must match what was signed.
        byte[] msg = src.getBytes();
        byte[] signData = Hex.decode(sign);
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVE_NAME);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(),
                x9ECParameters.getN());
        ECPoint endPublicKey = x9ECParameters.getCurve().decodePoint(Hex.decode(pubKey));
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(endPublicKey, ecDomainParameters);
        // Splits the 64-byte signature into r and s. A zero byte is prepended so that BigInteger
        // reads each half as non-negative; a half starting with 0x80 would otherwise be negative.
        // A signature shorter than 64 bytes throws here.
        byte[] rByte = new byte[33];
        System.arraycopy(signData, 0, rByte, 1, 32);
        rByte[0] = 0x0;
        byte[] sByte = new byte[33];
        System.arraycopy(signData, 32, sByte, 1, 32);
        sByte[0] = 0x0;

        BigInteger r = new BigInteger(rByte);
        BigInteger s = new BigInteger(sByte);

        SM2Signer signer = new SM2Signer();
        signer.init(false, new ParametersWithID(publicKey, Strings.toByteArray(DEFAULT_USER_ID)));
        return signer.verifySignature(msg, r, s);
    }

    /**
     * Right-aligns input into 32 bytes. Shorter input is left-padded with zeros, so 31 bytes land
     * at offsets 1 to 31. Longer input keeps its last 32 bytes, which drops the sign byte of a
     * 33-byte value.
     */
    private static byte[] padTo32(byte[] input) {
        byte[] out = new byte[32];
        int length = input.length;
        if (length < 32) {
            System.arraycopy(input, 0, out, 32 - length, length);
        } else {
            System.arraycopy(input, length - 32, out, 0, 32);
        }
        return out;
    }

    /**
     * The pair comes back as parameter objects, while the other methods take hex, so the public
     * point must be encoded and the private scalar written in hex before use.
     */
    public static AsymmetricCipherKeyPair generateKeyPair() throws NoSuchAlgorithmException {
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVE_NAME);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(),
                x9ECParameters.getN());
        ECKeyPairGenerator eCKeyPairGenerator = new ECKeyPairGenerator();
        eCKeyPairGenerator.init(new ECKeyGenerationParameters(ecDomainParameters,
                SecureRandom.getInstance("SHA1PRNG")));
        return eCKeyPairGenerator.generateKeyPair();
    }
}
