/*
 * Click listener whose stored string, filled by AppGameAdapter with the downloaded APK path
 * despite the field name, is passed to the adapter's openDetail.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

class AppItemOpenClickListener implements OnClickListener {

	final AppGameAdapter adapter;
	final String packageName;
	
	AppItemOpenClickListener(AppGameAdapter adapter, String packageName) {
		this.adapter = adapter;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		adapter.openDetail (packageName);
	}

}
