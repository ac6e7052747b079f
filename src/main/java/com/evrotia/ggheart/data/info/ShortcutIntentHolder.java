package com.evrotia.ggheart.data.info;

import android.content.Intent;

/**
 * Plain holder of an intent and a visibility flag; both default to null and false.
 */
public class ShortcutIntentHolder {
	
	private Intent intent;
	private boolean visible;
	/**
	 * @return the intent
	 */
	public Intent getIntent() {
		return intent;
	}
	/**
	 * @param intent the intent to set
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
