package com.evrotia.ggheart.components;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A setting that opens a dialog, with texts from the language pack when one is installed.
 */
public class DeskDialogPreference extends DialogPreference {
	public DeskDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeskDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets up the dialog; subclasses build their layout here. */
	public void initDialog() {
	}

	/** Drops what the dialog holds when its screen goes away. */
	public void release() {
	}
}
