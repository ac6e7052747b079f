/*
 * When a touch ends, opens ImageScanActivity with the detail item's similar items under
 * "scanImageIds" and this listener's index under "scanImageCurIndex".
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.ImageScanActivity;

/**
 * 应用商家大图浏览
 */
class AppItemImageScanTouchListener implements View.OnTouchListener {
	final AppItemInfoAcvitity activity;
	final int index;

	AppItemImageScanTouchListener(AppItemInfoAcvitity acti, int position) {
		this.activity = acti;
		this.index = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent imgIntent = new Intent();
			imgIntent.setClass(activity.getApplicationContext(),
					ImageScanActivity.class);
			imgIntent.putExtra("scanImageIds",
					activity.detailInfo.getSimilarItems());
			imgIntent.putExtra("scanImageCurIndex", index);
			activity.startActivity(imgIntent);
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the later ACTION_UP
		// reach this listener.
		return true;
	}
}
