/*
 * Relays two broadcasts to the loader given at construction: a channel-name success calls
 * notifyResult with 3, Integer.MAX_VALUE and the channelName extra, and a no-network broadcast
 * calls it with 0, 3 and null. Null intents and other actions do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChannelReceiver extends BroadcastReceiver
{
	final ListDataLoader controller;

	ChannelReceiver(ListDataLoader loader)
	{
		controller = loader;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
			return;
		String action = intent.getAction();
		if ("com.evrotia.ggheart.apps.gowidget.gostore.views.GoStoreChannelControl.ACTION_CHANNEL_CHECK_NAME_SUCCESS".equals(action))
		{
			controller.notifyResult(3, Integer.MAX_VALUE,
					intent.getStringExtra("channelName"));
		}
		else if ("com.evrotia.ggheart.apps.gowidget.gostore.mainview.NO_NETWORK".equals(action))
		{
			controller.notifyResult(0,
					3, null);
		}
	}
}
