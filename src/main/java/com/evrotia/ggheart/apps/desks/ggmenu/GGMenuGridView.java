package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * One page of the launcher menu: a grid of GGMenuItem views with a divider drawn under each row
 * but the last.
 */
public class GGMenuGridView extends GridView {

	private Drawable mDivider;

	public GGMenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDivider(Drawable divider) {
		mDivider = divider;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int columns = getNumColumns();
		if (mDivider == null || columns <= 0) {
			return;
		}
		int height = Math.max(1, mDivider.getIntrinsicHeight());
		for (int i = columns; i < getChildCount(); i += columns) {
			int top = getChildAt(i).getTop();
			mDivider.setBounds(getPaddingLeft(), top - height, getWidth() - getPaddingRight(), top);
			mDivider.draw(canvas);
		}
	}
}
