/*
 * Drives the launcher's drawer through Robolectric to check its Recent and Running tabs end to
 * end. openTab reaches a tab the way a user does: it switches on the tab row in the drawer
 * settings screen, reopens the drawer from the dock and taps a tab title. openRunningTab first
 * seeds the shadow ActivityManager with one running process. The tests then press the tabs' clear
 * controls, the lock list screen and the edit-mode icon controls through touch, which sends a down
 * and an up event to the XViewFrame singleton and drains the main looper. Results are read from
 * the shadow ActivityManager, the recent-app helper and the panels' data models.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.DrawerJobsTest;
import com.evrotia.ggheart.apps.desks.appfunc.LockList;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.FunAppUISetting;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ObserverItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The drawer's Recent and Running tabs from the running launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTabsTest {

	/** Turns on the drawer's tab bar as the user does (Menu, drawer settings, "Show tabs"), opens
	 * the drawer again from the dock and taps the title of the tab at that index. */
	static AppFuncBaseComponent openTab(int index) throws Exception {
		// Robolectric records the settings screen's intent instead of starting it, so the activity
		// is built here from the launcher's next started intent.
		DrawerJobsTest.menuItem(R.string.menuitem_appfuncSetting);
		ActivityController<FunAppUISetting> settings = Robolectric.buildActivity(FunAppUISetting.class,
				shadowOf(GoLauncher.getLauncher()).getNextStartedActivity()).setup();
		PreferenceScreen screen = settings.get().getPreferenceScreen();
		Preference showTabs = settings.get().findPreference(settings.get().getString(R.string.key_func_app_show_tab_row));
		// Finds the adapter position of the show-tabs preference by identity and clicks that row
		// as a tap on the list would, since onItemClick takes a position, not a preference.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == showTabs) {
				screen.onItemClick(settings.get().getListView(), null, i, i);
			}
		}
		// The settings activity is torn down and a Back down/up pair is sent. The 60 frames let
		// that settle before the drawer is opened from the dock, so the tab row is built with the
		// new setting.
		settings.pause().stop().destroy();
		GoLauncher.getLauncher().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GoLauncher.getLauncher().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		DrawerJobsTest.frames(60);
		XViewFrame frame = DrawerJobsTest.openDrawerFromDock();
		java.util.List<Widget> titles = new java.util.ArrayList<Widget>();
		// Titles are gathered in component-list order, so index 0 is the first title found. An
		// index past the end throws IndexOutOfBoundsException.
		collect(frame.getWorkspace(), AppFuncTabSingleTitle.class, titles);
		// A holdMs of 0 makes this a plain tap on the title's middle. The 30 frames let the tab
		// switch before the apps view is read and cast to the caller's panel type.
		touch(titles.get(index), titles.get(index).width / 2, titles.get(index).height / 2, 0);
		DrawerJobsTest.frames(30);
		return (AppFuncBaseComponent) frame.getWorkspace().getAppsView();
	}

	/**
	 * Walks the widget tree depth first, adding each widget of the type before its children, so a
	 * matching container and matching widgets inside it are both collected. Every child is cast to
	 * Widget, so any other kind of child throws ClassCastException.
	 */
	private static void collect(Widget w, Class<?> type, java.util.List<Widget> out) {
		if (type.isInstance(w)) {
			out.add(w);
		}
		if (w instanceof ComponentContainer) {
			for (Object c : ((ComponentContainer) w).componentList) {
				collect((Widget) c, type, out);
			}
		}
	}

	@Test
	public void recentTabListsLaunchedAppsAndItsClearButtonEmptiesIt() throws Exception {
		XViewFrame frame = DrawerJobsTest.openDrawer();
		// Launching Notes from the drawer puts it in the recent list, so the Recent tab (index 1)
		// then holds exactly one app.
		DrawerJobsTest.tap(DrawerJobsTest.icon(frame, "Notes"));
		RecentAppsPanel recent = (RecentAppsPanel) openTab(1);
		assertEquals(1, recent.getDataModel().getCount());
		java.util.List<Widget> docks = new java.util.ArrayList<Widget>();
		collect(recent, RecentDockItem.class, docks);
		RecentDockItem dock = (RecentDockItem) docks.get(0);
		// Touching the dock item's recentView asks for confirmation and the positive button does
		// the clearing. Idling the main looper runs the work it posts before both the helper's
		// list and the panel's model are checked.
		touch(dock.recentView, dock.recentView.width / 2, dock.recentView.height / 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, AppFuncContainer.getRecentAppHelper().getRecentApps().size());
		assertEquals(0, recent.getDataModel().getCount());
	}

	/** The drawer's Running tab, with com.example.notes running as pid 4321. */
	static ProcessManagementPanel openRunningTab(ActivityManager am) throws Exception {
		// With exactly one process reported, the Running tab (index 2) has one entry. The drawer
		// is opened first because openTab starts from the open drawer's menu.
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
				"com.example.notes", 4321, new String[] { "com.example.notes" })));
		DrawerJobsTest.openDrawer();
		return (ProcessManagementPanel) openTab(2);
	}

	@Test
	public void runningTabListsRunningAppsAndItsClearButtonEndsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		assertEquals(1, running.getDataModel().getCount());
		// The clear button sits in the bar under the grid.
		AppFuncDockGroup dock = (AppFuncDockGroup) running.getPageSwitcher().getScroller();
		// ShadowActivityManager keeps the package last passed to killBackgroundProcesses, so
		// getBackgroundPackage naming Notes shows that the clear button ended it.
		touch(dock.runningDock, dock.runningDock.width / 2, dock.runningDock.height / 2, 0);
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void anAppCheckedInTheLockListIsNotEnded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		DrawerJobsTest.menuItem(R.string.promanage_menuitem_lock_list);
		LockList lockList = Robolectric.buildActivity(LockList.class,
				shadowOf(GoLauncher.getLauncher()).getNextStartedActivity()).setup().get();
		ViewGroup pages = (ViewGroup) lockList.findViewById(R.id.gridview);
		// The lock list fills its grid pages on its own schedule. This polls up to 300 times,
		// about three seconds of 10 ms sleeps, idling the looper each round, and goes on even if
		// nothing loaded.
		for (int i = 0; i < 300 && pages.getChildCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Ticks the Notes entry on every page where it appears; each row is cast to AppInfo2.
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				Intent app = ((AppInfo2) page.getAdapter().getItem(i)).mIntent;
				if ("com.example.notes".equals(app.getComponent().getPackageName())) {
					page.performItemClick(null, i, i);
				}
			}
		}
		// OK saves the lock list. Once the looper has run, the clear button passes over the locked
		// app, so no package is recorded and the shadow returns null.
		lockList.findViewById(R.id.appfunc_ok_button).performClick();
		ShadowLooper.idleMainLooper();
		AppFuncDockGroup dock = (AppFuncDockGroup) running.getPageSwitcher().getScroller();
		touch(dock.runningDock, dock.runningDock.width / 2, dock.runningDock.height / 2, 0);
		assertEquals(null, shadowOf(am).getBackgroundPackage());
	}

	/** Touches the drawer at (dx, dy) inside the widget, holding for holdMs before lifting. */
	private static void touch(Widget widget, int dx, int dy, long holdMs) {
		// The offsets are added to the widget's getX and getY, and the events go to the XViewFrame
		// singleton. Idling for holdMs between down and up lets delayed callbacks such as a long
		// press fire; with 0 it is a tap. The last idle runs whatever the up event posted.
		XViewFrame frame = XViewFrame.getInstance();
		int x = widget.getX() + dx;
		int y = widget.getY() + dy;
		long time = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time + holdMs, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** A long press on the running app's icon puts the Running tab into its edit state. */
	private static AppIcon longPressRunningIcon(ProcessManagementPanel running) {
		// Holds for the long-press timeout plus 100 ms so the long press has fired before the
		// lift; a 500 ms timeout would give a 600 ms hold. Child 0 is read again afterwards, so
		// the caller gets what the scroller holds in edit mode.
		AppIcon icon = (AppIcon) running.getScroller().getChild(0);
		touch(icon, icon.width / 2, icon.height / 2, ViewConfiguration.getLongPressTimeout() + 100);
		assertTrue(running.getScroller().isEditMode());
		return (AppIcon) running.getScroller().getChild(0);
	}

	/** Taps the close badge at the icon's top right. */
	private static void tapCloseBadge(AppIcon icon) {
		// Touches at width minus offsetY2 minus one across and offsetX2 down; a width of 96 and an
		// offsetY2 of 10 give 85 px across.
		touch(icon, icon.width - icon.offsetY2 - 1, icon.offsetX2, 0);
	}

	@Test
	public void inEditModeARunningAppsCloseBadgeEndsIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		AppIcon icon = longPressRunningIcon(running);
		// Edit mode leaves the pressed icon animating. Tapping its badge must then end Notes,
		// which shows in the shadow's recorded package.
		assertTrue(icon.animating);
		tapCloseBadge(icon);
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void inEditModeTheIconMenuLocksTheAppAndTheRunningTabThenLeavesItOut() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		AppIcon icon = longPressRunningIcon(running);
		// A tap on the icon itself opens its menu: details, and lock.
		touch(icon, icon.width / 2, icon.height / 2, 0);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(menu.findViewWithTag(Integer.valueOf(111)));
		menu.findViewWithTag(Integer.valueOf(108)).performClick();
		ShadowLooper.idleMainLooper();
		// After that click, the first entry of the ignored-app manager's running list is selected
		// and the Running tab's model drops to zero.
		assertTrue(((ObserverItemInfo) DataManager.getInstance().getIgnoredAppManager().getRunningAppInfos().get(0))
				.isSelected());
		// The Running tab leaves locked apps out.
		assertEquals(0, running.getDataModel().getCount());
	}
}
