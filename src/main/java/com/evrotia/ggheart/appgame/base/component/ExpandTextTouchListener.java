/*
 * Switches the update notes between a four-line ellipsized preview and their full text each time a
 * finger lifts, and swaps the more button's image. Unlike the description toggle, it does not
 * scroll.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import go.launcher.theme.KissMe.R;

class ExpandTextTouchListener implements View.OnTouchListener {
	final AppDetailActivity activity;

	ExpandTextTouchListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A null ellipsize means the notes are expanded now, so this branch collapses
				// them.
				if (activity.updateContentText.getEllipsize() == null) {
					activity.updateContentText.setMaxLines(4);
					activity.updateContentText.setEllipsize(TextUtils.TruncateAt.END);
					activity.moreUpdateText.setBackgroundResource(R.drawable.gostore_detail_more_open);

				} else {
					activity.updateContentText.setMaxLines(Integer.MAX_VALUE);
					activity.updateContentText.setEllipsize(null);
					activity.moreUpdateText.setBackgroundResource(R.drawable.gostore_detail_more_close);
				}
			}
		}

		return true;
	}
}
