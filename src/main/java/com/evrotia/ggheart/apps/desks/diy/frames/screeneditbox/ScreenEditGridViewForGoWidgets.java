/*
 * Lays out the Go widget cells in one horizontal line. Each pass reads the gap and cell width from
 * resources and counts the cells that fit across GoLauncher's screen width. When that count equals
 * columns, it splits the view's spare width into equal gaps. Only the constructor used by XML
 * inflation is present.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class ScreenEditGridViewForGoWidgets extends ViewGroup {
	
	private int columns;
	
	private int verticalPadding = 0;
	
	public ScreenEditGridViewForGoWidgets(Context context, AttributeSet attrs) {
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
		rows = (GoLauncher.getScreenWidth() - horizontalPadding) / (horizontalPadding + childWidth);
		if (GoLauncher.getScreenWidth() - horizontalPadding - (horizontalPadding + childWidth) * rows >= childWidth) {
			rows++;
		}
		// 刚好排满一行时，把剩余宽度均分为间距
		if (columns == rows) {
			int length = r - l;
			int delth = length - childWidth * columns;
			// Integer division drops the remainder: spare width 83 over 5 gaps gives 16 each,
			// leaving 3 px after the last gap.
			horizontalPadding = delth / (columns + 1);
		}
		int pos = 0;
		pos = pos + horizontalPadding;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(b - t - verticalPadding, View.MeasureSpec.EXACTLY));
			child.layout(pos, 0 + verticalPadding, pos + childWidth, b - t);
			// Each step advances by one cell plus one gap, so cell i starts at gap + i *
			// (cellWidth + gap).
			pos = pos + childWidth + horizontalPadding;
		}
	
	}
}
