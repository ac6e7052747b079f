/*
 * Handles a tap on a recognition result: takes the tapped GestureItem from the recogniser's
 * resultList, runs its response, then reports RESULT_OK and closes the recogniser.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.diygesture.model.GestureItem;

/**
 * Runs the response of the chosen match and closes the recogniser.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

	final DiyGestureRecogniser activity;

	ResultItemClickListener(DiyGestureRecogniser activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes resultList directly, so the list's adapter must show the items in this
		// same order.
		GestureItem item = (GestureItem) activity.resultList.get(position);
		int height = GoLauncher.getScreenHeight();
		int width = GoLauncher.getScreenWidth();
		// The rect is empty and sits at the bottom centre of the screen; on a 1080x1920 screen it
		// is (540, 1920, 540, 1920). GestureItem.launch does nothing when the item has no intent.
		item.performResponse(new Rect(width / 2, height, width / 2, height));
		// The result is set before finish() so that the calling screen receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
