package com.evrotia.ggheart.apps.desks.appfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaBrowseView;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaManagementView;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaViewerJobsTest;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.TestMediaStore;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.FunAppUISetting;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.AppInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The drawer's jobs from the running launcher: it opens from SHOW_FUNCMENU with its tabs and the
 * installed apps, and switches to the media pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

	/** Starts the launcher the way the host does and opens the drawer as the dock icon does. */
	public static XViewFrame openDrawer() throws Exception {
		// The drawer's message bus and the data layer are process-wide: a new launcher starts
		// from empty ones.
		MessageCenter.reset();
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		ComponentName app = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
		Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Robolectric.buildActivity(type, launch).setup();
		GoLauncher.sendMessage(null, 7000, 1010, -1,
				new Intent("com.evrotia.intent.action.SHOW_FUNCMENU"), null);
		// the drawer's opening animation (frame 17000) ends
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, GoLauncher.getFrame(4000).getVisibility());
		return XViewFrame.getInstance();
	}

	@Test
	public void drawerOpensWithAppsTabAndInstalledApps() throws Exception {
		XViewFrame frame = openDrawer();
		assertNotNull(frame.getWorkspace());
		assertTrue(frame.getWorkspace().getAppsView() instanceof AppFuncFrame);
		assertEquals(0, frame.getWorkspace().getTabIndex());
		assertTrue(AppFuncContainer.getAppFuncManager().getAppItems().size() > 0);
	}

	@Test(timeout = 60000)
	public void tappingAnAppInTheGridLaunchesItAndRecordsItInRecent() throws Exception {
		XViewFrame frame = openDrawer();
		Widget icon = ((AppFuncFrame) frame.getWorkspace().getAppsView()).getScroller().getChild(0);
		Intent intent = ((AppFuncIconElement) icon).getIntent();
		int x = icon.width / 2;
		int y = icon.height / 2;
		for (Widget w = icon; w != null; w = w.getParent()) {
			x += w.getX();
			y += w.getY();
		}
		long time = SystemClock.uptimeMillis();
		frame.onTouch(frame, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		frame.onTouch(frame, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(intent.filterEquals(
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
		AppInfo2 recent = (AppInfo2) AppFuncContainer.getRecentAppHelper().getRecentApps().get(0);
		assertTrue(intent.filterEquals(recent.mIntent));
	}

	@Test
	public void sortMenuItemShowsTheSortChoices() throws Exception {
		XViewFrame frame = openDrawer();
		assertTrue(frame.getWorkspace().performAction(0));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void menuKeyOnTheDrawerOpensItsMenuAndAnItemActs() throws Exception {
		openDrawer();
		Activity launcher = GoLauncher.getLauncher();
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(menu);
		assertTrue(menu.isShowing());
		ListView items = (ListView) menu.getContentView();
		// The last item is the drawer's settings.
		int last = items.getAdapter().getCount() - 1;
		items.performItemClick(null, last, last);
		assertEquals(FunAppUISetting.class.getName(),
				Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!menu.isShowing());
	}

	@Test
	public void newFolderAndHideMenuItemsOpenTheirScreens() throws Exception {
		XViewFrame frame = openDrawer();
		Activity launcher = GoLauncher.getLauncher();
		frame.getWorkspace().performAction(1);
		Intent folder = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(AppFuncModifyFolderActivity.class.getName(), folder.getComponent().getClassName());
		assertTrue(folder.getBooleanExtra("CREATE_FOLDER", false));
		frame.getWorkspace().performAction(2);
		Intent hide = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(HideAppActivity.class.getName(), hide.getComponent().getClassName());
	}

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
