/*
 * Checks that HttpConnection routes requests written for the store's named host to the server
 * named by the SERVER_PROPERTY system property, here a local StoreServer. One test posts through
 * RequestManager's queue and waits on a latch for the callback. The other calls connect directly
 * twice. The first call targets a local port with nothing expected to listen and allows two
 * retries. The second uses a request already marked canceled. Each call's error code is checked.
 */
package com.sytadex.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.sytadex.utils.net.connection.HttpConnection;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;

import gostoreserver.StoreServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transport: requests to the store's named host reach the server the setting points at. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(3);
		// Set before any request is made, so every connection in the test reads it.
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
	}

	@After
	public void tearDown() {
		// Cleared after each test so that the route does not carry over to later tests.
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
	}

	static class Receiver implements ResponseReceiver {
		/**
		 * Counted down once by either callback, so await returns as soon as the request ends
		 * either way.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Result result;
		/**
		 * Stays -1 unless onFailure runs.
		 */
		int error = -1;

		public void onStart(HttpRequest request) {
		}

		public void onSuccess(HttpRequest request, Result result) {
			this.result = result;
			done.countDown();
		}

		public void onFailure(HttpRequest request, int error) {
			this.error = error;
			done.countDown();
		}
	}

	@Test
	public void postGoesToTheSettingsServerThroughTheQueue() throws Exception {
		Receiver receiver = new Receiver();
		HttpRequest request = new HttpRequest("http://store.example/gostore/entrance",
				"funid=13".getBytes(), receiver);
		new RequestManager(RuntimeEnvironment.getApplication()).addRequest(request);
		// Waits up to 10 seconds for the queued request to finish on its worker.
		assertTrue(receiver.done.await(10, TimeUnit.SECONDS));
		assertEquals(1, receiver.result.getType());
		// int count 1, int funId 13, then the bean: length 16, stamp, update stamp
		assertEquals(4 + 4 + 4 + 16, ((byte[]) receiver.result.getData()).length);
		assertEquals("/gostore/entrance?funid=13", server.requests.get(0));
	}

	@Test
	public void unreachableServerFailsAfterItsRetriesAndCanceledRequestIsNotSent() throws Exception {
		System.setProperty(HttpConnection.SERVER_PROPERTY, "http://127.0.0.1:1");
		Receiver receiver = new Receiver();
		HttpRequest request = new HttpRequest("http://store.example/x", null, receiver);
		request.setRetryCount(2);
		// The error is read straight after connect returns, with no waiting, so the failure
		// callback must run before connect returns.
		new HttpConnection(request).connect();
		assertEquals(HttpConnection.ERROR_NETWORK, receiver.error);

		Receiver canceled = new Receiver();
		HttpRequest second = new HttpRequest("http://store.example/x", null, canceled);
		// Marked canceled before connect, so it must report ERROR_CANCELED.
		second.setCanceled(true);
		new HttpConnection(second).connect();
		assertEquals(HttpConnection.ERROR_CANCELED, canceled.error);
	}
}
