package com.sytadex.utils.net;

import com.sytadex.utils.net.request.HttpRequest;

/**
 * Hands a request to a queue that sends it.
 */
public interface RequestSender {
	public void sendRequest(HttpRequest request);
}
