package com.evrotia.ggheart.appgame.appcenter.data;

/**
 * Told when the installed-apps list changes.
 */
public interface AppsChangeListener {
	public void onAppsChanged(AppMemoryInfo info);
}
