package com.evrotia.ggheart.apps.appmanagement.bean;

import android.content.Intent;

/**
 * Pairs a launch Intent with a position. Until set, these are null and 0.
 */
public class AppLaunchInfo{
	private int position;
	private Intent intent;
	/**
	 * @param intent the intent to set
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	/**
	 * @return the intent
	 */
	public Intent getIntent() {
		return intent;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

}
