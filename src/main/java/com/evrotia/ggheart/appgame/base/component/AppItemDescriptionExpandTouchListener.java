/*
 * Toggles the description text between a four-line ellipsized preview and its full length when a
 * touch ends, using the TextView's ellipsize setting as the state.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import go.launcher.theme.KissMe.R;

/**
 * 展开/收起相关说明
 */
class AppItemDescriptionExpandTouchListener implements View.OnTouchListener {
	final AppItemInfoAcvitity activity;

	AppItemDescriptionExpandTouchListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 收起
			if (activity.descriptionTextView.getEllipsize() == null) {
				// A null ellipsize marks the expanded state; for example, a ten-line description
				// is cut to four lines ending in an ellipsis.
				activity.descriptionTextView.setMaxLines(4);
				activity.descriptionTextView
						.setEllipsize(TextUtils.TruncateAt.END);
				activity.scrollView.scrollTo(0, 0);

				activity.moreDescriptionTextView.setBackgroundResource(
						R.drawable.gostore_detail_more_open);
			} else {
				// 展开
				activity.descriptionTextView.setMaxLines(Integer.MAX_VALUE);
				activity.descriptionTextView.setEllipsize(null);
				activity.moreDescriptionTextView.setBackgroundResource(
						R.drawable.gostore_detail_more_close);
			}
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture's later events
		// coming to this listener, which the ACTION_UP toggle needs.
		return true;
	}
}
