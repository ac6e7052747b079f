package com.evrotia.ggheart.apps.gowidget.gostore.net;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求构造: the store's requests are form-encoded: the function id, the client's language and
 * version code, then the request's own parameters.
 */
public class RequestBuilder {
	/** The store's entrance; HttpConnection's server setting moves it to another server. */
	public static final String STORE_URL = "http://store.example/gostore/entrance";

	private static List<NameValuePair> commonParams(Context context, int funId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funid", String.valueOf(funId)));
		params.add(new BasicNameValuePair("lang", Locale.getDefault().toString()));
		int versionCode = 0;
		if (context != null) {
			try {
				versionCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		params.add(new BasicNameValuePair("vcode", String.valueOf(versionCode)));
		return params;
	}

	/**
	 * The POST body of a request with the given function id and parameters (which may be null).
	 */
	public static byte[] build(Context context, List params, int funId) {
		List<NameValuePair> all = commonParams(context, funId);
		if (params != null) {
			all.addAll(params);
		}
		try {
			return URLEncodedUtils.format(all, "UTF-8").getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * A body that also carries a text payload ("data"); encrypt is handed on as "enc".
	 */
	public static byte[] buildRequestBody(Context context, List params, int funId,
			String payload, boolean encrypt) {
		List<NameValuePair> all = new ArrayList<NameValuePair>();
		if (params != null) {
			all.addAll(params);
		}
		all.add(new BasicNameValuePair("enc", encrypt ? "1" : "0"));
		all.add(new BasicNameValuePair("data", payload == null ? "" : payload));
		return build(context, all, funId);
	}

	/**
	 * The GET url of a request with the given function id; callers append their own "&name=value".
	 */
	public static String buildRequestUrl(Context context, int funId) {
		return STORE_URL + "?" + URLEncodedUtils.format(commonParams(context, funId), "UTF-8");
	}
}
