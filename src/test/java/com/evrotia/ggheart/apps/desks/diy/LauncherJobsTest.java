/*
 * Starts the launcher as the host would, from its launcher intent, after resetting shared
 * singletons, and checks one job per test. Tests reach the launcher's state through static
 * GoLauncher calls and frames looked up by numeric id. They drive it with GoLauncher.sendMessage,
 * intents delivered to onNewIntent and keys sent to onKeyUp. Between steps they idle the main
 * looper so posted work runs before each check. Two tree-walking helpers collect views by type,
 * and clickMenuItem opens the menu and clicks an item by its adapter id.
 */
package com.evrotia.ggheart.apps.desks.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.animation.AnimationFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Search;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.apps.desks.ggmenu.GGMenuItem;
import com.evrotia.ggheart.apps.desks.settings.MoreMainSetting;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.LauncherIntents;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSearchManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import go.launcher.theme.KissMe.R;

/**
 * The jobs of the start, each from the launcher that the host starts through its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
	/**
	 * Set before each test; some tests replace it with a later launch.
	 */
	private GoLauncher launcher;

	@Before
	public void start() throws Exception {
		com.evrotia.ggheart.data.Singletons.reset();
		launcher = (GoLauncher) LauncherStart.startFromLauncherIntent();
	}

	@Test
	public void startShowsScreenAndDockWithDrawerHidden() {
		assertEquals(View.VISIBLE, GoLauncher.getFrame(1000).getVisibility());
		assertEquals(View.VISIBLE, GoLauncher.getFrame(6000).getVisibility());
		assertEquals(View.INVISIBLE, GoLauncher.getFrame(4000).getVisibility());
	}

	@Test
	public void firstRunGuideShowsUntilItIsSeenToItsEnd() throws Exception {
		// On a fresh start, the first activity the launcher started is the guide.
		Intent guide = shadowOf(launcher).getNextStartedActivity();
		assertEquals(GoGuideActivity.class.getName(), guide.getComponent().getClassName());
		GoGuideActivity activity = org.robolectric.Robolectric.buildActivity(GoGuideActivity.class, guide)
				.setup().get();
		GuidePageScroller pages = (GuidePageScroller) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		// paged past the last picture
		pages.onScrollFinish(pages.getChildCount() - 1);
		assertTrue(activity.isFinishing());
		// A second launch starts nothing, so the guide does not return once it was seen to its
		// last page.
		GoLauncher again = (GoLauncher) LauncherStart.startFromLauncherIntent();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/**
	 * Walks depth-first in child order and stops at a dock icon without looking inside it, so
	 * icons[2] below is the third icon in layout order.
	 */
	private static void findDockIcons(View view, ArrayList<DockIconView> found) {
		if (view instanceof DockIconView) {
			found.add((DockIconView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findDockIcons(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void freshDockShowsTheDefaultShortcuts() {
		ArrayList<DockIconView> icons = new ArrayList<DockIconView>();
		findDockIcons(launcher.getWindow().getDecorView(), icons);
		assertEquals(5, icons.size());
		Intent drawer = ((ShortCutInfo) icons.get(2).getItemInfo().featureItemInfo).mIntent;
		// filterEquals compares action, data, type, component, package and categories but ignores
		// extras.
		assertTrue(LauncherIntents.getFuncMenuIntent().filterEquals(drawer));
	}

	/** Opens the menu with the Menu key and clicks the item on the menu's first page. */
	private void clickMenuItem(int itemId) {
		// The Menu key is sent only when no menu is showing, so an open menu is used as it is.
		if (launcher.diyManager.ggMenu == null || !launcher.diyManager.ggMenu.isMenuShowing()) {
			launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_MENU));
		}
		assertTrue(launcher.diyManager.ggMenu.isMenuShowing());
		// Each page is searched for an adapter entry whose id equals itemId, and the click passes
		// no view.
		for (GridView page : launcher.diyManager.ggMenu.getGridContainer().getPages()) {
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				if (page.getAdapter().getItemId(i) == itemId) {
					page.performItemClick(null, i, itemId);
					// Runs whatever the click posted to the main looper before the caller checks
					// the result.
					ShadowLooper.idleMainLooper();
					return;
				}
			}
		}
		// Reached only when no page holds the id.
		throw new AssertionError("no menu item " + itemId);
	}

	@Test
	public void menuItemRunsItsAction() {
		clickMenuItem(106);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("android.settings.SETTINGS", started.getAction());
	}

	/** A launcher started again keeps its commands when an older one is destroyed after it. */
	@Test
	public void intentsWorkAfterAnOlderLauncherIsDestroyed() throws Exception {
		// An older launcher is built from the same intent, then a newer one is started, then the
		// older is destroyed, so the newer one must still handle the main-screen intents checked
		// below.
		org.robolectric.android.controller.ActivityController<GoLauncher> older = org.robolectric.Robolectric
				.buildActivity(GoLauncher.class, launcher.getIntent()).setup();
		launcher = (GoLauncher) LauncherStart.startFromLauncherIntent();
		older.destroy();
		mainScreenIntentsGoHomeThenToThePreview();
	}

	/** Every item the menu answers is offered, and the labels it shows can be read. */
	@Test
	public void menuOffersItsItemsWithReadableLabels() {
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		ArrayList<Long> ids = new ArrayList<Long>();
		for (GridView page : launcher.diyManager.ggMenu.getGridContainer().getPages()) {
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				ids.add(page.getAdapter().getItemId(i));
			}
		}
		// All 24 ids must appear on some page.
		for (long id : new long[] { 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
				112, 113, 114, 115, 116, 117, 118, 120, 121, 122, 130, 131 }) {
			assertTrue("menu item " + id, ids.contains(id));
		}
		View menu = launcher.diyManager.ggMenu.getGridContainer().getRootView();
		ArrayList<GGMenuItem> labels = new ArrayList<GGMenuItem>();
		find(menu, GGMenuItem.class, labels);
		// find stops at each match, so these are the eight item views in the menu's tree.
		assertEquals(8, labels.size());
		for (GGMenuItem label : labels) {
			// The >>> 24 keeps the alpha byte of the text colour: 0xFF000000 gives 255 and passes,
			// while a fully transparent colour gives 0 and fails.
			assertTrue(label.getText() + " is drawn", label.isAttachedToWindow()
					&& label.getCurrentTextColor() >>> 24 != 0);
		}
	}

	/**
	 * Same walk as findDockIcons for any type: a matching view is collected and its children are
	 * not searched.
	 */
	private static <T> void find(View view, Class<T> type, ArrayList<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	@Test
	public void preferencesIntentOpensTheSettings() {
		launcher.onNewIntent(new Intent("com.evrotia.intent.action.SHOW_PREFERENCES"));
		Intent started = shadowOf(launcher).getNextStartedActivity();
		// Guide activities queued by the first start are skipped, so the start checked is the one
		// this intent caused.
		while (started != null && started.getComponent().getClassName().equals(GoGuideActivity.class.getName())) {
			started = shadowOf(launcher).getNextStartedActivity();
		}
		assertEquals(MoreMainSetting.class.getName(), started.getComponent().getClassName());
	}

	/** Away from home, the main-screen intents go home; on the home screen the preview shows. */
	@Test
	public void mainScreenIntentsGoHomeThenToThePreview() {
		ArrayList<Workspace> found = new ArrayList<Workspace>();
		find(launcher.getWindow().getDecorView(), Workspace.class, found);
		Workspace screens = found.get(0);
		int home = screens.getDefaultScreen();
		// Moves to the screen right of home, so the intent starts away from it.
		screens.snapToScreen(home + 1, false, 0);
		launcher.onNewIntent(new Intent("com.evrotia.intent.action.SHOW_MAIN_SCREEN"));
		// Two seconds of looper time let the return to home finish.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(home, screens.getCurrentScreen());

		screens.snapToScreen(home - 1, false, 0);
		launcher.onNewIntent(new Intent("com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(home, screens.getCurrentScreen());
		// Already on home, the same intent now shows frame 3000 instead.
		launcher.onNewIntent(new Intent("com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(3000).getVisibility());
	}

	@Test
	public void drawerOpensThroughTheAnimatedFrameSwitch() throws Exception {
		// the drawer slides in from the side (effect 4)
		GOLauncherApp.getSettingsManager().getAppFuncSettings().setMenuInOutEffect(4);
		Intent drawer = new Intent("com.evrotia.intent.action.SHOW_FUNCMENU");
		// the first opening reads the apps; only a drawer with all its apps animates
		GoLauncher.sendMessage(this, 7000, 1010, -1, drawer, null);
		// Polls for up to 5 seconds, idling the main looper every 20 ms, until the drawer's apps
		// are fully loaded.
		long end = System.currentTimeMillis() + 5000;
		while (!AppFuncContainer.getAppFuncManager().isAppsFullyLoaded()
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		GoLauncher.sendMessage(this, 7000, 1010, -1, drawer, null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		GoLauncher.sendMessage(this, 7000, 1010, -1, drawer, null);
		// With the apps loaded, this send puts an AnimationFrame on top at once, before the looper
		// runs. One second later frame 17000 is gone and frame 4000 is on top and visible.
		assertTrue(GoLauncher.getTopFrame() instanceof AnimationFrame);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(GoLauncher.getFrame(17000));
		assertEquals(4000, GoLauncher.getTopFrame().getId());
		assertEquals(View.VISIBLE, GoLauncher.getFrame(4000).getVisibility());
	}

	@Test
	public void statusBarCommandTogglesFullScreenAndItsSetting() {
		boolean fullScreen = GoLauncher.isFullScreen();
		// Worked case: starting out of full screen, the message makes it full screen and leaves
		// autoStatusBar false, the old full-screen value.
		GoLauncher.sendMessage(this, 7000, 1040, -1, null, null);
		assertEquals(!fullScreen, GoLauncher.isFullScreen());
		assertEquals(fullScreen, GOLauncherApp.getSettingsManager().getSettingInfo().autoStatusBar);
	}

	@Test
	public void lockAndUnlockDesktopEditingFromTheMenu() {
		clickMenuItem(118);
		// Item 118 asks for confirmation first; the positive button locks once the looper runs.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal);

		// Item 119 unlocks with no dialog for the test to answer.
		clickMenuItem(119);
		assertFalse(GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal);
	}

	@Test
	public void crashHandlerWritesTheReport() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The installed default handler must be this one; on an uncaught exception it writes a
		// report into files/crash whose text holds the exception message.
		assertTrue(handler instanceof org.acra.a_2);
		File dir = new File(launcher.getFilesDir(), "crash");
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		boolean reported = false;
		for (File report : dir.listFiles()) {
			reported |= new String(Files.readAllBytes(report.toPath())).contains("boom");
		}
		assertTrue(reported);
	}

	/** Records the searches that the launcher hands to the system's search. */
	@Implements(SearchManager.class)
	public static class SearchRecorder extends ShadowSearchManager {
		/**
		 * Static, so it outlives a single test; the search test clears it first.
		 */
		static ArrayList<String> searches = new ArrayList<String>();

		@Implementation
		protected void startSearch(String query, boolean selectQuery, ComponentName activity,
				Bundle appData, boolean global) {
			// String concatenation turns a null query into "null", so a global search with no text
			// records "null global".
			searches.add(query + (global ? " global" : ""));
		}
	}

	@Test
	@Config(shadows = SearchRecorder.class)
	public void searchBarOpensFromTheMenuSearchesAndCloses() {
		SearchRecorder.searches.clear();
		// A resolvable activity for ACTION_WEB_SEARCH gives the voice button something to start.
		ResolveInfo voice = new ResolveInfo();
		voice.activityInfo = new ActivityInfo();
		voice.activityInfo.packageName = "org.example.voice";
		voice.activityInfo.name = "org.example.voice.Listen";
		shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_WEB_SEARCH), voice);
		clickMenuItem(110);
		View text = launcher.findViewById(R.id.search_src_text);
		// Once item 110 is clicked, the search field sits inside the Search view.
		assertTrue(text.getParent() instanceof Search);
		// the voice button starts the voice search that the phone has
		while (shadowOf(launcher).getNextStartedActivity() != null) {
		}
		// The empty loop above drained the earlier starts, so the next started activity is the one
		// this click made.
		launcher.findViewById(R.id.search_voice_btn).performClick();
		assertEquals(RecognizerIntent.ACTION_WEB_SEARCH,
				shadowOf(launcher).getNextStartedActivity().getAction());
		// a tap hands the search on and the bar goes
		text.performClick();
		assertEquals("null global", SearchRecorder.searches.get(0));
		assertNull(launcher.findViewById(R.id.search_src_text));
		// a letter typed in the bar is the query; a space is not
		clickMenuItem(110);
		// A space starts no search, so the count stays at one; a letter key then hands that letter
		// on as a global query.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		assertEquals(1, SearchRecorder.searches.size());
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
		assertEquals("w global", SearchRecorder.searches.get(1));
		// Back closes the bar without a search
		clickMenuItem(110);
		// Back removes the bar and the count stays at two, so no search was started.
		launcher.onBackPressed();
		assertNull(launcher.findViewById(R.id.search_src_text));
		assertEquals(2, SearchRecorder.searches.size());
	}
}
