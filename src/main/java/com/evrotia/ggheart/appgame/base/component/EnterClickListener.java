/*
 * Enter button for topic rows: a click opens the category for the item's extra appId and name
 * through TabController. Both fromType values make the same call, and any other value does
 * nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

/**
 * 专题进入点击监听器
 *
 */
class EnterClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final AppInfo2 item;

	EnterClickListener(AppListAdapter adapter,
			AppInfo2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		if(adapter.fromType == 71201){
			TabController.openCategory(item.extra.appId, item.extra.name, -1, null, true);
		}else if(adapter.fromType == 71202){
			TabController.openCategory(item.extra.appId, item.extra.name, -1, null, true);
		}
	}
}
