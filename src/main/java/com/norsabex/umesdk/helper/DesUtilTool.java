/*
 * Encrypts and decrypts strings with AES through DesUtil, using a key obtained by decrypting a
 * built-in ciphertext.
 */
package com.norsabex.umesdk.helper;

import java.io.FileNotFoundException;

public class DesUtilTool {
  
	/**
	 * 解密内置的密文得到密钥
	 */
	public static String getKey() {
		try {
			String strKey = DesUtil.aesDecrypt("ql2RkOiuB8nCFHtQmXy4Bv==", "SECRET_KEY_HERE");
			// Any failure or null result yields null, which the wrappers pass on and which makes
			// DesUtil.getSecretKey throw NullPointerException.
			if(strKey != null){
				strKey = strKey.trim();
				return strKey;
			}
			return null;
		} catch (FileNotFoundException ex) {
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * AES加密
	 * 
	 * @param message
	 *            明文
	 */
	public static String desEncrypt(String message)
			throws Exception {
		// 取密钥
		String strKey = getKey();
		return DesUtil.aesEncrypt(message, strKey);
	}

	public static String aesDecrypt(String message)
			throws Exception {
		// 取密钥
		String strKey = getKey();
		return DesUtil.aesDecrypt(message, strKey);
	}

}
