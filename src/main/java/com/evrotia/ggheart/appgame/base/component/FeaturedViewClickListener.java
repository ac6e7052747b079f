/*
 * Click listener for views tagged with an AppInfo2, passed to the feature loader's
 * handleItemAction; views with another or no tag are ignored.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

class FeaturedViewClickListener implements OnClickListener {

	final FeaturedContainer container;
	
	FeaturedViewClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null || !(v.getTag() instanceof AppInfo2)) {
			return;
		}
		AppInfo2 item = (AppInfo2) v.getTag();
		container.featureLoader.handleItemAction(container.getContext(), item);
	}

}
