/*
 * Handles a loaded category: one that is an unfinished page after the first, or that has items, is
 * cached and then shown, and anything else triggers the empty handler.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;

final class CacheSaveCallback implements LoadCallback {
	@Override
	public void onResult(AppCategoryInfo category, int operation) {
		// A null category is ignored.
		if (category != null) {
			if ((!category.loaded && category.page != 0) ||
					(category.items != null && category.items.size() != 0)) {
				AppCache.saveCategory(category);
				TabController.componentManager.showCategory(category);
			} else {
				TabController.onEmpty();
			}
		}
	}
}
