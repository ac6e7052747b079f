/*
 * Checks ThemeManager against what backs it: the bean parsed from the default desk theme,
 * discovery of a theme package registered with the shadow package manager, applying that theme
 * through the apply broadcast, and persisting it through DesktopDatabaseManager. Each test starts
 * from reset singletons, so getInstance builds a fresh manager that reads the stored theme name.
 * The second test stores the name of a package that is not installed. It then expects the default
 * theme both when the manager loads and after a direct applyTheme call.
 */
package com.evrotia.ggheart.data.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;
import com.evrotia.ggheart.data.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 4: the default theme's desk.xml parses into a DeskThemeBean; an installed theme package is
 * listed, applied by the theme broadcast and read back after the database is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
	/**
	 * Without this reset, getInstance in the second test would return the manager from the first
	 * test, which has already been switched to the installed theme.
	 */
	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
	}

	private static final String BLUE = "com.sytadex.go.launcherex.theme.blue";

	@Test
	public void defaultDeskThemeParsesAndInstalledThemeApplies() {
		Context context = RuntimeEnvironment.getApplication();
		ThemeManager themes = ThemeManager.getInstance(context);
		assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, themes.getCurrentThemePackage());
		DeskThemeBean desk = (DeskThemeBean) themes.getThemeBean(ThemeBean.THEMEBEAN_TYPE_DESK);
		assertEquals(5, desk.mDock.mLineItemCount);
		assertEquals(1, desk.mDock.mDockSetting.columns);
		assertEquals("folder_open_top", desk.mScreen.mFolderStyle.foregroundBar.text);
		assertEquals(DeskThemeBean.IndicatorShowMode.Point, desk.mIndicator.mIndicatorShowMode);
		assertEquals(DeskThemeBean.NotifyTypes.SMS, desk.mDock.mNotifys.get(0).type);

		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		ComponentName entry = new ComponentName(BLUE, BLUE + ".Entry");
		// A theme is found through an activity that answers THEME_ACTION with THEME_CATEGORY.
		// getThemeInfo should return non-null only once both the activity and this filter are in
		// place.
		pm.addActivityIfNotPresent(entry);
		IntentFilter filter = new IntentFilter(ThemeManager.THEME_ACTION);
		filter.addCategory(ThemeManager.THEME_CATEGORY);
		pm.addIntentFilterForActivity(entry, filter);
		assertNotNull(themes.getThemeInfo(BLUE));

		// The type and pkgname extras select what to apply. The receiver runs on the main looper,
		// so it must be idled before the current package is read.
		context.sendBroadcast(new Intent(ThemeManager.ACTION_APPLY_THEME).putExtra("type", 1)
				.putExtra("pkgname", BLUE));
		ShadowLooper.idleMainLooper();
		assertEquals(BLUE, themes.getCurrentThemePackage());
		// Releasing the instance makes the next getInstance reopen the database, so the name read
		// back comes from storage and not from memory.
		DesktopDatabaseManager.releaseInstance();
		assertEquals(BLUE, DesktopDatabaseManager.getInstance(context).getThemeName());
	}

	@Test
	public void uninstalledThemeFallsBackToDefault() {
		Context context = RuntimeEnvironment.getApplication();
		String gone = "com.sytadex.go.launcherex.theme.gone";
		// The name is written before the manager is created, so it is the name the manager finds
		// at startup.
		DesktopDatabaseManager.getInstance(context).updateThemeName(gone);
		ThemeManager themes = ThemeManager.getInstance(context);
		assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, themes.getCurrentThemePackage());
		themes.applyTheme(gone);
		assertEquals(ThemeManager.DEFAULT_THEME_PACKAGE, themes.getCurrentThemePackage());
	}
}
