/*
 * Applies thumbnail load results on the given looper. Message code 0 caches the bitmap under the
 * message's _id and broadcasts success, and code 1 broadcasts failure; both clear the pending
 * entry for that id, while any other code is ignored.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 处理缩略图加载结果：更新缓存并通知刷新
 */
class BitmapLoadHandler extends Handler {
	final ThumbnailLoader manager;
	BitmapLoadHandler(ThumbnailLoader manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		String id = msg.getData().getString("_id");
		int requestId = msg.arg1;
		switch (msg.what) {
			case 0:
				final Bitmap bitmap = (Bitmap) msg.obj;
				// A soft reference lets the cached bitmap be reclaimed under memory pressure.
				SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
				if (manager.cache.containsKey(id))
					manager.cache.replace(id, reference);
				else
					manager.cache.put(id, reference);
				manager.pending.remove(id);
				manager.broadCast(0, requestId, bitmap, null);
				break;
			case 1:
				manager.pending.remove(id);
				manager.broadCast(1, requestId, null, null);
				break;
			default:
				break;
		}
	}
}
