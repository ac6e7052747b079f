/*
 * Sends a statistics request built from the app list string of AppStatsCollector, off the calling
 * thread. send hands the sender and receiver to a SendTask on a new thread, and that task calls
 * buildPayload back on this object to get the request body text. The payload is encrypted with
 * CipherUtil and gzip-compressed, then kept as a string with one character per byte.
 */
package com.evrotia.ggheart.apps.desks.appfunc.statistics;

import android.content.Context;

import com.sytadex.utils.net.RequestSender;
import com.sytadex.utils.net.ResponseReceiver;
import com.evrotia.ggheart.apps.desks.crypto.CipherUtil;
import com.evrotia.ggheart.data.statistics.AppStatsCollector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * 应用统计
 *
 */
public class GoStoreRequester {
	private static GoStoreRequester instance = null;
	Context context = null;

	private GoStoreRequester(Context context) {
		this.context = context;
	}

	public static GoStoreRequester getInstance(Context context) {
		// The context from the first call is kept; later arguments are ignored.
		if (instance == null) {
			instance = new GoStoreRequester(context);
		}
		return instance;
	}

	/**
	 * 发送请求
	 * 
	 * @param sender
	 * @param receiver
	 * @param encrypt
	 */
	public void send(final RequestSender sender, final ResponseReceiver receiver,
			final boolean encrypt) {
		// A null sender or receiver means nothing is sent and nothing is reported.
		if (sender == null || receiver == null) {
			return;
		}
		new Thread(new SendTask(this, encrypt, receiver, sender)).start();
	}

	final String buildPayload() {
		String result = null;
		byte[] retByte = null;
		String payload = AppStatsCollector.buildAppListString(context);
		// A null list or an encoding failure leaves retByte null. The gzip stream is still
		// written, so the result is an empty gzip stream rather than null.
		if (payload != null) {
			String encryptedStr = CipherUtil.encrypt(payload, "CIPHER_KEY_00000");
			try {
				retByte = encryptedStr.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		GZIPOutputStream gZIP = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			gZIP = new GZIPOutputStream(baos);
			if (retByte != null) {
				gZIP.write(retByte);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The gzip stream must be closed before baos is read, because closing writes the
				// remaining compressed data and the trailer.
				if (gZIP != null) {
					gZIP.flush();
					gZIP.close();
				}
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reading baos after close works because closing a ByteArrayOutputStream has no effect.
		// Each byte becomes one char, so the text length equals the number of gzip bytes.
		if (baos != null) {
			try {
				// ISO-8859-1 可无损地把字节转成字符串
				result = baos.toString("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
