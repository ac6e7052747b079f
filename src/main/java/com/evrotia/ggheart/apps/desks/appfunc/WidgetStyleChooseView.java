/*
 * A horizontal pager: a PageScroller drives the scrolling, and touches are taken from the children
 * once a drag passes the touch slop. Each child is laid out at the page number stored at its own
 * index in pageIndices, so only pages that are loaded need children. When scrolling reveals a
 * neighbour page with no child, the ThemeSelectionListener is told to drop the page on the far
 * side and add the new one. Page changes update currentPage, the dot progress bar and the
 * listener, and nothing is laid out until resetPages or updatePageCount sets a page count of at
 * least 1.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.themescan.DotProgressBar;
import com.evrotia.ggheart.apps.gowidget.widgetThemeChoose.ThemeSelectionListener;

import java.util.ArrayList;

public class WidgetStyleChooseView extends ViewGroup implements ScrollHost {
	/**
	 * Does the actual paging; this view forwards touch, size, draw and scroll-compute calls to it
	 * and gets its callbacks through ScrollHost.
	 */
	private PageScroller scroller;
	private float downX;
	/**
	 * Must be kept in step with the children: entry i is the page number of child i. resetPages
	 * clears it but removes no children.
	 */
	public ArrayList pageIndices;
	private int pageCount;
	private int currentPage = 0;
	private int scrollDuration = 400;
	/**
	 * 0 when idle and 1 while this view owns a drag; a non-zero value makes onInterceptTouchEvent
	 * take the gesture from the children.
	 */
	private int dragState = 0;
	private DotProgressBar dotProgressBar;
	private ThemeSelectionListener chooseListener;
	/**
	 * Minimum horizontal move in pixels before a touch becomes a page drag.
	 */
	private int touchSlop;

	public WidgetStyleChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageIndices = new ArrayList();
		pageCount = 0;
		scroller = new PageScroller(context, this);
		scroller.setOrientation(0);
		scroller.setDuration(scrollDuration);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();

		// There is nothing to place before a page count is set.
		if (pageCount < 1)
			return;
		int height = b - t;
		int childLeft = 0;
		// Walks every page slot rather than every child: the child for page n starts at n
		// view-widths, so page 2 of a 300 px wide view spans x 600 to 900, and a page without a
		// child leaves a gap.
		for (int i = 0; i < pageCount; i++) {
			if (pageIndices.contains(Integer.valueOf(i)) && 0 < childCount) {
				View childView = getChildAt(pageIndices.indexOf(Integer.valueOf(i)));
				if (childView.getVisibility() != View.GONE) {
					childView.layout(childLeft, 0, childLeft + getWidth(), height);
				}
			}
			childLeft += getWidth();
		}
	}

	@Override
	public void computeScroll() {
		// Lets the scroller advance any running animation on each frame.
		scroller.computeScrollOffset();
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		if (isFocusable()) {
			int index = indexOfChild(child);
			// Maps the child index to its page number; an index outside pageIndices is used as it
			// is.
			if (index >= 0 && index < pageIndices.size()) {
				index = ((Integer) pageIndices.get(index)).intValue();
			}
			// index is the child's page number. The view stays put only when
			// it is already there and no scroll is running.
			if ((index == currentPage) && (scroller.isFinished())) {
				return false;
			}
			// Otherwise scrolls to the child's page, so focusing a view on another page brings
			// that page into view.
			snapToPage(index, true);
			return true;
		}
		return false;
	};

	private void snapToPage(int whichPage, boolean whichAnimate) {
		scroller.gotoScreen(whichPage, scrollDuration, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Masking drops the pointer-index bits so only the action code is compared.
		final int action = e.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				scroller.onTouchEvent(e, action);
				break;
			case MotionEvent.ACTION_UP:
				// UP falls through into CANCEL so both end the drag; only UP lets the scroller
				// finish the gesture.
				scroller.onTouchEvent(e, action);
			case MotionEvent.ACTION_CANCEL:
				dragState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				scroller.onTouchEvent(e, action);
				break;
		}
		// Always consumes the event so this view keeps getting the rest of the gesture.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		final int action = e.getAction() & MotionEvent.ACTION_MASK;
		// Once a drag has started, every later move is taken from the children without further
		// checks.
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != 0)) {
			return true;
		}
		final float x = e.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.downX = x;
				// A touch that lands while a scroll is still running is taken over at once.
				this.dragState = (scroller.isFinished() ? 0 : 1);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.dragState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: with a touch slop of 16 px, moving from downX 100 to x 120 (20 px)
				// starts a drag, while moving from 100 to 110 does not.
				boolean bool = (int) Math.abs(x - downX) > touchSlop;
				if (bool) {
					this.dragState = 1;
					// The scroller is fed this move as a down event (ACTION_DOWN is 0), so its
					// drag starts from the point where the slop was passed.
					this.scroller.onTouchEvent(e, 0);
				}
				break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return dragState != 0;
	}

	private void updateProgress(int currentPage) {
		if (dotProgressBar != null) {
			dotProgressBar.setCurrentIndex(currentPage);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onSizeChanged(int whichWidth, int whichHeight, int whichOldw, int whichOldh) {
		// Keeps the scroller's page size equal to this view's size.
		scroller.setSize(whichWidth, whichHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView != null) {
				// Each child gets this view's own measure specs, so every page is measured at the
				// full size of the pager.
				childView.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public void onScrollStart() {
		NativeHeapMonitor.checkNativeHeap();
	}

	@Override
	public void onFlingStart() {

	}

	@Override
	public void onScrollProgress(int whichWidth, int whichHeight) {
		// 滚动中若相邻页尚未加载，则通知加载该页
		int left = scroller.getLeftScreen();
		int right = scroller.getRightScreen();
		// Example: on page 3 with pages 2 and 3 loaded, dragging left shows page 4 as the right
		// screen; it is not in pageIndices, so page 2 is removed and page 4 is added.
		if ((left == currentPage) && (!pageIndices.contains(Integer.valueOf(right)))) {
			chooseListener.removePage(currentPage - 1);
			chooseListener.addPage(right);
		}
		// Mirror case: scrolling toward an unloaded left page drops the page after the current
		// one.
		if ((right == currentPage) && (!pageIndices.contains(Integer.valueOf(left)))) {
			chooseListener.removePage(currentPage + 1);
			chooseListener.addPage(left);
		}

	}

	@Override
	public void onScreenChanged(int whichPage, int whichOldPage) {
		// currentPage changes only here, when the scroller reports a new screen, and in
		// resetPages.
		currentPage = whichPage;
		updateProgress(currentPage);
		if (chooseListener != null) {
			chooseListener.onPageChanged(whichPage, whichOldPage);
		}
	}

	@Override
	public void onScrollFinish(int whichOldPage) {

	}

	public void setDotProgressBar(DotProgressBar dotProgressBar) {
		this.dotProgressBar = dotProgressBar;
	}

	public void setChooseListener(ThemeSelectionListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	public void resetPages(int whichCount) {
		// Starts over at page 0 with no pages mapped; children already added stay until the caller
		// removes them, and pageIndices must be refilled to match them.
		pageCount = whichCount;
		currentPage = 0;
		pageIndices.clear();
		this.scroller.setCurrentScreen(0);
		scroller.setScreenCount(whichCount);
	}

	public void updatePageCount(int count) {
		// Changes the page count without moving the current page or touching pageIndices.
		pageCount = count;
		scroller.setScreenCount(count);
	}

	@Override
	public PageScroller getScreenScroller() {
		return scroller;
	}

	@Override
	public void setScreenScroller(PageScroller scroller) {
		// The caller must set up the replacement; the orientation, duration and size given to the
		// earlier scroller are not applied again.
		this.scroller = scroller;
	}

	@Override
	public void onFlingIntent() {

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Gives the scroller its hook before the children are drawn.
		scroller.onDispatchDraw();
		super.dispatchDraw(canvas);
	}

}
