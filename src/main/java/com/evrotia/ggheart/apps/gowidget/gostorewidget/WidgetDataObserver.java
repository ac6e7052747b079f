/*
 * Notifies the registered observers as usual, then also calls refreshRecommend on its
 * GoStoreWidget41.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.database.DataSetObservable;

/**
 * 当DataLoader有数据更新时，会由发送通知。该观察者接收通知
 * 用来更新界面。
 */
class WidgetDataObserver extends DataSetObservable {

	final GoStoreWidget41 mIn;
	
	WidgetDataObserver(GoStoreWidget41 in) {
		mIn = in;
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		mIn.refreshRecommend();
	}
	
}
