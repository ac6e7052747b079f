package com.evrotia.ggheart.apps.gowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in a screen cell for a Go widget whose view could not be made (R.layout.widget_error).
 */
public class WidgetErrorView extends TextView {
	public WidgetErrorView(Context context) {
		super(context);
	}

	public WidgetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
