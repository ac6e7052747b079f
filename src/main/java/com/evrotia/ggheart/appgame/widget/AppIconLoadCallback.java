/*
 * Applies an asynchronously loaded bitmap only if the ImageView is still bound to an app whose
 * appTitle (viewType 1) or detail.desc (other types) equals the loaded URL.
 */
package com.evrotia.ggheart.appgame.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

 class AppIconLoadCallback implements ImageLoadListener{

	final AppGameWidgetAppIconView iconView;
	final ImageView imageView;
	
	AppIconLoadCallback(AppGameWidgetAppIconView iconView, ImageView imageView){
		this.iconView = iconView;
		this. imageView = imageView;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		AppInfo2 boundApp = (AppInfo2) imageView.getTag();
		if(boundApp != null){
			String url2 = iconView.viewType == 1 ? boundApp.appTitle : boundApp.detail.desc;
			// A mismatch means the view now shows another app, so the bitmap is dropped.
			if(url2.equals(url)){
				Bitmap resultBitmap = null;
				if(iconView.viewType == 1){
					resultBitmap = iconView.scaleBitmap(bitmap);
				}else{
					resultBitmap = iconView.convertBitmap(bitmap);
				}
				// Whether scaled or converted, the bitmap is rounded with the icon view's
				// cornerRadius.
				resultBitmap = AppGameWidgetAppIconView.roundBitmap(resultBitmap, iconView.cornerRadius);
				imageView.setImageBitmap(resultBitmap);
			}
		}
		
	}

}
