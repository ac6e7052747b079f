package com.evrotia.ggheart.appgame.base.netlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Search pages (search.do) and an app's detail page (detail.do) from the center's server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndDetailTest {
	private Context context;
	private AppCenterServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		JSONArray apps = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			apps.put(AppCenterServer.app(i, "com.example.chess" + i, "Chess " + i, 6, 1, 0));
		}
		apps.put(AppCenterServer.app(13, "com.example.notes", "Notes", 5, 0, 0));
		server = new AppCenterServer(context, AppCenterServer.catalogue(apps, new JSONArray()));
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void searchPagesKeepTheirPosition() throws Exception {
		PageInfo pages = new PageInfo();
		ArrayList first = pages.fetchApps(context, 101, "chess", 1, 2, pages.pageIndex + 2);
		assertEquals(10, first.size());
		assertEquals(1, pages.pageIndex);
		assertEquals(12, pages.totalCount);
		ArrayList second = pages.fetchApps(context, 101, "chess", 1, 2, pages.pageIndex + 1);
		assertEquals("com.example.chess12", ((RecommendedApp) second.get(1)).description);
		assertEquals(pages.pageCount, pages.pageIndex);
	}

	@Test
	public void detailHasItsRecommendedApps() throws Exception {
		AppBean bean = AppDataLoader.loadAppInfo(context, 100, 3, "com.example.chess3");
		assertEquals("Chess 3", bean.appName);
		assertEquals(11, bean.recommendedApps.size());
		assertEquals("Chess 1", ((RecommendedApp) bean.recommendedApps.get(0)).title);
		server.close();
		assertNull(AppDataLoader.loadAppInfo(context, 100, 3, "com.example.chess3"));
	}
}
