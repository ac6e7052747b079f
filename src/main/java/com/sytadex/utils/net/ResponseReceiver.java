package com.sytadex.utils.net;

import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;

/**
 * 请求响应接收器: told when a request starts, when its response has been parsed, and when it
 * fails after its retries (error is one of the HttpConnection.ERROR_* codes).
 */
public interface ResponseReceiver {
	public void onStart(HttpRequest request);

	public void onSuccess(HttpRequest request, Result result);

	public void onFailure(HttpRequest request, int error);
}
