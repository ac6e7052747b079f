/*
 * Item click listener that reads the row's FeatureViewHolder from its tag and hands that holder's
 * AppInfo2 to the feature loader's handleItemAction with the container's context.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

class FeaturedItemClickListener implements OnItemClickListener {

	final FeaturedContainer container;
	
	FeaturedItemClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = view.getTag();
		// Rows whose tag is not a FeatureViewHolder, or whose holder has no item, are ignored.
		if (obj != null && obj instanceof FeatureViewHolder) {
			AppInfo2 item = ((FeatureViewHolder)view.getTag()).item;
			if (item != null) {
				container.featureLoader.handleItemAction(container.getContext(), item);
			}
		}
	}

}
