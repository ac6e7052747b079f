package com.evrotia.ggheart.apps.config;

/**
 * What the build's channel shows: the app and game centres, their kits and entries, and the
 * download manager. The launcher's own build shows them all.
 */
public class ChannelConfig {
	boolean needAppCenter = true;
	boolean needGameCenter = true;
	boolean needDownloadManager = true;
	boolean needAppsKit = true;
	boolean needGamesKit = true;

	public boolean isNeedAppCenter() {
		return needAppCenter;
	}

	public boolean isNeedGameCenter() {
		return needGameCenter;
	}

	public boolean isNeedDownloadManager() {
		return needDownloadManager;
	}

	public boolean isNeedAppsKit() {
		return needAppsKit;
	}

	public boolean isNeedGamesKit() {
		return needGamesKit;
	}

	public boolean isAddAppFunMenuItem() {
		return needAppCenter;
	}

	public boolean isAddGameFunMenuItem() {
		return needGameCenter;
	}

	public boolean isAddAppGoStoreListEntrance() {
		return needAppCenter;
	}

	public boolean isAddAppGoStoreTitleEntrance() {
		return needAppCenter;
	}

	public boolean isAddGameGoStoreListEntrance() {
		return needGameCenter;
	}

	public boolean isAddGameGoStoreTitleEntrance() {
		return needGameCenter;
	}
}
