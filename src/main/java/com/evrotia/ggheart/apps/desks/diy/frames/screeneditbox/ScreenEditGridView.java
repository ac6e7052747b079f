/*
 * Lays its children out in one horizontal line of equal-width cells, each running from a top
 * padding down to the view's bottom edge. onLayout counts how many cells of screen_edit_view_width
 * fit across GoLauncher's screen width, with screen_edit_view_horizontal_space gaps. When that
 * count equals the value given to setColumns, it widens the gaps so they share the view's spare
 * width evenly.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class ScreenEditGridView extends ViewGroup {
	
	private int columns;
	
	private int verticalPadding = 0;
	
	public ScreenEditGridView(Context context) {
		super(context);
		verticalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_vertical_pading);
	}

	public ScreenEditGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		verticalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_vertical_pading);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int horizontalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_horizontal_space);
		int rows;
		int childWidth = (int) getContext().getResources().getDimension(R.dimen.screen_edit_view_width);
		int childCount = getChildCount();
		// Counts cells with one gap before each. The check below adds one more when the leftover
		// still holds a cell without its gap: screen 555, gap 10, cell 100 gives 545/110 = 4,
		// leftover 105, so rows becomes 5.
		rows = (GoLauncher.getScreenWidth() - horizontalPadding) / (horizontalPadding + childWidth);
		if (GoLauncher.getScreenWidth() - horizontalPadding - (horizontalPadding + childWidth) * rows >= childWidth) {
			rows++;
		}
		// 刚好排满一行时，把剩余宽度均分为间距
		if (columns == rows) {
			// Example: a 480 px view with 4 columns of 100 leaves 80, so each of the 5 gaps
			// becomes 16.
			int length = r - l;
			int delth = length - childWidth * columns;
			horizontalPadding = delth / (columns + 1);
		}
		int pos = 0;
		pos = pos + horizontalPadding;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(b - t - verticalPadding, View.MeasureSpec.EXACTLY));
			// x is relative to this view, and children never wrap, so cells past the count simply
			// continue to the right.
			child.layout(pos, 0 + verticalPadding, pos + childWidth, b - t);
			pos = pos + childWidth + horizontalPadding;
		}
	
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}
}
