/*
 * Passes every load result, including null ones, straight to the component manager's result
 * handler.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;

final class ForwardCallback implements LoadCallback {
	@Override
	public void onResult(AppCategoryInfo category, int operation) {
		TabController.componentManager.handleResult(category, operation);
	}
}
