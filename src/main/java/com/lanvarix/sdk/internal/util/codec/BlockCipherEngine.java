/*
 * Runs SM4 over a whole byte array through BouncyCastle's buffered ciphers, in ECB or CBC mode.
 * The caller first calls setEncryptKey or setDecryptKey, which also writes the direction into the
 * CipherOptions. The same options object, with isPadding chosen, then goes to cryptEcb or
 * cryptCbc. One instance holds one key at a time, and each setter call replaces it.
 */
package com.lanvarix.sdk.internal.util.codec;

import java.util.Arrays;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4分组加解密（ECB/CBC），分组运算由BouncyCastle的SM4Engine完成
 */
public class BlockCipherEngine {

	public static final int ENCRYPT = 1;
	public static final int DECRYPT = 0;

	private static final int BLOCK_SIZE = 16;

	private KeyParameter key;

	public void setEncryptKey(CipherOptions opts, byte[] key) {
		opts.mode = ENCRYPT;
		this.key = new KeyParameter(key);
	}

	public void setDecryptKey(CipherOptions opts, byte[] key) {
		opts.mode = DECRYPT;
		this.key = new KeyParameter(key);
	}

	public byte[] cryptEcb(CipherOptions opts, byte[] data) throws InvalidCipherTextException {
		BufferedBlockCipher cipher = newCipher(opts, new SM4Engine());
		// The direction comes from opts.mode, so opts must be the object given to the key setter
		// or have mode set directly.
		cipher.init(opts.mode == ENCRYPT, key);
		return process(cipher, data);
	}

	// IV不足16字节时以0补齐
	public byte[] cryptCbc(CipherOptions opts, byte[] iv, byte[] data) throws InvalidCipherTextException {
		BufferedBlockCipher cipher = newCipher(opts, new CBCBlockCipher(new SM4Engine()));
		// Arrays.copyOf zero-fills a short IV and cuts one longer than 16 bytes down to its first
		// 16.
		cipher.init(opts.mode == ENCRYPT, new ParametersWithIV(key, Arrays.copyOf(iv, BLOCK_SIZE)));
		return process(cipher, data);
	}

	private static BufferedBlockCipher newCipher(CipherOptions opts, BlockCipher blockCipher) {
		// Without padding, the data length must be a multiple of 16 or doFinal fails. With PKCS#7,
		// a full extra block is added when the length already is one, so 20 bytes encrypt to 32
		// and 32 bytes to 48.
		return opts.isPadding ? new PaddedBufferedBlockCipher(blockCipher, new PKCS7Padding()) : new BufferedBlockCipher(blockCipher);
	}

	private static byte[] process(BufferedBlockCipher cipher, byte[] data) throws InvalidCipherTextException {
		// getOutputSize is an upper bound; on decryption, padding removal leaves fewer bytes, so
		// the result is trimmed to the count actually written.
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int length = cipher.processBytes(data, 0, data.length, out, 0);
		length += cipher.doFinal(out, length);
		return Arrays.copyOf(out, length);
	}
}
