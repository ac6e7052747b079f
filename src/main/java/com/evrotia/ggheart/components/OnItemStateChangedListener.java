package com.evrotia.ggheart.components;

/**
 * Told when an item of a multiple choice is checked or unchecked.
 */
public interface OnItemStateChangedListener {
	void onItemStateChanged(int position, boolean checked);
}
