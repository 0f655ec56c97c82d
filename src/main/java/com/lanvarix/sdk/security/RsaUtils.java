/*
 * Encrypts or decrypts byte arrays of any length with RSA/ECB/PKCS1Padding by splitting the input
 * into blocks and concatenating the per-block cipher outputs. cryptWithPrivateKey and
 * cryptWithPublicKey differ only in key type and error handling. Both pick a block length from the
 * mode and use subBytes and concatBytes to cut and join the data.
 */
package com.lanvarix.sdk.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA分段加解密
 */
public final class    RsaUtils {

	public static final String CHARSET_UTF8             =     	"UTF-8"   ;
	public static final String CERT_TYPE_X509	        =       "X509"    ;
	public static final String KEYSTORE_TYPE_PKCS12     =       "PKCS12"  ;
	public static final String ALGORITHM_RSA            =       "RSA"     ;
	public static final String SIGN_ALGORITHM_MD5_RSA   =       "MD5WithRSA";
	public static final String CIPHER_TRANSFORMATION_RSA=       "RSA/ECB/PKCS1Padding";
	public static final int MAX_ENCRYPT_BLOCK_SIZE=117;
	public static final int MAX_DECRYPT_BLOCK_SIZE=256;

	public static byte[] cryptWithPrivateKey(byte[] data, PrivateKey privateKey, int cryptMode) {
		byte[] crypt = null;
		try {
			Cipher cipher = Cipher.getInstance( CIPHER_TRANSFORMATION_RSA );
			cipher.init(cryptMode, privateKey);
			//分段加解密
      		int count = 0;
			// Encrypt mode reads 117-byte blocks and any other mode 256-byte blocks. For example,
			// 300 bytes to encrypt are cut at offsets 0, 117 and 234 into blocks of 117, 117 and
			// 66 bytes, each passed to its own doFinal.
			int maxLength = cryptMode == Cipher.ENCRYPT_MODE ? MAX_ENCRYPT_BLOCK_SIZE : MAX_DECRYPT_BLOCK_SIZE;
      		while(count < data.length) {
        		crypt = concatBytes(crypt, cipher.doFinal(subBytes(data, count, count+maxLength)));
        		count += maxLength;
      		}
			// Empty input skips the loop and returns null, the same value a failure returns.
			return crypt;
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException
			| BadPaddingException | InvalidKeyException e) {
		}catch (Throwable e) {
			// Crypto exceptions return null silently; anything else, such as a null data array, is
			// printed and also gives null.
			System.out.println("解密失败："+e);
		}
		return null;
	}

	/**
	 * The third argument is an end index, not a length. It is clamped to src.length and begin is
	 * then subtracted, so subBytes on 300 bytes with 234 and 351 copies 66 bytes. An end not past
	 * begin gives an empty array.
	 */
	public static byte[] subBytes(byte[] src, int begin, int count) {
	    if(src == null)
	      return null;
	    if(begin < 0)
	      begin = 0;
	    if(count > src.length)
	      count = src.length;
	    count -= begin;
	    if(count <= 0)
	      return new byte[0];
	    byte[] bs = new byte[count];
	    System.arraycopy(src, begin, bs, 0, count);
	    return bs;
	}

	/**
	 * A null side yields a copy of the other, so the first join with the null accumulator just
	 * clones the first block.
	 */
	public static byte[] concatBytes(byte[] src1, byte[] src2) {
	    if(src1 == null)
	      return cloneBytes(src2);
	    if(src2 == null)
	      return cloneBytes(src1);
	    byte[] bs = new byte[src1.length + src2.length];
	    System.arraycopy(src1, 0, bs, 0, src1.length);
	    System.arraycopy(src2, 0, bs, src1.length, src2.length);
	    return bs;
	}

	public static byte[] cloneBytes(byte[] src) {
	    if(src == null)
	      return null;
	    return src.clone();
	}

	public static byte[] cryptWithPublicKey(byte[] data, PublicKey publicKey, int cryptMode) {
		byte[] crypt = null;
		try {
			Cipher cipher = Cipher.getInstance( CIPHER_TRANSFORMATION_RSA );
			cipher.init(cryptMode, publicKey);
			int count = 0;
			int maxLength = cryptMode == Cipher.ENCRYPT_MODE ? MAX_ENCRYPT_BLOCK_SIZE : MAX_DECRYPT_BLOCK_SIZE;
			// Unlike the private-key variant, a null data array is not caught here, and its
			// NullPointerException reaches the caller.
			while(count < data.length) {
				crypt = concatBytes(crypt, cipher.doFinal(subBytes(data, count, count+maxLength)));
				count += maxLength;
			}
			return crypt;
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException
				| BadPaddingException | InvalidKeyException e) {
			return null;
		}
	}



}
