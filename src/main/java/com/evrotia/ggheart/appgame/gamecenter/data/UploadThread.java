/*
 * Sends the cached arrays in one POST and records the outcome in owner.pendingUpload. A missing
 * file or empty content sets the flag to false, so the next save overwrites. A reply whose
 * result.status is 1 also sets it to false. A null reply or any other status sets it to true, so
 * later saves keep appending and the data is sent again. A caught exception leaves the flag as it
 * was.
 */
package com.evrotia.ggheart.appgame.gamecenter.data;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterIo;

class UploadThread extends Thread {

	final UploadCache owner;
	
	UploadThread(UploadCache own){
		owner = own;
	}
	
	@Override
	public void run() {
		File file = new File(owner.filePath);
		if (!file.exists()) {
			owner.pendingUpload = false;
			return;
		}
		
		String json = AppCenterIo.readFile(owner.filePath);
		
		if (null != json && !json.equals("")) {
			try {
				// Each save while an upload is pending appends its own array, so they are joined
				// into one.
				JSONArray array = new JSONArray(json.replace("][", ","));
				Random random = new Random(new Date().getTime());
				String serverUrl = owner.serverUrl + String.valueOf(random.nextInt());
				JSONObject jSONObject = new JSONObject();
				JSONObject appCenterHeader = AppCenterHeader.getPhead(owner.context
						, "1.0");
				jSONObject.put("phead", appCenterHeader);
				jSONObject.put("datas", array);
				StringEntity reqEntity = new StringEntity(jSONObject.toString());
				HttpPost httpRequest = new HttpPost(serverUrl);
				httpRequest.setEntity(reqEntity);

				HttpClient httpClient = new DefaultHttpClient();

				HttpResponse httpResponse = httpClient.execute(httpRequest);

				HttpEntity resEntity = httpResponse.getEntity();

				String result = AppCenterIo.readStreamAsString(resEntity
						.getContent());
				if (result == null) {
					owner.pendingUpload = true;
				} else {
					jSONObject = new JSONObject(result);
					JSONObject resultobj = jSONObject
							.getJSONObject("result");
					int status = resultobj.getInt("status");
					// Success is tested against the literal 1 here, not against a shared constant.
					if (status != 1) {
						owner.pendingUpload = true;
					} else {
						owner.pendingUpload = false;
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			owner.pendingUpload = false;
		}
	}
	
	
}
