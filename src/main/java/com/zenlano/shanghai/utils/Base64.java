package com.zenlano.shanghai.utils;

/**
 * Base64 编码（标准字母表，不换行），交给 java.util.Base64
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * 字节编码成 Base64 字符串，null 返回 ""
	 */
	public static String encodeBytes(byte[] source) {
		if (source == null) {
			return "";
		}
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
