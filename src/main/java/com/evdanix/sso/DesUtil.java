/*
 * Encrypts a string with DES under a text key, then Base64-encodes and URL-encodes the ciphertext
 * so it can be placed directly in a query string.
 */
package com.evdanix.sso;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具
 */
public class DesUtil {
	/**
	 * 加密String明文输入,String密文输出（Base64编码后再URL编码）
	 * 
	 * @param message 明文
	 * @param key des密钥
	 * @return 密文
	 */
	public static String encrypt(String message, String key) {
		SecureRandom random = new SecureRandom();
		try {
			// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws if there are fewer;
			// that failure is rethrown as the RuntimeException below.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = keyFactory.generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

			byte data[] = message.getBytes();

			byte[] encryptedData = cipher.doFinal(data);

			return URLEncoder.encode(Base64.encodeToString(encryptedData, Base64.DEFAULT), "UTF-8");

		} catch (Exception e) {
			throw new RuntimeException("加密错误，错误信息：", e);
		}

	}
}
