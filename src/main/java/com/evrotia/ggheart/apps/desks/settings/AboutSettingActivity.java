/*
 * Shows the app name and the current version on two lines, centred in a plain text view under the
 * about title.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * 关于桌面：显示名称和版本
 */
public class AboutSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about_go_desktop);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(getString(R.string.app_name) + "\n" + getString(R.string.curVersion));
		setContentView(text);
	}
}
