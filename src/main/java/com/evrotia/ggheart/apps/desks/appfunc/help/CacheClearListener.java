/*
 * Reacts to any message at its point, whatever its type or object, by dropping all six cached icon
 * references in AppFuncHelper so that its getters reload them. The bitmaps themselves are not
 * recycled.
 */
package com.evrotia.ggheart.apps.desks.appfunc.help;

import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;

// 一个内部类，监听消息中心，根据消息来回收资源
class CacheClearListener implements MessageListener {
	final AppFuncHelper helper;

	CacheClearListener(final AppFuncHelper helper) {
		this.helper = helper;
	}

	// 对图片资源的管理
	@Override
	public void onMessage(final int type, final Object object) {
		helper.appIconDrawable = null;
		helper.shadowDrawable = null;
		helper.overlayDrawable = null;
		helper.wallpaperDrawable = null;
		helper.folderDrawable = null;
		helper.thumbDrawable = null;
	}
}
