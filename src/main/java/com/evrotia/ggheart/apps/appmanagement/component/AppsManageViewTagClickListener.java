/*
 * Scrolls the manage view's scroller to the position stored in the clicked view's tag, which must
 * be an Integer; clicks on anything but a TextView are ignored.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;
import android.widget.TextView;

class AppsManageViewTagClickListener implements View.OnClickListener {
	final AppsManageView view;

	AppsManageViewTagClickListener(AppsManageView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if (v != null && v instanceof TextView) {
			view.scrollerView.smoothScrollTo((Integer) v.getTag());
		}
	}
}
