/*
 * Closes the popup activity by calling finish when the view it is attached to is clicked.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 
 * 关闭按钮事件
 */
class PopupCloseListener implements OnClickListener {

	final GoStoreWidget41PopupView view;

	PopupCloseListener(GoStoreWidget41PopupView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.finish();
	}

}
