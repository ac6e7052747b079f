/*
 * Handles a tap on a sort button: records sort user data and click data for its position, then
 * opens either a web page or a store sort page.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class SortButtonClickListener implements View.OnClickListener {

	final SortButton button;
	
	SortButtonClickListener(SortButton button) {
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		AppIdRouter.saveUserData(button.getContext(),
				"sort_userdata",
				1);
		String currRoute = button.position + "";
		AppIdRouter.saveClickData(button.getContext(), currRoute,
				0, "1");
		// outx:// 链接改用 http:// 直接打开
		if (button.sortKey != null && button.sortKey.startsWith("outx://")) {
			String uri = button.sortKey.replace("outx://",
					"http://");
			StoreDownloader.openUrl(button.getContext(), uri);
		} else {
			// Example: sort/Apps/3/1/k; a null key appears as the text null.
			String path = "sort" + "/" + button.label + "/"
					+ button.sortId + "/" + (int) button.sortKind + "/"
					+ button.sortKey;
			StoreDownloader.openStore(button.getContext(), button.position, 
					path);
		}
	}
}
