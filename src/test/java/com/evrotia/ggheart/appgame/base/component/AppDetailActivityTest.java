/*
 * Seeds one featured game with two screenshot names and opens the app center from the launcher's
 * menu. It clicks the first data row of the featured list and opens the AppDetailActivity that
 * click started. The detail page's name and thumbnail count must match the catalogue, and the
 * server is closed in finally.
 */
package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import go.launcher.theme.KissMe.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app's detail page, opened from a featured row, shows the server's details and screenshots. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	@Test
	public void featuredRowOpensTheAppsDetail() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		AppCenterServer server = new AppCenterServer(launcher, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(7, "com.example.chess", "Chess", 101, 1, 0)
						.put("shots", new JSONArray().put("chess1.png").put("chess2.png"))),
				new JSONArray().put(AppCenterServer.tab(101, "Featured").put("isdefault", 1))));
		try {
			AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
			TabManageView view = TabController.componentManager;
			ListView list = ((FeaturedContainer) view.pages.get(view.currentIndex)).listView;
			// Headers take the first positions in a ListView, so the header count is the position
			// of the first app row.
			int row = list.getHeaderViewsCount();
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			AppDetailActivity detail = AppCenterServer.open(AppDetailActivity.class);
			assertEquals("Chess", ((TextView) detail.findViewById(R.id.contentNameTextView)).getText().toString());
			// Two thumbnails, one for each entry in the app's shots array.
			assertEquals(2, ((LinearLayout) detail.findViewById(R.id.thumbnailLinearLayout)).getChildCount());
		} finally {
			server.close();
		}
	}
}
