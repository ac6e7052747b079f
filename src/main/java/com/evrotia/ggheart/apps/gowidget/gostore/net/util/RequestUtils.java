/*
 * Turns text into a 32-character hex MD5 string for the store's requests.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求工具.
 */
public class RequestUtils {
	/** The lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes unsigned, so a byte of -1 prints as "ff"
				// and each byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
