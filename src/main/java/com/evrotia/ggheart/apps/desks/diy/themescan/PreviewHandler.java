/*
 * Runs the loader's callbacks one at a time on the looper of the thread that created it. Message 1
 * queues a network request, and messages 2 and 3 tell an entry's listeners that a download
 * succeeded or failed. Message 5 stores a locally loaded drawable in its entry before notifying.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

/**
 * 处理预览图异步加载具体任务逻辑
 *
 */
class PreviewHandler extends Handler {
	final ThemePreviewLoader owner;
	
	PreviewHandler(ThemePreviewLoader owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		PreviewEntry pe;
		int what = msg.what;
		
		switch (what) { // 请求串行化处理
		case 1:
			if (msg.obj != null) {
				ThemeInfoBean info = (ThemeInfoBean) msg.obj;
				// If the entry is gone, null is passed, which only makes enqueueImageLoad send the
				// ids already pending.
				owner.enqueueImageLoad(owner.getPreviewEntry(info));
			}
			break;
		
		case 2:
			if (msg.obj != null
					&& (pe = (PreviewEntry) msg.obj) != null) {
				String id = pe.imageId;
				pe.notifyListener(
						2,
						0,
						pe.getDrawable(),
						id); // 通知当前显示的主题视图更新预览图
			}
			break;
		
		case 3:
			if (msg.obj != null
					&& (pe = (PreviewEntry) msg.obj) != null) {// 下载图片出错，通知主题视图重新加载
				String id = pe.imageId;
				pe.notifyListener(
						3,
						0,
						pe.getDrawable(),
						id);
			}
			break;
		
		case 5: // 系统主题和Go主题从本地包加载预览图
			Object obj = msg.obj;
			if (obj != null && obj instanceof PreviewResult) { // 加载本地预览资源
				PreviewResult result = (PreviewResult) obj;
				PreviewEntry entry = owner.getPreviewEntry(result.bean);
				if (entry != null) {
					entry.setDrawable(result.drawable);
					entry.notifyListener(
							5,
							0,
							result.drawable,
							null);
				}
			}
			break;
		
		default:
			break;
		}
	}
}
