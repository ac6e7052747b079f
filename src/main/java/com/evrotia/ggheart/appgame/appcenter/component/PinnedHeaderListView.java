/*
 * List view that draws a pinned section header over its rows. The header view is measured and laid
 * out along with the list, and after each layout updatePinnedHeader asks the adapter, which must
 * be a SectionItemBinder, for the type of the first visible row. Type 0 hides the header, 1 binds
 * it and pins it at the top, and 2 binds it and pushes it upward as the first row's bottom edge
 * rises. dispatchDraw then paints the header over the rows whenever it is marked shown.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组表头ListView ClassName: PinnedHeaderListView
 */

public class PinnedHeaderListView extends ListView {
	/**
	 * 组表头视图
	 */
	private View headerView;
	/**
	 * 组表头宽
	 */
	private int headerWidth;
	/**
	 * 组表头高
	 */
	private int headerHeight;
	/**
	 * 组表头是否显示
	 */
	private boolean headerShown;
	/**
	 * 记录适配器
	 */
	private SectionItemBinder pinnedAdapter;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置组表头
	 * 
	 * @param view
	 *            组表头视图
	 */
	public void setHeaderView(View view) {
		headerView = view;

		if (headerView != null) {
			// The 100 pixel fading edge is set only when a header is given; passing null leaves
			// the old length in place.
			setFadingEdgeLength(100);
		}

		requestLayout();
	}

	/**
	 * 获取组表头视图
	 * 
	 * @return 组表头视图
	 */
	public View getHeaderView() {
		return headerView;
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 *            适配器引用
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for an adapter that is not a SectionItemBinder, while
		// a null adapter is stored as null.
		pinnedAdapter = (SectionItemBinder) adapter;
	}

	/**
	 * 布局测量
	 * 
	 * @param widthMeasureSpec
	 *            宽测量参数
	 * @param heightMeasureSpec
	 *            高测量参数
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerView != null) {
			// The header is measured with the list's own specs, so its size is known before
			// onLayout places it.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	/**
	 * 布局
	 * 
	 * @param changed
	 *            是否改变
	 * @param left
	 *            左位置
	 * @param top
	 *            上位置
	 * @param right
	 *            右位置
	 * @param bottom
	 *            下位置
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// The header is set again after every layout so it matches the current first visible
			// row.
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * 更新组表头
	 * 
	 * @param firstVisibleItem
	 *            可视位置
	 */
	public void updatePinnedHeader(int firstVisibleItem) {
		if (headerView == null || pinnedAdapter == null) {
			return;
		}

		switch (pinnedAdapter.getItemType(firstVisibleItem)) {
			case 0 :
				headerShown = false;
				break;
			case 1 :
				pinnedAdapter.bindSectionView(headerView, firstVisibleItem);

				// It is laid out again only if an earlier push-up moved it off the top.
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}

				headerShown = true;
				break;
			case 2 :
				int nextHeaderTop = 0;
				View firstChild = getChildAt(0);

				// With no child on screen, headerShown keeps its previous value.
				if (null != firstChild) {
					int bottom = firstChild.getBottom();
					int height = headerView.getHeight();
					// Example: a header 40 high over a first row whose bottom is at 25 gets top
					// -15, so it is shifted up 15 pixels; once the bottom is at 40 or more it sits
					// at 0.
					nextHeaderTop = (bottom < height) ? (bottom - height) : 0;
					pinnedAdapter.bindSectionView(headerView, firstVisibleItem);

					if (headerView.getTop() != nextHeaderTop) {
						headerView.layout(0, nextHeaderTop, headerWidth, headerHeight
								+ nextHeaderTop);
					}

					headerShown = true;
				}
				break;
		}
	}

	/**
	 * 转发
	 * 
	 * @param canvas
	 *            画布
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// The header is drawn after the rows, so it covers them.
		if (headerShown && headerView != null) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

}
