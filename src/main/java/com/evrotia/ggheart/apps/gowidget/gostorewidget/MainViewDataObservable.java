/*
 * Observable handed to GoStoreWidget42MainView's data loader; each notifyChanged informs
 * registered observers, then triggers the main view's refresh.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.database.DataSetObservable;

/**
 * 通过实现此订阅器，可以得到数据变更的相关通知
 *
 */
class MainViewDataObservable extends DataSetObservable {
	
	final GoStoreWidget42MainView owner;
	
	MainViewDataObservable(GoStoreWidget42MainView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void notifyChanged() {
		super.notifyChanged();
		owner.refresh();
	}
}
