package com.evrotia.ggheart.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the launcher's font: it follows the font that the settings choose while it is on the
 * screen.
 */
public class DeskButton extends Button implements TypefaceListener {
	private TypefaceObserver observer;

	public DeskButton(Context context) {
		super(context);
	}

	public DeskButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeskButton(Context context, AttributeSet attrs, int defStyle) {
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
		recycle();
	}

	/** Stops following the font; the button is not shown again. */
	public void recycle() {
		if (observer != null) {
			observer.unsubscribe();
			observer = null;
		}
	}

	@Override
	public void onTypefaceChanged(Typeface face, int format) {
		setTypeface(face, format);
	}
}
