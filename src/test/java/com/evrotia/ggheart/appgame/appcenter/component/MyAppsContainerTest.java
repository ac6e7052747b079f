/*
 * Installs one labelled user app and seeds a catalogue whose only tab is group 102, the default.
 * It then starts AppsManagementActivity through its launch method from a bare host activity and
 * settles for about a second. Alpha's row is found in the my-apps list, and clicking it must start
 * the system's application details screen for that package. The server is closed in finally, so a
 * failing assertion does not leave it running.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.bean.AppInfo;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.data.Singletons;

import go.launcher.theme.KissMe.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my-apps tab lists the user's installed apps; a row opens the app's system settings. */
@RunWith(RobolectricTestRunner.class)
public class MyAppsContainerTest {

	@Test
	public void listsInstalledAppsAndOpensTheirSettings() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.alpha";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		p.applicationInfo.nonLocalizedLabel = "Alpha";
		shadowOf(context.getPackageManager()).installPackage(p);
		AppCenterServer server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray(),
				new JSONArray().put(new JSONObject().put("groupid", 102).put("name", "My apps")
						.put("level", 2).put("isdefault", 1))));
		try {
			Activity host = Robolectric.buildActivity(Activity.class).get();
			// launch only asks the host to start an intent; the test builds the activity from that
			// intent itself, as the system would.
			AppsManagementActivity.launch(host, 1);
			Intent started = shadowOf(host).getNextStartedActivity();
			AppsManagementActivity activity = Robolectric
					.buildActivity(AppsManagementActivity.class, started).setup().get();
			// Twenty rounds of a 50 ms sleep and 50 ms of looper time, half of what
			// AppCenterServer.settle allows.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			TabManageView view = TabController.componentManager;
			MyAppsView list = (MyAppsView) ((MyAppsContainer) view.pages.get(view.currentIndex))
					.findViewById(R.id.phone_list);
			ListAdapter rows = list.getAdapter();
			// Stays -1 if no row matches. Rows whose mType is 1 are skipped, and a later match
			// replaces an earlier one.
			int alpha = -1;
			for (int i = 0; i < rows.getCount(); i++) {
				AppInfo row = (AppInfo) rows.getItem(i);
				alpha = row.mType != 1 && "com.example.alpha".equals(row.mPackageName) ? i : alpha;
			}
			assertTrue(alpha >= 0);

			// Calls the listener directly with the row index as both position and id; no view is
			// passed.
			list.getOnItemClickListener().onItemClick(list, null, alpha, alpha);
			Intent settings = shadowOf(activity).getNextStartedActivity();
			assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
			assertEquals("package:com.example.alpha", settings.getDataString());
		} finally {
			server.close();
		}
	}
}
