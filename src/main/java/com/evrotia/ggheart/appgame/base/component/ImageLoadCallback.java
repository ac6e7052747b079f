/*
 * Delivers an icon that loaded in the background to a FeatureAdapter row. The bitmap is applied
 * only while the view's tag still equals the loaded url, so a recycled view showing another app
 * keeps its icon, and only while icons are enabled.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {
	final FeatureAdapter adapter;
	final ImageView imageView;
	ImageLoadCallback(FeatureAdapter adapter, ImageView iconView) {
		this.adapter = adapter;
		this.imageView = iconView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		Object tag = imageView.getTag();
		if(tag.equals(url)) {
			if (adapter.iconsEnabled) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
};
