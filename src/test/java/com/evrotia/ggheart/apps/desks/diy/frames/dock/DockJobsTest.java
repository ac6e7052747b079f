package com.evrotia.ggheart.apps.desks.diy.frames.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragFrame;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLineLayoutContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit.UnfitLineLayout;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockDataManager;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The dock of the running launcher (job 9): a tap launches an icon, a swipe turns the rows; a
 * dock icon carried along the dock takes its new place, and one let go on another (or a desktop
 * icon let go on a dock icon) makes a dock folder, which opens and launches its apps; a desktop
 * folder carried to a free place moves into the dock; a dock icon carried (or thrown) to the
 * trash leaves it, and one held there offers its uninstall. What changes is what the dock shows
 * after a restart. The dock's drawer button opens the drawer through the animated switch (job 13).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DockJobsTest {
	private static <T> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	@Test
	public void tapLaunchesAnIconAndASwipeAlongTheDockTurnsToTheNextRow() {
		Context app = RuntimeEnvironment.getApplication();
		Activity launcher = Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ShadowLooper.idleMainLooper();
		List<DockIconView> icons = new ArrayList<DockIconView>();
		collect(launcher.getWindow().getDecorView(), DockIconView.class, icons);
		DockIconView dial = icons.get(0);
		dial.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 1, 1, 0));
		dial.performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(((ShortCutInfo) dial.getItemInfo().featureItemInfo).mIntent.getAction(),
				started.getAction());

		// two rows from the setting; a swipe to the left shows the second
		GOLauncherApp.getSettingsManager().getChannelConfig3().dockRows = 2;
		GoLauncher.sendMessage(this, 6000, 3118, -1, null, null);
		ShadowLooper.idleMainLooper();
		List<DockLineLayoutContainer> found = new ArrayList<DockLineLayoutContainer>();
		collect(launcher.getWindow().getDecorView(), DockLineLayoutContainer.class, found);
		DockLineLayoutContainer rows = found.get(0);
		assertEquals(2, rows.getChildCount());
		int w = rows.getWidth();
		float y = rows.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 4; i++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE,
					w * (0.9f - 0.2f * i), y, 0));
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		rows.computeScroll();
		assertEquals(1, rows.getCurrentLine());
		// the icon pressed before stays in its row; a free place of the new row takes a shortcut
		assertEquals(0, dial.getItemInfo().getRowId());
		UnfitLineLayout second = (UnfitLineLayout) rows.getChildAt(1);
		second.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, w / 2f, 2, 0));
		assertTrue(second.performLongClick());
	}

	private long time = SystemClock.uptimeMillis();
	private Context app;
	private Activity launcher;
	private final List<DockIconView> icons = new ArrayList<DockIconView>();

	@Before
	public void reset() throws Exception {
		Singletons.reset();
	}

	/** The launcher from its launcher intent (again, for a restart) with its dock's icons. */
	private void start() throws Exception {
		Singletons.reset();
		icons.clear();
		app = RuntimeEnvironment.getApplication();
		launcher = Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		collect(launcher.getWindow().getDecorView(), DockIconView.class, icons);
	}

	/** Slow steps through the launcher's window, so that the letting go is no fling. */
	private void touch(int action, int x, int y) {
		time += 1000;
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		launcher.dispatchTouchEvent(event);
		event.recycle();
		// the dock moves its icons aside 50 ms after the finger stops, and makes a folder target
		// of an icon held over for 300 ms
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private static int[] middle(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
	}

	private DockIconView inColumn(int column) {
		for (DockIconView icon : icons) {
			if (icon.getItemInfo() != null && icon.getItemInfo().getFolderScreenId() == column) {
				return icon;
			}
		}
		return null;
	}

	/** Long-presses the icon and carries it to (x, y) of the screen, where it is let go. */
	private void carry(View icon, int x, int y) {
		int[] from = middle(icon);
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		assertTrue(icon.performLongClick());
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_MOVE, (from[0] + x) / 2, (from[1] + y) / 2);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The ids of the dock's first row, in the order of its views. */
	private List<Long> shown() {
		List<Long> ids = new ArrayList<Long>();
		List<DockIconView> views = new ArrayList<DockIconView>();
		collect(launcher.getWindow().getDecorView(), DockIconView.class, views);
		for (DockIconView icon : views) {
			if (icon.isShown() && icon.getItemInfo().getRowId() == 0) {
				ids.add(icon.getItemInfo().featureItemInfo.mInScreenId);
			}
		}
		return ids;
	}

	/** The dock's item in the column of its first row, after a restart. */
	private FolderIconInfo keptAfterARestart(int column) throws Exception {
		start();
		DockIconView icon = inColumn(column);
		return icon == null ? null : icon.getItemInfo();
	}

	@Test
	public void anIconCarriedAlongTheDockTakesItsNewPlace() throws Exception {
		start();
		DockIconView first = inColumn(0);
		DockIconView fourth = inColumn(3);
		Object item = first.getItemInfo().featureItemInfo;
		int[] to = middle(fourth);
		// let go just before the fourth icon: the two between move down a place
		List<Long> before = shown();
		carry(first, to[0] - fourth.getWidth() / 2 - 2, to[1]);
		List<Long> after = shown();
		assertEquals(before.get(0), after.get(2));
		assertEquals(before.get(1), after.get(0));
		start();
		assertEquals(after, shown());
		assertEquals(((ShortCutInfo) item).mInScreenId, inColumn(2).getItemInfo().featureItemInfo.mInScreenId);
	}

	@Test
	public void anIconLetGoOnAnotherMakesAFolderThatOpensAndLaunches() throws Exception {
		start();
		Intent dragged = ((ShortCutInfo) inColumn(0).getItemInfo().featureItemInfo).mIntent;
		int[] to = middle(inColumn(1));
		carry(inColumn(0), to[0], to[1]);

		// it opens at once; the app dragged in (its second) launches from it
		AlertDialog folder = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, folder.getListView().getCount());
		shadowOf(folder).clickOnItem(1);
		assertEquals(dragged.getAction(), shadowOf(launcher).getNextStartedActivity().getAction());
		// the folder takes the second icon's place and keeps both apps
		assertEquals(2, ((UserFolderInfo) keptAfterARestart(1).featureItemInfo).getContents().size());
	}

	/** The desktop's view of the item, once the desktop has loaded it on its own thread. */
	private View onDesktop(Predicate<Object> item) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;
				ShadowLooper.idleMainLooper()) {
			Thread.sleep(20);
			List<View> views = new ArrayList<View>();
			collect(launcher.getWindow().getDecorView(), View.class, views);
			for (View view : views) {
				if (view.isShown() && item.test(view.getTag())) {
					return view;
				}
			}
		}
		return null;
	}

	@Test
	public void aDesktopIconLetGoOnADockIconJoinsItInAFolder() throws Exception {
		ShortCutInfo mail = new ShortCutInfo();
		mail.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example.mail", "com.example.mail.Main"));
		mail.setTitle("Mail");
		mail.mIsUserTitle = true;
		new ScreenSwitcher(RuntimeEnvironment.getApplication()).addItem(mail, 0);
		start();
		View icon = onDesktop(tag -> tag instanceof ShortCutInfo
				&& mail.mIntent.filterEquals(((ShortCutInfo) tag).mIntent));
		int[] to = middle(inColumn(2));
		carry(icon, to[0], to[1]);

		// the dock's third icon became a folder holding it; the desktop has it no more
		UserFolderInfo made = (UserFolderInfo) keptAfterARestart(2).featureItemInfo;
		assertEquals(2, made.getContents().size());
		assertTrue(mail.mIntent.filterEquals(made.getContents().get(1).mIntent));
		assertTrue(new ScreenSwitcher(app).loadScreens().get(0).isEmpty());
	}

	@Test
	public void aDockAppHeldOverTheTrashIsOfferedForUninstall() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DataManager.init(context);
		DockDataManager dock = new DockDataManager(context, AppInfoProvider.getInstance(context), null);
		FolderIconInfo last = (FolderIconInfo) ((List) dock.getDockIcons().get(0)).get(4);
		dock.removeItem(last.featureItemInfo.mInScreenId);
		ShortCutInfo mail = new ShortCutInfo();
		mail.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example.mail", "com.example.mail.Main"));
		FolderIconInfo item = dock.createIconInfo(mail);
		item.setRowId(0);
		item.setFolderScreenId(4);
		dock.insertIcon(item);
		start();
		DockIconView icon = inColumn(4);
		int[] from = middle(icon);
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		assertTrue(icon.performLongClick());
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		View can = ((DragFrame) GoLauncher.getFrame(9000)).createView().findViewById(R.id.trash_can);
		int x = launcher.getResources().getDisplayMetrics().widthPixels / 2;
		touch(MotionEvent.ACTION_MOVE, x, can.getBottom() / 2);
		touch(MotionEvent.ACTION_MOVE, x, can.getBottom() / 2);
		// held there, the uninstall is offered
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		touch(MotionEvent.ACTION_UP, x, can.getBottom() / 2);
		Intent asked = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, asked.getAction());
		assertEquals("com.example.mail", asked.getData().getSchemeSpecificPart());
	}

	@Test
	public void aDesktopFolderCarriedToAFreePlaceOfTheDockMovesThere() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DataManager.init(app);
		DockDataManager dock = new DockDataManager(app, AppInfoProvider.getInstance(app), null);
		FolderIconInfo last = (FolderIconInfo) ((List) dock.getDockIcons().get(0)).get(4);
		dock.removeItem(last.featureItemInfo.mInScreenId);
		ScreenSwitcher desktop = new ScreenSwitcher(app);
		UserFolderInfo folder = new UserFolderInfo();
		folder.mTitle = "Tools";
		desktop.addItem(folder, 0);
		desktop.attachIntent(folder, new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example.calc", "com.example.calc.Main")));
		start();
		View icon = onDesktop(tag -> tag instanceof UserFolderInfo);
		int[] to = middle(inColumn(3));
		carry(icon, to[0] + inColumn(3).getWidth(), to[1]);

		// the dock keeps the folder with its app; the desktop has it no more
		assertTrue(icon.getParent() == null);
		UserFolderInfo moved = (UserFolderInfo) keptAfterARestart(4).featureItemInfo;
		assertEquals("Tools", moved.mTitle);
		assertEquals(1, moved.getContents().size());
		assertTrue(desktop.loadScreens().get(0).isEmpty());
	}

	/** The last dock icon held by a long press at from; the middle of the trash, where it is taken. */
	private int[] holdTheLastIcon(int[] from) throws Exception {
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		assertTrue(inColumn(4).performLongClick());
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		View can = ((DragFrame) GoLauncher.getFrame(9000)).createView().findViewById(R.id.trash_can);
		return new int[] { launcher.getResources().getDisplayMetrics().widthPixels / 2, can.getBottom() / 2 };
	}

	@Test
	public void anIconCarriedToTheTrashLeavesTheDock() throws Exception {
		start();
		Long gone = inColumn(4).getItemInfo().featureItemInfo.mInScreenId;
		int[] from = middle(inColumn(4));
		int[] trash = holdTheLastIcon(from);
		touch(MotionEvent.ACTION_MOVE, trash[0], trash[1]);
		touch(MotionEvent.ACTION_MOVE, trash[0], trash[1]);
		touch(MotionEvent.ACTION_UP, trash[0], trash[1]);
		assertEquals(4, shown().size());
		start();
		assertEquals(4, shown().size());
		assertTrue(!shown().contains(gone));
	}

	@Test
	public void anIconThrownUpToTheTrashLeavesTheDockOnceItLands() throws Exception {
		start();
		Long gone = inColumn(4).getItemInfo().featureItemInfo.mInScreenId;
		int[] from = middle(inColumn(4));
		int[] trash = holdTheLastIcon(from);
		int x = trash[0];
		int y = trash[1];
		// a quick stroke up to the trash: the icon is thrown, and flies on while the screen is drawn
		for (int i = 1; i <= 5; i++) {
			time += 50;
			int step = Math.min(i, 4);
			MotionEvent event = MotionEvent.obtain(time, time, i < 5 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, from[0] + (x - from[0]) * step / 4,
					from[1] + (y - from[1]) * step / 4, 0);
			launcher.dispatchTouchEvent(event);
			event.recycle();
		}
		View window = launcher.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			window.draw(canvas);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		start();
		assertEquals(4, shown().size());
		assertTrue(!shown().contains(gone));
	}

	@Test
	public void theDrawerButtonOpensTheDrawerThroughTheAnimatedSwitch() throws Exception {
		// the drawer's way in and out: the scaling one (3), as the drawer's effect setting keeps it
		GOLauncherApp.getSettingsManager().getAppFuncManager().setMenuInOutEffect(3);
		start();
		DockIconView drawer = null;
		for (DockIconView icon : icons) {
			Object item = icon.getItemInfo().featureItemInfo;
			if (item instanceof ShortCutInfo && ((ShortCutInfo) item).mIntent != null
					&& String.valueOf(((ShortCutInfo) item).mIntent.getAction()).endsWith("SHOW_FUNCMENU")) {
				drawer = icon;
			}
		}
		// the host's frames follow its clock, a frame a step, as a device's do (unpaused, each frame
		// moves the clock on by itself and an animation is over within the tap)
		ShadowChoreographer.setPaused(true);
		int[] at = middle(drawer);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
		// the switch shows over the drawer until its animation ends
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
		assertEquals(17000, GoLauncher.getTopFrame().getId());
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertNull(GoLauncher.getFrame(17000));
		assertTrue(GoLauncher.getFrame(4000).createView().isShown());
	}
}
