package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

/**
 * The detail page's back button: closes the page.
 */
class CloseClickListener implements View.OnClickListener {
	final ItemDetailActivity activity;

	CloseClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
