/*
 * Drives the app drawer end to end under Robolectric. openDrawer resets shared state, installs two
 * launchable apps, starts the launcher from its own launch intent and clicks the dock icon whose
 * shortcut carries the show-drawer action. The helpers then act as a user would: idle and frames
 * pump the main looper, and frames also waits on the drawer's render loop through a semaphore that
 * a renderable it attaches releases. tap, icon and menuItem find and hit the drawer's widgets and
 * menu rows. The static launcher field and the singletons outlive a test, so each drawer test
 * begins with openDrawer.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrotia.core.mars.RenderEngine;
import com.evrotia.core.mars.Renderable;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.menu.MenuItem3;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaBrowseView;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaManagementView;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaViewerJobsTest;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.TestMediaStore;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.apps.desks.settings.FunAppUISetting;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The drawer's jobs from the running launcher: the dock's drawer icon opens it with the installed
 * apps painted in its grid, taps launch them, and its Menu key's items sort, search and open its
 * screens. It also switches to the media pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

	/** Installs an app with a launcher activity whose label is its title. */
	public static void install(String pkg, String label) throws Exception {
		// Registers the activity with the shadow package manager and gives it a MAIN/LAUNCHER
		// intent filter, so launcher queries list it under the label set on both the activity and
		// its application; a second call for the same package updates that entry instead of adding
		// another.
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo main = new ActivityInfo();
		main.packageName = pkg;
		main.name = pkg + ".Main";
		main.nonLocalizedLabel = label;
		main.processName = pkg;
		main.applicationInfo = new ApplicationInfo();
		main.applicationInfo.packageName = pkg;
		main.applicationInfo.nonLocalizedLabel = label;
		main.exported = true;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		Shadows.shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
		Shadows.shadowOf(context.getPackageManager())
				.addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
	}

	/** The launcher started by openDrawer. */
	static org.robolectric.android.controller.ActivityController<? extends Activity> launcher;

	/** Starts the launcher from its manifest's launcher intent and taps the dock's drawer icon. */
	public static XViewFrame openDrawer() throws Exception {
		// Resetting the singletons before the activity is built gives this launcher fresh shared
		// state instead of what an earlier test left behind.
		Singletons.reset();
		install("com.example.notes", "Notes");
		install("com.example.mail", "Alpha Mail");
		Context context = RuntimeEnvironment.getApplication();
		// The launcher class is not named in the test: it comes from the package's own launch
		// intent and is loaded by reflection, so that intent must resolve.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible; idle
		// then lets its loading settle before the dock icon is looked for.
		launcher = Robolectric.buildActivity(type, launch).setup();
		idle();
		return openDrawerFromDock();
	}

	/** The dock's drawer icon in the running launcher's window. */
	public static View drawerIcon() {
		// Walks every view in the window and keeps the last one whose tag is a ShortCutInfo with
		// the show-drawer action; the result is null when none matches.
		View dockIcon = null;
		for (View v : findAll(GoLauncher.getLauncher().getWindow().getDecorView(), View.class)) {
			if (v.getTag() instanceof ShortCutInfo && ((ShortCutInfo) v.getTag()).mIntent != null
					&& "com.evrotia.intent.action.SHOW_FUNCMENU".equals(((ShortCutInfo) v.getTag()).mIntent.getAction())) {
				dockIcon = v;
			}
		}
		return dockIcon;
	}

	/** Taps the dock's drawer icon: the drawer opens. */
	public static XViewFrame openDrawerFromDock() throws Exception {
		// idle runs what the click posted, and 60 frames let the drawer's opening steps play out
		// before frame 4000 must be visible.
		drawerIcon().performClick();
		idle();
		frames(60);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(4000).getVisibility());
		return XViewFrame.getInstance();
	}

	/** The views of that type in the tree, in drawing order. */
	public static <T extends View> java.util.List<T> findAll(View view, Class<T> type) {
		// Depth-first and parent before children, in child index order; the starting view is
		// included when it matches, and the loop condition keeps non-groups from being cast.
		java.util.List<T> out = new java.util.ArrayList<T>();
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
		}
		return out;
	}

	/** Runs what the main looper has queued, letting the drawer's loading threads finish. */
	public static void idle() throws InterruptedException {
		// Each of the five rounds runs queued main-looper work and then sleeps 50 ms of real time,
		// so threads that post results back get about 250 ms; the last idle runs what they posted.
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Released on each frame of the drawer's render loop, which steps its animations. */
	private static final Semaphore RENDERED = new Semaphore(0);
	/**
	 * Attached to the render engine by frames; each render call adds one permit that frames waits
	 * for.
	 */
	private static final Renderable COUNTER = new Renderable() {
		@Override
		public void render() {
			RENDERED.release();
		}
	};

	/** While the drawer shows, waits for each of n frames of its render loop (at most a second
	 * each); draws the launcher's window after each, 16 ms apart, as a display does. Returns the
	 * last picture. */
	public static Bitmap frames(int n) throws InterruptedException {
		// drainPermits drops releases from frames rendered before this call, so each acquire below
		// waits for a new one. When the drawer is hidden there is no wait, and a wait that runs
		// past its second is not an error: the loop simply goes on.
		RenderEngine.attach(COUNTER);
		RENDERED.drainPermits();
		View decor = GoLauncher.getLauncher().getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a window that has not been laid out
		// still gets a 1x1 picture.
		Bitmap picture = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			if (AppFuncContainer.appFuncShowing) {
				RENDERED.tryAcquire(1, TimeUnit.SECONDS);
			}
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			// Erasing to black before every draw means any black pixel left in the result was not
			// painted in this frame; the first test counts on that.
			picture.eraseColor(Color.BLACK);
			decor.draw(new Canvas(picture));
		}
		return picture;
	}

	/** Taps the drawer at the middle of the widget. */
	public static void tap(Widget widget) {
		XViewFrame frame = XViewFrame.getInstance();
		// The centre of the widget in the frame's coordinates, e.g. x 40 and width 96 give 88; the
		// down and up are sent there 50 ms apart.
		int x = widget.getX() + widget.width / 2;
		int y = widget.getY() + widget.height / 2;
		long time = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Walks the drawer grid's children by index until getChild returns null and returns the first
	 * icon whose title equals the text exactly, case included; null when no icon has it.
	 */
	public static AppFuncIconElement icon(XViewFrame frame, String title) {
		AppFuncLayout grid = ((AppFuncFrame) frame.getWorkspace().getAppsView()).getScroller();
		for (int i = 0; grid.getChild(i) != null; i++) {
			if (title.equals(((AppFuncIconElement) grid.getChild(i)).getTitle())) {
				return (AppFuncIconElement) grid.getChild(i);
			}
		}
		return null;
	}

	/** Presses the Menu key on the drawer, lays out its popup's rows and clicks the labelled one. */
	public static void menuItem(int label) throws Exception {
		Activity launcher = GoLauncher.getLauncher();
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		View rows = menu.getContentView();
		// The popup's rows are only children of the list after a measure and layout; 600 px wide
		// and at most 1000 px tall is enough for them, and performItemClick is handed the laid-out
		// row at that index.
		rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
		ListView items = findAll(rows, ListView.class).get(0);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Rows are matched by the string resource of their label, so the test does not depend
			// on the translated text; an AssertionError names the label when no row has it.
			if (((MenuItem3) items.getAdapter().getItem(i)).textResId == label) {
				items.performItemClick(items.getChildAt(i), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + launcher.getString(label));
	}

	/**
	 * Opens the drawer on a 360x640 dp xhdpi screen with native graphics so real pixels are drawn,
	 * then checks the Notes icon's cell holds painted pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theDockIconOpensTheDrawerWithTheInstalledAppsPainted() throws Exception {
		XViewFrame frame = openDrawer();
		assertEquals(0, frame.getWorkspace().getTabIndex());
		AppFuncIconElement notes = icon(frame, "Notes");
		assertNotNull(notes);
		Bitmap shown = frames(1);
		int[] at = new int[2];
		frame.getLocationInWindow(at);
		int lit = 0;
		for (int y = notes.getY(); y < notes.getY() + notes.height; y++) {
			for (int x = notes.getX(); x < notes.getX() + notes.width; x++) {
				// Masking with 0xffffff drops the alpha, so a pixel counts as lit when any colour
				// channel is non-zero on the black background.
				lit += (shown.getPixel(at[0] + x, at[1] + y) & 0xffffff) != 0 ? 1 : 0;
			}
		}
		// More than an eighth of the cell must be lit: a 96x96 cell has 9216 pixels, so at least
		// 1153 must be.
		assertTrue("the icon's cell is blank", lit > notes.width * notes.height / 8);
	}

	/**
	 * Tapping Alpha Mail must start its launch intent and put it first in Recent; a tap on Notes
	 * after its package is gone must not add a second entry.
	 */
	@Test(timeout = 60000)
	public void tappingAnAppLaunchesItAndOnlyAStartedAppIsRecordedInRecent() throws Exception {
		XViewFrame frame = openDrawer();
		AppFuncIconElement mail = icon(frame, "Alpha Mail");
		tap(mail);
		assertTrue(mail.getIntent().filterEquals(
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
		AppInfo2 recent = (AppInfo2) AppFuncContainer.getRecentAppHelper().getRecentApps().get(0);
		assertTrue(mail.getIntent().filterEquals(recent.mIntent));
		// an app removed after the drawer loaded can't start: it stays out of Recent
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
		tap(icon(frame, "Notes"));
		assertEquals(1, AppFuncContainer.getRecentAppHelper().getRecentApps().size());
	}

	/**
	 * Chooses the first sort style in the sort dialog and confirms it, then checks that the grid's
	 * items and their painted titles are both in name order.
	 */
	@Test
	public void sortingByNameFromTheMenuReordersTheGridWithItsLabels() throws Exception {
		XViewFrame frame = openDrawer();
		menuItem(R.string.menuitem_sorticon);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView styles = dialog.getListView();
		// The row view is built from the adapter, so it exists without the dialog's list being
		// laid out.
		styles.performItemClick(styles.getAdapter().getView(0, null, styles), 0, 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppFuncLayout grid = ((AppFuncFrame) frame.getWorkspace().getAppsView()).getScroller();
		// Polls up to 100 times, each time a 20 ms sleep and an idle, until the second cell shows
		// the launcher itself, because the grid is reordered after the confirming click has
		// returned.
		for (int i = 0; i < 100 && !"Launcher".equals(grid.getChild(1) == null ? null
				: ((AppFuncIconElement) grid.getChild(1)).getItemInfo().getTitle()); i++) {
			Thread.sleep(20);
			idle();
		}
		// Alpha Mail, Notes and the launcher itself: by name the last two change places
		String[] byName = { "Alpha Mail", "Launcher", "Notes" };
		for (int i = 0; i < byName.length; i++) {
			assertEquals(byName[i], ((AppFuncIconElement) grid.getChild(i)).getItemInfo().getTitle());
			assertEquals(byName[i], ((AppFuncIconElement) grid.getChild(i)).getTitle());
		}
	}

	/**
	 * The settings row must start the drawer settings screen and close the menu popup.
	 */
	@Test
	public void menuKeyOnTheDrawerOpensItsMenuAndAnItemActs() throws Exception {
		openDrawer();
		menuItem(R.string.menuitem_appfuncSetting);
		assertEquals(FunAppUISetting.class.getName(), Shadows.shadowOf(GoLauncher.getLauncher())
				.getNextStartedActivity().getComponent().getClassName());
		assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/**
	 * getNextStartedActivity takes started intents off the queue in order, so each menu item's
	 * intent is read right after its click: the folder screen with CREATE_FOLDER set, then the
	 * hide screen.
	 */
	@Test
	public void newFolderAndHideMenuItemsOpenTheirScreens() throws Exception {
		openDrawer();
		Activity launcher = GoLauncher.getLauncher();
		menuItem(R.string.menuitem_createfolder);
		Intent folder = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(AppFuncModifyFolderActivity.class.getName(), folder.getComponent().getClassName());
		assertTrue(folder.getBooleanExtra("CREATE_FOLDER", false));
		menuItem(R.string.menuitem_hide_tilt);
		Intent hide = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(HideAppActivity.class.getName(), hide.getComponent().getClassName());
	}

	/**
	 * Search opens frame 4001; typing "mai" must list Alpha Mail and not Notes, and the listed app
	 * must start when clicked.
	 */
	@Test
	public void searchFromTheMenuFindsAnAppByItsName() throws Exception {
		openDrawer();
		menuItem(R.string.menuitem_search);
		frames(30);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(4001).getVisibility());
		View search = com.evrotia.ggheart.apps.desks.settings.UserPath.find(GoLauncher.getLauncher().getWindow().getDecorView(),
				com.evrotia.ggheart.apps.desks.appfunc.search.AppFuncSearchView.class);
		((EditText) search.findViewById(R.id.appfunc_search_result_editor)).setText("mai");
		idle();
		ListView results = (ListView) search.findViewById(R.id.appfunc_search_result_listView);
		// Every TextView text of every result row is joined with "|" so a failed assertion shows
		// all that was found; mail keeps the index of the last row whose text is exactly "Alpha
		// Mail", or -1.
		String found = "";
		int mail = -1;
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			for (TextView t : findAll(results.getAdapter().getView(i, null, results), TextView.class)) {
				found += t.getText() + "|";
				mail = "Alpha Mail".contentEquals(t.getText()) ? i : mail;
			}
		}
		assertTrue(found, found.contains("Alpha Mail"));
		assertFalse(found, found.contains("Notes"));

		// the found app starts; the launcher's own intent to show the drawer leaves it open, and
		// its menu searches again
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the launcher's own screens started meanwhile (its first-run guide)
		}
		// The queue was emptied just above, so the next started activity read is the one this
		// click caused.
		results.performItemClick(results.getAdapter().getView(mail, null, results), mail, mail);
		idle();
		assertEquals("com.example.mail", Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getPackageName());
		// The show-drawer intent is delivered to the running launcher as a new intent; the drawer
		// must still be visible afterwards and its search must open again.
		launcher.newIntent(new Intent("com.evrotia.intent.action.SHOW_APPDRAWER"));
		idle();
		assertEquals(View.VISIBLE, GoLauncher.getFrame(4000).getVisibility());
		menuItem(R.string.menuitem_search);
		frames(30);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(4001).getVisibility());
	}

	/**
	 * Three images in two folders put into the test MediaStore; on the images page each folder
	 * shows once, so the item map has two entries.
	 */
	@Test(timeout = 120000)
	public void switchingToImagesShowsTheStoredImagesByFolder() throws Exception {
		TestMediaStore.install();
		for (String path : new String[] { "Camera/a.jpg", "Camera/b.jpg", "Shots/c.png" }) {
			MediaViewerJobsTest.addImage(path.substring(0, path.indexOf('/')), path.substring(path.indexOf('/') + 1));
		}
		MediaViewerJobsTest.start();
		// the drawer's switch button, then the images entry of its popup
		MediaViewerJobsTest.switchTo(1);
		assertEquals(1, MediaManagementView.getCurrentMode());
		Object folders = MediaViewerJobsTest.page("audioPage");
		assertNotNull(MediaViewerJobsTest.item(folders, "Camera"));
		assertNotNull(MediaViewerJobsTest.item(folders, "Shots"));
		assertEquals(2, ((java.util.Map) MediaViewerJobsTest.field(folders, "mItems")).size());
	}

}
