package com.evrotia.ggheart.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Finds the text views of a view tree, so that they can be given the launcher's font.
 */
public class FontListAdapter {
	public static void collectTextViews(View view, List textViews) {
		if (view instanceof TextView) {
			textViews.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				collectTextViews(group.getChildAt(i), textViews);
			}
		}
	}
}
