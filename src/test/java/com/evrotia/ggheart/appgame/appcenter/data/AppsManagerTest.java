/*
 * Installs four packages through Robolectric's package manager: two plain user apps, one on
 * external storage and one with FLAG_SYSTEM. It then checks the AppMemoryInfo that AppsManager
 * builds, covering its item order under two order types, its phoneCount, and the lists handed to a
 * listener when the order changes or an app is uninstalled.
 */
package com.evrotia.ggheart.appgame.appcenter.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evrotia.ggheart.appgame.appcenter.bean.AppInfo;
import com.evrotia.ggheart.data.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My apps: user apps only, grouped by storage and sorted by the chosen order. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	private static void install(Context context, String pkg, String label, boolean system, boolean sd,
			long time) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.lastUpdateTime = time;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		// Each flag is set only when asked for, so a user app on the phone has flags 0.
		p.applicationInfo.flags = (system ? ApplicationInfo.FLAG_SYSTEM : 0)
				| (sd ? ApplicationInfo.FLAG_EXTERNAL_STORAGE : 0);
		shadowOf(context.getPackageManager()).installPackage(p);
	}

	private static List<String> titles(AppMemoryInfo info) {
		List<String> out = new ArrayList<>();
		for (Object o : info.items) {
			AppInfo row = (AppInfo) o;
			// Rows with mType 1 are written as a bar, so an expected list shows where each storage
			// group starts.
			out.add(row.mType == 1 ? "|" : row.mTitle);
		}
		return out;
	}

	@Test
	public void listsUserAppsByStorageAndOrder() {
		Context context = RuntimeEnvironment.getApplication();
		install(context, "com.example.b", "Beta", false, false, 2);
		install(context, "com.example.a", "Alpha", false, false, 1);
		install(context, "com.example.c", "Card", false, true, 3);
		install(context, "com.android.sys", "System", true, false, 4);
		AppsManager manager = AppsManager.getInstance(context);
		List<AppMemoryInfo> told = new ArrayList<>();
		// told collects each AppMemoryInfo the listener receives: entry 0 from setOrderType(1) and
		// entry 1 from the uninstall.
		AppsChangeListener listener = told::add;

		manager.setOrderType(2);
		AppMemoryInfo info = manager.loadApps(listener);
		// The system app is left out. Under order type 2 the phone group reads Alpha then Beta,
		// and Card sits alone in the group after.
		assertEquals(List.of("|", "Alpha", "Beta", "|", "Card"), titles(info));
		assertEquals(2, info.phoneCount);

		manager.setOrderType(1);
		// Under order type 1, Beta (update time 2) comes before Alpha (time 1).
		assertEquals(List.of("|", "Beta", "Alpha", "|", "Card"), titles(told.get(0)));

		manager.uninstall("com.example.b");
		assertEquals(List.of("|", "Alpha", "|", "Card"), titles(told.get(1)));
		// Removing the listener stops the instance from getInstance from calling into this test's
		// list.
		manager.removeListener(listener);
	}
}
