/*
 * Shows the exception note in a weighted text view that takes the row's spare width, followed by a
 * retry button. The button's clicks go to an ExceptionRetryListener holding this view.
 */
package com.evrotia.ggheart.appgame.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

/**
 * A widget row that could not be loaded: a note and a retry button.
 */
public class AppGameWidgetExceptionView extends LinearLayout {
	final Context context;

	public AppGameWidgetExceptionView(Context context) {
		super(context);
		this.context = context;
		TextView text = new TextView(context);
		text.setText(R.string.appgame_widget_exception_info);
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		Button retry = new Button(context);
		retry.setText(R.string.apps_recomm_network_refresh);
		retry.setOnClickListener(new ExceptionRetryListener(this));
		addView(retry);
	}
}
