/*
 * Refreshes the overlay of the folder that owner.currentFolder shows. Code 1 acts only while that
 * folder's animation state is 1: it prepares the image and then handles code 2 directly in the
 * same call, without posting it. Code 2 asks GoLauncher.sendMessage for an overlay bitmap, and
 * with openFolderSource 2 also a rect, reading the results back from the passed list and rect
 * right after the call. Exceptions in either step are caught and printed, so a failed refresh does
 * not propagate out of handleMessage.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import java.util.ArrayList;

/**
 * 刷新打开的文件夹图片：消息1 先刷新再转交消息2 处理，消息2 读取图片并设置到文件夹
 */

class ThumbnailHandler extends Handler {
	final ScreenFrame owner;

	ThumbnailHandler(ScreenFrame owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			try {
				if (null != owner.currentFolder
						&& owner.currentFolder.getAnimationState() == 1) {

					owner.prepareFolderImage();
					owner.currentFolder.postInvalidate();
					// The new Message is handled inline, so code 2 finishes before this
					// handleMessage returns.
					Message temp = new Message();
					temp.what = 2;
					handleMessage(temp);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		case 2: {
			try {
				// With openFolderSource 2, target 6000 fills the rect and list. rect.left stays -1
				// if no rect came back.
				if (2 == owner.openFolderSource) {
					Rect rect = new Rect(-1, -1, -1, -1);
					ArrayList<Object> list = new ArrayList<Object>();
					GoLauncher.sendMessage(this, 6000, 3122, -1, rect, list);
					if (rect.left >= 0) {
						owner.currentFolder.setOverlayRect(rect);
					}
					if (!list.isEmpty() && list.get(0) != null
							&& list.get(0) instanceof Bitmap) {
						owner.currentFolder.setOverlayBitmap((Bitmap) list.get(0));
					}
					list.clear();
				} else {
					// Otherwise the request goes to target 1000, keyed by the open folder's
					// mInScreenId, and only a Bitmap in the first slot is applied.
					ArrayList<Object> infoList = new ArrayList<Object>();
					GoLauncher.sendMessage(this, 1000, 3122, -1,
							owner.mOpenFolderInfo.mInScreenId, infoList);
					if (!infoList.isEmpty() && infoList.get(0) != null) {
						if (infoList.get(0) instanceof Bitmap) {
							Bitmap bitmap = (Bitmap) infoList.get(0);
							owner.currentFolder.setOverlayBitmap(bitmap);
						}
					}
					infoList.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		}
	}
}
