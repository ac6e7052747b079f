/*
 * Receives decoded icons on the adapter's handler thread. Message 1 stores the drawable in the
 * adapter's image cache under the path taken from the data bundle, drops that path's pending load
 * task, and redraws the list.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadHandler extends Handler {
	final RecommendedAppsListAdapter adapter;

	ImageLoadHandler(RecommendedAppsListAdapter adapter2) {
		this.adapter = adapter2;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			BitmapDrawable bitmap = (BitmapDrawable) msg.obj;
			String image = msg.getData().getString("imageUrl");
			adapter.imageCache.put(image, new SoftReference(bitmap));

			if (image != null && adapter.loadingTasks != null) {
				adapter.loadingTasks.remove(image);
			}

			adapter.notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}
}
