/*
 * Launches a clicked highlighted result and reports it. Event 1287 with the intent's URI goes to
 * search listeners, message 1014 goes to GoLauncher.ID and the intent goes to MessageCenter with
 * 2L and 34, then the soft input is hidden.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.view.View;

import com.evrotia.ggheart.apps.desks.appfunc.model.FuncSearchResultItem;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

/**
 * 点击结果项时记录历史并启动应用
 */
class HighlightResultClickListener implements View.OnClickListener {

	final HighlightResultAdapter adapter;
	final FuncSearchResultItem item;

	HighlightResultClickListener(HighlightResultAdapter hra, FuncSearchResultItem rsi) {
		adapter = hra;
		item = rsi;
	}
	@Override
	public void onClick(View v) {
		// Flag 1 is Intent.URI_INTENT_SCHEME, so listeners receive the intent as an intent: URI
		// string rather than as the object.
		AppFuncSearchFrame.dispatchEvent(1287, 256, item.mIntent.toUri(1), null);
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
