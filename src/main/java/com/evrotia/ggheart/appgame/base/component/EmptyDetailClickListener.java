/*
 * A click listener with an empty body, so a click on its view is taken and has no effect.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class EmptyDetailClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	EmptyDetailClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Simply swallow this
	}
}
