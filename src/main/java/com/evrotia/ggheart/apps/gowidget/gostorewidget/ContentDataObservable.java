/*
 * Data-set observable that first notifies its registered observers and then asks the owning
 * GoStoreContentView to refresh its data.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.database.DataSetObservable;

class ContentDataObservable extends DataSetObservable {
	
	final GoStoreContentView owner;
	
	ContentDataObservable(GoStoreContentView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void notifyChanged() {
		super.notifyChanged();
		owner.refreshData();
	}
}
