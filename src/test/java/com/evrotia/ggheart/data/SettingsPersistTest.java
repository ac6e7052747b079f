package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.data.theme.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3: screen grid, effect, dock and drawer settings saved through DataManager2 are read back
 * from the database after it is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersistTest {
	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
	}

	@Test
	public void settingsSurviveRestart() {
		Context context = RuntimeEnvironment.getApplication();
		DataManager2 settings = DataManager2.getInstance(context);
		ThemeInfo desktop = settings.getSettingInfo();
		desktop.gridRow = 5;
		desktop.gridColumn = 6;
		settings.setSettingInfo(desktop);
		ScreenEffectInfo effect = settings.getGeneralInfo();
		effect.effect = 7;
		settings.setGeneralInfo(effect);
		AppFeatureFlags dock = settings.getIconInfo();
		dock.dockRows = 2;
		settings.applyThemeStyle(dock);
		settings.getFuncAppSettings().setSortType(3);

		DesktopDatabaseManager.releaseInstance();
		LauncherSettingModel stored = new LauncherSettingModel(context);
		assertEquals(5, stored.getDesktopInfo().gridRow);
		assertEquals(6, stored.getDesktopInfo().gridColumn);
		assertEquals(7, stored.getDynamicEffectInfo().effect);
		String theme = ThemeManager.getInstance(context).getCurrentThemePackage();
		assertEquals(2, stored.getThemeInfo(theme).dockRows);
		assertEquals("3", stored.getThemeSetting(ThemeManager.DEFAULT_THEME, 10));
	}
}
