package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import static com.evrotia.ggheart.apps.desks.settings.UserPath.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.SeekBar;
import com.evrotia.ggheart.apps.desks.settings.DisplaySettingActivity;
import go.launcher.theme.KissMe.R;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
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
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.apps.desks.settings.UserPath;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The desktop's jobs from the launcher that the host starts, by touches on its window: its
 * screens show the items kept for them (1), a swipe turns to the next screen (2), a tapped icon
 * starts its app (3), an icon carried elsewhere stays there (4), one held on another makes a
 * folder (5), one let go on the trash goes while one held there offers its app's uninstall (6),
 * a folder opens and starts one of its apps (7), a live folder lists its provider's rows (10),
 * and the grid follows the rows and columns picked in the Display screen (14); what they change
 * is still there after a restart.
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
		startLauncher();
		install(mail);
		install(maps);
	}

	/** The app put on the desktop as other apps do it. */
	private void install(ShortCutInfo app) throws InterruptedException {
		launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, app.mIntent)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.mIntent.getComponent().getPackageName()));
		until(() -> iconOf(app) != null);
	}

	/** Runs the main looper until the condition holds (the desktop loads on its own thread). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The launcher from its launcher intent (again, for a restart), once its icons are placed. */
	private void startLauncher() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		screen = (ScreenFrame) GoLauncher.getFrame(1000);
		// the items are read on the loader's thread, then placed on the main one
		int kept = new ScreenSwitcher(launcher).loadScreens().get(0).size();
		until(() -> screen.workspace.getChildCount() > 0
				&& ((CellLayout) screen.workspace.getChildAt(0)).getChildCount() == kept);
	}

	/** A finger on the launcher's window, then the time that passes. */
	private void touch(int action, int x, int y, long ms) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		launcher.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}


	/**
	 * The icon held until the long press fires, carried in slow steps to (x, y) (or to the trash
	 * that the drag shows, for null), held there, let go.
	 */
	private void carry(View icon, int[] to, long holdMs) {
		int[] from = UserPath.middle(icon);
		touch(MotionEvent.ACTION_DOWN, from[0], from[1], 900);
		to = to != null ? to : trash();
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 4,
					from[1] + (to[1] - from[1]) * i / 4, 150);
		}
		touch(MotionEvent.ACTION_MOVE, to[0], to[1], holdMs);
		touch(MotionEvent.ACTION_UP, to[0], to[1], 500);
	}

	/** The middle of the trash, which the drag shows at the top of the window. */
	private int[] trash() {
		View can = GoLauncher.getFrame(9000).createView().findViewById(R.id.trash_can);
		return new int[] {launcher.getResources().getDisplayMetrics().widthPixels / 2,
				can.getBottom() / 2};
	}

	/** The live folder's view on the first screen, or null. */
	private View newsIcon() {
		CellLayout layout = (CellLayout) screen.workspace.getChildAt(0);
		for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i).getTag() instanceof ScreenLiveFolderInfo) {
				return layout.getChildAt(i);
			}
		}
		return null;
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
	public void aTapOnAnAppThatIsNoLongerThereSaysSo() throws Exception {
		ShortCutInfo gone = app("gone", 0, 0);
		install(gone);
		// the device resolves what is started: the app is not installed
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		iconOf(gone).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(launcher.getString(R.string.activity_not_found),
				String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void droppedIconStaysInItsNewCellAfterARestart() throws Exception {
		int[] at = UserPath.middle(iconOf(mail));
		carry(iconOf(mail), new int[] {at[0] + 2 * CellLayout.getDefaultCellWidth(),
				at[1] + 2 * CellLayout.getDefaultCellHeight()}, 100);
		startLauncher();
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) iconOf(mail).getLayoutParams();
		assertEquals(2, lp.cellX);
		assertEquals(2, lp.cellY);
	}

	@Test
	public void iconHeldOnAnotherMakesAFolderThatOpensAndStartsItsApps() throws Exception {
		// held over the other icon until the folder timer fires
		carry(iconOf(mail), UserPath.middle(iconOf(maps)), 800);
		UserFolderInfo folder = (UserFolderInfo) stored(0, UserFolderInfo.class);
		assertNotNull(folder);
		assertEquals(2, new ScreenSwitcher(launcher).loadFolderItems(folder).size());
		assertNull(iconOf(maps));

		startLauncher();
		screen.findFolderView(folder.mInScreenId).performClick();
		ShadowLooper.idleMainLooper();
		ListView rows = find(launcher.getWindow().getDecorView(), FolderView.class).contentList;
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void liveFolderListsItsProvidersRows() throws Exception {
		newsIcon().performClick();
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
	public void iconLetGoOnTheTrashGoesAndOneHeldThereOffersItsUninstall() throws Exception {
		carry(iconOf(maps), null, 100);
		assertNull(iconOf(maps));
		assertNull(storedApp(maps));

		// held there: the uninstall is asked for, and the icon stays
		shadowOf(launcher).clearNextStartedActivities();
		carry(iconOf(mail), null, 2000);
		Intent asked = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, asked.getAction());
		assertEquals("com.example.mail", asked.getData().getSchemeSpecificPart());
		startLauncher();
		assertNotNull(iconOf(mail));
		assertNull(iconOf(maps));
	}

	/** The Display screen (as the launcher's settings open it) with its grid list tapped. */
	private static ActivityController<DisplaySettingActivity> openGridSetting() {
		ActivityController<DisplaySettingActivity> display = Robolectric
				.buildActivity(DisplaySettingActivity.class).setup();
		ListView list = display.get().getListView();
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		String key = display.get().getString(R.string.key_screen_grid_model);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		return display;
	}

	@Test
	public void gridFollowsThePresetOrCustomSizePickedInTheDisplayScreen() throws Exception {
		ActivityController<DisplaySettingActivity> display = openGridSetting();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// the third preset, 5x5
		shadowOf(list).clickOnItem(2);
		list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		display.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(5, CellLayout.getRowCount());
		assertEquals(5, CellLayout.getColumnCount());

		// the custom size: 6 rows, 5 columns on the seek bars
		display = openGridSetting();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar rows = find(size.getWindow().getDecorView(), SeekBar.class);
		rows.setProgress(3);
		size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		display.pause().stop().destroy();
		startLauncher();
		assertEquals(6, CellLayout.getRowCount());
		assertEquals(5, CellLayout.getColumnCount());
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
