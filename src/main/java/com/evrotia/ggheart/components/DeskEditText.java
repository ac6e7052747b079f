package com.evrotia.ggheart.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText in the launcher's font: it follows the font that the settings choose while it is on the
 * screen.
 */
public class DeskEditText extends EditText implements TypefaceListener {
	private TypefaceObserver observer;

	public DeskEditText(Context context) {
		super(context);
	}

	public DeskEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeskEditText(Context context, AttributeSet attrs, int defStyle) {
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
