/*
 * A DataSetObservable that, after notifying its registered observers, also has the popup refresh
 * its list on every notifyChanged call.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.database.DataSetObservable;

/**
 * 
 * 
 * 数据有更新观察器
 */
class PopupDataObserver extends DataSetObservable {

	final GoStoreWidget41PopupView view;

	PopupDataObserver(GoStoreWidget41PopupView view) {
		this.view = view;
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		view.refreshList();
	}

}
