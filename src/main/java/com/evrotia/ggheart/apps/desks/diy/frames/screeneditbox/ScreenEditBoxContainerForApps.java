/*
 * Pages an edit tab's item views like the single-row container, but each page is a grid. A page is
 * a ScreenEditRowView holding rowCount ScreenEditGridViewForApps rows, with each row holding up to
 * columns items. columns is derived from the screen width and rowCount from part of the screen
 * height, both at construction. No thumbnails are queued, so a page change only redraws the shown
 * page. The scroller setup, touch interception and listener calls follow the same steps as
 * ScreenEditBoxContainer.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.go.util.device.ActivityUtils;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab;

import go.launcher.theme.KissMe.R;

public class ScreenEditBoxContainerForApps extends LinearLayout
		implements
			ScrollHost,
			TabCallback
{
	private BaseEditTab editor;
	private PageEditListener callback;
	private PageScroller scroller;
	private int dragState = 0;
	private int columns = 4;
	private int pageCount = 0;
	private int rowCount = 0; // rows on each page
	private float touchDownX, touchDownY;
	
	public ScreenEditBoxContainerForApps(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new PageScroller(getContext(), this);
		scroller.setEnabled(true);
		scroller.setDuration(400);
		scroller.setSnapThreshold(0);
		
		int horizontalSpace = (int)getContext().getResources().getDimension(
				R.dimen.screen_edit_view_horizontal_space);
		int viewWidth = (int)getContext().getResources().getDimension(R.dimen.screen_edit_view_width);
		
		// With width 720, gap 20 and view 150: 700/170 = 4, and the leftover 700 - 680 = 20 is
		// below 150, so columns stays 4.
		columns = (GoLauncher.getScreenWidth() - horizontalSpace)
				/ (horizontalSpace + viewWidth);
		// calculate how many items there can be on each row
		if ((GoLauncher.getScreenWidth() - horizontalSpace)
				- columns * (horizontalSpace + viewWidth) >= viewWidth) {
			columns++;
		}
		
		int height = (int)getContext().getResources().getDimension(R.dimen.screen_edit_view_height_app);
		////////////////// caculate how many items there can be on each column //////////////
		int statusBarHeight = (int)(ActivityUtils.screenHeight * 0.525f)
				- ActivityUtils.dipToPx(30.0f) - ActivityUtils.dipToPx(20.0f);
		
		// With an item height of 140, 572 / 140 gives 4 rows. An exact fit such as 560 / 140 = 4
		// drops to 3, so some space is always left over.
		rowCount = statusBarHeight / height;
		if (statusBarHeight % height == 0) {
			rowCount--;
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		// The height becomes the tallest child's measured height, and the width comes from super.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		int maxHeight = 0;
		
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			int childHeight = view.getMeasuredHeight();
			if (maxHeight < childHeight)
				maxHeight = childHeight;
		}
		
		setMeasuredDimension(getMeasuredWidth(), maxHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every page is placed at index * pageWidth, so the scroller can step one page width at a
		// time.
		final int pageWidth = r - l;
		final int count = getChildCount();
		int offsetX = 0;
		for (int o = 0; o < count; o++) {
			View view = getChildAt(o);
			view.measure(View.MeasureSpec.makeMeasureSpec(r - l, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(b - t, View.MeasureSpec.EXACTLY));
			view.layout(offsetX, 0, offsetX + pageWidth, b);
			offsetX += pageWidth;
		}
		
	}
	
	private void rebuildPages(boolean invalidadeCurrentShowIcon)
	{
		
		this.removeAllViews();
		// With false, only the views are cleared; pageCount and the scroller keep their values.
		if (!invalidadeCurrentShowIcon) {
			return;
		}
		
		int count = editor.getCount();
		
		// rebuildPages divides by columns * rowCount, so both must be at least 1. Example: 4
		// columns and 3 rows hold 12 items, so 25 items give 2 + 1 = 3 pages, and 0 items give 0
		// pages.
		int pageCount = count / (columns * rowCount)
				+ ((count % (columns * rowCount) > 0) ? 1 : 0);
		ViewGroup.LayoutParams row_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams subrow_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		for (int pageno = 0; pageno < pageCount; pageno++) {
			// The page container, which is given rowCount through setColumns.
			ScreenEditRowView column = new ScreenEditRowView(getContext());
			column.setColumns(rowCount);
			int rowOffset = 0;
			for (int i = 0; i < rowCount; i++) {
				ScreenEditGridViewForApps row = new ScreenEditGridViewForApps(getContext());
				row.setColumns(columns);
				for (int j = 0; j < columns; j++) {
					// The item index runs row by row across the whole list. For example, with 4
					// columns and 3 rows, page 1, row 2, column 3 is 12 + 8 + 3 = 23.
					if (pageno * columns * rowCount + i * columns + j >= count) {
						break;
					}
					View view = editor.getView(pageno * columns * rowCount + i * columns + j);
					
					// A null view is skipped, and the row keeps fewer items.
					if (view == null) {
						continue;
					}
					view.setOnClickListener(editor);
					view.setOnLongClickListener(editor);
					view.setBackgroundResource(R.drawable.screen_edit_item_select);
					row.addView(view);
				}
				// Rows past the last item are still added empty, so every page has rowCount rows.
				column.addView(row, subrow_params);
				rowOffset = rowOffset + rowCount * pageno * (columns * i) + columns * i;
			}
			this.addView(column, row_params);
		}
		
		// The scroller gets one screen per grid page and starts at page 0. Unlike the single-row
		// container, no thumbnails are loaded.
		scroller.setScreenCount(pageCount);
		scroller.setCurrentScreen(0);
		this.pageCount = pageCount;
		// Frame 24000's page indicator is shown once the pages are built.
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher
				.getFrame(24000);
		if (frame != null) {
			ScreenEditLayout layout = (ScreenEditLayout) frame.createView();
			layout.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While the tab's frame is active, the scroller gets no touches, but the event is still
		// consumed.
		if (!this.editor.isCurrentFrameActive() && this.scroller != null) {
			this.scroller.handleTouch(event, event.getAction());
		}
		return true;
	}
	
	@Override
	public PageScroller getScroller() {
		return this.scroller;
	}
	
	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}
	
	@Override
	public void onScrollStart() {
	
	}
	
	@Override
	public void invalidateView() {
		this.postInvalidate();
	}
	
	@Override
	public void onScrollEnd() {
	
	}
	
	@Override
	public void onPageScrolled(int delta, int currentScroll) {
		// On each scroll step, the listener receives the scroller's current page.
		this.callback.addPage(this.scroller.getCurrentPage());
	}
	
	@Override
	public void onPageSelected(int index, int previousIndex) {
		this.callback.removePage(index);
	}
	
	@Override
	public void onPageChanged(int page) {
		// A page change only requests a redraw of the page now shown.
		View screen = this.getChildAt(page);
		if (screen != null) {
			screen.postInvalidate();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.scroller.setSize(w, h);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// While the tab's frame is active, every touch is intercepted from the grid items.
		if (this.editor.isCurrentFrameActive()) {
			return true;
		}
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_MOVE && this.dragState != 0) {
			return true;
		}
		
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				touchDownX = x;
				touchDownY = y;
				// A press during an unfinished scroll starts as a drag, which stops the fling.
				this.dragState = this.scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE :
				final int deltaX = (int)(x - touchDownX);
				final int deltaY = (int)(y - touchDownY);
				// A move turns into a drag once it is mostly horizontal and past the touch slop;
				// the scroller then treats this event as a down.
				if (Math.abs(deltaY) < Math.abs(deltaX)
						&& Math.abs(deltaX) > ActivityUtils.touchSlop) {
					this.dragState = 1;
					scroller.handleTouch(ev, MotionEvent.ACTION_DOWN);
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				// The drag state resets at the end of a gesture, so the next press starts fresh.
				this.dragState = 0;
				break;
		}
		return this.dragState != 0;
	}
	
	@Override
	public void computeScroll() {
		this.scroller.computeScrollOffset();
	}
	
	public void scrollToScreen(int whichScreen, boolean smooth, int duration) {
		this.scroller.gotoScreen(whichScreen, duration, smooth);
	}
	
	/**
	 * Set the data source
	 */
	public void setAdapter(BaseEditTab adapter) {
		adapter.setEditBox(this);
		this.editor = adapter;
		// A ready, visible tab only clears the views and resets its visible flag; any other tab
		// has its grid rebuilt.
		if (adapter.isReady() && adapter.getVisible()) {
			rebuildPages(false);
			adapter.setVisible(false);
		} else {
			rebuildPages(true);
		}
	}
	
	/**
	 * Set the callback object
	 */
	public void setCallback(PageEditListener callback) {
		this.callback = callback;
	}
	
	/**
	 * @return the number of pages
	 */
	public int getPageCount() {
		return pageCount;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The scroller offset is updated before the children are drawn.
		this.scroller.updateOnDraw();
		super.dispatchDraw(canvas);
	}
	
}
