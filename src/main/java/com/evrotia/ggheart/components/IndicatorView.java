/*
 * Shows a row of page dots: setCount builds one ImageView per page, all drawn with the unfocused
 * image, and selectPoint moves the focused image from the old index to the new one. setCount must
 * run before selectPoint, because the list of dots is only created in createPoints. release
 * empties the row and drops the list and context.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
	private Context context;

	private int unfocusedResId = R.drawable.gostore_bannerindicator_point_unfocus;
	private int focusedResId = R.drawable.gostore_bannerindicator_point_focus;
	private int count;
	private int spacing = 0;
	private List pointViews;
	private int selectedIndex;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setCount(int count) {
		this.count = count;
		// The index is reset to 0, but no dot is drawn as focused until selectPoint is called.
		selectedIndex = 0;
		createPoints(this.count);
	}

	public void selectPoint(int index) {
		// Swaps the two backgrounds: the previously selected dot goes back to unfocused before the
		// new one is focused; when index equals selectedIndex the same dot ends up focused.
		if (pointViews.size() > 0) {
			((ImageView) pointViews.get(selectedIndex))
					.setBackgroundResource(unfocusedResId);
			((ImageView) pointViews.get(index))
					.setBackgroundResource(focusedResId);
			selectedIndex = index;
		}
	}

	private void createPoints(int count) {
		// The list is reused on later calls, so calling setCount again replaces the old dots
		// instead of adding to them.
		if (pointViews != null) {
			pointViews.clear();
		} else {
			pointViews = new ArrayList();
		}

		for (int i = 0; i < count; i++) {
			ImageView pointView = new ImageView(context);
			pointView.setBackgroundResource(unfocusedResId);
			pointViews.add(pointView);
		}
		layoutPoints();
	}

	private void layoutPoints() {
		removeAllViews();

		// One LayoutParams object is shared by every dot, so they all get the same horizontal
		// margin.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(spacing, 0, spacing, 0);

		for (Object object : pointViews) {
			ImageView pointView = (ImageView) object;
			addView(pointView, params);
		}
	}
	
	public void release() {
		removeAllViews();
		if (pointViews != null) {
			pointViews.clear();
			pointViews = null;
		}
		context = null;
	}
}
