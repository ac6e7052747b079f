package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.LiveFolders;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.data.info.ScreenLiveFolderInfo;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.data.Singletons;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The desktop's jobs from the launcher that the host starts: its screens show the items kept for
 * them (1), a swipe turns to the next screen (2), a tapped icon starts its app (3), an icon dropped elsewhere stays there (4), one
 * dropped on another makes a folder (5), one dropped on the trash goes (6), and a folder opens
 * and starts one of its apps (7), a live folder lists its provider's rows (10), and the grid
 * follows the rows and columns setting (14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DesktopJobsTest {
	private Activity launcher;
	private ScreenFrame screen;
	private ShortCutInfo mail;
	private ShortCutInfo maps;
	private ScreenLiveFolderInfo news;

	/** An app's live-folder provider: two rows, one that opens its own intent. */
	public static class NewsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			MatrixCursor rows = new MatrixCursor(new String[] { LiveFolders._ID, LiveFolders.NAME,
					LiveFolders.INTENT });
			rows.addRow(new Object[] { 1, "Today", "http://news.example/1#Intent;end" });
			rows.addRow(new Object[] { 2, "Yesterday", null });
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static ShortCutInfo app(String name, int x, int y) {
		ShortCutInfo info = new ShortCutInfo();
		info.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example." + name, "com.example." + name + ".Main"));
		info.mCellX = x;
		info.mCellY = y;
		return info;
	}

	@Before
	public void start() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		ScreenSwitcher data = new ScreenSwitcher(context);
		mail = app("mail", 0, 0);
		maps = app("maps", 1, 0);
		data.addItem(mail, 0);
		data.addItem(maps, 0);
		Robolectric.buildContentProvider(NewsProvider.class).create("com.example.news");
		news = new ScreenLiveFolderInfo();
		news.mTitle = "News";
		news.mUri = Uri.parse("content://com.example.news/items");
		news.mBaseIntent = new Intent(Intent.ACTION_VIEW, news.mUri);
		news.mCellX = 2;
		data.addItem(news, 0);
		// a transition effect chosen earlier
		ScreenEffectInfo effect = GOLauncherApp.getSettingsManager().getScreenEffectInfo();
		effect.effectorType = 3;
		GOLauncherApp.getSettingsManager().setGeneralInfo(effect);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		screen = (ScreenFrame) GoLauncher.getFrame(1000);
		// the icons are read on the loader's thread, then placed on the main one
		long end = System.currentTimeMillis() + 5000;
		while ((iconOf(mail) == null || iconOf(maps) == null) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private View iconOf(ShortCutInfo app) {
		for (int s = 0; s < screen.workspace.getChildCount(); s++) {
			CellLayout layout = (CellLayout) screen.workspace.getChildAt(s);
			for (int i = 0; i < layout.getChildCount(); i++) {
				Object tag = layout.getChildAt(i).getTag();
				if (tag instanceof ShortCutInfo && ((ShortCutInfo) tag).mIntent != null
						&& app.mIntent.getComponent().equals(((ShortCutInfo) tag).mIntent.getComponent())) {
					return layout.getChildAt(i);
				}
			}
		}
		return null;
	}

	/** The stored item of the app on the first screen, or null. */
	private ItemInfo storedApp(ShortCutInfo app) {
		for (ItemInfo info : new ScreenSwitcher(launcher).loadScreens().get(0)) {
			if (info instanceof ShortCutInfo && ((ShortCutInfo) info).mIntent != null
					&& app.mIntent.getComponent().equals(((ShortCutInfo) info).mIntent.getComponent())) {
				return info;
			}
		}
		return null;
	}

	private ItemInfo stored(int screenIndex, Class<?> type) {
		for (ItemInfo info : new ScreenSwitcher(launcher).loadScreens().get(screenIndex)) {
			if (type.isInstance(info)) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void screensShowTheirItemsAndATapStartsTheApp() {
		assertEquals(new ScreenSwitcher(launcher).getScreenIds().size(), screen.workspace.getChildCount());
		// the page indicator has a dot for each screen
		assertEquals(screen.workspace.getChildCount(),
				((android.view.ViewGroup) screen.indicator.getChildAt(0)).getChildCount());
		View icon = iconOf(mail);
		assertNotNull(icon);
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
		assertEquals(0, lp.cellX);
		assertEquals(0, lp.cellY);

		icon.performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(mail.mIntent.getComponent(), started.getComponent());
	}

	@Test
	public void droppedIconStaysInItsNewCell() {
		View icon = iconOf(mail);
		assertTrue(icon.performLongClick());
		ShadowLooper.idleMainLooper();
		// let go over the screen's last cell
		int x = 3 * CellLayout.getDefaultCellWidth() + 2;
		int y = 3 * CellLayout.getDefaultCellHeight() + 2;
		assertTrue(GoLauncher.sendCommand(this, 1000, 6003, -1, icon,
				Collections.singletonList(new Rect(x, y, x + 10, y + 10))));
		ItemInfo kept = storedApp(mail);
		assertNotNull(kept);
		assertEquals(3, kept.mCellX);
		assertEquals(3, kept.mCellY);
	}

	@Test
	public void iconDroppedOnAnotherMakesAFolderThatOpensAndStartsItsApps() {
		View icon = iconOf(mail);
		View target = iconOf(maps);
		assertTrue(icon.performLongClick());
		ShadowLooper.idleMainLooper();
		// hold the dragged icon over the other one's middle, so the folder timer fires
		Point over = new Point(target.getLeft() + target.getWidth() / 2,
				target.getTop() + target.getHeight() / 2);
		GoLauncher.sendCommand(this, 1000, 6016, -1, icon, Collections.singletonList(over));
		ShadowLooper.idleMainLooper();
		GoLauncher.sendCommand(this, 1000, 6003, -1, icon,
				Collections.singletonList(new Rect(over.x, over.y, over.x + 1, over.y + 1)));
		ShadowLooper.idleMainLooper();

		UserFolderInfo folder = (UserFolderInfo) stored(0, UserFolderInfo.class);
		assertNotNull(folder);
		assertEquals(2, new ScreenSwitcher(launcher).loadFolderItems(folder).size());
		assertNull(iconOf(maps));

		View folderIcon = screen.findFolderView(folder.mInScreenId);
		folderIcon.performClick();
		ShadowLooper.idleMainLooper();
		View row = screen.folderAnimator.getView(0, null, null);
		GoLauncher.sendCommand(this, 1000, 2070, 3, row, null);
		assertNotNull(shadowOf(launcher).getNextStartedActivity());
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void liveFolderListsItsProvidersRows() throws Exception {
		View icon = null;
		CellLayout layout = (CellLayout) screen.workspace.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i).getTag() instanceof ScreenLiveFolderInfo) {
				icon = layout.getChildAt(i);
			}
		}
		icon.performClick();
		LiveFolder folder = find(launcher.getWindow().getDecorView(), LiveFolder.class);
		// the rows are read on a background thread, then bound on the main one
		long end = System.currentTimeMillis() + 5000;
		while (folder.contentList.getAdapter() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ListAdapter rows = folder.contentList.getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Today", ((TextView) rows.getView(0, null, folder.contentList)).getText().toString());
	}

	@Test
	public void iconDroppedOnTheTrashIsDeleted() {
		View icon = iconOf(maps);
		GoLauncher.sendCommand(this, 1000, 1050, 103, icon, null);
		assertNull(iconOf(maps));
		assertNull(storedApp(maps));
		assertNotNull(storedApp(mail));
	}

	@Test
	public void gridFollowsTheRowsAndColumnsSetting() {
		ThemeInfo info = GOLauncherApp.getSettingsManager().getSettingInfo();
		int rows = info.gridRow;
		int columns = info.gridColumn;
		try {
			info.gridRow = 5;
			info.gridColumn = 6;
			GOLauncherApp.getSettingsManager().setSettingInfo(info);
			ShadowLooper.idleMainLooper();
			assertEquals(5, CellLayout.getRowCount());
			assertEquals(6, CellLayout.getColumnCount());
		} finally {
			info.gridRow = rows;
			info.gridColumn = columns;
			GOLauncherApp.getSettingsManager().setSettingInfo(info);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void swipeTurnsToTheNextScreenWithTheChosenEffect() {
		assertEquals(3, screen.workspace.effectType);
		// the host's clock starts near 0, where a first touch would count as a double tap's second
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		int start = screen.workspace.getCurrentScreen();
		int[] at = new int[2];
		screen.workspace.getLocationOnScreen(at);
		int y = at[1] + screen.workspace.getHeight() / 2;
		int x = at[0] + screen.workspace.getWidth() * 3 / 4;
		long time = 0;
		for (int step = 0; step <= 4; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN
					: step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(0, time += 20, action,
					x - step * screen.workspace.getWidth() / 8, y, 0);
			launcher.dispatchTouchEvent(event);
			event.recycle();
		}
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(start + 1, screen.workspace.getCurrentScreen());
	}
}
