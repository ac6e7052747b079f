/*
 * Exercises two ways other apps reach the launcher: the install-shortcut broadcast and
 * FloatWindowsService's text overlay. The broadcast is sent twice, the second time with duplicate
 * set to false. A scan of every screen that ScreenSwitcher loads must then find exactly one copy,
 * on screen 0. The service test swaps in a shadow ActivityManager so the memory query gives a
 * fixed figure, then polls the overlay text until it is filled.
 */
package com.evrotia.ggheart.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;

import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher's manifest entries for other apps: the install-shortcut broadcast and the memory
 * overlay service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherEntriesTest {

	@Test
	public void anotherAppsShortcutGoesOnTheCurrentScreen() {
		Activity launcher = ScreenEditTest.startLauncher();
		// The scan below matches with filterEquals, which compares action, data, type, class and
		// categories but ignores extras.
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, page)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "News");
		RuntimeEnvironment.getApplication().sendBroadcast(install);
		ShadowLooper.idleMainLooper();
		// sent again by an app that wants no second copy
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(install).putExtra("duplicate", false));
		ShadowLooper.idleMainLooper();

		ShortCutInfo added = null;
		int copies = 0;
		// Counts every matching ShortCutInfo across all screens, so a copy added by the repeated
		// broadcast would make copies 2.
		for (java.util.List screen : new com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher(launcher)
				.loadScreens().values()) {
			for (Object item : screen) {
				if (item instanceof ShortCutInfo && page.filterEquals(((ShortCutInfo) item).mIntent)) {
					added = (ShortCutInfo) item;
					copies++;
				}
			}
		}
		assertNotNull(added);
		assertEquals("News", added.mTitle);
		assertEquals(0, added.mScreenIndex);
		assertEquals(1, copies);
	}

	/** Answers the process memory query, which Robolectric leaves to a system service. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		/**
		 * Returns one entry with dalvikPss 2048 whatever pids are asked for. The overlay text must
		 * therefore begin with PSS 2048KB.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 2048;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	@Config(shadows = ProcessMemory.class)
	public void theMemoryOverlayShowsAndRefreshesItsFigure() throws Exception {
		ServiceController<FloatWindowsService> controller = Robolectric
				.buildService(FloatWindowsService.class).create().startCommand(0, 1);
		FloatWindowsService service = controller.get();
		// A non-null parent means the overlay view was attached when the service started.
		assertNotNull(service.floatText.getParent());
		// Polls up to 60 times at 50 ms each, about 3 s, and stops as soon as the text is
		// non-empty, because the figure arrives asynchronously.
		for (int i = 0; i < 60 && service.floatText.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(service.floatText.getText().toString().startsWith("PSS 2048KB"));
		controller.destroy();
	}
}
