/*
 * On click, refreshes the container when its updateState is 0; otherwise it reports a change with
 * a null package and action -1.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

class AppsNoUpdateClickListener implements View.OnClickListener {
	final AppsNoUpdateViewContainer container;

	AppsNoUpdateClickListener(AppsNoUpdateViewContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		if (container.updateState == 0) {
			container.refresh();
		} else {
			container.onItemChanged(null, -1);
		}
	}
}
