/*
 * String encryption helpers that return Base64 text: a DES-CBC encryptor, plus an AES-ECB encrypt
 * and decrypt pair. The AES key comes from getSecretKey, which pads the key string with zero
 * bytes, and both AES methods return null when that string is too long. The class also builds a
 * 31-character id from a random UUID and joins a salt to a password.
 */
package com.norsabex.umesdk.helper;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密工具类
 */
public class DesUtil {
  /**
   * 获取密钥Key，不足长度以0补齐，超长返回null
   */
  public static byte[] getSecretKey(String getSecretKey, int keyLen) {
    byte[] saltBytes = null;
    try {
      saltBytes = getSecretKey.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }

    // Example: key abc with keyLen 16 copies 0x61 0x62 0x63 and leaves the other 13 bytes zero,
    // while a 17-character key returns null.
    byte[] desKey = new byte[16];
    int saltLen = getSecretKey.length();

    if (saltLen <= keyLen) {
      int resLen = keyLen - saltLen;
      int i;
      for (i = 0; i < saltLen; i++) {
        desKey[i] = saltBytes[i];
      }
      for (i = 0; i < resLen; i++)
        desKey[saltLen + i] = (byte) 0;
    } else {
      return null;
    }
    return desKey;
  }

  /**
   * DES加密
   */
  public static String desEncrypt(String message, String key) throws Exception {
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    // The key must encode to exactly 8 UTF-8 bytes, because DESKeySpec reads the first 8 and the
    // same bytes serve as the CBC IV, which DES requires to be 8 long.
    DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
    SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
    IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
    byte[] bytes = cipher.doFinal(message.getBytes("UTF-8"));

    return Base64.encodeToString(bytes);
  }
  
  /**
   * AES方式加密
   *
   */
  public static String aesEncrypt(String message, String sKey)
      throws Exception {
	  Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
	  byte[] saltBytesFinal = getSecretKey(sKey, 16);
	  if(saltBytesFinal == null){
		  return null;
	  }
	  SecretKeySpec skeySpec = new SecretKeySpec(saltBytesFinal, "AES");
	  cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	  byte[] encrypted = cipher.doFinal(message.getBytes("UTF-8"));
	  return Base64.encodeToString(encrypted);
  }
  
  /**
   * AES方式解密
   *
   */
  public static String aesDecrypt(String message, String sKey)
      throws Exception {
	  Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
	  byte[] saltBytesFinal = getSecretKey(sKey, 16);
	  if(saltBytesFinal == null){
		  return null;
	  }
	  SecretKeySpec skeySpec = new SecretKeySpec(saltBytesFinal, "AES");
	  cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	  // The input is Base64 text, the form aesEncrypt produces, so it is decoded before
	  // decryption.
	  byte[] original = Base64.decode(message);
	  byte[] originalBytes = cipher.doFinal(original);
	  return new String(originalBytes,"UTF8");
  }
  
  /**
   * 生成31位uuid
   */
  public static String generate31UUID()  
  {  
     UUID uuid = UUID.randomUUID();  
     String str = uuid.toString();
     // The UUID string is 36 characters including hyphens, and keeping the first 31 drops its last
     // 5 hex digits.
     return str.substring(0, 31); 
  }
  
  /**
   * 生成_sid
   */
  public static String generateSID(String salt, String pwd)  
  {  
	 String sid = salt;
     try {
		// This is plain concatenation, so salt ab and pwd 12 give ab12, and a null part becomes
		// the text null.
		sid = sid+pwd;
	} catch (Exception e) {
		
	} 
     return sid; 
  }
  
}
