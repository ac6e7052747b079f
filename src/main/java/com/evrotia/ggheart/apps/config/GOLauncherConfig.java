package com.evrotia.ggheart.apps.config;

import android.content.Context;

/**
 * The launcher's configuration, one for the application; {@link #roadConfig()} loads it.
 */
public class GOLauncherConfig {
	private static GOLauncherConfig sInstance;
	private ChannelConfig channelConfig;

	private GOLauncherConfig() {
	}

	public static synchronized GOLauncherConfig getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GOLauncherConfig();
		}
		return sInstance;
	}

	/** Loads the channel's configuration, once. */
	public synchronized void roadConfig() {
		if (channelConfig == null) {
			channelConfig = new ChannelConfig();
		}
	}

	public ChannelConfig getChannelConfig() {
		roadConfig();
		return channelConfig;
	}
}
