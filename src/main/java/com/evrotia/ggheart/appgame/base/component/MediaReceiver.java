package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

/**
 * The SD card came or went: the lists and the cached icons depend on it, so the center loads
 * again once the media scan has finished or the card is gone.
 */
class MediaReceiver extends BroadcastReceiver {
	final MainViewGroup mainView;

	MediaReceiver(MainViewGroup mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {
			TabController.refresh();
		}
	}
}
