/*
 * Click listener tied to one AppBean: each click, whatever view it came from, passes the stored
 * activity and the bean's packageName to AppDetailActivity.uninstallApp.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppBean;

/**
 * <br>类描述:点击事件监听器
 */ 
 class DetailClickListener implements OnClickListener {
    final AppDetailActivity activity;
    final AppBean info;
	/** 
	 * <br>功能简述:构造函数
	 * @param info
	 */
	DetailClickListener(AppDetailActivity activity,	AppBean info) {
	    this.activity = activity;
		this.info = info;
	}
	
	@Override
	public void onClick(final View v) {
		AppDetailActivity.uninstallApp(activity, info.packageName);
	}
}
