package com.evrotia.ggheart.appgame.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterIo;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;

import go.launcher.theme.KissMe.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * App-center server access: the base URLs (a setting, "key_appcenter_server", that defaults to
 * R.string.appcenter_server_url), the stored marks and flags, the JSON POST and the reply parsing.
 */
public class AppCacheCleaner {
	private static final String PREFS = "appcenter_prefs";
	public static final String KEY_SERVER = "key_appcenter_server";

	/** Set once a request has been retried; a later failed request is not tried again. */
	public static boolean retried = false;

	public static String getServerUrl(Context context) {
		String url = getPreference(context, KEY_SERVER);
		return "".equals(url) ? context.getString(R.string.appcenter_server_url) : url;
	}

	public static String getPreference(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static void setPreference(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** POSTs the JSON body; null when the server can't be reached or answers with an error. */
	public static InputStream requestStream(String body, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs the body with a protocol 1.0 "phead" to {server}{path}?rd=(random); the reply when its
	 * status is OK, else null.
	 */
	public static JSONObject post(Context context, String path, JSONObject body) throws Exception {
		body.put("phead", AppCenterHeader.getPhead(context, "1.0"));
		InputStream in = requestStream(body.toString(),
				getServerUrl(context) + path + "?rd=" + new Random().nextLong());
		return in == null ? null : parseJson(in, true);
	}

	/** The reply as JSON when its result status is 1 (OK), else null; the stream is closed. */
	public static JSONObject parseJson(InputStream in, boolean isGzip) {
		try {
			String text = isGzip ? AppCenterIo.readStreamAsString(in) : AppCenterIo.readPlain(in);
			if (text == null) {
				return null;
			}
			JSONObject json = new JSONObject(text);
			return json.getJSONObject("result").getInt("status") == 1 ? json : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Drops the cached tab data when the center closes. */
	public static void clean() {
		AppCache.clear();
		retried = false;
	}

	/** Drops the cached list of one tab after its item was opened, so it loads fresh. */
	public static void clean(String tabKey) {
		if (tabKey != null) {
			try {
				AppCache.remove(Integer.parseInt(tabKey.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

}
