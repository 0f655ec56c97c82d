/*
 * Computes SHA-256 digests of strings or byte arrays and returns them as lowercase hex, sharing
 * one MessageDigest instance across calls.
 */
package com.lanvarix.sdk.internal.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sha256摘要算法
 *
 */
public class DigestUtil {

	/**
	 * Shared by all calls; the synchronized methods keep one thread's update and digest from
	 * interleaving with another's.
	 */
	private static MessageDigest digest;

	static {
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	public static String hashString(String message) {
		return toHex(digestBytes(message));
	}

	public static synchronized String digest(byte[] data) {
		return toHex(digest.digest(data));
	}

	public static synchronized byte[] digestBytes(String message) {
		digest.update(message.getBytes());
		return digest.digest();
	}

	private static String toHex(byte[] digestBytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digestBytes) {
			
			 // Masking with 0xff turns byte -1 into 255 ("ff"); byte 5 gives "5", which the next
			 // step pads to "05".
			 String  c = Integer.toHexString(b&0xff);
			 if(c.length()==1) {
				 sb.append("0");
			 }

			 sb.append(c);
		}
		

		return sb.toString();
	}

}
