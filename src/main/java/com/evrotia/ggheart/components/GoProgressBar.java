/*
 * Wraps an inflated ProgressBar child in a styled container: the two-argument constructor reads a
 * theme and a background flag from XML attributes, and once inflation finishes onFinishInflate
 * applies them. The child is looked up by id, so the layout must contain a ProgressBar with id
 * go_progressbar.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.res.values.attrs.Styleable;
import go.launcher.theme.KissMe.R;

public class GoProgressBar extends LinearLayout
{
	private int theme;
	private int showBackground;

	public GoProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Index 0 of the styleable holds the theme and index 1 the background flag; both default
		// to 0 when the attribute is absent.
		TypedArray array = context.obtainStyledAttributes(attrs, Styleable.GoProgressBar);
		theme = array.getInt(0, 0);
		showBackground = array.getInt(1, 0);
		array.recycle();
	}

	/**
	 * This constructor reads no attributes, so theme and showBackground stay 0: no background and
	 * the green drawable.
	 */
	public GoProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (showBackground == 1)
		{
			setBackgroundResource(R.drawable.go_progressbar_background);
		}
		
		ProgressBar pb = (ProgressBar) this.findViewById(R.id.go_progressbar);
		pb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Theme 0 picks the green drawable and any other value picks white.
		pb.setIndeterminateDrawable(theme == 0 ? getContext().getResources().getDrawable(R.drawable.go_progress_green) : 
			getContext().getResources().getDrawable(R.drawable.go_progress_white));
	}
}
