/*
 * Runnable posted by AppsResponseCallback outside 8:00 to 23:00 with a ten-hour delay. When it
 * runs, it calls syncApps on the callback's manager, using the channel config and bean captured
 * when it was posted.
 */
package com.evrotia.ggheart.data;

import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;

class NightDelayedAppsTask implements Runnable {

	final AppsResponseCallback owner;
	final ChannelConfig channelConfig;
	final AppsBean appsBean;

	NightDelayedAppsTask(AppsResponseCallback owner,
			ChannelConfig channelConfig, AppsBean appsBean) {
		this.owner = owner;
		this.channelConfig = channelConfig;
		this.appsBean = appsBean;
	}

	@Override
	public void run() {
		owner.manager.syncApps(channelConfig, appsBean);
	}
}
