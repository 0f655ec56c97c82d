/*
 * Holds a private and public key as Base64 text plus an algorithm label, and turns Base64 text
 * into JCA key objects. Both the instance getters and the static parse methods Base64-decode the
 * text and build the key with an RSA KeyFactory, using PKCS#8 for private keys and X.509 for
 * public keys. Decoding runs again on every call and, when it fails, prints a stack trace and
 * returns null.
 */
package com.lanvarix.sdk.security;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

public class KeyPairInfo {
	public static final String ALGORITHM_SM2    =   "SM2";
	public static final String ALGORITHM_RSA   =   "RSA";


	private String privateKeyText;

	private String publicKeyText;

	/**
	 * Stored and returned by getAlgorithm; the decoders below do not read it.
	 */
	private String algorithm;

	public KeyPairInfo(String privateKeyText, String publicKeyText, String algorithm) {
		this.publicKeyText = publicKeyText;
		this.privateKeyText = privateKeyText;
		this.algorithm = algorithm;
	}

	public String getPublicKeyText() {
		return publicKeyText;
	}

	public String getPrivateKeyText() {
		return privateKeyText;
	}

	/**
	 * Decoded anew on each call, so a malformed publicKeyText yields null every time instead of
	 * throwing.
	 */
	public PublicKey getPublicKey() {
		return  decodePublicKey();
	}

	public String getAlgorithm() {
		return algorithm;
	}
	public PrivateKey getPrivateKey() {
		return  decodePrivateKey();
	}

	/**
	 * A null keyString throws NullPointerException inside the try and is caught like a bad
	 * encoding, so the result is null.
	 */
	public static PublicKey parsePublicKey(String keyString){
		PublicKey pubKey = null;
		try {
			byte[] buffer = Base64.decodeBase64(keyString.getBytes());
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			pubKey = keyFactory.generatePublic(keySpec);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubKey;
	}

	public static PrivateKey parsePrivateKey(String keyString){
		PrivateKey privateKey = null;
		try {
			byte[] buffer = Base64.decodeBase64(keyString.getBytes());
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			privateKey = keyFactory.generatePrivate(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return privateKey;
	}

	private PrivateKey decodePrivateKey(){
		PrivateKey privateKey = null;
		try {
			byte[] buffer = Base64.decodeBase64(privateKeyText.getBytes());
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			privateKey = keyFactory.generatePrivate(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return privateKey;
	}
	private PublicKey decodePublicKey(){
		PublicKey pubKey = null;
		try {
			byte[] buffer = Base64.decodeBase64(publicKeyText.getBytes());
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			pubKey = keyFactory.generatePublic(keySpec);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubKey;
	}
}
