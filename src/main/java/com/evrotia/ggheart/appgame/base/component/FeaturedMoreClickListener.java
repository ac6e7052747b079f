/*
 * Opens the app center on a tap, using the context of the FeaturedContainer passed at
 * construction.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.netlog.AppActionHelper;

class FeaturedMoreClickListener implements View.OnClickListener {
	final FeaturedContainer container;
	
	FeaturedMoreClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		AppActionHelper.openAppCenter(container.getContext());
	}
};
