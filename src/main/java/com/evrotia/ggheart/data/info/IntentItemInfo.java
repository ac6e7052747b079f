/*
 * Pairs an Intent with an integer id through plain getters and setters, exposing the id as
 * getItemId and setItemId.
 */
package com.evrotia.ggheart.data.info;

import android.content.Intent;

/**
 * 持有Intent的类
 *
 */
public class IntentItemInfo {
	private Intent intent;
	private int id;
	
	public Intent getIntent() {
		return intent;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	public int getItemId() {
		return id;
	}
	public void setItemId(int id) {
		this.id = id;
	}
}
