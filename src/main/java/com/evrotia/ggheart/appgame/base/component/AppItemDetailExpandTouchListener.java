/*
 * Toggles the update-content text between a four-line ellipsized preview and its full length on a
 * touch's ACTION_UP, with the TextView's ellipsize as the state. Unlike the description toggle, it
 * does not scroll.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import go.launcher.theme.KissMe.R;

/**
 * 展开/收起相关更新
 */
class AppItemDetailExpandTouchListener implements View.OnTouchListener {
	final AppItemInfoAcvitity activity;

	AppItemDetailExpandTouchListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 收起
			if (activity.updateContentTextView.getEllipsize() == null) {
				activity.updateContentTextView.setMaxLines(4);
				activity.updateContentTextView.setEllipsize(TextUtils.TruncateAt.END);
				activity.moreUpdateTextView.setBackgroundResource(R.drawable.gostore_detail_more_open);
			} else {
				// 展开
				activity.updateContentTextView.setMaxLines(Integer.MAX_VALUE);
				activity.updateContentTextView.setEllipsize(null);
				activity.moreUpdateTextView.setBackgroundResource(R.drawable.gostore_detail_more_close);
			}
		}
		// True is returned for every event so that the gesture's ACTION_UP still reaches this
		// listener.
		return true;
	}
}
