package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.info.ItemInfo;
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
 * and starts one of its apps (7), and the grid follows the rows and columns setting (14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DesktopJobsTest {
	private Activity launcher;
	private ScreenFrame screen;
	private ShortCutInfo mail;
	private ShortCutInfo maps;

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
	public void swipeTurnsToTheNextScreen() {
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
