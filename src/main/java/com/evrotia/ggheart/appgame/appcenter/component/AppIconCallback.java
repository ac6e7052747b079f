/*
 * Applies an asynchronously loaded bitmap to a row's icon only while the icon's tag still equals
 * the loaded name, so a reused row keeps its own icon.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.graphics.Bitmap;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class AppIconCallback implements ImageLoadListener {
	final AppViewHolder holder;
	
	AppIconCallback(AppViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String iconName) {
		if (holder.icon != null
				&& holder.icon.getTag().equals(iconName)) {
			holder.icon.setImageBitmap(bitmap);
		}
	}
}
