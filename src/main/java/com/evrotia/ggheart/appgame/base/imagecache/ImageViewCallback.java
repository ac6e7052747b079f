/*
 * Listener used by displayImage: it looks up the view in viewGroup whose tag equals the loaded
 * key, the url, and sets the bitmap, skipping it when no view carries that tag.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 类描述:图片加载监听器,按tag查找ImageView并设置图片
 */
class ImageViewCallback implements ImageLoadListener {

	final AsyncImageManager manager;
	final ViewGroup viewGroup;

	ImageViewCallback(AsyncImageManager manager, ViewGroup viewGroup) {
		this.manager = manager;
		this.viewGroup = viewGroup;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView imageView = (ImageView) viewGroup.findViewWithTag(tag);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
