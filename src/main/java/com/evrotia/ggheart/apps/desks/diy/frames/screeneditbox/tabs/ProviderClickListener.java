/*
 * On click, hands the package name of the selected widget's provider to handlePackageClick; a
 * widget must already be selected.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.view.View;

class ProviderClickListener implements View.OnClickListener {
	final AddGoWidgetTab owner;

	ProviderClickListener(AddGoWidgetTab owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.handlePackageClick(owner.selectedWidget.providerInfo.provider.getPackageName());
	}
}
