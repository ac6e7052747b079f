package com.sytadex.utils.net.connection;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.log.NetLog;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * 网络连接: sends one HttpRequest (POST when it has a body, else GET), retrying up to its retry
 * count, hands the response to the request's parser and tells the receiver the outcome.
 */
public class HttpConnection {
	/** A connection or HTTP status error on every try. */
	public static final int ERROR_NETWORK = 1;
	/** The request was canceled before it was sent. */
	public static final int ERROR_CANCELED = 2;

	/**
	 * Setting (a system property) that points every request at another server, e.g.
	 * "http://127.0.0.1:8080": its scheme, host and port replace those of the request's URI.
	 */
	public static final String SERVER_PROPERTY = "gostore.server";

	private final HttpRequest request;

	public HttpConnection(HttpRequest request) {
		this.request = request;
	}

	/**
	 * The URL to call for a URI, moved to the server setting when that is set.
	 */
	public static URL toUrl(URI uri) throws IOException {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0) {
			return uri.toURL();
		}
		URI base = URI.create(server.trim());
		String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (uri.getRawQuery() != null) {
			rest = rest + "?" + uri.getRawQuery();
		}
		return new URL(base.getScheme() + "://" + base.getRawAuthority() + rest);
	}

	public void connect() {
		ResponseReceiver receiver = request.getReceiver();
		receiver.onStart(request);
		int tries = Math.max(1, request.getRetryCount());
		for (int i = 0; i < tries; i++) {
			if (request.isCanceled()) {
				receiver.onFailure(request, ERROR_CANCELED);
				return;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) toUrl(request.getUri()).openConnection();
				conn.setConnectTimeout(request.getConnectTimeout());
				conn.setReadTimeout(request.getReadTimeout());
				List headers = request.getHeaders();
				if (headers != null) {
					for (Object header : headers) {
						conn.setRequestProperty(((Header) header).getName(), ((Header) header).getValue());
					}
				}
				byte[] body = request.getBody();
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					os.write(body);
					os.close();
				}
				int code = conn.getResponseCode();
				if (code >= 400) {
					throw new IOException("HTTP " + code);
				}
				BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
						conn.getResponseMessage());
				InputStream is = conn.getInputStream();
				response.setEntity(new InputStreamEntity(is, conn.getContentLengthLong()));
				Result result = request.getParser().parse(request, response);
				receiver.onSuccess(request, result);
				return;
			} catch (IOException e) {
				NetLog.error("request failed: " + request.getUri(), e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		receiver.onFailure(request, ERROR_NETWORK);
	}
}
