/*
 * Applies image-browser messages to the owner's three page views. Decode results set a page's
 * index and dirty flag, show the bitmap scaled by the original file's bounds or a loading state,
 * and mark the page ready. Page-change messages reset zoom on the pages that are not current. Both
 * kinds of message refresh the counter and the file name text for the current page.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

/**
 * 图片浏览结果处理：what 0/1/2 为左/中/右页槽，obj 为位图（可空），data 带 index、temp、cache；
 * arg1 为 1000 表示结果已过期。what 3 表示翻页完成，arg1 为当前文件序号。
 */
class ImageHandler extends Handler {
	final ImageBrowserView owner;

	ImageHandler(ImageBrowserView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
			case 1 :
			case 2 :
				// Results marked expired (arg1 1000) are not drawn.
				if (msg.arg1 != 1000) {
					showPage(slotView(msg.what), msg);
				}
				break;
			case 3 :
				// 翻页后其他页恢复原始缩放
				ImageBrowserScaleView current = owner.scroller.getCurrentScaleView();
				for (ImageBrowserScaleView view : new ImageBrowserScaleView[] { owner.leftView,
						owner.centerView, owner.rightView }) {
					// Only pages other than the current one, and only those with a non-zero scale,
					// are reset.
					if (view != null && view != current && view.getScale() != 0) {
						view.resetZoom();
					}
				}
				showCount(msg.arg1);
				break;
			default :
				break;
		}
	}

	private ImageBrowserScaleView slotView(int slot) {
		switch (slot) {
			case 0 :
				return owner.leftView;
			case 1 :
				return owner.centerView;
			// Any slot other than 0 or 1 maps to the right view; from handleMessage only 2 reaches
			// here.
			default :
				return owner.rightView;
		}
	}

	private void showPage(ImageBrowserScaleView view, Message msg) {
		if (view == null) {
			return;
		}
		Bundle data = msg.peekData();
		if (data != null) {
			// index must be set before the bitmap is shown, because getFileInfo(view.index) below
			// reads it.
			view.index = data.getInt("index");
			// 非原尺寸的位图在成为当前页时要重新加载
			view.dirty = !data.getBoolean("temp");
		}
		Bitmap bitmap = (Bitmap) msg.obj;
		if (bitmap != null) {
			// 缩放按原图尺寸计算
			view.showBitmap(bitmap, BitmapLoader.getInstance().decodeBounds(
					owner.getFileInfo(view.index).fullFilePath));
			view.ready = true;
			view.hideLoading();
		} else {
			view.showLoading();
		}
		// The counter follows only the current page, not the side pages loaded around it.
		if (view == owner.scroller.getCurrentScaleView()) {
			showCount(view.index);
		}
		// cache 标记只在 showImage 送来的缩略图上：显示后开始进入动画，动画结束时载入图片
		if (data != null && data.getBoolean("cache")) {
			((ImageBrowserModule) GoLauncher.getFrame(25000)).setAnimState(1);
		}
	}

	private void showCount(int index) {
		// A negative index or a missing file list leaves the texts unchanged.
		if (owner.fileList != null && index >= 0) {
			// The count is 1-based: index 0 of 12 files shows 1/12.
			owner.picCountText.setText((index + 1) + "/" + owner.fileList.size());
			owner.backText.setText(owner.getFileInfo(index).fileName);
		}
	}
}
