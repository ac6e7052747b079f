package com.sytadex.utils.net;

import com.sytadex.utils.net.request.HttpRequest;

/**
 * Runs a request on a background thread.
 */
public interface NetClient {
	public void execute(HttpRequest request);
}
