package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

/**
 * The detail page's button while it only shows a state (downloading or installed): a click does
 * nothing.
 */
class NoOpClickListener implements View.OnClickListener {
	final ItemDetailActivity activity;

	NoOpClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
