/*
 * Callback receiving an item's index and its new boolean state.
 */
package com.evrotia.ggheart.components;

public abstract interface ItemStateListener {
	public abstract void onItemStateChanged(int index, boolean state);
}
