/*
 * A URL span whose click opens its URL through PackageUtils.gotoBrowser with the activity's
 * application context, replacing URLSpan's default click handling.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.text.style.URLSpan;
import android.view.View;

import com.go.util.PackageUtils;

class TextUrlSpan extends URLSpan {
	public TextUrlSpan(final AdvancedSettingActivity activity, String url) {
		super(url);
		this.activity = activity;
	}

	final AdvancedSettingActivity activity;

	@Override
	public void onClick(View widget) {
		PackageUtils.gotoBrowser(activity.getApplicationContext(), getURL());
	}
}
