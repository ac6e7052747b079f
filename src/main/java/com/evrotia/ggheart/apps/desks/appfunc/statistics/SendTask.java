/*
 * Runs on a background thread to build and send one statistics request. It takes the payload from
 * its GoStoreRequester and wraps it in a request body. It then hands the sender an HttpRequest
 * that carries the receiver, a form-encoded content type and a ResponseParser.
 */
package com.evrotia.ggheart.apps.desks.appfunc.statistics;

import com.sytadex.utils.net.RequestSender;
import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;

import java.net.URISyntaxException;

class SendTask implements Runnable {
	
	final GoStoreRequester owner;
	final boolean encrypt;
	final ResponseReceiver receiver;
	final RequestSender sender;
	
	SendTask(GoStoreRequester owner, boolean encrypt, ResponseReceiver receiver, RequestSender sender) {
		this.owner = owner;
		this.encrypt = encrypt;
		this.receiver = receiver;
		this.sender = sender;
	}
	
	@Override
	public void run() {
		String payload = owner.buildPayload();
		byte[] body = RequestBuilder.buildRequestBody(owner.context, null, 15, payload,
				encrypt);
		HttpRequest request;
		try {
			request = new HttpRequest("http://store.example/store/entrance", body,
					receiver);
			request.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
			sender.sendRequest(request);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
