/*
 * Click handler bound to a ScreenIndicator that checks whether the indicator has a page listener
 * and takes no further action.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {
	final ScreenIndicator indicator;

	IndicatorClickListener(final ScreenIndicator indicator) {
		this.indicator = indicator;
	}

	public void onClick(View v) {
		if (this.indicator.pageListener != null) {
		}
	}
}
