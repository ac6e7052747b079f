/*
 * Sends requests on a fixed pool of four threads. execute, sendRequest and addRequest all queue
 * one task per request, and that task opens an HttpConnection unless the request has been
 * canceled. removeRequest only flags the request. After shutdown, new requests are dropped without
 * notice.
 */
package com.sytadex.utils.net;

import android.content.Context;

import com.sytadex.utils.net.connection.HttpConnection;
import com.sytadex.utils.net.request.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 请求队列: sends each request on its own pool thread through an HttpConnection.
 */
public class RequestManager implements NetClient, RequestSender {

	protected Context context;
	private String baseUrl;
	private ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

	public RequestManager(Context context) {
		this.context = context;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setMaxThreads(int count) {
		if (count > 0) {
			// Raises the maximum first so the core size is never set above it, which
			// ThreadPoolExecutor rejects. Going from 4 to 2 keeps a maximum of 4, sets the core to
			// 2, then sets the maximum to 2.
			pool.setMaximumPoolSize(Math.max(count, pool.getCorePoolSize()));
			pool.setCorePoolSize(count);
			pool.setMaximumPoolSize(count);
		}
	}

	public void addRequest(final HttpRequest request) {
		if (request != null && !pool.isShutdown()) {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					// Checked again on the pool thread, so a request canceled while it waited in
					// the queue is never opened.
					if (!request.isCanceled()) {
						new HttpConnection(request).connect();
					}
				}
			});
		}
	}

	@Override
	public void execute(HttpRequest request) {
		addRequest(request);
	}

	@Override
	public void sendRequest(HttpRequest request) {
		addRequest(request);
	}

	public void removeRequest(HttpRequest request) {
		if (request != null) {
			request.setCanceled(true);
		}
	}

	public void shutdown() {
		// shutdownNow interrupts running tasks and discards the queued ones.
		pool.shutdownNow();
	}
}
