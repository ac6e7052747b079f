/*
 * Application subclass that stores itself and its application context in static fields on
 * creation, so the rest of the launcher can reach app-wide managers without passing a Context
 * around. Most static getters hand sContext to another class's getInstance, so they depend on
 * onCreate having run first. getResources prefers the resources supplied by ComponentManager over
 * the platform ones, and onConfigurationChanged keeps those component resources in step with
 * configuration changes. sendSwitchMode forwards a mode switch to the single registered
 * DataChangeListener.
 */
package com.evrotia.ggheart.launcher;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.go.util.device.ActivityUtils;
import com.go.util.device.AppUtil;
import com.evrotia.ggheart.apps.appfunc.manager.RecentAppManager;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.config.GOLauncherConfig;
import com.evrotia.ggheart.apps.desks.dock.DockAppProvider;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.components.ComponentResources;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.DataChangeListener;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.IconStore;
import com.evrotia.ggheart.data.statistics.FunctionalStatistic;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.plugin.notification.NotificationMonitor;
import com.go.launcher.taskmanager.IgnoredAppManager;

/**
 * Android application class for GO Launcher.
 * 
 */
public class GOLauncherApp extends Application {

	private static AppUtil sAppUtil;
	private static GOLauncherApp sInstance = null;
	private static Context sContext = null;
	private static AppInfoProvider sAppData = null;
	private DataChangeListener dataListener = null;
	public Uri uri;
	public String packageName;
	private GoWidgetManager widgetManager = null;
	private IconStore settings = null;
	private DeskThemeManager themeManager = null;
	private NotificationMonitor notificationManager = null;
	private IgnoredAppManager iconManager = null;
	private RecentAppManager appFuncManager = null;
	private FunctionalStatistic statistic = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before the calls below so code reached from them can already use getInstance and
		// sContext.
		sInstance = this;
		sContext = this.getApplicationContext();
		ActivityUtils.init(sContext);
		org.acra.a_2 crashHandler = new org.acra.a_2();
		crashHandler.a(sContext);

		sAppUtil = new AppUtil();

	}

	public static AppUtil getAppUtil() {
		return sAppUtil;
	}

	public static GOLauncherApp getInstance() {
		return sInstance;
	}

	/**
	 * Goes through sInstance, so a call before onCreate has stored it throws a
	 * NullPointerException.
	 */
	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}

	public Resources getResources() {
		Resources resources = null;
		ComponentManager manager = ComponentManager.getInstance();
		// The platform resources are used when no ComponentManager exists or when it supplies null
		// resources.
		if (manager != null) {
			resources = manager.getResources();
			if (resources != null) {
				return resources;
			}
		}
		return super.getResources();
	}

	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		Resources resources = getResources();
		// Only component resources need this manual update; configuration and metrics are read
		// through super.getResources() because getResources() here would return the component
		// resources themselves.
		if (resources instanceof ComponentResources) {
			resources.updateConfiguration(super.getResources()
					.getConfiguration(), super.getResources()
					.getDisplayMetrics());
		}
	}

	public static DataManager2 getSettingsManager() {
		return DataManager2.getInstance(sContext);
	}

	public static AppInfoProvider getDataManager() {
		// Also stores the returned instance in sAppData on every call.
		sAppData = AppInfoProvider.getInstance(sContext);
		return sAppData;
	}

	public static ThemeManager getThemeBridge() {
		return ThemeManager.getInstance(sContext);
	}

	public static DockAppProvider getDeskBridge() {
		return DockAppProvider.getInstance(sContext);
	}
	
	/**
	 * Holds one listener; a later call replaces the earlier one, and null makes sendSwitchMode
	 * send nothing.
	 */
	public void setDataListener(DataChangeListener dataListener) {
		this.dataListener = dataListener;
	}
	
	public static GOLauncherConfig getLauncherConfig() {
		return GOLauncherConfig.getInstance(sContext);
	}
	
	public static ChannelConfig getChannelConfig3() {
		return GOLauncherConfig.getInstance(sContext).getChannelConfig();
	}
	
	public void sendSwitchMode(boolean isVisibleMode) {
		if (dataListener != null) {
			// 102 for visible mode, 101 otherwise; event code 6 and the value are passed to the
			// listener unchanged.
			int value = isVisibleMode ? 102 : 101;
			dataListener.onDataChange(6, value , null, null);
		}
	}
}
