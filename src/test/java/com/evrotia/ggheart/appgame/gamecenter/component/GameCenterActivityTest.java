/*
 * Exercises the game center's my games tab with a local catalogue and with packages installed into
 * Robolectric's package manager. open starts the server with a Hot tab and a default My games tab.
 * openAgain then starts GameCenterActivity from the Intent that launch produces and waits in
 * settle. The tests read the shown page from TabController.componentManager and cover the tab bar,
 * which installed packages appear as games, adding one through AddGameActivity, hiding one from
 * its menu, logs of hidden games kept across a refused upload, and a long press that must not
 * start the game.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import go.launcher.theme.KissMe.R;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The game center opens on its default tab, my games, a tab that the launcher fills itself. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
	private AppCenterServer server;
	/**
	 * The latest activity controller; openAgain replaces it and hideFirstGame destroys the
	 * activity it holds.
	 */
	private org.robolectric.android.controller.ActivityController<GameCenterActivity> controller;

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Alternates a real 50 ms sleep, for background threads, with 50 ms of main looper time, for
	 * posted and delayed callbacks, 40 times: about 2 seconds of each.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Tab 201 "Hot" and tab 202 "My games", the latter marked isdefault, so the activity opens on
	 * my games.
	 */
	private GameCenterActivity open(JSONArray apps) throws Exception {
		JSONArray tabs = new JSONArray()
				.put(new JSONObject().put("groupid", 201).put("name", "Hot"))
				.put(new JSONObject().put("groupid", 202).put("name", "My games").put("level", 3)
						.put("isdefault", 1).put("rank", 1));
		server = new AppCenterServer(RuntimeEnvironment.getApplication(),
				AppCenterServer.catalogue(apps, tabs));
		return openAgain();
	}

	private GameCenterActivity openAgain() throws Exception {
		// launch needs an activity to start from; the Intent it starts is captured from a bare
		// host and used to build the real GameCenterActivity, so the activity receives the same
		// extras as a real launch.
		Activity host = Robolectric.buildActivity(Activity.class).get();
		GameCenterActivity.launch(host, 1);
		Intent started = shadowOf(host).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameCenterActivity.class, started).setup();
		settle();
		return controller.get();
	}

	/**
	 * Registers an installed package with a MAIN/LAUNCHER activity named pkg + ".Main", so that
	 * queries for launchable apps return it.
	 */
	private static void installLaunchable(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(p);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/**
	 * Lists the grid's items as package names, with "+" for the add tile, so a whole order can be
	 * checked in one assertion.
	 */
	private static ArrayList<String> packages(MyGameContainer games) {
		ArrayList<String> out = new ArrayList<>();
		for (Object o : games.mGames) {
			AppItem item = (AppItem) o;
			out.add(item instanceof AddGameItem ? "+" : item.appInfo.packageName);
		}
		return out;
	}

	@Test
	public void opensOnMyGames() throws Exception {
		open(new JSONArray());
		TabManageView view = TabController.componentManager;
		// One tab bar child for each of the catalogue's two tabs.
		assertEquals(2, view.tabBar.getChildCount());
		assertTrue(view.pages.get(view.currentIndex) instanceof MyGameContainer);
	}

	@Test
	public void myGamesDetectsAddsAndHidesGames() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		installLaunchable("com.example.chess", "Chess");
		installLaunchable("com.example.notes", "Notes");
		GameCenterActivity activity = open(new JSONArray()
				.put(AppCenterServer.app(1, "com.example.chess", "Chess", 6, 1, 0))
				.put(AppCenterServer.app(2, "com.example.notes", "Notes", 5, 0, 0)));
		TabManageView view = TabController.componentManager;
		MyGameContainer games = (MyGameContainer) view.pages.get(view.currentIndex);
		// The server judges chess a game; notes is not one.
		assertEquals(java.util.Arrays.asList("com.example.chess", "+"), packages(games));

		// The add tile opens the picker with the games already shown left out.
		View addTile = games.mAdapter.getView(1, null, games.mGridView);
		games.onItemClick(games.mGridView, addTile, 1, 1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		AddGameActivity picker = Robolectric.buildActivity(AddGameActivity.class, pick).setup().get();
		settle();
		int notes = -1;
		// Walks every app the picker offers, asserting chess is absent and remembering the index
		// of notes.
		for (int i = 0; i < picker.apps.size(); i++) {
			String pkg = ((AppItem) picker.apps.get(i)).appInfo.packageName;
			assertTrue(!pkg.equals("com.example.chess"));
			notes = pkg.equals("com.example.notes") ? i : notes;
		}
		// The picker's grid is paged: notes / perPage chooses the page's GridView and notes %
		// perPage the position within it. With 12 per page, for example, index 14 is page 1,
		// position 2.
		int perPage = picker.gridView.getItemsPerPage();
		picker.onItemClick((GridView) picker.gridView.getChildAt(notes / perPage), null,
				notes % perPage, 0);
		picker.onClick(picker.finishButton);
		settle();
		// Robolectric does not route a result between separately built activities, so the picker's
		// code and Intent are handed to the game center by hand.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals(java.util.Arrays.asList("com.example.chess", "com.example.notes", "+"),
				packages(games));

		// Delete from the item's menu hides the game and keeps it from being suggested again.
		View chess = games.mAdapter.getView(0, null, games.mGridView);
		games.onActionSelected(103, chess);
		assertEquals(java.util.Arrays.asList("com.example.notes", "+"), packages(games));
		assertTrue(AppListManager.ignoredPackages.contains("com.example.chess"));
	}

	/** Games hidden while the log upload fails are all sent when it works again. */
	@Test
	public void gameLogsKeptWhileTheUploadFailsAreAllSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		installLaunchable("com.example.chess", "Chess");
		installLaunchable("com.example.cards", "Cards");
		open(new JSONArray().put(AppCenterServer.app(1, "com.example.chess", "Chess", 6, 1, 0))
				.put(AppCenterServer.app(2, "com.example.cards", "Cards", 5, 1, 0)));
		hideFirstGame();
		// While the server refuses, the upload made on reopening fails, so the first hidden game's
		// entry must stay pending.
		server.refusingLogs = true;
		openAgain();
		hideFirstGame();
		server.refusingLogs = false;
		openAgain();
		// The upload accepted last must carry two entries, one for each hide.
		assertEquals(2, new JSONObject(server.lastLog).getJSONArray("datas").length());
	}

	/**
	 * Hides the game in the first grid cell, then destroys the activity and settles, ending that
	 * session before the next openAgain.
	 */
	private void hideFirstGame() throws Exception {
		TabManageView view = TabController.componentManager;
		MyGameContainer games = (MyGameContainer) view.pages.get(view.currentIndex);
		games.onActionSelected(103, games.mAdapter.getView(0, null, games.mGridView));
		controller.destroy();
		settle();
	}

	@Test
	public void aLongPressOnAGameOpensItsMenuWithoutStartingIt() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		installLaunchable("com.example.chess", "Chess");
		server = new AppCenterServer(launcher, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(1, "com.example.chess", "Chess", 6, 1, 0)), new JSONArray()
				.put(new JSONObject().put("groupid", 202).put("name", "My games").put("level", 3)
						.put("isdefault", 1))));
		// Unlike the other tests, the game center is reached through the launcher's menu.
		AppCenterServer.openFromMenu(launcher, 131, GameCenterActivity.class);
		TabManageView view = TabController.componentManager;
		MyGameContainer games = (MyGameContainer) view.pages.get(view.currentIndex);
		assertEquals(java.util.Arrays.asList("com.example.chess", "+"), packages(games));

		// The user holds a finger on the game, then lifts it.
		View chess = games.mGridView.getChildAt(0);
		// The touch lands on the centre of the first grid cell.
		float x = chess.getLeft() + chess.getWidth() / 2f;
		float y = chess.getTop() + chess.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		games.mGridView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for the tap timeout plus the long-press timeout plus 100 ms makes the grid treat
		// the press as a long press before ACTION_UP arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		games.mGridView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing may be started on release, and the grid must still show the same items.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(java.util.Arrays.asList("com.example.chess", "+"), packages(games));
	}
}
