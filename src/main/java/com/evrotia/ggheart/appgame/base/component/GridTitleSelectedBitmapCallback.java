/*
 * Image callback that caches the bitmap, then shows it only if its tab is still selected when
 * loading ends, so a late load cannot give a deselected tab the selected icon.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class GridTitleSelectedBitmapCallback implements ImageLoadListener {

	final GridTitleBar titleBar;
	final int tabIndex;
	final ImageView iconView;
	
	GridTitleSelectedBitmapCallback(GridTitleBar titleBar, int tabIndex, ImageView iconView) {
		this.titleBar = titleBar;
		this.tabIndex = tabIndex;
		this.iconView = iconView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageName) {
		titleBar.bitmapCache.put(imageName, bitmap);
		if (tabIndex == titleBar.selectedIndex) {
			iconView.setImageBitmap(bitmap);
		}
	}

}
