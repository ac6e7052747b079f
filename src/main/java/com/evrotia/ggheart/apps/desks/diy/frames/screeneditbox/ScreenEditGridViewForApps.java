/*
 * Uses the same one-line cell layout as the other screen edit grid, but keeps the gap in a field
 * that starts from the horizontal space dimension. The gap is re-split across the view's width
 * only on the first layout where the fitting count equals the columns set through setColumns.
 * After that, firstLayoutPending stays false, and every later layout keeps the widened gap,
 * including when it counts the cells that fit.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class ScreenEditGridViewForApps extends ViewGroup {
	
	private int columns;
	
	private int verticalPadding = 0;
	
	/**
	 * Cleared once the gap has been re-split, so the spacing is recomputed at most once per
	 * instance.
	 */
	private boolean firstLayoutPending=true;
	
	/**
	 * Read from resources in both constructors and possibly overwritten by onLayout;
	 * package-visible.
	 */
	int horizontalSpace;
	public ScreenEditGridViewForApps(Context context) {
		super(context);
		verticalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_vertical_pading);
		horizontalSpace=(int) getContext().getResources().getDimension(
				R.dimen.screen_edit_view_horizontal_space);
	}

	public ScreenEditGridViewForApps(Context context, AttributeSet attrs) {
		super(context, attrs);
		verticalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_vertical_pading);
		horizontalSpace=(int) getContext().getResources().getDimension(
				R.dimen.screen_edit_view_horizontal_space);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int rows;
		int childWidth = (int) getContext().getResources().getDimension(R.dimen.screen_edit_view_width);
		int childCount = getChildCount();
		// Same count as the other grids, but horizontalSpace may already hold the widened gap from
		// an earlier pass.
		rows = (GoLauncher.getScreenWidth() - horizontalSpace) / (horizontalSpace + childWidth);
		if (GoLauncher.getScreenWidth() - horizontalSpace - (horizontalSpace + childWidth) * rows >= childWidth) {
			rows++;
		}
		// 只在第一次排满一行时重新计算间距
		if (columns == rows &&firstLayoutPending) {
			int length = r - l;
			int delth = length - childWidth * columns;
			horizontalSpace = delth / (columns + 1);
			firstLayoutPending=false;
		}
		int pos = 0;
		pos = pos + horizontalSpace;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(b - t - verticalPadding, View.MeasureSpec.EXACTLY));
			// Cells start verticalPadding below the top and end at the bottom edge, matching the
			// measured height of b - t - verticalPadding.
			child.layout(pos, 0+verticalPadding, pos + childWidth, b - t);
			pos = pos + childWidth + horizontalSpace;
		}
	
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}
}
