/*
 * On click, passes the selected widget's provider label to handleLabelClick, or null when no
 * widget is selected, it has no provider info or the label is missing.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
	final AddGoWidgetTab owner;

	LabelClickListener(AddGoWidgetTab owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String pkg = null;
		if (owner.selectedWidget != null && owner.selectedWidget.providerInfo != null &&
				owner.selectedWidget.providerInfo.label != null) {
			pkg = owner.selectedWidget.providerInfo.label;
		}
		owner.handleLabelClick(pkg);
	}
}
