package com.evrotia.ggheart.components;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The launcher's screens' base: the texts on the screen follow the font that the settings choose.
 */
public class DeskListActivity extends ListActivity implements TypefaceListener {
	private TypefaceObserver observer;
	private ArrayList textViews = new ArrayList();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The content is in place now; the observer gives it the current font at once.
		FontListAdapter.collectTextViews(getWindow().getDecorView(), textViews);
		if (observer == null) {
			observer = new TypefaceObserver(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (observer != null) {
			observer.unsubscribe();
			observer = null;
		}
		textViews.clear();
		super.onDestroy();
	}

	@Override
	public void onTypefaceChanged(Typeface face, int format) {
		int size = textViews.size();
		for (int i = 0; i < size; i++) {
			((TextView) textViews.get(i)).setTypeface(face, format);
		}
	}
}
