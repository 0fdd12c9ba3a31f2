package com.norsabex.umesdk.helper;

/**
 * Base64 编解码（标准字母表，不换行），交给 java.util.Base64
 */
public class Base64 {

	private Base64() {
	}

	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
