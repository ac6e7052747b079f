/*
 * Loads one thumbnail on a background thread, choosing the loader by the mediaType prefix, and
 * reports to the loader's handler keyed by cacheKey. Image and video types load from path, and the
 * album type loads art through loadAlbumArt. A non-null bitmap is sent with what 0, while an
 * unknown type, a null result or any Throwable sends what 1.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;

class ThumbnailLoadTask implements Runnable {
	final ThumbnailLoader manager;
	final String cacheKey;
	final String mediaType;
	final String path;
	final int requestId;

	ThumbnailLoadTask(ThumbnailLoader manager, String cacheKey, String mediaType, String path, int requestId) {
		this.manager = manager;
		this.cacheKey = cacheKey;
		this.mediaType = mediaType;
		this.path = path;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("_id", cacheKey);
		message.setData(data);
		Bitmap result = null;
		try {
			// Calling equals on the constant makes a null mediaType fall through to the failure
			// message instead of throwing.
			if ("image_".equals(mediaType)) {
				result = ThumbnailLoader.loadImageThumbnail(manager, path);
			} else if ("video_".equals(mediaType)) {
				result = manager.loadVideoThumbnail(path);
			} else if ("album_".equals(mediaType)){
				result = ThumbnailLoader.loadAlbumArt(manager, manager.context, -1L, requestId);
			}
			if (result != null) {
				// With no handler set, the result is dropped and no message is sent.
				if (manager.handler != null) {
					message.what = 0;
					message.arg1 = requestId;
					message.obj = result;
					manager.handler.sendMessage(message);
				}
			} else if (manager.handler != null) {
				message.what = 1;
				message.arg1 = requestId;
				manager.handler.sendMessage(message);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (manager.handler != null) {
				message.what = 1;
				message.arg1 = requestId;
				manager.handler.sendMessage(message);
			}
		}
	}
}
