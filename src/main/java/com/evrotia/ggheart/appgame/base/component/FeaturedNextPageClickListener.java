/*
 * Click handler that asks its featured container to load the next page each time the view is
 * tapped.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class FeaturedNextPageClickListener implements View.OnClickListener {
	final FeaturedContainer container;
		
	FeaturedNextPageClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		container.loadNextPage();
	}
};
