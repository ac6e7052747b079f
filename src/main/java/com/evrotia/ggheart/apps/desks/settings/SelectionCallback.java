/*
 * Receives the index of the item a user selected.
 */
package com.evrotia.ggheart.apps.desks.settings;

public interface SelectionCallback {
	void onSelected(int position);
}
