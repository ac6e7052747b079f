/*
 * Copies the total from a category captured at construction onto each loaded category, then
 * forwards it to the tab controller's shared load callback.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;

final class CopyCallback implements LoadCallback {
	final AppCategoryInfo source;
	CopyCallback(AppCategoryInfo object) {
		source = object;
	}
	@Override
	public void onResult(AppCategoryInfo category, int operation) {
		if (category != null) {
			// A failed copy is only logged, so the category is still forwarded.
			try {
				category.total = source.total;
			} catch (Exception e) {
				e.printStackTrace();
			}
			TabController.loadCallback.onResult(category, operation);
		}
	}
}
