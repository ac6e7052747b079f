package com.evrotia.ggheart.components;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * A settings group whose title comes from the language pack when one is installed.
 */
public class DeskPreferenceCategory extends PreferenceCategory {
	public DeskPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ComponentManager.getInstance() != null) {
			ComponentManager.getInstance().applyAttributes(this, attrs);
		}
	}
}
