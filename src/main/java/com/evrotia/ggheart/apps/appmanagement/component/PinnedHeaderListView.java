/*
 * Draws a floating section header over the rows of a list whose adapter implements
 * SectionHeaderProvider. On each layout the header is measured with the list's own specs and
 * placed at the top. It is then set up from the row type of the first visible position: 0 hides
 * it, 1 pins it at the top, 2 pushes it up with the first row. dispatchDraw paints it after the
 * children so it overlays them.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private SectionHeaderProvider pinnedAdapter;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(100);
		}
		// Forces a new measure and layout so a new header gets its size and position.
		requestLayout();
	}

	public View getHeaderView() {
		return headerView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		pinnedAdapter = (SectionHeaderProvider) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			int position = getFirstVisiblePosition();
			configureHeaderView(position);
		}
	}

	public void configureHeaderView(int position) {
		if (headerView == null || pinnedAdapter == null) {
			return;
		}

		int state = pinnedAdapter.getRowType(position);
		switch (state) {
			case 0:
				// 不显示悬浮头部
				headerVisible = false;
				break;

			case 1:
				// 头部固定在顶部
				pinnedAdapter.bindSectionHeader(headerView, position);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;

			case 2:
				// 头部随第一个条目向上推出
				View firstView = getChildAt(0);
				// With no child rows the case does nothing, so the header keeps its previous
				// visibility.
				if (firstView != null) {
					int bottom = firstView.getBottom();
					int headerHeight = headerView.getHeight();
					int y;
					// Moves the header up so its bottom meets the first row's bottom. Example:
					// header 40 high, row bottom at 25 gives y = -15, so the header spans -15 to
					// 25. The local height shadows the field, while layout uses the measured
					// field.
					if (bottom < headerHeight) {
						y = (bottom - headerHeight);
					} else {
						y = 0;
					}

					pinnedAdapter.bindSectionHeader(headerView, position);
					if (headerView.getTop() != y) {
						headerView.layout(0, y, headerWidth, this.headerHeight + y);
					}
					headerVisible = true;
				}
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (headerVisible && headerView != null) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
