/*
 * Click listener that makes its SortTabView slide back to the first row.
 */
package com.evrotia.ggheart.components;

import android.view.View;

class SortTabViewSecondClickListener implements View.OnClickListener {
	final SortTabView tabView;

	SortTabViewSecondClickListener(SortTabView sorttabview) {
		this.tabView = sorttabview;
	}

	@Override
	public void onClick(View v) {
		tabView.slideToFirstRow();
	}
}
