/*
 * Runs AppDetailImageActivity's image messages on this handler's looper thread. What 1 shows the
 * loading state. What 2 hides it and puts the loaded bitmap into every ImageView whose tag equals
 * the message's url. AppDetailImageLoadListener sends the what 2 messages, with the bitmap in obj
 * and the url under the "url" key.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

import java.util.ArrayList;

class AppDetailImageHandler extends Handler {
	final AppDetailImageActivity activity;

	AppDetailImageHandler(AppDetailImageActivity acti) {
		this.activity = acti;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 加载
		{
			activity.showLoading();
		}
			break;

		case 2:// 展示
		{
			activity.hideLoading();

			String url = msg.getData().getString("url");
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				if (activity.pendingUrls != null) {
					// Once its bitmap arrives, the url is no longer pending.
					activity.pendingUrls.remove(url);
				}
				
				bitmap = ImageUtils.adaptBitmap(activity.self, bitmap);
				
				BitmapDrawable bd = null;
				try {
					bd = new BitmapDrawable(bitmap);
					bd.setTargetDensity(activity.self.getResources().getDisplayMetrics());
					// imageLoaded is set only after the drawable is built; if building throws, bd
					// stays null and the matching views below are given null.
					activity.imageLoaded = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}

				if (activity.imageViews != null) {
					for (ImageView iv : (ArrayList<ImageView>) activity.imageViews) {
						if (iv != null && iv.getTag() != null
								&& iv.getTag().equals(url)) {
							iv.setImageDrawable(bd);
						}
					}
				}
			}
		}
			break;

		default:
			break;
		}
	}
}
