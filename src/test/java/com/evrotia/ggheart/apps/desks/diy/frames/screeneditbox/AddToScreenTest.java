/*
 * Checks the add tab of screen-edit mode, reusing ScreenEditTest's helpers. Before each test, the
 * launcher is started and the add tab is opened through menu item 100. Each test taps one of the
 * tab's items by its flat index. It then looks for a view on the desktop's current screen whose
 * tag has the expected info type. In the system widget and system shortcut tests, the test plays
 * the outside pickers: it answers the launcher's startActivityForResult requests through
 * Robolectric's activity shadow.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The add tab of screen-edit mode: a folder, a launcher shortcut, a system widget and a system
 * shortcut go on the current screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddToScreenTest {
	Activity launcher;
	ScreenEditFrame frame;

	@Before
	public void openTheAddTab() throws Exception {
		Singletons.reset();
		launcher = ScreenEditTest.startLauncher();
		// Frame of screen-edit mode opened on the add tab; every test drives its tab view.
		frame = ScreenEditTest.open(launcher, 100);
	}

	/** Taps the add tab's item: 1 folder, 3 system widget, 4 system shortcut, 5 launcher shortcut. */
	void tapItem(int index) throws Exception {
		// Items are laid out over pages of equal size, taken from the first page's child count.
		// With 4 per page, index 5 maps to page 1, child 1. This assumes every page before the one
		// holding the index is full.
		ViewGroup pages = frame.getTabView().getBoxContainer();
		int perPage = ((ViewGroup) pages.getChildAt(0)).getChildCount();
		((ViewGroup) pages.getChildAt(index / perPage)).getChildAt(index % perPage).performClick();
		ScreenEditTest.settle();
	}

	View onScreen(Class<?> type) {
		// Takes the first view anywhere in the window whose tag has the type, then keeps it only
		// if it sits on the current screen, otherwise null.
		View view = ScreenEditTest.withTag(launcher.getWindow().getDecorView(), type);
		return view == null ? null : ScreenEditTest.onCurrentScreen(launcher.getWindow().getDecorView(),
				view.getTag());
	}

	@Test
	public void aFolderGoesOnTheScreen() throws Exception {
		tapItem(1);
		assertEquals("add_folder", frame.getTabView().getCurrentTab());
		assertNotNull(onScreen(UserFolderInfo.class));
	}

	@Test
	public void aLauncherShortcutGoesOnTheScreen() throws Exception {
		tapItem(5);
		assertEquals("add_goshortcut", frame.getTabView().getCurrentTab());
		// The first ShortCutInfo view inside the tab; its intent is read before the click adds it.
		View item = ScreenEditTest.withTag(frame.getTabView(), ShortCutInfo.class);
		Intent shortcut = ((ShortCutInfo) item.getTag()).mIntent;
		item.performClick();
		ShadowLooper.idleMainLooper();
		// The placed view is found by the very same tag object, and its intent must equal the one
		// offered in the tab.
		View added = ScreenEditTest.onCurrentScreen(launcher.getWindow().getDecorView(), item.getTag());
		assertEquals(shortcut, ((ShortCutInfo) added.getTag()).mIntent);
	}

	@Test
	public void aSystemWidgetPickedGoesOnTheScreen() throws Exception {
		// A fake installed widget provider with minimum sizes, so that a picked id can be bound to
		// it.
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
		clock.minWidth = 250;
		clock.minHeight = 110;
		AppWidgetManager widgets = AppWidgetManager.getInstance(launcher);
		shadowOf(widgets).addInstalledProvider(clock);

		tapItem(3);
		ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		// The launcher allocates the widget id itself and sends it in the pick request; -1 means
		// it was missing.
		int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// Bound before the result comes back, so that the id resolves to the clock provider.
		shadowOf(widgets).bindAppWidgetId(id, clock.provider);
		shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		ShadowLooper.idleMainLooper();

		View widget = onScreen(ScreenAppWidgetInfo.class);
		assertEquals(id, ((ScreenAppWidgetInfo) widget.getTag()).mAppWidgetId);
	}

	@Test
	public void aSystemShortcutMadeByAnotherAppGoesOnTheScreen() throws Exception {
		tapItem(4);
		// Adding a system shortcut takes two round trips. First an activity picker returns the app
		// that makes shortcuts; then that app is started for a result.
		ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
		Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT)
				.setClassName("com.example.contacts", "com.example.contacts.MakeShortcut");
		shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, maker);
		ShadowActivity.IntentForResult make = shadowOf(launcher).getNextStartedActivityForResult();
		// The second request must go to the component the picker returned.
		assertEquals(maker.getComponent(), make.intent.getComponent());

		Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
		// The maker's reply carries the intent to launch and the title. The placed shortcut must
		// show that title.
		shadowOf(launcher).receiveResult(make.intent, Activity.RESULT_OK, new Intent()
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Ann"));
		ShadowLooper.idleMainLooper();
		View shortcut = onScreen(ShortCutInfo.class);
		assertEquals("Ann", ((ShortCutInfo) shortcut.getTag()).mTitle);
	}
}
