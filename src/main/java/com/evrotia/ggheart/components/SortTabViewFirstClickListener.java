/*
 * Click listener that makes its SortTabView slide to the second row.
 */
package com.evrotia.ggheart.components;

import android.view.View;

class SortTabViewFirstClickListener implements View.OnClickListener {
	final SortTabView tabView;

	SortTabViewFirstClickListener(SortTabView sorttabview) {
		this.tabView = sorttabview;
	}

	@Override
	public void onClick(View v) {
		tabView.slideToSecondRow();
	}
}
