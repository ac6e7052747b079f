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
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.DrawerJobsTest;
import com.evrotia.ggheart.apps.desks.appfunc.LockList;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The drawer's Recent and Running tabs from the running launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTabsTest {

	private static Intent firstAppIntent(XViewFrame frame) {
		Widget icon = ((AppFuncFrame) frame.getWorkspace().getAppsView()).getScroller().getChild(0);
		return ((AppFuncIconElement) icon).getIntent();
	}

	@Test
	public void recentTabListsLaunchedAppsAndItsClearButtonEmptiesIt() throws Exception {
		XViewFrame frame = DrawerJobsTest.openDrawer();
		GoLauncher.sendMessage(null, 7000, 1010, -1, firstAppIntent(frame), null);
		ShadowLooper.idleMainLooper();
		frame.getWorkspace().switchToNextTab();
		ShadowLooper.idleMainLooper();
		RecentAppsPanel recent = (RecentAppsPanel) frame.getWorkspace().getAppsView();
		assertEquals(1, recent.getDataModel().getCount());
		RecentDockItem dock = null;
		for (Object w : recent.contentView.componentList) {
			if (w instanceof RecentDockItem) {
				dock = (RecentDockItem) w;
			}
		}
		assertNotNull(dock);
		dock.onPanelClicked(dock.recentView);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, AppFuncContainer.getRecentAppHelper().getRecentApps().size());
		assertEquals(0, recent.getDataModel().getCount());
	}

	/** The drawer's Running tab, with com.example.notes running as pid 4321. */
	static ProcessManagementPanel openRunningTab(ActivityManager am) throws Exception {
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
				"com.example.notes", 4321, new String[] { "com.example.notes" })));
		XViewFrame frame = DrawerJobsTest.openDrawer();
		// As on a device, the app runs in a process named after its package.
		for (Object app : GOLauncherApp.getDataManager().getAppInfoMap().values()) {
			((AppInfo2) app).mProcessName = ((AppInfo2) app).mIntent.getComponent().getPackageName();
		}
		frame.getWorkspace().switchToNextTab();
		frame.getWorkspace().switchToNextTab();
		ShadowLooper.idleMainLooper();
		ProcessManagementPanel running = (ProcessManagementPanel) frame.getWorkspace().getAppsView();
		running.getScroller().refresh();
		return running;
	}

	@Test
	public void runningTabListsRunningAppsAndItsClearButtonEndsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		assertEquals(1, running.getDataModel().getCount());
		// The clear button sits in the bar under the grid.
		AppFuncDockGroup dock = (AppFuncDockGroup) running.getPageSwitcher().getScroller();
		touch(dock.runningDock, dock.runningDock.width / 2, dock.runningDock.height / 2, 0);
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void anAppCheckedInTheLockListIsNotEnded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		LockList lockList = Robolectric.buildActivity(LockList.class).setup().get();
		ViewGroup pages = (ViewGroup) lockList.findViewById(R.id.gridview);
		for (int i = 0; i < 300 && pages.getChildCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				Intent app = ((AppInfo2) page.getAdapter().getItem(i)).mIntent;
				if ("com.example.notes".equals(app.getComponent().getPackageName())) {
					page.performItemClick(null, i, i);
				}
			}
		}
		lockList.findViewById(R.id.appfunc_ok_button).performClick();
		ShadowLooper.idleMainLooper();
		AppFuncDockGroup dock = (AppFuncDockGroup) running.getPageSwitcher().getScroller();
		touch(dock.runningDock, dock.runningDock.width / 2, dock.runningDock.height / 2, 0);
		assertEquals(null, shadowOf(am).getBackgroundPackage());
	}

	/** Touches the drawer at (dx, dy) inside the widget, holding for holdMs before lifting. */
	private static void touch(Widget widget, int dx, int dy, long holdMs) {
		XViewFrame frame = XViewFrame.getInstance();
		int x = widget.getX() + dx;
		int y = widget.getY() + dy;
		long time = SystemClock.uptimeMillis();
		frame.onTouch(frame, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
		frame.onTouch(frame, MotionEvent.obtain(time, time + holdMs, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** A long press on the running app's icon puts the Running tab into its edit state. */
	private static AppIcon longPressRunningIcon(ProcessManagementPanel running) {
		AppIcon icon = (AppIcon) running.getScroller().getChild(0);
		touch(icon, icon.width / 2, icon.height / 2, ViewConfiguration.getLongPressTimeout() + 100);
		assertTrue(running.getScroller().isEditMode());
		return (AppIcon) running.getScroller().getChild(0);
	}

	/** Taps the close badge at the icon's top right. */
	private static void tapCloseBadge(AppIcon icon) {
		touch(icon, icon.width - icon.offsetY2 - 1, icon.offsetX2, 0);
	}

	@Test
	public void inEditModeARunningAppsCloseBadgeEndsIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ProcessManagementPanel running = openRunningTab(am);
		AppIcon icon = longPressRunningIcon(running);
		assertTrue(icon.animating);
		tapCloseBadge(icon);
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
		// Leaving the drawer from the home gesture ends edit mode here too: no more shaking.
		GoLauncher.sendCommand(null, 4000, 1015, -1, null, null);
		assertFalse(running.getScroller().isEditMode());
		assertFalse(((AppIcon) running.getScroller().getChild(0)).animating);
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
		assertTrue(((ObserverItemInfo) DataManager.getInstance().getIconLoader().getRunningAppInfos().get(0))
				.isSelected());
		// The Running tab leaves locked apps out.
		assertEquals(0, running.getDataModel().getCount());
	}
}
