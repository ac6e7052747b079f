/*
 * Checks the wallpaper and themes tabs of screen-edit mode. Robolectric's WallpaperManager shadow
 * is replaced by WallpaperRecorder, which keeps the bytes and the desired width the app hands over
 * in static fields. Each test that reads those fields resets them just before the action. Theme
 * tests install fake theme packages through the package-manager shadow and open the themes tab via
 * tab3. They then tap an item whose tag is a ThemeInfoBean for the package. Results are read from
 * ThemeManager, from the settings, or from the last broadcast intent the application sent.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import static com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest.open;
import static com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest.page;
import static com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.theme.ExternalThemeStore;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import go.launcher.theme.KissMe.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The wallpaper and themes tabs of screen-edit mode: a wallpaper and its scroll mode are set, and
 * a launcher theme, or the widget or locker part of a theme, is applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperAndThemeTabsTest {

	Activity launcher;

	/**
	 * Records what the app hands to WallpaperManager: Robolectric's own shadow of it doesn't load
	 * on SDK 35.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperRecorder {
		/**
		 * Static, so the values outlive a single WallpaperManager instance and can be read by the
		 * test after the app's call.
		 */
		static byte[] image;
		static int desiredWidth;

		@Implementation
		protected static WallpaperManager getInstance(Context context) {
			// Returns an instance made through the shadow framework, so that later calls on it
			// reach this recorder.
			return Shadow.newInstanceOf(WallpaperManager.class);
		}

		@Implementation
		protected void setStream(InputStream in) throws IOException {
			// Keeps every byte of the stream the app passes, for comparison with the resource it
			// came from.
			image = readAll(in);
		}

		@Implementation
		protected void suggestDesiredDimensions(int width, int height) {
			desiredWidth = width;
		}
	}

	/**
	 * Reads one byte at a time until read returns -1; the stream is not closed here.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read()) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		launcher = ScreenEditTest.startLauncher();
	}

	@Test
	@Config(shadows = WallpaperRecorder.class)
	public void aWallpaperOfThisPackageIsSetFromTheWallpaperTab() throws Exception {
		// The wallpaper tab is reached through menu item 101.
		ScreenEditFrame frame = open(launcher, 101);
		// item 0 is the scroll mode, item 1 this package's wallpapers
		page(frame).getChildAt(1).performClick();
		settle();
		assertEquals("gowallpaper", frame.getTabView().getCurrentTab());
		String[] names = launcher.getResources().getStringArray(R.array.wallpaperlist);
		assertEquals(names.length, page(frame).getChildCount());
		// Cleared just before the tap, so a stale value from an earlier test cannot pass the
		// check.
		WallpaperRecorder.image = null;
		page(frame).getChildAt(0).performClick();
		// The first name in the wallpaper list resolves to a drawable of this package, and its raw
		// bytes must equal those handed to WallpaperManager.
		int id = launcher.getResources().getIdentifier(names[0], "drawable", launcher.getPackageName());
		assertTrue(java.util.Arrays.equals(readAll(launcher.getResources().openRawResource(id)),
				WallpaperRecorder.image));
	}

	@Test
	@Config(shadows = WallpaperRecorder.class)
	public void theScrollModeOpensFromTheWallpaperTabAndIsSaved() throws Exception {
		ScreenEditFrame frame = open(launcher, 101);
		page(frame).getChildAt(0).performClick();
		// Tapping the scroll mode item starts WallpaperCutModeSettting, recorded on the
		// application shadow.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperCutModeSettting.class.getName(), next.getComponent().getClassName());

		// Set before the screen is built.
		GOLauncherApp.getSettingsManager().getStyleInfo().screenLooping = false;
		WallpaperCutModeSettting mode = Robolectric.buildActivity(WallpaperCutModeSettting.class, next)
				.setup().get();
		mode.findViewById(R.id.wall_paper_vertical_mode_layout).performClick();
		// Cleared just before finishing, so the recorded width comes from this finish.
		WallpaperRecorder.desiredWidth = 0;
		mode.findViewById(R.id.finish_btn).performClick();
		assertTrue(mode.isFinishing());
		// The vertical mode leaves wallpaper scrolling off, and the desired wallpaper width equals
		// the display width.
		assertEquals(false, GOLauncherApp.getSettingsManager().getStyleInfo().wallpaperScroll);
		assertEquals(launcher.getWindowManager().getDefaultDisplay().getWidth(),
				WallpaperRecorder.desiredWidth);
	}

	@Test
	public void aLauncherThemeIsAppliedFromTheThemesTab() throws Exception {
		String blue = "com.sytadex.go.launcherex.theme.blue";
		ShadowPackageManager pm = shadowOf(launcher.getPackageManager());
		ComponentName theme = new ComponentName(blue, blue + ".Theme");
		// The theme is made discoverable only through an activity with the theme action and
		// category; no package file is given.
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter(ThemeManager.THEME_ACTION);
		filter.addCategory(ThemeManager.THEME_CATEGORY);
		pm.addIntentFilterForActivity(theme, filter);

		ScreenEditFrame frame = open(launcher, 100);
		frame.getTabView().findViewById(R.id.tab3).performClick();
		// Item 0 of the themes tab opens the theme list.
		page(frame).getChildAt(0).performClick();
		settle();
		assertEquals("theme", frame.getTabView().getCurrentTab());
		View item = null;
		// The last item whose tag is a ThemeInfoBean for the package is kept.
		for (int i = 0; i < page(frame).getChildCount(); i++) {
			Object tag = page(frame).getChildAt(i).getTag();
			if (tag instanceof ThemeInfoBean && blue.equals(((ThemeInfoBean) tag).getPackageName())) {
				item = page(frame).getChildAt(i);
			}
		}
		item.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(blue, ThemeManager.getInstance(launcher).getCurrentThemePackage());
	}

	static final String RED = "com.sytadex.go.launcherex.theme.red";

	/**
	 * Installs a theme package that carries a widget skin in its assets and declares a locker
	 * theme, and the locker app that takes locker themes.
	 */
	void installRedAndLocker() throws IOException {
		// A temporary zip stands in as the package file. It holds one empty entry under assets,
		// and sourceDir points at it so that asset lookups in the package file find the widget
		// skin.
		File apk = File.createTempFile("red", ".apk");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/widget_gostorewidget.xml"));
		zip.close();
		PackageInfo red = new PackageInfo();
		red.packageName = RED;
		red.applicationInfo = new ApplicationInfo();
		red.applicationInfo.packageName = RED;
		red.applicationInfo.sourceDir = apk.getPath();
		red.applicationInfo.publicSourceDir = apk.getPath();
		ShadowPackageManager pm = shadowOf(launcher.getPackageManager());
		pm.installPackage(red);
		ComponentName entry = new ComponentName(RED, RED + ".Theme");
		pm.addActivityIfNotPresent(entry);
		IntentFilter filter = new IntentFilter(ThemeManager.THEME_ACTION);
		filter.addCategory(ThemeManager.THEME_CATEGORY);
		// One filter carries both the theme action and the locker theme action, so the package
		// counts as a launcher theme and as a locker theme.
		filter.addAction(ExternalThemeStore.LOCKER_THEME_ACTION);
		pm.addIntentFilterForActivity(entry, filter);
		ComponentName locker = new ComponentName("com.evrotia.goscreenlock", "com.evrotia.goscreenlock.Main");
		pm.addActivityIfNotPresent(locker);
		// The locker app is found through an intent filter whose action is its own package name.
		pm.addIntentFilterForActivity(locker, new IntentFilter("com.evrotia.goscreenlock"));
	}

	static View itemOf(ScreenEditFrame frame, String pkg) {
		// Returns the first item whose tag is a ThemeInfoBean for the package, or null if there is
		// none.
		for (int i = 0; i < page(frame).getChildCount(); i++) {
			Object tag = page(frame).getChildAt(i).getTag();
			if (tag instanceof ThemeInfoBean && pkg.equals(((ThemeInfoBean) tag).getPackageName())) {
				return page(frame).getChildAt(i);
			}
		}
		return null;
	}

	/** Opens the parts dialog of the theme item, leaves only the given part checked and confirms. */
	static Intent applyPart(View item, int part) {
		item.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView parts = dialog.getListView();
		// The parts dialog lists three parts. Index 1 is the widget part and index 2 the locker
		// part, as the test below uses them.
		assertEquals(3, parts.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			((CheckBox) parts.getAdapter().getView(i, null, parts)).setChecked(i == part);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is taken as the one this apply sent.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void theWidgetAndLockerPartsOfAThemeAreAppliedFromTheThemesTab() throws Exception {
		installRedAndLocker();
		ScreenEditFrame frame = open(launcher, 100);
		frame.getTabView().findViewById(R.id.tab3).performClick();
		page(frame).getChildAt(0).performClick();
		settle();
		View item = itemOf(frame, RED);

		Intent widget = applyPart(item, 1);
		assertEquals("com.sytadex.gowidget.kim_action_change_widgets_theme", widget.getAction());
		// The widget part is broadcast with the theme package as an extra, not applied to the
		// launcher.
		assertEquals(RED, widget.getStringExtra("widget_theme_key"));
		Intent locker = applyPart(item, 2);
		assertEquals("com.sytadex.go.launcherex_action_send_to_golock", locker.getAction());
		assertEquals(RED, locker.getStringExtra("newtheme"));
		ShadowLooper.idleMainLooper();
		// Applying only the widget and locker parts leaves the launcher on its default theme.
		assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE,
				ThemeManager.getInstance(launcher).getCurrentThemePackage());
	}

	@Test
	public void aLockerThemeIsHandedToTheLockerAppFromTheLockerTab() throws Exception {
		installRedAndLocker();
		ScreenEditFrame frame = open(launcher, 100);
		frame.getTabView().findViewById(R.id.tab3).performClick();
		// Item 1 of the themes tab opens the locker tab.
		page(frame).getChildAt(1).performClick();
		settle();
		assertEquals("locker", frame.getTabView().getCurrentTab());
		// Only RED declares a locker theme, so the locker tab lists exactly one item.
		assertEquals(1, page(frame).getChildCount());
		page(frame).getChildAt(0).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent locker = sent.get(sent.size() - 1);
		assertEquals("com.sytadex.go.launcherex_action_send_to_golock", locker.getAction());
		assertEquals(RED, locker.getStringExtra("newtheme"));
	}
}
