package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

/**
 * <br>类描述:点击事件监听器
 */ 
 class TabManageClickListener implements OnClickListener {
    final TabManageView view;
	/** 
	 * <br>功能简述:构造函数
	 * @param view
	 */
	TabManageClickListener(TabManageView view) {
	    this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// The tapped view and the stored TabManageView are unused; every click just calls
		// TabController.refresh().
		TabController.refresh();
	}
}
