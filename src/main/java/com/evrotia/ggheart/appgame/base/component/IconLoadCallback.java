/*
 * Sets a loaded bitmap only when the ImageView's tag still equals the key, so a recycled row whose
 * tag loadIcon has since changed ignores a late result.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

/**
 * 图标异步加载器回调函数，用于设置图标
 */
class IconLoadCallback implements ImageLoadListener {

	final ImageView imageView;
	final AppListAdapter adapter;

	IconLoadCallback(
			AppListAdapter adapter, ImageView imageView) {
		this.imageView = imageView;
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String key) {
		if (imageView.getTag().equals(key)) {
			imageView.setImageBitmap(bitmap);
		}

	}

}
