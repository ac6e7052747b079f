/*
 * Click listener that reads the view's Integer tag as a tab index and selects that tab unless it
 * is already selected.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

class GridTitleTabClickListener implements OnClickListener {

	final GridTitleBar titleBar;
	
	GridTitleTabClickListener(GridTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		int index = tag.intValue();
		if (index != titleBar.selectedIndex) {
			titleBar.selectTab(tag);
		}
	}

}
