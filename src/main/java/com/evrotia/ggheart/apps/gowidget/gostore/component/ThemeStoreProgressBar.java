/*
 * Styles an inflated progress row: it gives the row a selector background and gives its child
 * ProgressBar green indeterminate artwork without padding.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import go.launcher.theme.KissMe.R;

/**
 * Progress bar for theme main list
 */
public class ThemeStoreProgressBar extends LinearLayout
{
	public ThemeStoreProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundResource(R.drawable.themestore_main_list_item_selector2);
		// onFinishInflate runs after the children exist. The inflated layout must contain a
		// ProgressBar with this id, or the next line fails on null.
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.themestore_btmprogress);
		progressBar.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 	//remove the padding
		progressBar.setIndeterminateDrawable(this.getContext().getResources().getDrawable(R.drawable.go_progress_green));
	}
}
