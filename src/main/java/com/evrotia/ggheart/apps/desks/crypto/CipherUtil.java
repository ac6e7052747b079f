/*
 * AES-encrypts UTF-8 text in ECB mode with PKCS5 padding and returns it as single-line Base64.
 */
package com.evrotia.ggheart.apps.desks.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上传数据的加密：AES（密钥为 16 字节字符串），结果以 Base64 文本返回
 */
public class CipherUtil {

	/**
	 * 加密失败时返回 null
	 */
	public static String encrypt(String plain, String key) {
		try {
			Charset utf8 = Charset.forName("UTF-8");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's UTF-8 length must be 16, 24 or 32 bytes, else init throws and null is
			// returned.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes(utf8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
