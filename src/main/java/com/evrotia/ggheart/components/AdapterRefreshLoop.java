/*
 * Reposts itself on its handler while adapterView.dataChanged stays set, then calls
 * MyAdapterView.access$1400 once it clears.
 */
package com.evrotia.ggheart.components;

import android.os.Handler;

class AdapterRefreshLoop extends Handler implements Runnable {

	final MyAdapterView adapterView;

	AdapterRefreshLoop(MyAdapterView view) {
		this.adapterView = view;
	}

	@Override
	public void run() {
		if (this.adapterView.dataChanged) {
			post(this);
		} else {
			MyAdapterView.access$1400(this.adapterView);
		}
	}
}
