/*
 * Turns load results into listener events on the thread whose Looper it was created on. Messages 0
 * (network success) and 2 (disk hit) pass on a bitmap, 1 reports failure with a null bitmap, and 3
 * (disk miss) starts a network fetch or, when offline, reports failure. After each case that found
 * an id, the id is taken out of pendingTasks and requestedIds so a later getBitmap can schedule it
 * again.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

/**
 * 
 * <br>类描述: 处理图片加载结果的 Handler
 */
class ImageHandler extends Handler {

	final ImageManager manager;
	
	ImageHandler(ImageManager imageManager) {
		manager = imageManager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String imageId = null;
		switch (msg.what) {
			// BatchImageCallback has already set the bitmap; the weakly held value may be null
			// again by now, and listeners receive it as it is.
			case 0 :
                // 网络请求成功 更新图片
                if (msg.obj != null) {
                    ImageEntry entry = (ImageEntry) msg.obj;
                    if (entry != null) {
                        imageId = entry.imageId;
                        entry.notifyListeners(0,
                                0, entry.getBitmap(), imageId);
                    }
                }
				break;
			case 1 :
                // 网络请求失败 显示默认图片
                if (msg.obj != null) {
                    ImageEntry entry = (ImageEntry) msg.obj;
                    if (entry != null) {
                        imageId = entry.imageId;
                        entry.notifyListeners(1,
                                0, null, imageId);
                    }
                }
				break;
			// The entry is looked up here; if it left the cache after the disk task started, the
			// bitmap is dropped and no listener is told.
			case 2 :
                if (msg.obj != null && msg.obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        imageId = bundle.getString("imgId");
                        if (imageId != null && manager.cache != null) {
                            // 取出缓存bean 并把图片传递给缓存bean
                            ImageEntry entry = (ImageEntry) manager.cache
                                    .get(imageId);
                            if (entry != null) {
                                entry.setBitmap(bitmap);
                                // 通知界面图片已经加载好了
                                entry.notifyListeners(2, 0,
                                        entry.getBitmap(), imageId);
                            }
                        }
                    }
                }
				break;
			case 3 :
                // DiskLoadTask always attaches a bundle to message 3, so it is read without a null
                // check.
                Bundle bundle = msg.getData();
                imageId = bundle.getString("imgId");
                if (NetworkUtil.isNetworkAvailable(manager.context)) {
                    if (imageId != null) {
                        // 从网络加载图片
                        manager.fetchImage(imageId);
                    }
                } else {
                    // 网络未连接 显示默认图片
                    if (manager.cache != null && imageId != null) {
                        ImageEntry entry = (ImageEntry) manager.cache
                                .get(imageId);
                        if (entry != null) {
                            entry.notifyListeners(1,
                                    0, null, imageId);
                        }
                    }
                }
				break;
		}

		// A case that found no id, for example a message with a null obj, leaves both lists
		// unchanged.
		if (imageId != null) {
			if (manager.pendingTasks != null) {
				manager.pendingTasks.remove(imageId);
			}

			if (manager.requestedIds != null) {
				manager.requestedIds.remove(imageId);
			}
		}


	}

}
