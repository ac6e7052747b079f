/*
 * Pool task that loads one theme's preview from local storage off the handler thread, then posts
 * the outcome to the loader's handler.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

/**
 * 异步加载本地预览图
 * 
 */
class PreviewLoadTask implements Runnable {

	final ThemePreviewLoader owner;
	
	private ThemeInfoBean bean;
	
	public PreviewLoadTask(ThemePreviewLoader loader, ThemeInfoBean bean) {
		owner = loader;
		this.bean = bean;
	}

	@Override
	public void run() {
		
		//加载本地预览图
		Drawable drawable = owner.getPreviewDrawable(bean);

		// For types 2 and 4, a missing local drawable means a network fetch through message 1.
		// Every other case, including a null drawable, goes back as message 5.
		if (drawable == null && (bean.getBeanType() == 2 || bean.getBeanType() == 4)) {
			//加载动态主题预览，需要网络请求
			if (owner.handler != null) {
				Message msg = owner.handler.obtainMessage();
				msg.what = 1;
				msg.obj = bean;
				msg.sendToTarget();
			}
		} else { // 本地Go、系统、默认主题

			if (owner.handler != null) {
				Message msg = owner.handler.obtainMessage();
				msg.what = 5;

				PreviewResult result = new PreviewResult();
				result.drawable = drawable;
				result.bean = bean;
				msg.obj = result;
				msg.sendToTarget();
			}
		}
	}
	
}
