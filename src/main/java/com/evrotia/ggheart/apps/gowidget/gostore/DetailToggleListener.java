/*
 * Toggles the item description in ItemDetailActivity between a four-line ellipsized preview and
 * the full text each time a finger lifts, and swaps the "more" button background to match.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * item描述的"更多"点击监听器，点击会显示或者收缩描述
 */
class DetailToggleListener implements View.OnTouchListener {

	final ItemDetailActivity activity;

	DetailToggleListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The two tests together admit only ACTION_UP, so only a finger lift toggles, yet every
		// touch event is reported as consumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN
				&& event.getAction() == MotionEvent.ACTION_UP) {
			final TextView description = activity.descriptionText;

			// A null ellipsize marks the expanded state; collapsing also scrolls the detail page
			// back to its top.
			if (description.getEllipsize() == null) {
				description.setMaxLines(4);
				description.setEllipsize(TextUtils.TruncateAt.END);
				activity.scrollView.scrollTo(0, 0);
				activity.moreDescriptionText
						.setBackgroundResource(R.drawable.gostore_detail_more_open);
			} else {
				description.setMaxLines(Integer.MAX_VALUE);
				description.setEllipsize(null);
				activity.moreDescriptionText
						.setBackgroundResource(R.drawable.gostore_detail_more_close);
			}
		}
		return true;
	}

}
