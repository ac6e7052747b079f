/*
 * Click handler that opens the theme menu by casting the container's context to the manage
 * activity, so the container must be hosted by that activity.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.view.View;

class ThemeContainerClickListener implements View.OnClickListener {

	final ThemeContainer container;
	ThemeContainerClickListener(ThemeContainer container) {
		this.container = container;
	}
	
	@Override
	public void onClick(View v) {
		ThemeManageActivity tempActivity = (ThemeManageActivity)container.getContext();
		tempActivity.setupMenu();
	}
}
