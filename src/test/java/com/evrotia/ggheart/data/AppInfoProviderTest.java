/*
 * Checks that AppInfoProvider picks up and drops an app as package broadcasts arrive. The app is
 * first confirmed unknown. An activity with a MAIN/LAUNCHER filter is then registered in the
 * shadow package manager and PACKAGE_ADDED is sent, and later it is removed and PACKAGE_REMOVED is
 * sent. After each broadcast, sendPackageEvent waits for the rescan to finish before getAppInfo is
 * queried.
 */
package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 2: the installed-app list holds the launchable apps of the package manager and follows a
 * package that is added and then removed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoProviderTest {
	/**
	 * The provider is a process-wide singleton; without the reset it would keep the app list and
	 * Context of an earlier test.
	 */
	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
	}

	private static final ComponentName MAIL = new ComponentName("com.example.mail",
			"com.example.mail.Inbox");

	private static void sendPackageEvent(Context context, String action) throws Exception {
		// Package broadcasts carry the package name in a package: URI.
		Intent intent = new Intent(action, Uri.parse("package:" + MAIL.getPackageName()));
		context.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
		// Any thread named AppRescanThread is joined for up to 5 s, so the list is updated before
		// the assertions run; if no such thread exists, the loop does nothing.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("AppRescanThread".equals(thread.getName())) {
				thread.join(5000);
			}
		}
	}

	@Test
	public void followsInstalledAndRemovedApps() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppInfoProvider provider = AppInfoProvider.getInstance(context);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(MAIL);
		assertNull(provider.getAppInfo(launch));

		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.addActivityIfNotPresent(MAIL);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(MAIL, filter);
		sendPackageEvent(context, Intent.ACTION_PACKAGE_ADDED);
		assertNotNull(provider.getAppInfo(launch));
		assertEquals(MAIL, provider.getAppInfo(launch).mIntent.getComponent());

		// Both the activity and its package are removed, so a rescan finds nothing launchable for
		// it.
		pm.removeActivity(MAIL);
		pm.removePackage(MAIL.getPackageName());
		sendPackageEvent(context, Intent.ACTION_PACKAGE_REMOVED);
		assertNull(provider.getAppInfo(launch));
	}
}
