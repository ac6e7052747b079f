/*
 * Entry activity that, on creation, starts the migrate flow with itself as both host and dialog
 * activity; it sets no layout of its own.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.app.Activity;
import android.os.Bundle;

/**
 * 桌面检测activity
 */
public class DeskMigrateActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MigrateController(this, this).showMigrateDialog();
	}
}
