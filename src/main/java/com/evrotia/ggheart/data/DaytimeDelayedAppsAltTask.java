/*
 * Runnable posted by AppsResponseCallback in daytime with an eight-hour delay. When it runs, it
 * calls syncAppsAlt on the callback's manager, using the channel config and bean captured when it
 * was posted.
 */
package com.evrotia.ggheart.data;

import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;

class DaytimeDelayedAppsAltTask implements Runnable {
	final AppsResponseCallback owner;
	final ChannelConfig channelConfig;
	final AppsBean appsBean;

	DaytimeDelayedAppsAltTask(AppsResponseCallback owner,
			ChannelConfig channelConfig, AppsBean appsBean) {
		this.owner = owner;
		this.channelConfig = channelConfig;
		this.appsBean = appsBean;
	}

	@Override
	public void run() {
		owner.manager.syncAppsAlt(channelConfig, appsBean);
	}
}
