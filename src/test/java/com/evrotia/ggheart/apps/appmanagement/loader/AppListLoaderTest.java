/*
 * Checks that AppListLoader.load groups recommended apps as served by a local AppCenterServer. The
 * catalogue holds one app in group 5 and a group 5 named Tools, so the first group has one item
 * whose tag is that group's name. The server is closed in a finally block.
 */
package com.evrotia.ggheart.apps.appmanagement.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo2;
import com.evrotia.ggheart.apps.appmanagement.bean.RecommendedAppBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The old manager's recommended apps come in groups from recommend.do. */
@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

	@Test
	public void loadsGroupsOfRecommendedApps() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppCenterServer server = new AppCenterServer(context, AppCenterServer.catalogue(
				new JSONArray().put(AppCenterServer.app(21, "com.example.mail", "Mail", 5, 0, 0)),
				new JSONArray().put(new JSONObject().put("groupid", 5).put("name", "Tools"))));
		try {
			// load returns a raw ArrayList whose elements are cast to AppInfo2 groups carrying a
			// size and an items list.
			ArrayList groups = new AppListLoader(context).load();
			AppInfo2 group = (AppInfo2) groups.get(0);
			assertEquals(1, group.size);
			RecommendedAppBean bean = (RecommendedAppBean) group.items.get(0);
			assertEquals("com.example.mail", bean.packageName);
			assertEquals("Tools", bean.tag);
		} finally {
			server.close();
		}
	}
}
