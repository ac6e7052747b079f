/*
 * Builds store requests with RequestBuilder, posts them through HttpConnection to a StoreServer
 * and checks the beans ResponseParser returns for each function id. Receiver keeps either the bean
 * list from onSuccess or the error code from onFailure. post() reads the beans right after
 * connect() returns, so the reply must already have been delivered by then.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BannerBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImagesBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SearchKeysBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.UpdateCheckBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperListElementBean;
import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.connection.HttpConnection;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;

import gostoreserver.StoreServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RequestBuilder's requests and ResponseParser's beans, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreProtocolTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(25);
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
	}

	@After
	public void tearDown() {
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
	}

	private static class Receiver implements ResponseReceiver {
		ArrayList<BaseBean> beans;
		/**
		 * -1 means no failure has been reported.
		 */
		int error = -1;

		public void onStart(HttpRequest request) {
		}

		public void onSuccess(HttpRequest request, Result result) {
			beans = (ArrayList<BaseBean>) result.getData();
		}

		public void onFailure(HttpRequest request, int error) {
			this.error = error;
		}
	}

	private ArrayList<BaseBean> post(int funId, String... pairs) throws Exception {
		// Arguments are taken two at a time as name and value, so an odd count throws.
		ArrayList params = new ArrayList();
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		Receiver receiver = new Receiver();
		HttpRequest request = new HttpRequest(RequestBuilder.STORE_URL,
				RequestBuilder.build(RuntimeEnvironment.getApplication(), params, funId), receiver);
		request.setParser(new ResponseParser());
		new HttpConnection(request).connect();
		return receiver.beans;
	}

	@Test
	public void eachFunctionIdRoundTrips() throws Exception {
		// Function 19 returns three beans: sorts (function 21) with three entries, two banners and
		// the first list page.
		ArrayList<BaseBean> home = post(19, "ty", "0");
		assertEquals(3, home.size());
		assertEquals(21, home.get(0).mFunId);
		assertEquals(3, ((SortsBean) home.get(0)).mSortElements.size());
		assertEquals(2, ((BannerBean) home.get(1)).mBannerElements.size());
		ListElementBean page1 = (ListElementBean) home.get(2);
		// 25 items at 10 per page give 3 pages.
		assertEquals(3, page1.mTotalPage);
		assertEquals("Widget 1", ((ListElementBean.SoftwareElement) page1.mElementsList.get(0)).mName);

		// Page 3 holds the last 25 - 20 = 5 items, starting at id 21.
		ListElementBean page3 = (ListElementBean) post(2, "pn", "3", "ty", "0").get(0);
		assertEquals(5, page3.mElementsList.size());
		assertEquals(21, page3.mElementsList.get(0).mId);

		ListElementBean found = (ListElementBean) post(4, "pn", "1", "key", "theme 2").get(0);
		assertEquals(4, found.mTotalNum); // Theme 2, 20, 22, 24
		assertEquals(3, ((SearchKeysBean) post(14).get(0)).mKeyElements.size());

		DetailElementBean detail = (DetailElementBean) post(5, "pkgname", "com.example.store.app7").get(0);
		assertEquals(7, detail.mId);
		assertEquals(Arrays.asList("shot7a", "shot7b"), detail.mImgids);
		assertEquals(8, detail.mElementsList.get(0).mId);

		// Ids are joined with ";", and the trailing ";" adds no third image.
		ImagesBean images = (ImagesBean) post(6, "imgids", "a;b;").get(0);
		assertEquals(2, images.mImageList.size());
		// Each image's type must equal the length of its data.
		assertEquals(images.mImageList.get(1).type, images.mImageList.get(1).data.length);

		assertEquals(StoreServer.UPDATE_TIMESTAMP, ((UpdateCheckBean) post(13).get(0)).mUpdateTimestamp);
		assertEquals(25, ((AppsBean) post(15).get(0)).mListBeans.size());
		assertEquals(12, ((WallpaperListElementBean) post(23, "pn", "1").get(0)).mElementsList.size());
		// The first request is the home call, with the function id first in the query.
		assertTrue(server.requests.get(0).startsWith("/gostore/entrance?funid=19&lang="));
	}

	@Test
	public void unknownFunctionIdEndsTheReplyAndAServerErrorFails() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream dos = new java.io.DataOutputStream(out);
		dos.writeInt(2);
		dos.writeInt(99);
		dos.writeInt(13);
		// Parsing stops at 99, an unknown function id, so no bean is built from the 13 that
		// follows it either.
		assertTrue(ResponseParser.parseBeans(new DataInputStream(
				new ByteArrayInputStream(out.toByteArray()))).isEmpty());

		Receiver receiver = new Receiver();
		// The raw body goes out as is, without RequestBuilder; the server answers with an error.
		HttpRequest request = new HttpRequest(RequestBuilder.STORE_URL, "funid=5&id=x".getBytes(), receiver);
		request.setParser(new ResponseParser());
		// With one retry allowed, the request fails and onFailure gets ERROR_NETWORK.
		request.setRetryCount(1);
		new HttpConnection(request).connect();
		assertEquals(HttpConnection.ERROR_NETWORK, receiver.error);
	}
}
