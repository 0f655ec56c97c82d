package com.lanvarix.sdk.internal.util.codec;

/**
 * SM4加解密选项
 */
public class CipherOptions {

	// 是否PKCS#7填充
	public boolean isPadding;

	// 1：加密，0：解密
	public int mode;
}
