/*
 * AlertDialog subclass that keeps a reference to the grid preference that created it and adds no
 * behaviour of its own.
 */
package com.evrotia.ggheart.components;

import android.app.AlertDialog;
import android.content.Context;

class ScreenRowsColsDialog extends AlertDialog {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsDialog(ScreenRowsColsListPreference screenrowscolslistpreference, Context context) {
		super(context);
		this.preference = screenrowscolslistpreference;
	}
}
