/*
 * Click listener that closes the BaseViewActivity it was built with by calling finish on any
 * click.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BaseViewActivity activity;

	FinishClickListener(BaseViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
