/*
 * Runs the full launcher activity at a fixed 360x640dp xhdpi size and drives the dock with real
 * touch events. A long press on an icon opens a popup menu whose entries are found by their
 * integer tags and clicked. The tests cover adding a shortcut to a freed dock place, setting a
 * launcher action or an app as an icon's swipe-up gesture, the gesture dialog's checked row, and
 * the rename dialog. Stored results are read back through a new DockDataManager, and views are
 * found by walking the launcher window's view tree.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockDataManager;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLineLayoutContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit.UnfitLineLayout;
import com.evrotia.ggheart.apps.desks.diy.themescan.InputDialog;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The dock's own dialogs, opened from the running launcher's dock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DockDialogsTest {
	/**
	 * The launcher built before each test; find and menuEntry search its window.
	 */
	private Activity launcher;

	@Before
	public void startLauncher() throws Exception {
		// Static singletons and the dialogs' cached instances outlive a test in the same JVM, so
		// they are cleared before each new launcher is built.
		Singletons.reset();
		AppIconDialog.instance = null;
		DockShortcutDialog.instance = null;
		Context app = RuntimeEnvironment.getApplication();
		// The launcher is started with the package's own launch intent, as the home screen would
		// be.
		launcher = Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// Runs queued main-thread work so that activities started during startup are recorded
		// before the loop below drains them.
		ShadowLooper.idleMainLooper();
		// the first-run guide a fresh start opens
		while (shadowOf(launcher).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Depth-first search that adds a view before visiting its children, so a matching ViewGroup
	 * still has its children searched too.
	 */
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

	/**
	 * Matches come back in view-tree order, so get(0) is the first match in that walk.
	 */
	private <T> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(launcher.getWindow().getDecorView(), type, found);
		return found;
	}

	/** Long-presses the dock icon and taps its menu's entry (201 icon, 202 gesture, 102 rename, 103 delete). */
	private void menuEntry(DockIconView icon, int id) {
		// a finger held on the icon, then lifted
		int[] at = new int[2];
		// Window coordinates are used because the events go to the activity, which dispatches them
		// from the window's root.
		icon.getLocationInWindow(at);
		float x = at[0] + icon.getWidth() / 2f;
		float y = at[1] + icon.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper 900 ms with the finger down lets the long-press timeout fire before
		// the lift.
		ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
		launcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		List<TextView> entries = new ArrayList<TextView>();
		// The menu is shown in a popup window outside the activity's view tree, so the popup's
		// content view is searched instead.
		collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				TextView.class, entries);
		for (TextView entry : entries) {
			// Entries carry their menu id as an Integer tag, so an equals check on the boxed id
			// finds the entry.
			if (Integer.valueOf(id).equals(entry.getTag())) {
				entry.performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu entry " + id);
	}

	@Test
	public void longPressOnAFreeDockPlaceAddsAShortcutThere() {
		// the default dock is full: one icon is deleted through its menu first
		DockIconView last = find(DockIconView.class).get(0);
		// The item's folder screen id is used as its column in the dock line.
		int column = last.getItemInfo().getFolderScreenId();
		menuEntry(last, 103);

		UnfitLineLayout line = find(UnfitLineLayout.class).get(0);
		// The dock line is treated as five equal columns: for column 2 on a 1000 px wide line, x =
		// 2.5 * 1000 / 5 = 500, the middle of that column.
		float x = (column + 0.5f) * line.getWidth() / 5;
		// A down event at the freed column, 2 px from the top, is sent before the long click.
		line.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, x, 2, 0));
		assertTrue(line.performLongClick());

		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// Item 2 of the picker is expected to be the drawer entry, whose shortcut carries the
		// SHOW_FUNCMENU action checked below.
		shadowOf(picker).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		// the drawer shortcut is kept in that place
		FolderIconInfo added = null;
		// A new DockDataManager reads the stored icons, so this checks what was saved: row 0 at
		// the freed column.
		for (Object o : new DockDataManager(launcher, AppInfoProvider.getInstance(launcher), null).getIcons()) {
			FolderIconInfo info = (FolderIconInfo) o;
			if (info.getRowId() == 0 && info.getFolderScreenId() == column) {
				added = info;
			}
		}
		assertNotNull(added);
		assertEquals("com.evrotia.intent.action.SHOW_FUNCMENU",
				((ShortCutInfo) added.featureItemInfo).mIntent.getAction());
		// and shown at once
		boolean shown = false;
		for (DockIconView view : find(DockIconView.class)) {
			// Views are matched to the stored item by mInScreenId; the |= keeps shown true once
			// any view matches.
			shown |= view.getItemInfo().featureItemInfo.mInScreenId == added.featureItemInfo.mInScreenId;
		}
		assertTrue(shown);
	}

	/** Opens the icon's gesture choices from its menu. */
	private AlertDialog openGestureChoices(DockIconView icon) {
		menuEntry(icon, 202);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The swipe gesture kept for the dock item with this id. */
	private Intent keptGesture(long id) {
		// Reads the stored dock items and returns the matching item's secondIntent; a missing id
		// fails the test.
		for (Object o : new DockDataManager(launcher, AppInfoProvider.getInstance(launcher), null).getIcons()) {
			if (((FolderIconInfo) o).featureItemInfo.mInScreenId == id) {
				return ((FolderIconInfo) o).folderStyleInfo.secondIntent;
			}
		}
		throw new AssertionError("no dock item " + id);
	}

	@Test
	public void launcherActionChosenAsAnIconsGestureIsKeptAndRunsOnASwipeUp() throws Exception {
		DockIconView icon = find(DockIconView.class).get(0);
		// Choice 3 opens a second list of launcher actions, in which the entry named in the
		// comment below is picked.
		shadowOf(openGestureChoices(icon)).clickOnItem(3);
		// the launcher actions: the preferences
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(9);
		Intent kept = keptGesture(icon.getItemInfo().featureItemInfo.mInScreenId);
		assertEquals("com.evrotia.intent.action.SHOW_PREFERENCES", kept.getAction());
		// The dialog instance reports 3, the choice made above, as the icon's shortcut status.
		assertEquals(3, DockShortcutDialog.getInstance(launcher).getShortcutStatus());

		// a swipe up that starts on the icon runs it, on this dock (its long press over) and
		// after a new start
		long id = icon.getItemInfo().featureItemInfo.mInScreenId;
		// The first swipe runs on the launcher that set the gesture.
		swipeUpAndExpectSettings(id);
		// Calling the setup again resets the singletons and builds a new launcher, so the second
		// swipe uses the gesture read back from storage.
		startLauncher();
		swipeUpAndExpectSettings(id);
	}

	private void swipeUpAndExpectSettings(long id) {
		DockIconView icon = null;
		// The last view with the id wins; if none matches, icon stays null and the location call
		// fails.
		for (DockIconView view : find(DockIconView.class)) {
			icon = view.getItemInfo().featureItemInfo.mInScreenId == id ? view : icon;
		}
		DockLineLayoutContainer rows = find(DockLineLayoutContainer.class).get(0);
		int[] at = new int[2];
		int[] origin = new int[2];
		icon.getLocationInWindow(at);
		rows.getLocationInWindow(origin);
		// Coordinates are made relative to the rows container because the events go straight to
		// it. For example, an icon at window x 100 in a container at x 20, 60 px wide, gives x =
		// 100 - 20 + 30 = 110.
		float x = at[0] - origin[0] + icon.getWidth() / 2f;
		float y = at[1] - origin[1] + icon.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A 200 px upward move 50 ms after the down is the swipe; no up event is sent, so the
		// start is expected from the move alone.
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MoreMainSetting.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void appPickedForAnIconsGestureComesBackToTheDockAndIsKept() {
		DockIconView icon = find(DockIconView.class).get(0);
		// Choice 1 is expected to start the app picker for a result.
		shadowOf(openGestureChoices(icon)).clickOnItem(1);
		ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AppList.class.getName(), picker.intent.getComponent().getClassName());
		Intent app = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example.mail", "com.example.mail.Main"));
		// The result carries the picked app under the "intent" extra, the key the picker returns
		// its choice in.
		shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("intent", app));
		assertEquals(app.getComponent(),
				keptGesture(icon.getItemInfo().featureItemInfo.mInScreenId).getComponent());
	}

	@Test
	public void iconMenuOpensTheGestureChoicesWithTheCurrentOneChecked() {
		DockIconView icon = null;
		for (DockIconView view : find(DockIconView.class)) {
			FolderIconInfo info = view.getItemInfo();
			// Only icons backed by a ShortCutInfo with an intent qualify, and the last one found
			// is used.
			if (info != null && info.featureItemInfo instanceof ShortCutInfo
					&& ((ShortCutInfo) info.featureItemInfo).mIntent != null) {
				icon = view;
			}
		}
		assertNotNull(icon);
		AlertDialog choices = openGestureChoices(icon);
		assertTrue(choices.isShowing());
		// The status doubles as the row index of the gesture list, so it must not be negative.
		int status = DockShortcutDialog.instance.getShortcutStatus();
		assertTrue(status >= 0);
		// The row is built from the adapter at that index rather than taken from the shown list.
		View row = choices.getListView().getAdapter().getView(status, null, choices.getListView());
		assertTrue(((RadioButton) row.findViewById(R.id.button)).isChecked());
	}

	@Test
	public void iconMenuOffersRenameWithTheIconsName() {
		DockIconView icon = find(DockIconView.class).get(0);
		menuEntry(icon, 102);
		InputDialog rename = (InputDialog) ShadowDialog.getLatestDialog();
		assertTrue(rename.isShowing());
		// String.valueOf turns the title into a String, so it can be compared with the dialog's
		// text.
		assertEquals(String.valueOf(((ShortCutInfo) icon.getItemInfo().featureItemInfo).mTitle), rename.getText());
	}
}
