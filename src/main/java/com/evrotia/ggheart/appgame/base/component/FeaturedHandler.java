/*
 * Handler that applies the list paging messages to its container. Codes 2001 to 2003 set the
 * loadingPage flag and switch the list footer between loading, removed and retry. Code 2004
 * appends a page to features and refreshes the adapter only while the container is visible.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

import java.util.List;

class FeaturedHandler extends Handler {
	
	final FeaturedContainer container;
	
	FeaturedHandler(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// loading started
		case 2001:
			container.loadingPage = true;
			container.listView.showLoading();
			break;
		// loading finished
		case 2002:
			container.loadingPage = false;
			container.listView.removeFooter();
			break;
		// loading failed
		case 2003:
			container.loadingPage = false;
			container.listView.showRetry(container.headerClickListener);
			break;
		// new page of data arrived
		case 2004:
			container.loadingPage = false;
			List<AppInfo2> list = (List<AppInfo2>) msg.obj;
			// A null page still clears the loading flag.
			if (list != null) {
				for(AppInfo2 item : list) {
					container.features.add(item);
				}
			}
			// While hidden, pages only accumulate in features; the adapter receives the features
			// list after filterSize6, not the new page alone.
			if (container.visible) {
				List results = container.featureLoader.filterSize6(container.features);
				container.adapter.updateItems(results);
			}
			break;
		default:
			break;
		}
	}

}
