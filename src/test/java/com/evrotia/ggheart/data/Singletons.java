/*
 * Resets the app's static state between Robolectric tests by reflection. reset releases the
 * database manager, clears the drawer's message bus and the task manager registry, and nulls the
 * self-typed static fields of each class in HOLDERS and MORE_HOLDERS. It also restores the
 * workspace's scale and offsets, sets the dock flags to true, and sets each FLAGS field to false,
 * 0 or empty. Tests call it from @Before, before anything reaches for a singleton, so those
 * classes create new instances over the new Application.
 */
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
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Test helper: the app's singletons and static state live as long as the JVM, while Robolectric
 * gives each test a new Application, so each test starts by dropping them.
 */
public final class Singletons {
	/**
	 * Classes whose singletons are dropped; dropInstances clears only static fields declared as
	 * the class itself, so an instance kept in a field of another type stays.
	 */
	private static final Class<?>[] HOLDERS = {DesktopDatabaseManager.class, DataManager2.class,
			AppInfoProvider.class, DataProvider.class, LauncherDataCenter.class, ThemeManager.class,
			ThemeDrawableLoader.class, StatisticsDataManager.class, StatisticsManager2.class,
			StatisticsRecorder2.class, SearchStatistics.class, BigThemeStore.class, AppsManager.class,
			AppCenterDataManager.class, AppManagementDialog.class};

	/** Further lazy singletons (by name: some are package-private) that keep an old Context. */
	private static final String[] MORE_HOLDERS = {"com.evrotia.ggheart.apps.config.GOLauncherConfig",
			"com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageCenterManager",
			"com.evrotia.ggheart.apps.desks.dock.DockAppProvider",
			"com.evrotia.ggheart.apps.download.DownloadManager",
			"com.evrotia.ggheart.apps.desks.appfunc.XViewFrame",
			"com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper",
			"com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.ThumbnailLoader",
			"com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser.BitmapLoader",
			"com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaOpenChooser",
			"com.evrotia.ggheart.apps.appfunc.component.AppFuncFolder",
			"com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncModel",
			"com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController",
			"com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncManager",
			"com.evrotia.ggheart.apps.desks.appfunc.info.AppFuncInfoManager",
			"com.evrotia.ggheart.apps.appfunc.scheduler.TaskScheduler",
			"com.evrotia.ggheart.apps.desks.appfunc.search.SearchEventManager",
			"com.evrotia.ggheart.apps.desks.appfunc.search.FuncSearchManager",
			"com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher",
			"com.evrotia.ggheart.apps.desks.appfunc.statistics.GoStoreRequester",
			"com.evrotia.ggheart.apps.gowidget.gostore.GoStoreManager",
			"com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager",
			"com.evrotia.ggheart.apps.gowidget.gostore.ImageManager",
			"com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager"};

	/** Static flags, modes and lists that a fresh process starts with at false, 0 or empty. */
	private static final String[][] FLAGS = {
			{"com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer", "sInitialized",
					"appFuncShowing", "renderLevel"},
			{"com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaManagementView",
					"currentMode"},
			{"com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaItemView", "currentIndex"},
			{"com.evrotia.ggheart.apps.desks.appfunc.AppFuncScreen", "sLocked"},
			{"com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout", "sIgnoreDrop"},
			{"com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel", "launchingFromFunc"},
			{"com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement", "isTouching",
					"touchConsumed", "appLaunched", "needsRebuild"},
			{"com.evrotia.ggheart.appgame.base.component.FinishedTaskList", "pendingItems"}};

	public static void reset() throws Exception {
		// The database manager is released through its own method first, because dropInstances
		// below only nulls the field.
		DesktopDatabaseManager.releaseInstance();
		// The drawer's message bus keeps the panels of earlier launchers registered.
		com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter.reset();
		for (Class<?> holder : HOLDERS) {
			dropInstances(holder);
		}
		ClassLoader loader = Singletons.class.getClassLoader();
		// A launcher left in screen-edit mode keeps its shrunken desktop scale and page offsets.
		Class<?> workspace = Class.forName("com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace",
				true, loader);
		// Float fields get 1f and the others a boxed 0.
		for (String name : new String[] {"screenScale", "pageOffsetX", "pageOffsetY"}) {
			Field field = workspace.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, field.getType() == float.class ? (Object) 1f : (Object) 0);
		}
		// The task manager registry keeps the ActivityManager of the first test's Application.
		Field objects = com.go.launcher.taskmanager.ObjectRegistry.class.getDeclaredField("objects");
		objects.setAccessible(true);
		((java.util.Map<?, ?>) objects.get(com.go.launcher.taskmanager.ObjectRegistry.getInstance())).clear();
		for (String holder : MORE_HOLDERS) {
			// Classes are loaded by name with initialisation, so a class not yet used is
			// initialised here and then cleared; an unknown name throws ClassNotFoundException.
			dropInstances(Class.forName(holder, true, loader));
		}
		// the dock is shown until the saved settings are read
		com.evrotia.ggheart.data.info.AppFeatureFlags.dockShow = true;
		com.evrotia.ggheart.data.info.AppFeatureFlags.sDockEnabled = true;
		com.evrotia.ggheart.data.info.AppFeatureFlags.dockEnabled = true;
		com.evrotia.ggheart.data.info.AppFeatureFlags.isDockEnabled = true;
		// Each FLAGS row names a class followed by its fields: boolean fields become false, int
		// fields 0, and any other field is taken as a Collection and emptied in place.
		for (String[] flags : FLAGS) {
			Class<?> owner = Class.forName(flags[0], true, loader);
			for (int i = 1; i < flags.length; i++) {
				Field field = owner.getDeclaredField(flags[i]);
				field.setAccessible(true);
				if (field.getType() == boolean.class) {
					field.setBoolean(null, false);
				} else if (field.getType() == int.class) {
					field.setInt(null, 0);
				} else {
					((Collection<?>) field.get(null)).clear();
				}
			}
		}
	}

	/**
	 * Nulls every static field whose declared type is exactly the holder class; fields typed as a
	 * subclass or an interface are not matched. Example: a static DesktopDatabaseManager field in
	 * DesktopDatabaseManager is set to null.
	 */
	private static void dropInstances(Class<?> holder) throws Exception {
		for (Field field : holder.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
				// setAccessible allows private fields to be written.
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}
}
