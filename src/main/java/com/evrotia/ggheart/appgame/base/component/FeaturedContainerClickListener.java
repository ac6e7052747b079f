/*
 * Calls TabController.refresh on every tap, whichever view was clicked, and keeps a reference to
 * its FeaturedContainer.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

class FeaturedContainerClickListener implements View.OnClickListener {
	final FeaturedContainer container;
		
	FeaturedContainerClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		TabController.refresh();
	}
};
