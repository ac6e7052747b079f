package com.evrotia.ggheart.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the launcher's font: it follows the font that the settings choose while it is on the
 * screen.
 */
public class DeskTextView extends TextView implements TypefaceListener {
	private TypefaceObserver observer;

	public DeskTextView(Context context) {
		super(context);
	}

	public DeskTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeskTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (observer == null) {
			observer = new TypefaceObserver(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		prepareDismiss();
	}

	@Override
	public void onTypefaceChanged(Typeface face, int format) {
		setTypeface(face, format);
	}

	/** Stops following the font before the view goes away. */
	public void prepareDismiss() {
		if (observer != null) {
			observer.unsubscribe();
			observer = null;
		}
	}
}
