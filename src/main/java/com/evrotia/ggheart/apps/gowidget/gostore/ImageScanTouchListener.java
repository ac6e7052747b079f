/*
 * On a finger lift, opens ImageScanActivity with the item's similar-item list and the tapped
 * position as the starting index.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片点击监听器，点击就会跳转到图片浏览界面浏览所有图片
 */
class ImageScanTouchListener implements View.OnTouchListener {

	final ItemDetailActivity activity;
	final int position;

	/**
	 * position is fixed at construction, so each image view needs its own listener; every touch is
	 * reported consumed, even ones that start nothing.
	 */
	ImageScanTouchListener(ItemDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					ImageScanActivity.class);
			intent.putExtra(
					"scanImageIds",
					activity.itemInfo.getSimilarItems());
			intent.putExtra("scanImageCurIndex", position);
			activity.startActivity(intent);
		}
		return true;
	}

}
