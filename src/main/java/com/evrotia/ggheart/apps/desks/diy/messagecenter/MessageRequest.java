/*
 * Sends message-center requests to the server as JSON over HTTP POST and hands the parsed results
 * to a MessageCenterListener. fetchLatest and fetchById each build a body around a common phead
 * object of device and locale fields. They post it to a URL from
 * MessageCenterUtils.buildRequestUrl and read one JSON line whose result status must equal
 * MessageConfig.RESULT_OK. That response is parsed into a MessageList or a MessageWidget. Both
 * fetches block the calling thread and are synchronized. cancel is not synchronized, so it can
 * abort the current request from another thread.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.content.Context;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageList;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageWidget;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest {

	/**
	 * Mode flags for buildRequestBody: latest sends the last update time, and by-id sends the
	 * message id.
	 */
	private static int MODE_LATEST = 1;
	private static int MODE_BY_ID = 2;

	private Context context;
	private MessageCenterListener listener;
	private HttpPost request;
	/**
	 * 0 means idle. fetchById sets it to 2 while its request runs and back to 0 afterwards. Each
	 * fetch runs only while it is 0.
	 */
	private int state;

	public MessageRequest(Context context) {
		this.context = context;
	}

	/**
	 * Fills phead with the device id, the encoded vps string, the channel, the language as
	 * lowercase lang_country (en_us for English, United States), the country, the protocol and app
	 * versions, and a fee flag. Returns at once if the context is null. A JSON error is printed
	 * and keeps the fields already written.
	 */
	private static void addCommonParams(Context context, JSONObject jsonphead) {
		if (context != null && jsonphead == null) {
			jsonphead = new JSONObject();
		}
		if (context == null) {
			return;
		}
		String launcherId = NetworkUtil.getDeviceId(context);
		try {
			jsonphead.put("vps", MessageCenterUtils.buildVpsParam(context, launcherId));
			jsonphead.put("launcherid", launcherId);
			jsonphead.put("channel", NetworkUtil.getChannel(context));
			Locale locale = Locale.getDefault();
			jsonphead.put("lang",
					String.format("%s_%s", locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase()));
			jsonphead.put("local", locale.getCountry().toLowerCase());
			jsonphead.put("pversion", "1.1");
			// isfee is "0" when NetworkUtil.isFee is true or no market app is available, and "1"
			// otherwise.
			jsonphead.put("isfee", NetworkUtil.isFee(context) || !PackageUtils.isMarketAvailable(context) ? "0" : "1");
			jsonphead.put("cversion", context.getString(R.string.curVersion));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized void fetchLatest() {
		// When the state is not 0 or there is no context, the call returns without notifying the
		// listener.
		if (state == 0 && context != null) {
			JSONObject jsonphead = new JSONObject();
			JSONObject jsonroup = buildRequestBody(context, jsonphead, MODE_LATEST, null);
			String url = MessageCenterUtils.buildRequestUrl(MessageConfig.REQUEST_TYPE_LATEST);
			request = new HttpPost(url);
			MessageList messageList = null;
			JSONObject responseObject = null;
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				StringEntity stringEntity = new StringEntity(jsonroup.toString());
				request.setEntity(stringEntity);
				HttpResponse response = client.execute(request);
				InputStream stream = response.getEntity().getContent();
				// readResponseCopy returns null unless the result status equals
				// MessageConfig.RESULT_OK. parseLatest then reports failure.
				responseObject = readResponseCopy(stream);
				// messageList is created only if sending and reading raised no exception.
				// Otherwise both it and responseObject stay null, and parseLatest reports failure.
				messageList = new MessageList();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Every fetch creates its own client and shuts it down here on every path.
				client.getConnectionManager().shutdown();
			}
			boolean success = parseLatest(responseObject, messageList);
			// The listener runs on the fetching thread. It gets the parsed list on success, or
			// false and null on any failure. With no listener set, the result is dropped.
			if (success && listener != null) {
				listener.onMessageListLoaded(true, messageList);
			} else if (listener != null) {
				listener.onMessageListLoaded(false, null);
			}
		}
	}

	/**
	 * Wraps phead in a root object. MODE_BY_ID adds id; any other mode adds lts, the saved last
	 * update time. On first use mode 1 therefore gives {"phead":{...},"lts":0}.
	 */
	public static JSONObject buildRequestBody(Context context, JSONObject jsonphead, int mode, String id) {
		if (jsonphead == null) {
			jsonphead = new JSONObject();
		}
		JSONObject jsonRoot = new JSONObject();
		addCommonParams(context, jsonphead);
		try {
			jsonRoot.put("phead", jsonphead);
			if (mode == MODE_BY_ID) {
				jsonRoot.put("id", id);
			} else {
				jsonRoot.put("lts", MessageCenterUtils.getUpdateTime(context));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRoot;
	}

	private boolean parseLatest(JSONObject responseObject, MessageList messageList) {
		boolean success = false;
		if (responseObject != null) {
			try {
				// lts and msgs are both read before anything is saved, so a response missing
				// either leaves the stored update time unchanged. The time is saved before the
				// items are parsed, so it stays saved even if item parsing then fails.
				long timeStamp = responseObject.getLong("lts");
				JSONArray messages = responseObject.getJSONArray("msgs");
				MessageCenterUtils.saveUpdateTime(context, timeStamp);
				messageList.parseItems(messages);
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public synchronized void fetchById(String id) {
		if (state == 0) {
			// The state stays 2 until the listener has been called, and is reset even when the
			// context is null.
			state = 2;
			if (context != null) {
				JSONObject jsonphead = new JSONObject();
				JSONObject jsonroup = buildRequestBody(context, jsonphead, MODE_BY_ID, id);
				String url = MessageCenterUtils.buildRequestUrl(MessageConfig.REQUEST_TYPE_DETAIL);
				request = new HttpPost(url);
				MessageWidget messageWidget = null;
				JSONObject responseObject = null;
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					StringEntity stringEntity = new StringEntity(jsonroup.toString());
					request.setEntity(stringEntity);
					HttpResponse response = client.execute(request);
					InputStream stream = response.getEntity().getContent();
					// readResponse also returns null unless the status is MessageConfig.RESULT_OK,
					// which makes parseDetail report failure.
					responseObject = readResponse(stream);
					messageWidget = new MessageWidget();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
				boolean success = parseDetail(responseObject, messageWidget);
				if (success && listener != null) {
					listener.onHeaderLoaded(true, messageWidget);
				} else if (listener != null) {
					listener.onHeaderLoaded(false, null);
				}

			}
			state = 0;
		}
	}

	private boolean parseDetail(JSONObject responseObject, MessageWidget messageWidget) {
		boolean success = false;
		if (responseObject != null) {
			try {
				// Every detail field is required: a missing id, type, title, time or element array
				// throws JSONException, which is printed and reported as failure.
				messageWidget.id = responseObject.getString("id");
				messageWidget.type = responseObject.getInt("type");
				messageWidget.title = responseObject.getString("title");
				messageWidget.time = responseObject.getString("time");
				JSONArray elements = responseObject.getJSONArray(MessageWidget.widgetTag);
				messageWidget.parseItems(elements);
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
	public void setListener(MessageCenterListener listener) {
		this.listener = listener;
	}

	private JSONObject readResponseCopy(InputStream stream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line;
		JSONObject jsonObject = null;
		try {
			// Only the first line of the body is parsed, so the server's JSON must fit on one
			// line. An empty body, a parse error or a status other than OK returns null.
			if ((line = reader.readLine()) != null) {
				jsonObject = new JSONObject(line);
				if (jsonObject.getJSONObject("result").getInt("status") == MessageConfig.RESULT_OK) {
					return jsonObject;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The reader and the raw stream are both closed on every path; a close error is
			// printed and ignored.
			try {
				reader.close();
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public JSONObject readResponse(InputStream stream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line;
		JSONObject jsonObject = null;
		try {
			if ((line = reader.readLine()) != null) {
				jsonObject = new JSONObject(line);
				if (jsonObject.getJSONObject("result").getInt("status") == MessageConfig.RESULT_OK) {
					return jsonObject;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void cancel() {
		// Aborting makes a blocked client.execute in a running fetch throw, and that fetch then
		// reports failure. The call does nothing before any request exists or after an abort.
		if (request != null && !request.isAborted()) {
			request.abort();
		}
	}
}
