/*
 * Checks screen-edit mode in a running launcher: its tabs, the Back key, the effects tab, and
 * adding an app or a built-in widget. It also holds static helpers that the other screen-edit
 * tests call. startLauncher builds the activity from the package's launch intent. menu and open
 * press the Menu key, tap an item in the popup's grid, wait with settle, and fetch the frame
 * through GoLauncher.getFrame. withTag and onCurrentScreen search the view tree by tag to find
 * what landed on the desktop. Each test resets the singletons and installs one app labelled Zeta
 * Notes before starting the launcher.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import static com.evrotia.ggheart.apps.desks.settings.UserPath.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeEditInfo;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import go.launcher.theme.KissMe.R;

import java.util.concurrent.TimeUnit;

/**
 * Screen-edit mode from the running launcher: its tabs, the effect tab and the add tab's app and
 * built-in widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenEditTest {

	Activity launcher;

	/** Starts the launcher as the home screen does. */
	public static Activity startLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup runs the activity through create, start and resume; the idle then delivers what it
		// posted while starting.
		Activity activity = Robolectric.buildActivity(GoLauncher.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Waits for the tab's load thread and the messages it posts. */
	static void settle() throws InterruptedException {
		// Twenty rounds of 50 ms, about one second of wall time, each followed by an idle. There
		// is no condition to wait for, so this is fixed rather than polled.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Installs an app with a MAIN/LAUNCHER activity labelled as given. */
	public static void installApp(String pkg, String label) {
		// The package, an exported activity named package plus ".Main", and a MAIN/LAUNCHER filter
		// are all registered so that launcher queries list the app under its label.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ActivityInfo main = new ActivityInfo();
		main.packageName = pkg;
		main.name = pkg + ".Main";
		main.nonLocalizedLabel = label;
		main.applicationInfo = info.applicationInfo;
		main.exported = true;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
		} catch (Exception e) {
			// Rethrown unchecked, so callers need not declare the checked exception.
			throw new AssertionError(e);
		}
	}

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		installApp("com.example.zeta", "Zeta Notes");
		launcher = startLauncher();
	}

	/** A key pressed and let go on the launcher. */
	public static void key(Activity launcher, int code) {
		// Both down and up are sent, as a real key press would be.
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Opens the launcher's menu with the Menu key and taps the item. */
	public static void menu(Activity launcher, int itemId) {
		key(launcher, KeyEvent.KEYCODE_MENU);
		ShadowLooper.idleMainLooper();
		// The menu is the latest popup window on the application; the assertion fails if no item
		// with that id is found in it.
		assertTrue(tapMenuItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView(), itemId));
		ShadowLooper.idleMainLooper();
	}

	private static boolean tapMenuItem(View view, int itemId) {
		// Searches depth first. A GridView's adapter items are matched by item id first, then
		// every child view is searched.
		for (int i = 0; view instanceof GridView && i < ((GridView) view).getAdapter().getCount(); i++) {
			if (((GridView) view).getAdapter().getItemId(i) == itemId) {
				// The "|| true" makes a found item count as tapped whether or not the click was
				// handled.
				return ((GridView) view).performItemClick(null, i, itemId) || true;
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tapMenuItem(((ViewGroup) view).getChildAt(i), itemId)) {
				return true;
			}
		}
		return false;
	}

	/** Screen edit from the menu: 100 the add tab, 101 wallpaper, 107 effects, 109 widgets. */
	public static ScreenEditFrame open(Activity launcher, int menuItem) throws InterruptedException {
		menu(launcher, menuItem);
		settle();
		// The frame is looked up through the launcher rather than the view tree; the same lookup
		// returns null once the mode is closed.
		return (ScreenEditFrame) GoLauncher.getFrame(24000);
	}

	/** The shown tab's first page of items. */
	static ViewGroup page(ScreenEditFrame frame) {
		// Only the first page is returned, so index-based taps through it reach just that page's
		// items.
		return (ViewGroup) frame.getTabView().getBoxContainer().getChildAt(0);
	}

	@Test
	public void opensWithItsTabsAndBackLeavesIt() throws Exception {
		ScreenEditFrame frame = open(launcher, 100);
		assertNotNull(frame);
		assertEquals("apps", frame.getTabView().getCurrentTab());
		assertTrue(page(frame).getChildCount() > 0);

		frame.getTabView().findViewById(R.id.tab3).performClick();
		assertEquals("themelocker", frame.getTabView().getCurrentTab());
		// The themes tab lists two items, themes and locker, in that order.
		assertEquals(2, page(frame).getChildCount());

		key(launcher, KeyEvent.KEYCODE_BACK);
		// Looper time is advanced so that the exit animation's delayed steps run before the frame
		// is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
		assertNull(GoLauncher.getFrame(24000));
		// the screens are back to normal, so the menu opens it again
		assertNotNull(open(launcher, 100));
	}

	@Test
	public void backKeyLeavesAnInnerTabForItsMainTab() throws Exception {
		ScreenEditFrame frame = open(launcher, 101);
		page(frame).getChildAt(1).performClick();
		assertEquals("gowallpaper", frame.getTabView().getCurrentTab());
		key(launcher, KeyEvent.KEYCODE_BACK);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Back from an inner tab keeps the same frame open and returns to its parent tab.
		assertEquals(frame, GoLauncher.getFrame(24000));
		assertEquals("wallpaper", frame.getTabView().getCurrentTab());
	}

	@Test
	public void aCustomEffectNeedsAtLeastOneEffect() throws Exception {
		ScreenEditFrame frame = open(launcher, 107);
		// Read before the dialog, so the check below proves a rejected choice saves nothing.
		int saved = GOLauncherApp.getSettingsManager().getGeneralInfo().effectorType;
		page(frame).getChildAt(2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView choices = dialog.getListView();
		// Unchecks every effect that is currently checked, leaving none selected before
		// confirming.
		for (int i = 0; i < choices.getCount(); i++) {
			if (choices.isItemChecked(i)) {
				choices.performItemClick(null, i, i);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(launcher.getString(R.string.toast_msg_noeffect_select), ShadowToast.getTextOfLatestToast());
		assertEquals(saved, GOLauncherApp.getSettingsManager().getGeneralInfo().effectorType);
	}

	@Test
	public void effectsTabSavesTheChosenEffect() throws Exception {
		ScreenEditFrame frame = open(launcher, 107);
		// Item 3 on the page maps to entry 3 of the transition value array, parsed as the effect
		// type.
		String[] values = launcher.getResources().getStringArray(R.array.desktop_transition_value);
		View item = page(frame).getChildAt(3);
		item.performClick();
		assertEquals(Integer.parseInt(values[3]),
				GOLauncherApp.getSettingsManager().getGeneralInfo().effectorType);
		// the screens preview it
		java.lang.reflect.Field shown = Workspace.class.getDeclaredField("effectType");
		shown.setAccessible(true);
		assertEquals(Integer.parseInt(values[3]),
				shown.getInt(find(launcher.getWindow().getDecorView(), Workspace.class)));
	}

	/** The view of the item on the desktop's current screen, or null. */
	public static View onCurrentScreen(View view, Object item) {
		// Tags are compared by reference. A match counts only if the view is a direct child of a
		// CellLayout whose parent is the Workspace, and only if that CellLayout is the current
		// screen.
		if (view.getTag() == item && view.getParent() instanceof CellLayout) {
			Workspace screens = (Workspace) view.getParent().getParent();
			return screens.getChildAt(screens.getCurrentScreen()) == view.getParent() ? view : null;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = onCurrentScreen(((ViewGroup) view).getChildAt(i), item);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static View withTag(View view, Class<?> type) {
		// Depth first in pre-order: the view itself before its children, and the first match wins.
		if (type.isInstance(view.getTag())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withTag(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void anInstalledAppPickedInTheAddTabGoesOnTheCurrentScreen() throws Exception {
		ScreenEditFrame frame = open(launcher, 100);
		page(frame).getChildAt(0).performClick();
		settle();
		assertEquals("add_apps", frame.getTabView().getCurrentTab());
		View app = withTag(frame.getTabView(), AppInfo2.class);
		// Steps to the next sibling until the title matches. This relies on Zeta Notes coming
		// after the first app view within the same parent.
		while (!"Zeta Notes".equals(((AppInfo2) app.getTag()).mTitle)) {
			app = ((ViewGroup) app.getParent()).getChildAt(((ViewGroup) app.getParent()).indexOfChild(app) + 1);
		}
		app.performClick();
		// The same tag is cast to ShortCutInfo; the cast succeeds only if the app entries carry
		// objects of both types.
		ShortCutInfo added = (ShortCutInfo) app.getTag();
		assertNotNull(onCurrentScreen(launcher.getWindow().getDecorView(), added));
		boolean stored = false;
		// Reloads the saved screens through a new store, then looks for an item with the same
		// in-screen id and an equivalent intent.
		for (ItemInfo info : new ScreenSwitcher(launcher).loadScreens().get(added.mScreenIndex)) {
			stored |= info.mInScreenId == added.mInScreenId
					&& added.mIntent.filterEquals(((ShortCutInfo) info).mIntent);
		}
		assertTrue(stored);
	}

	@Test
	public void aBuiltInWidgetPickedGoesOnTheScreen() throws Exception {
		ScreenEditFrame frame = open(launcher, 109);
		// the task manager widget (the third): the store widgets would ask their server for data
		page(frame).getChildAt(2).performClick();
		settle();
		assertEquals("add_gowidget", frame.getTabView().getCurrentTab());
		View style = withTag(frame.getTabView(), ThemeEditInfo.class);
		style.performClick();
		ShadowLooper.idleMainLooper();
		View widget = withTag(launcher.getWindow().getDecorView(), ScreenAppWidgetInfo.class);
		assertNotNull(onCurrentScreen(launcher.getWindow().getDecorView(), widget.getTag()));
	}
}
