package com.evrotia.ggheart.data;

import com.evrotia.ggheart.appgame.appcenter.data.AppCenterDataManager;
import com.evrotia.ggheart.appgame.appcenter.data.AppsManager;
import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.data.statistics.SearchStatistics;
import com.evrotia.ggheart.data.statistics.StatisticsDataManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager2;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder2;
import com.evrotia.ggheart.data.theme.BigThemeStore;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;

import java.lang.reflect.Field;

/**
 * Test helper: the data layer's singletons keep the Application of the test that made them, and
 * Robolectric gives each test a new one, so each test starts by dropping them.
 */
public final class Singletons {
	private static final Class<?>[] HOLDERS = {DesktopDatabaseManager.class, DataManager2.class,
			AppInfoProvider.class, DataProvider.class, LauncherDataCenter.class, ThemeManager.class,
			ThemeDrawableLoader.class, StatisticsDataManager.class, StatisticsManager2.class,
			StatisticsRecorder2.class, SearchStatistics.class, BigThemeStore.class, AppsManager.class,
			AppCenterDataManager.class, AppManagementDialog.class};

	public static void reset() throws Exception {
		DesktopDatabaseManager.releaseInstance();
		for (Class<?> holder : HOLDERS) {
			for (Field field : holder.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
						&& field.getType() == holder) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}
}
