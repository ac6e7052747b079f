/*
 * Toggles the update-content text between a four-line ellipsized preview and its full length on a
 * finger lift, and swaps the "more" button background to match.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * item相关描述的"更多"点击监听器，点击会显示或者收缩描述
 */
class SummaryToggleListener implements View.OnTouchListener {

	final ItemDetailActivity activity;

	SummaryToggleListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP passes this test, while all events are reported consumed; unlike the
		// description toggle, collapsing here does not scroll the page.
		if (event.getAction() != MotionEvent.ACTION_DOWN
				&& event.getAction() == MotionEvent.ACTION_UP) {
			final TextView summary = activity.updateContentText;

			if (summary.getEllipsize() == null) {
				summary.setMaxLines(4);
				summary.setEllipsize(TextUtils.TruncateAt.END);
				activity.moreUpdateText
						.setBackgroundResource(R.drawable.gostore_detail_more_open);
			} else {
				summary.setMaxLines(Integer.MAX_VALUE);
				summary.setEllipsize(null);
				activity.moreUpdateText
						.setBackgroundResource(R.drawable.gostore_detail_more_close);
			}
		}
		return true;
	}

}
