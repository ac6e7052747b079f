/*
 * Handles the button on an app result row: it sends message 1014 to GoLauncher.ID, passes the
 * item's intent to MessageCenter with 2L and 34, then hides the soft input through the adapter's
 * view. Unlike HighlightResultClickListener, it dispatches no search event.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.view.View;

import com.evrotia.ggheart.apps.desks.appfunc.model.FuncSearchResultItem;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

/**
 * 查找应用和游戏中应用的点击事件
 */
class AppResultClickListener implements View.OnClickListener {
	
	final AppResultAdapter adapter;
	final FuncSearchResultItem item;
	
	AppResultClickListener(AppResultAdapter ara, FuncSearchResultItem rsi) {
		adapter = ara;
		item = rsi;
	}
	@Override
	public void onClick(View v) {
		 GoLauncher.sendMessage(this, 
         		GoLauncher.ID, 
         		1014, 
         		-1, 
         		null, null);
		MessageCenter.getInstance().send(2L, 
				34, 
				item.mIntent);
		adapter.searchView.toggleSoftInput(false, 1);
	}
}
