/*
 * Callback contract that receives a loaded category and an operation code.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;

public interface LoadCallback {
	public void onResult(AppCategoryInfo category, int operation);
}
