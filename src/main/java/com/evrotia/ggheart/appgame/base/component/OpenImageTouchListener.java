/*
 * When a finger lifts, opens AppDetailImageActivity with the app's image ids, the tapped image's
 * index and the host. Every touch event is consumed, so no click is delivered to the view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppBean;

class OpenImageTouchListener implements View.OnTouchListener {
	final AppDetailActivity activity;
	final int imageIndex;
	final AppBean appInfo;

	OpenImageTouchListener(AppDetailActivity activity, int imageIndex, AppBean appInfo) {
		this.activity = activity;
		this.imageIndex = imageIndex;
		this.appInfo = appInfo;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), AppDetailImageActivity.class);
			// The ids come from activity.appInfo but the host comes from the bean given at
			// construction, so both must describe the same app.
			intent.putExtra("scanImageIds", activity.appInfo.imageIds);
			intent.putExtra("scanImageCurIndex", imageIndex);
			intent.putExtra("host", appInfo.host);
			activity.startActivity(intent);
		}
		return true;
	}
}
