/*
 * Switches the app description between a four-line ellipsized preview and its full text each time
 * a finger lifts, and swaps the more button's image to match. Collapsing also scrolls the page
 * back to the top.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import go.launcher.theme.KissMe.R;

class ExpandDescriptionTouchListener implements View.OnTouchListener {
	final AppDetailActivity activity;

	ExpandDescriptionTouchListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A null ellipsize means the text is fully shown now, so this branch collapses it.
				if (activity.descriptionText.getEllipsize() == null) {
					activity.descriptionText.setMaxLines(4);
					activity.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
					activity.scrollView.scrollTo(0, 0);
					activity.moreDescriptionText
							.setBackgroundResource(R.drawable.gostore_detail_more_open);

				} else {
					activity.descriptionText.setMaxLines(Integer.MAX_VALUE);
					activity.descriptionText.setEllipsize(null);
					activity.moreDescriptionText
							.setBackgroundResource(R.drawable.gostore_detail_more_close);
				}
			}
		}

		// Returning true consumes every event, ACTION_DOWN included, so the view's own click
		// handling never runs.
		return true;
	}
}
