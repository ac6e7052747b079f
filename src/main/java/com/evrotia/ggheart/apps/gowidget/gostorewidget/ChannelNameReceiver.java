/*
 * Listens for a broadcast with a "channelName" extra and writes that string into the group-name
 * TextView of the widget's title layout. It does nothing while titleLayout is null.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * 接收分类名称的广播接收器，用来更新界面显示
 */
class ChannelNameReceiver extends BroadcastReceiver {

	final GoStoreWidget mIn;
	
	ChannelNameReceiver(GoStoreWidget in) {
		mIn = in;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (mIn.titleLayout != null 
				&& intent != null) {
			TextView groupName = (TextView)mIn.titleLayout.findViewById(R.id.group_name);
			groupName.setText(intent.getStringExtra("channelName"));
		}
	}

}
