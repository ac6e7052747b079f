/*
 * AlertDialog that applies the launcher's current typeface to its text views and follows later
 * font changes. onCreate collects the TextViews under the window's decor view and then starts a
 * TypefaceObserver, which reports the current font right away. releaseAll dismisses the dialog,
 * drops the collected views and unsubscribes.
 */
package com.evrotia.ggheart.components;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 带有字体监听功能的对话框
 * 
 */
public class TypefaceAwareDialog extends AlertDialog implements TypefaceListener, ResourceHolder {
	private TypefaceObserver observer = null; // 字体更换监听器

	/**
	 * Filled in onCreate and set to null by releaseAll; holds TextViews without generics.
	 */
	private ArrayList textViews = new ArrayList(); // 要变更的TextView列表

	public TypefaceAwareDialog(Context context) {
		super(context);
		init();
	}

	public TypefaceAwareDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public void init() {

	}

	public void releaseAll() {
		dismiss();
		textViews.clear();
		textViews = null;

		stopObserving();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new list is made here, so views are collected afresh even after releaseAll set the
		// field to null.
		textViews = new ArrayList();
		FontListAdapter.collectTextViews(getWindow().getDecorView(), textViews);
		// Started after collecting, because the observer's first notification arrives during its
		// constructor and must find the views.
		startObserving();
	}

	public void startObserving() {
		// The null check keeps repeated calls from creating a second subscription.
		if (null == observer) {
			observer = new TypefaceObserver(this);
		}
	}

	public void stopObserving() {
		if (null != observer) {
			observer.unsubscribe();
			observer = null;
		}
	}

	@Override
	public void onTypefaceChanged(Typeface tf, int format) {
		int size = textViews.size();
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) textViews.get(i);
			// Null entries are skipped rather than causing an error.
			if (tv != null) {
				tv.setTypeface(tf, format);
			}
		}
	}

}
