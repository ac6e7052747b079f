/*
 * Posts a collection of package keys to the game-center judge endpoint and returns the keys the
 * server marks with "v" equal to 1. queryJudgments builds a body of phead, pversion and packages.
 * postJson sends it and hands back the raw response stream. parseJsonResponse reads that stream,
 * checks result.status and closes it. Failures are caught and printed and show up as a null
 * result, not as an exception.
 */
package com.evrotia.ggheart.appgame.gamecenter.data;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterIo;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageConfig;

public class JudgeRequester {

	/**
	 * Returns null when building, sending or parsing fails, when the status is not OK or when
	 * "judgment" is missing. It returns an empty set when no entry has "v" equal to 1. For
	 * example, [{"k":"a","v":1},{"k":"b","v":0}] yields {"a"}.
	 */
	public static Set queryJudgments(Context context, Collection keys) {
		Set retResult = null;

		String serverUrl = null;
		Random random = new Random(new Date().getTime());
		serverUrl = AppCacheCleaner.getServerUrl(context)
				+ "/gamecenter/gamejudge.do?rd=" + random.nextLong();
		JSONObject json = new JSONObject();
		JSONObject head = AppCenterHeader.getPhead(context, "1.0");
		JSONArray array = new JSONArray(keys);
		try {
			json.put("phead", head);
			json.put("pversion", 1);
			json.put("packages", array);
		} catch (JSONException e) {
			e.printStackTrace();
			return retResult;
		}

		InputStream stream = postJson(json.toString(), serverUrl);

		if (null != stream) {
			// Passing true sends the reply through AppCenterIo.readStreamAsString rather than the
			// raw byte copy.
			JSONObject jsonObject = parseJsonResponse(stream, true);
			if (null != jsonObject) {
				JSONArray jArray = jsonObject.optJSONArray("judgment");
				if (null != jArray) {
					retResult = new HashSet();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.optJSONObject(i);
						if (null != obj) {
							String key = obj.optString("k");
							// A missing or non-numeric "v" reads as 0, so that key is left out.
							boolean judgement = obj.optInt("v") == 1;
							if (judgement) {
								retResult.add(key);
							}

						}
					}

				}
			}
		}

		return retResult;
	}

	/**
	 * Returns the response body stream unclosed, whatever the HTTP status, and the caller must
	 * close it; parseJsonResponse does. Any exception yields null.
	 */
	public static InputStream postJson(String json, String serverUrl) {

		InputStream ret = null;

		try {
			StringEntity reqEntity = new StringEntity(json);
			HttpPost httpRequest = new HttpPost(serverUrl);
			httpRequest.setEntity(reqEntity);
			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(httpRequest);

			HttpEntity resEntity = httpResponse.getEntity();

			if (resEntity != null) {
				ret = resEntity.getContent();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the whole reply only when result.status equals RESULT_OK. A missing "result" or
	 * "status" throws JSONException, which is caught here, so the method returns null. The stream
	 * is always closed.
	 */
	public static JSONObject parseJsonResponse(InputStream is, boolean isGzipFormat) {
		JSONObject jsonReturn = null;
		try {
			if (is != null) {
				String appDetailInfo = null;
				// In the other branch the bytes are copied through a 1 KB buffer and decoded with
				// the platform default charset.
				if (isGzipFormat) {
					appDetailInfo = AppCenterIo.readStreamAsString(is);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					byte[] a = new byte[1024];
					try {
						int b = -1;
						while ((b = is.read(a)) != -1) {
							baos.write(a, 0, b);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					appDetailInfo = new String(baos.toByteArray());
				}
				if (appDetailInfo == null) {
					return null;
				}
				JSONObject orgJson;
				orgJson = new JSONObject(appDetailInfo);
				JSONObject resultJson = orgJson.getJSONObject("result");
				if (resultJson.getInt("status") != MessageConfig.RESULT_OK) {
					Log.i("GameCenter", "RecommAppDownload parseMsgListStreamData result = " + resultJson);
					return null;
				}
				jsonReturn = orgJson;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonReturn;
	}
}
