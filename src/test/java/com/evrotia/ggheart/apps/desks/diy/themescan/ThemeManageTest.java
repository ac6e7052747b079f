/*
 * Checks the theme list and theme detail screens on a fixed 360x640 dp xhdpi screen. installTheme
 * registers a theme package whose activity answers the theme action, then resets the theme list
 * cache. Tests reach the list through the launcher's menu item 102 via UserPath and wait for its
 * first row. They then tap the installed theme to reach its detail; openBlue and menu wrap these
 * steps. luminance backs the checks that text stands out against its background colour.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.UserPath;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeManageTest {
	/**
	 * Package name of the installed theme, checked against intent extras and theme info.
	 */
	private static final String BLUE = "com.sytadex.go.launcherex.theme.blue";

	@Before
	public void installTheme() throws Exception {
		Singletons.reset();
		// a theme package declares the theme action in one of its activities
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The theme's activity is named after the package plus ".Theme", and it gets an intent
		// filter with the theme action and the DEFAULT category.
		ComponentName theme = new ComponentName(BLUE, BLUE + ".Theme");
		PackageInfo blue = new PackageInfo();
		blue.packageName = BLUE;
		blue.applicationInfo = new ApplicationInfo();
		blue.applicationInfo.packageName = BLUE;
		// nonLocalizedLabel is the name the list tile is expected to show in full.
		blue.applicationInfo.nonLocalizedLabel = "Blue Theme";
		pm.installPackage(blue);
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter("com.sytadex.go.launcherex.theme");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(theme, filter);
		// The cache is reset only after the package is registered.
		ThemeListCache.getInstance(RuntimeEnvironment.getApplication()).reset();
	}

	/**
	 * Calls UserPath.idle up to 200 times, until the list has at least one child. It returns the
	 * list whether or not it filled; callers then read child 0, the first row.
	 */
	private static ListView waitForList(Activity activity) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.theme_list);
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
			UserPath.idle();
		}
		return list;
	}

	/**
	 * Weighted sum of the RGB channels with 0.299, 0.587 and 0.114, scaled to 0..1. White gives
	 * 1.0, black 0.0 and pure red 0.299. The tests require two colours to differ by more than 0.4.
	 */
	private static double luminance(int color) {
		return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
	}

	/** The launcher's menu item 102 opens the theme list; Blue's tile is tapped: its detail. */
	private static Activity openBlue() throws Exception {
		UserPath.startLauncher();
		Activity manager = UserPath.open(UserPath.menu(102));
		// Child 1 of the first row is the installed theme; the launcher's own theme is child 0.
		ViewGroup row = (ViewGroup) waitForList(manager).getChildAt(0);
		((ItemThemeView) row.getChildAt(1)).performClick();
		Activity detail = UserPath.open(shadowOf(manager).getNextStartedActivity());
		// a click within a second of the last one is ignored
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		return detail;
	}

	/** The detail's Menu button, then the row with this label in its menu. */
	private static void menu(Activity detail, int label) throws Exception {
		// The Menu button shows a popup whose content is a ListView of label strings. Every row
		// whose string equals the label is clicked, with a freshly made row view.
		detail.findViewById(R.id.theme_detail_menu_btn).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (detail.getString(label).equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			}
		}
		UserPath.idle();
	}

	@Test
	public void listsInstalledThemesReadablyAndOpensOne() throws Exception {
		UserPath.startLauncher();
		Intent open = UserPath.menu(102);
		assertEquals(ThemeManageActivity.class.getName(), open.getComponent().getClassName());
		Activity manager = UserPath.open(open);
		ViewGroup row = (ViewGroup) waitForList(manager).getChildAt(0);
		// the launcher's own theme comes first, then the installed one, each with its name in full
		assertEquals(2, row.getChildCount());
		ItemThemeView blue = (ItemThemeView) row.getChildAt(1);
		assertEquals(BLUE, blue.getThemeInfo().getPackageName());
		TextView name = (TextView) blue.findViewById(R.id.name);
		assertEquals("Blue Theme", name.getText().toString());
		// The name is shown whole when it has a nonzero height, its bottom lies inside the tile,
		// and its width is at least the measured width of the text in the view's paint.
		assertTrue(name.getHeight() > 0 && name.getBottom() <= blue.getHeight()
				&& name.getWidth() >= name.getPaint().measureText("Blue Theme"));
		// Readable against the list background means a luminance gap above 0.4; white text on
		// black, for example, gives 1.0.
		assertTrue(Math.abs(luminance(name.getCurrentTextColor())
				- luminance(manager.getResources().getColor(R.color.theme_bg))) > 0.4);
		// the selected tab's text stands out from its background
		TextView tab = (TextView) ((ViewGroup) ((ViewGroup) manager.findViewById(R.id.theme_list)
				.getParent().getParent()).getChildAt(0)).getChildAt(0);
		// The tab is found by position: take the first child of the list's grandparent, then that
		// child's first child. The tab must be selected, its background must be a ColorDrawable,
		// and its text must differ from that colour by more than 0.4.
		assertTrue(tab.isSelected() && Math.abs(luminance(tab.getCurrentTextColor())
				- luminance(((ColorDrawable) tab.getBackground()).getColor())) > 0.4);

		// Tapping Blue's tile starts the detail, with the package in the "pkgname" extra.
		blue.performClick();
		Intent detail = shadowOf(manager).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(BLUE, detail.getStringExtra("pkgname"));
	}

	@Test
	public void themeDetailAppliesTheTheme() throws Exception {
		Activity detail = openBlue();
		// Apply starts the launcher and broadcasts the choice. Only the last broadcast is checked:
		// its action, type 1 and the package name.
		detail.findViewById(R.id.theme_detail_apply_btn).performClick();
		Intent launcher = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoLauncher.class.getName(), launcher.getComponent().getClassName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent applied = sent.get(sent.size() - 1);
		assertEquals("com.sytadex.go.launcherex.kim.MyThemes.mythemeaction", applied.getAction());
		assertEquals(1, applied.getIntExtra("type", 0));
		assertEquals(BLUE, applied.getStringExtra("pkgname"));
	}

	@Test
	public void deletingATheme() throws Exception {
		Activity detail = openBlue();
		// Delete starts ACTION_DELETE with data ending in the theme's package name.
		menu(detail, R.string.theme_detail_menu_del);
		Intent uninstall = shadowOf(detail).getNextStartedActivity();
		assertNotNull(uninstall);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertTrue(uninstall.getDataString().endsWith(BLUE));
	}

	@Test
	public void themeDetailResetsAndShares() throws Exception {
		// the theme was used, then one of its parts was set to another theme's: the detail resets it
		new LauncherSettingModel(RuntimeEnvironment.getApplication()).insertThemeSlotsIfAbsent(BLUE);
		// Slot 1 of Blue's icon settings now points at another theme; after Reset it must read
		// Blue again.
		GOLauncherApp.getSettingsManager().getIconInfo2().saveSlot(BLUE, 1, "other.theme");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// A mail activity that accepts plain-text ACTION_SEND gives the share something to resolve
		// to.
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
		pm.addActivityIfNotPresent(mail);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		pm.addIntentFilterForActivity(mail, send);
		Activity detail = openBlue();

		menu(detail, R.string.theme_detail_menu_reset);
		assertEquals(BLUE, GOLauncherApp.getSettingsManager().getIconInfo2().loadSlot(BLUE, 1));

		detail.findViewById(R.id.theme_detail_share_btn).performClick();
		// The chooser is read from the application's shadow, not the activity's, and it must wrap
		// an ACTION_SEND intent.
		Intent chooser = shadowOf(detail.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
