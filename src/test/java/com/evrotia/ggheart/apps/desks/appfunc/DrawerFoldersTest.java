/*
 * Runs the launcher's drawer under Robolectric to check folders, hidden apps and edit-mode drags.
 * Each test starts from the drawer opened before it and from AppFuncManager2, whose item and
 * folder lists feed inDrawer and the folder assertions. Screens started from the menu are built
 * from the launcher's next started intent, filled through tap, and closed through ok, which waits
 * for them to finish. Drags go through longPressAndDrag, and desktop reads the saved screens back
 * through a new ScreenSwitcher.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFolder;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPagedView;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTextLabel;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncFolderInfoToDesk;
import com.evrotia.ggheart.components.renamewindow.RenameActivity;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The drawer's folder and hide screens, opened from the drawer's menu; each result shows in the
 * drawer's list of items. In edit mode, icons dragged onto an icon or onto the strip of desktop
 * screens make a folder or go to the desktop.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerFoldersTest {

	/**
	 * Set before each test. aScreenOfTheStripWithoutRoomRefusesTheApp replaces it after changing
	 * the desktop.
	 */
	private XViewFrame frame;
	private AppFuncManager2 drawer;

	@Before
	public void openDrawerWithTwoApps() throws Exception {
		frame = DrawerJobsTest.openDrawer();
		drawer = AppFuncContainer.getAppFuncManager();
	}

	/** Clicks the drawer's menu item and starts the screen it opens. */
	private <T extends Activity> T startFromMenu(int label, Class<T> type) throws Exception {
		DrawerJobsTest.menuItem(label);
		return started(type);
	}

	/** Starts the screen the launcher asked for, which must be of that type. */
	private static <T extends Activity> T started(Class<T> type) {
		// Checking the class name first makes a wrong screen fail here rather than at a later
		// cast.
		Intent intent = Shadows.shadowOf(GoLauncher.getLauncher()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the screen's check grid to load, then taps the apps of the given packages. */
	private static void tap(Activity screen, String... packages) throws Exception {
		ViewGroup pages = (ViewGroup) screen.findViewById(R.id.gridview);
		// Polls up to 300 times at 10 ms, about three seconds, until the first page exists and its
		// adapter has items; it goes on either way.
		for (int i = 0; i < 300 && (pages.getChildCount() == 0
				|| ((GridView) pages.getChildAt(0)).getAdapter().getCount() == 0); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				Object item = page.getAdapter().getItem(i);
				// Rows are either AppInfo2 or FunAppItemInfo, depending on the screen; any other
				// type throws ClassCastException. Every row matching any listed package is
				// clicked, so a package given twice is clicked twice.
				Intent app = item instanceof AppInfo2 ? ((AppInfo2) item).mIntent : ((FunAppItemInfo) item).getIntent();
				for (String pkg : packages) {
					if (pkg.equals(app.getComponent().getPackageName())) {
						page.performItemClick(null, i, i);
					}
				}
			}
		}
	}

	/** Presses the screen's OK button and waits for its saving to finish. */
	private static void ok(Activity screen) throws Exception {
		screen.findViewById(R.id.appfunc_ok_button).performClick();
		// Saving ends with the screen finishing. The poll allows about three seconds, the assert
		// fails if it never finishes, and the last idle runs what was posted on the way out.
		for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(screen.isFinishing());
		ShadowLooper.idleMainLooper();
	}

	private boolean inDrawer(String pkg) {
		// Counts only top-level FunAppItemInfo entries, so an app that sits in a folder gives
		// false.
		for (Object item : drawer.getAppItems()) {
			if (item instanceof FunAppItemInfo
					&& pkg.equals(((FunAppItemInfo) item).getIntent().getComponent().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private FunFolderItemInfo newFolderOfBothApps() throws Exception {
		Activity editor = startFromMenu(R.string.menuitem_createfolder, AppFuncModifyFolderActivity.class);
		tap(editor, "com.example.notes", "com.example.mail");
		ok(editor);
		// Exactly one folder must exist afterwards, so this helper fits only a drawer that has no
		// folders yet.
		assertEquals(1, drawer.getFolderList().size());
		return (FunFolderItemInfo) drawer.getFolderList().get(0);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aNewFolderOpensOnScreenAndItsTitleAndModifyButtonRenameItAndChangeItsContents() throws Exception {
		FunFolderItemInfo folder = newFolderOfBothApps();
		assertEquals(2, folder.getSize());
		assertTrue(drawer.getAppItems().contains(folder));
		assertFalse(inDrawer("com.example.mail"));

		DrawerJobsTest.frames(30);
		// Keeps the last folder icon found; the loop runs until getChild returns null.
		AppFuncLayout grid = ((AppFuncFrame) frame.getWorkspace().getAppsView()).getScroller();
		Widget icon = null;
		for (int i = 0; grid.getChild(i) != null; i++) {
			icon = ((AppFuncIconElement) grid.getChild(i)).isFolder() ? grid.getChild(i) : icon;
		}
		DrawerJobsTest.tap(icon);
		DrawerJobsTest.frames(30);
		// The opened folder is taken as the last component added to the workspace. A y of zero or
		// more means it sits on screen.
		AppFuncFolder open = (AppFuncFolder) frame.getWorkspace().componentList.get(
				frame.getWorkspace().componentList.size() - 1);
		assertTrue("folder opened at y=" + open.getY(), open.getY() >= 0);

		// the folder's title renames it
		Widget title = null;
		for (Object w : open.componentList) {
			// Takes the folder's title to be its last AppFuncTextLabel.
			title = w instanceof AppFuncTextLabel ? (Widget) w : title;
		}
		DrawerJobsTest.tap(title);
		Intent rename = Shadows.shadowOf(GoLauncher.getLauncher()).getNextStartedActivity();
		assertEquals(RenameActivity.class.getName(), rename.getComponent().getClassName());
		RenameActivity renaming = Robolectric.buildActivity(RenameActivity.class, rename).setup().get();
		((TextView) renaming.findViewById(R.id.edit)).setText("Work");
		renaming.findViewById(R.id.finish_btn).performClick();
		// Robolectric hands no result between activities: the launcher gets it as a device gives it
		Shadows.shadowOf(GoLauncher.getLauncher()).receiveResult(rename,
				Shadows.shadowOf(renaming).getResultCode(), Shadows.shadowOf(renaming).getResultIntent());
		// Handing the result to the launcher renames the folder to the text typed, Work.
		assertEquals("Work", folder.getTitle());

		// its modify button (right of the sort button) opens the editor for this folder
		Widget modify = null;
		for (Object w : open.componentList) {
			// Keeps the AppFuncIconButton with the largest x, which is the rightmost one.
			if (w instanceof AppFuncIconButton && (modify == null || ((Widget) w).getX() > modify.getX())) {
				modify = (Widget) w;
			}
		}
		// Drains every intent queued so far, so started() below sees only the one the modify
		// button starts.
		while (Shadows.shadowOf(GoLauncher.getLauncher()).getNextStartedActivity() != null) {
			// the launcher's own screens started meanwhile (its first-run guide)
		}
		DrawerJobsTest.tap(modify);
		AppFuncModifyFolderActivity editor = started(AppFuncModifyFolderActivity.class);
		// Tapping mail in the editor unticks it. The folder is left with one app, and mail is back
		// at the top level.
		tap(editor, "com.example.mail");
		ok(editor);
		assertEquals(1, folder.getSize());
		assertTrue(inDrawer("com.example.mail"));
	}

	@Test
	public void theFolderListReturnsTheChosenFolder() throws Exception {
		FunFolderItemInfo folder = newFolderOfBothApps();
		// Built with no intent, the chooser lists the one folder. Row 0 is clicked, and OK sets a
		// result whose folderinfolist extra holds that folder, matched by title.
		Activity chooser = Robolectric.buildActivity(AllFoldersActivity.class).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.folder_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		chooser.findViewById(R.id.ok).performClick();
		Bundle result = Shadows.shadowOf(chooser).getResultIntent().getExtras();
		ArrayList chosen = result.getParcelableArrayList("folderinfolist");
		assertEquals(1, chosen.size());
		assertEquals(folder.getTitle(), ((AppFuncFolderInfoToDesk) chosen.get(0)).title);
	}

	@Test
	public void hiddenAppsLeaveTheDrawerAndComeBack() throws Exception {
		assertTrue(inDrawer("com.example.notes"));
		// Ticking notes in the hide screen takes it out of the drawer while mail stays. A second
		// visit with the same tap brings it back.
		Activity hide = startFromMenu(R.string.menuitem_hide_tilt, HideAppActivity.class);
		tap(hide, "com.example.notes");
		ok(hide);
		assertFalse(inDrawer("com.example.notes"));
		assertTrue(inDrawer("com.example.mail"));

		hide = startFromMenu(R.string.menuitem_hide_tilt, HideAppActivity.class);
		tap(hide, "com.example.notes");
		ok(hide);
		assertTrue(inDrawer("com.example.notes"));
	}

	private static boolean shows(FunFolderItemInfo folder, String pkg) {
		// Looks only at the folder's shown items from getFunAppItemInfosForShow, not at every item
		// it holds.
		for (FunAppItemInfo item : folder.getFunAppItemInfosForShow()) {
			if (pkg.equals(item.getIntent().getComponent().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void anAppHiddenInAFolderLeavesTheFolderAndComesBackToIt() throws Exception {
		FunFolderItemInfo folder = newFolderOfBothApps();
		Activity hide = startFromMenu(R.string.menuitem_hide_tilt, HideAppActivity.class);
		// Hiding an app that lives in a folder drops it from the folder's shown list. Once
		// unhidden, it returns to the folder rather than to the top level.
		tap(hide, "com.example.notes");
		ok(hide);
		assertFalse(shows(folder, "com.example.notes"));
		assertTrue(shows(folder, "com.example.mail"));

		hide = startFromMenu(R.string.menuitem_hide_tilt, HideAppActivity.class);
		tap(hide, "com.example.notes");
		ok(hide);
		assertTrue(shows(folder, "com.example.notes"));
		assertFalse(inDrawer("com.example.notes"));
	}

	/** Long-presses the icon, then drags it onto the middle of the other widget and lets go. */
	private void longPressAndDrag(Widget icon, Widget onto) {
		// The press starts at the icon's centre; an x of 40 and a width of 80 give 80. All events
		// share one timestamp and go straight to frame.onTouch, with a hold of the long-press
		// timeout plus 100 ms.
		int fromX = icon.getX() + icon.getWidth() / 2;
		int fromY = icon.getY() + icon.getHeight() / 2;
		long time = SystemClock.uptimeMillis();
		frame.onTouch(frame, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		// the long press may have moved the target (the strip of screens comes up in edit mode)
		int x = onto.getX() + onto.getWidth() / 2;
		int y = onto.getY() + onto.getHeight() / 2;
		// A single move followed by an up at the target's centre makes the drop. The one-second
		// idle lets the drop's posted work finish.
		frame.onTouch(frame, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
		frame.onTouch(frame, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The screens of the desktop's database. */
	private static java.util.HashMap<Integer, ArrayList<ItemInfo>> desktop() {
		// Each call uses a new ScreenSwitcher to read the screens keyed by screen index, so key 0
		// is the first screen.
		return new ScreenSwitcher(GoLauncher.getLauncher()).loadScreens();
	}

	@Test
	public void inEditModeAnIconDroppedOnAnotherMakesAFolderThatCanBeDraggedToTheDesktop() throws Exception {
		AppFuncFrame apps = (AppFuncFrame) frame.getWorkspace().getAppsView();
		// Dropping child 0 on child 1 makes a folder of the two apps.
		longPressAndDrag(apps.getScroller().getChild(0), apps.getScroller().getChild(1));
		assertEquals(1, drawer.getFolderList().size());
		assertEquals(2, ((FunFolderItemInfo) drawer.getFolderList().get(0)).getSize());

		Widget folder = null;
		for (int i = 0; apps.getScroller().getChild(i) != null; i++) {
			folder = ((AppFuncIconElement) apps.getScroller().getChild(i)).isFolder()
					? apps.getScroller().getChild(i) : folder;
		}
		AppFuncPagedView strip = (AppFuncPagedView) apps.getPageSwitcher().getSecondaryPanel();
		// Dragging that folder onto strip screen 0 saves it on the first desktop screen with both
		// apps inside, which loadFolderItems reads back.
		longPressAndDrag(folder, strip.getComponentAt(0));
		UserFolderInfo onDesk = null;
		for (ItemInfo info : desktop().get(0)) {
			onDesk = info instanceof UserFolderInfo ? (UserFolderInfo) info : onDesk;
		}
		assertEquals(2, new ScreenSwitcher(GoLauncher.getLauncher()).loadFolderItems(onDesk).size());
	}

	@Test
	public void inEditModeAnAppDraggedOntoAScreenOfTheStripLandsOnThatScreen() throws Exception {
		AppFuncFrame apps = (AppFuncFrame) frame.getWorkspace().getAppsView();
		AppFuncIconElement app = (AppFuncIconElement) apps.getScroller().getChild(0);
		AppFuncPagedView strip = (AppFuncPagedView) apps.getPageSwitcher().getSecondaryPanel();
		longPressAndDrag(app, strip.getComponentAt(0));
		boolean stored = false;
		for (ItemInfo info : desktop().get(0)) {
			// filterEquals compares action, data, type, package, component and categories but
			// ignores extras. The shortcut therefore counts if it opens the same app.
			stored |= info instanceof ShortCutInfo && app.getIntent().filterEquals(((ShortCutInfo) info).mIntent);
		}
		assertTrue(stored);
	}

	@Test
	public void aScreenOfTheStripWithoutRoomRefusesTheApp() throws Exception {
		// the second screen is full; the screen shown has room
		ScreenSwitcher desk = new ScreenSwitcher(GoLauncher.getLauncher());
		// Fills screen 1 cell by cell; with 4 columns, i = 5 goes to cell x 1, y 1. Rows times
		// columns shortcuts leave no free cell.
		int columns = CellLayout.getColumnCount();
		for (int i = 0; i < CellLayout.getRowCount() * columns; i++) {
			ShortCutInfo filler = new ShortCutInfo();
			filler.mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/" + i));
			filler.mCellX = i % columns;
			filler.mCellY = i / columns;
			desk.addItem(filler, 1);
		}
		// Opens the drawer again after the items are added.
		frame = DrawerJobsTest.openDrawer();
		// the desktop loads on its own thread
		Workspace shown = com.evrotia.ggheart.apps.desks.settings.UserPath.find(GoLauncher.getLauncher().getWindow().getDecorView(),
				Workspace.class);
		// Waits up to 300 rounds of 10 ms until screen 1's cell layout holds one child per cell.
		for (int i = 0; i < 300 && shown.getCellLayout(1).getChildCount() < columns * CellLayout.getRowCount(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// The screen on view must not be screen 1, so the drop goes to a screen other than the one
		// shown.
		assertTrue(shown.getCurrentScreen() != 1);
		AppFuncFrame apps = (AppFuncFrame) frame.getWorkspace().getAppsView();
		AppFuncPagedView strip = (AppFuncPagedView) apps.getPageSwitcher().getSecondaryPanel();
		longPressAndDrag(apps.getScroller().getChild(0), strip.getComponentAt(1));
		// The drop is refused: screen 1 keeps exactly its filler count, and a toast shows the
		// no_enough_room string.
		assertEquals(CellLayout.getRowCount() * columns, desktop().get(1).size());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_enough_room),
				ShadowToast.getTextOfLatestToast());
	}
}
