/*
 * Forwards each loaded bitmap to the activity's handler as a what 2 message, so the view updates
 * run on that handler's thread whichever thread calls onBitmapLoaded.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;

class AppDetailImageLoadListener implements ImageLoadListener {
	final AppDetailImageActivity activity;

	AppDetailImageLoadListener(AppDetailImageActivity acti) {
		this.activity = acti;
	}

	@Override
	public void onBitmapLoaded(Bitmap loadedBitmap,
			String url) {
		Message msg = new Message();
		msg.what = 2;
		Bundle data = new Bundle();
		data.putString("url", url);
		msg.setData(data);
		// AppDetailImageHandler reads the bitmap back from obj and the url from the "url" entry.
		msg.obj = loadedBitmap;
		activity.handler.sendMessage(msg);
	}
}
