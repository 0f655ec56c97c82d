/*
 * Provides SM2 public-key encryption, decryption, signing and verification on the sm2p256v1 curve
 * through Bouncy Castle, plus key-pair generation. Each public method rebuilds the curve's domain
 * parameters from the named curve before building key parameters. Encryption Base64-encodes the
 * UTF-8 text before the SM2 engine and hex-encodes the result; decryption reverses both steps, so
 * it matches ciphertext produced by encrypt. Signatures use a fixed user ID and travel as 64 bytes
 * of hex, r then s, each held at 32 bytes.
 */
package com.lanvarix.sdk.internal.util;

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

/**
 * 国密算法SM2加密算法工具类
 * SM2是一种基于椭圆曲线密码（ECC）的公钥密码算法标准，包含SM2-1（签名算法）、SM2-2（密钥交换协议）、SM2-3（公钥加密算法）三个部分
 *
 */
public class Sm2Util {

	/**
	 * Curve name looked up through GMNamedCurves by every public method.
	 */
	private static final String curveName = "sm2p256v1";//加密系统中，在法定域 GF(2p)(其中 p≥2256)上推荐使用 256 位素数域 GF(P)上的椭圆曲线。

	//用户身份标识，收发双方必须使用相同的userId。
	//用户 ID：一般为姓名、电子邮箱、IP 地址，对应字符串 ID 为标识的位串记为 ID，ENTLA 是 ID 的比特长度；
	//userId：为 ENTLA、ID 和 ENTLA 所占的 2Bytes（16bit）组成部分；
	//若用户 ID 为空值时，使用过的用户 ID 必须都是不为空的。
	//userId（d0,d1,d2….） 默认 = "1234567812345678"（16 字节） 转换后为（0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38）
	private static final String defaultUserId = "1234567812345678";//ASCII码：49 50 51 52 53 54 55 56 49 50 51 52 53 54 55 56

	/**
	 * SM2加密算法
	 * @param publicKeyStr
	 * 			16进制公钥
	 * @param text
	 * 			明文
	 * @return
	 * 			16进制密文
	 */
	public static String encrypt(String publicKeyStr, String text) throws InvalidCipherTextException {
		//获取Sm2曲线参数
		X9ECParameters x9ECParameters = GMNamedCurves.getByName(curveName);
		ECDomainParameters domainParams = new ECDomainParameters(x9ECParameters.getCurve(),
				x9ECParameters.getG(), x9ECParameters.getN());
		//将公钥 ByteArray 转成 Point对象
		ECPoint ecPoint = x9ECParameters.getCurve().decodePoint(Hex.decode(publicKeyStr));
		// The public key hex must decode to an encoded curve point that decodePoint accepts.
		ECPublicKeyParameters ecPublicKeyParameters = new ECPublicKeyParameters(ecPoint, domainParams);

		SM2Engine sm2Engine = new SM2Engine();
		// A fresh SecureRandom supplies the randomness for this encryption.
		sm2Engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, new SecureRandom()));
		// The plaintext is Base64-encoded first, so decrypt must Base64-decode after the engine
		// returns.
		byte[] encData = Base64.encode(text.getBytes(StandardCharsets.UTF_8));
		return Hex.toHexString(sm2Engine.processBlock(encData,0,encData.length));
	}

	/**
	 * SM2解密算法
	 * @param privateKeyStr
	 * 			16进制私钥
	 * @param hexCipherText
	 * 			完整密文（已经带04）
	 * @return
	 */
	public static String decrypt(String privateKeyStr,String hexCipherText) throws InvalidCipherTextException {
		//获取Sm2曲线参数
		X9ECParameters x9ECParameters  = GMNamedCurves.getByName(curveName);
		ECDomainParameters domainParams = new ECDomainParameters(x9ECParameters.getCurve(),
				x9ECParameters.getG(), x9ECParameters.getN());
		// The private key hex is parsed as a base-16 integer.
		BigInteger sm2PrivateKey = new BigInteger(privateKeyStr, 16);
		ECPrivateKeyParameters ecPrivateKeyParameters = new ECPrivateKeyParameters(sm2PrivateKey, domainParams);

		SM2Engine sm2Engine = new SM2Engine();
		sm2Engine.init(false,ecPrivateKeyParameters);
		byte[] encData = Hex.decode(hexCipherText);
		// processBlock throws InvalidCipherTextException when the ciphertext does not decrypt
		// under this key.
		byte[] process = sm2Engine.processBlock(encData, 0, encData.length);
		// Undoes the Base64 step applied in encrypt, then reads the bytes as UTF-8.
		return new String(Base64.decode(process), StandardCharsets.UTF_8);
	}

	/**
	 * SM2正的签名算法
	 * @param clearTxt
	 * 			明文内容
	 * @param sm2PriKey
	 * 			sm2私钥
	 * @return
	 */
	public static String sign(String clearTxt, String sm2PriKey) {
		// Despite its name this holds the raw message bytes in the platform charset; SM2Signer
		// hashes them itself, and verify converts text the same way.
		byte[] digest = clearTxt.getBytes();
		//获取Sm2曲线参数
		X9ECParameters x9ECParameters = GMNamedCurves.getByName(curveName);
		ECDomainParameters domainParams = new ECDomainParameters(x9ECParameters.getCurve(),
				x9ECParameters.getG(), x9ECParameters.getN());
		BigInteger sm2PrivateKey = new BigInteger(sm2PriKey, 16);

		ECPrivateKeyParameters priKeyParameters = new ECPrivateKeyParameters(sm2PrivateKey, domainParams);

		ParametersWithID pWithID;
		SecureRandom random;
		SM2Signer signer = new SM2Signer();
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
			// The fixed user ID is bound into the signer, so verify must use the same ID.
			pWithID = new ParametersWithID(new ParametersWithRandom(priKeyParameters, random),
					Strings.toByteArray(defaultUserId));
			signer.init(true, pWithID);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		BigInteger[] signRS = signer.generateSignature(digest);
		// toByteArray gives two's complement, so r or s may be 33 bytes with a leading 0x00 or
		// shorter than 32; padTo32 brings both to 32.
		byte[] r = signRS[0].toByteArray();
		byte[] s = signRS[1].toByteArray();
		return Hex.toHexString(ByteUtils.concatenate(padTo32(r), padTo32(s)));
	}

	/**
	 * SM2验签算法
	 * @param clearTxt
	 * 			明文内容
	 * @param sm2PubKey
	 * 			sm2公钥
	 * @param hexSign
	 * 			签名值
	 * @return
	 */
	public static boolean verify(String clearTxt, String sm2PubKey, String hexSign) {
		byte[] message = clearTxt.getBytes();
		byte[] sign = Hex.decode(hexSign);

		//获取Sm2曲线参数
		X9ECParameters x9ECParameters = GMNamedCurves.getByName(curveName);
		ECDomainParameters domainParams = new ECDomainParameters(x9ECParameters.getCurve(),
				x9ECParameters.getG(), x9ECParameters.getN());
		//将公钥 ByteArray 转成 Point对象
		ECPoint ecPoint = x9ECParameters.getCurve().decodePoint(Hex.decode(sm2PubKey));
		ECPublicKeyParameters pubKeyParameters = new ECPublicKeyParameters(ecPoint, domainParams);

		// Each 32-byte half goes behind a 0x00 byte so BigInteger reads it as positive, for
		// example a half starting 0x80 that would otherwise be negative.
		byte[] rBytes = new byte[33];
		System.arraycopy(sign, 0, rBytes, 1, 32);
		rBytes[0] = 0;
		byte[] sBytes = new byte[33];
		System.arraycopy(sign, 32, sBytes, 1, 32);
		sBytes[0] = 0;

		BigInteger r = new BigInteger(rBytes);
		BigInteger s = new BigInteger(sBytes);
		SM2Signer signer = new SM2Signer();
		// Uses the same fixed user ID as sign; the signature verifies only if both use it.
		ParametersWithID pWithID = new ParametersWithID(pubKeyParameters, Strings.toByteArray(defaultUserId));
		signer.init(false, pWithID);
		return signer.verifySignature(message, r, s);
	}

	/**
	 * Left-pads short values with zeros and keeps the last 32 bytes of longer ones: a 33-byte
	 * value starting 0x00 becomes its 32 trailing bytes, and a 31-byte value gains one leading
	 * zero.
	 */
	private static byte[] padTo32(byte[] bytes) {
		byte[] bs = new byte[32];
		int l = bytes.length;
		if (l < 32) {
			System.arraycopy(bytes, 0, bs, 32 - l, l);
		} else {
			System.arraycopy(bytes, l - 32, bs, 0, 32);
		}
		return bs;
	}

	/**
	 * 生成sm2密钥对
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static AsymmetricCipherKeyPair generateKeyPair() throws NoSuchAlgorithmException {
		X9ECParameters x9ECParameters = GMNamedCurves.getByName(curveName);
		ECDomainParameters domainParams = new ECDomainParameters(x9ECParameters.getCurve(),
				x9ECParameters.getG(), x9ECParameters.getN());
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		// Draws a random private scalar with SHA1PRNG and derives its public point on the SM2
		// curve.
		generator.init(new ECKeyGenerationParameters(domainParams,SecureRandom.getInstance("SHA1PRNG")));
		return generator.generateKeyPair();
	}
}
