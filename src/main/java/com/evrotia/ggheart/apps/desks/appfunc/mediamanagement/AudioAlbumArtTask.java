/*
 * Loads album art on a background thread for a list of files and reports the outcome to the
 * loader's handler as a message keyed by the cache key. It tries each AudioFile in turn and stops
 * at the first non-null bitmap. A found bitmap is sent with what 0, and no art or any Throwable is
 * sent with what 1, with the request id in arg1 in both cases.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.FileInfo;

import java.util.ArrayList;

/**
 * 加载音乐专辑图片任务
 *
 */
class AudioAlbumArtTask implements Runnable {
	final ThumbnailLoader manager;
	final String cacheKey;
	final ArrayList files;
	final int requestId;
	AudioAlbumArtTask(ThumbnailLoader manager, String cacheKey, ArrayList files, int requestId)
	{
		this.manager = manager;
		this.cacheKey = cacheKey;
		this.files = files;
		this.requestId = requestId;
	}
	
	@Override
	public void run()
	{
		// Background priority keeps this loading from competing with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("_id", cacheKey);
		message.setData(data);
		Bitmap result = null;
		try {
			// Entries that are not AudioFile are skipped, so an empty or audio-free list leaves
			// result null and ends in the failure message.
			for (Object o : files) {
				if (o instanceof AudioFile) {
					AudioFile file = (AudioFile)o;
					result = ThumbnailLoader.loadAlbumArt(manager, manager.context, -1L, file.albumId);
					if (result != null) {
						break;
					}
				}
			}

			if (result != null) {
				if (manager.handler != null) {
					message.what = 0;
					message.arg1 = requestId;
					message.obj = result;
					manager.handler.sendMessage(message);
				}
				return;
			} else {
				if (manager.handler != null) {
					message.what = 1;
					message.arg1 = requestId;
					manager.handler.sendMessage(message);
				}
				return;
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
