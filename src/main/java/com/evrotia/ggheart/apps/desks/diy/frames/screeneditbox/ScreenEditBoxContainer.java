/*
 * Lays out an edit tab's item views as horizontally scrolling pages, with one row of items per
 * page, and drives page changes through a PageScroller. setAdapter binds a BaseEditTab, which
 * supplies the count, the views, the click handlers and whether its frame is active, and then
 * rebuilds the pages. The column count is fixed at construction from the screen width. For
 * wallpaper, theme, effect and widget tabs, thumbnails are queued on the shared DrawableLoadTask
 * one page at a time as each page is first shown, and loadedPages records which pages were queued.
 * onInterceptTouchEvent decides whether a gesture becomes a horizontal page drag or reaches the
 * item views.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.util.device.ActivityUtils;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.EffectLoader;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.GoWidgetsTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ThemeEditTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.WallpaperTab;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenEditBoxContainer extends LinearLayout
		implements
			ScrollHost,
			TabCallback
{
	private BaseEditTab editor;
	private PageEditListener callback;
	private PageScroller scroller;
	/**
	 * 0 while idle and 1 while the pages are being dragged; while it is nonzero, move events are
	 * intercepted.
	 */
	private int dragState = 0;
	private boolean useThumbnails = false;
	/**
	 * Created only when useThumbnails is true; holds the indexes of pages whose thumbnails were
	 * queued.
	 */
	private List loadedPages;
	private DrawableLoadTask loader;
	private int columns = 4;
	private int pageCount = 0;
	private int itemCount = 0;
	private float touchDownX, touchDownY;
	
	public ScreenEditBoxContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new PageScroller(getContext(), this);
		scroller.setEnabled(true);
		scroller.setDuration(400);
		scroller.setSnapThreshold(0);
		
		int horizontalSpace = (int)getContext().getResources().getDimension(
				R.dimen.screen_edit_view_horizontal_space);
		int viewWidth = (int)getContext().getResources().getDimension(R.dimen.screen_edit_view_width);
		
		// calculate how many items there can be on each row
		columns = (GoLauncher.getScreenWidth() - horizontalSpace)
				/ (horizontalSpace + viewWidth);
		if ((GoLauncher.getScreenWidth() - horizontalSpace)
				- columns * (horizontalSpace + viewWidth) >= viewWidth) {
			columns++;
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		// Children are measured by super first, so their heights are ready; this view takes the
		// tallest child's height and keeps the measured width.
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
		// Each child is a full-width page placed side by side, so page n starts at n * pageWidth,
		// which the scroller moves between.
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
		// With false, only the views are cleared; itemCount, pageCount and the scroller keep their
		// old values.
		if (!invalidadeCurrentShowIcon) {
			return;
		}
		
		int count = editor.getCount();
		this.itemCount = count;
		if (count == 0) {
			// With no items, pageCount and the scroller are reset to no pages.
			scroller.setScreenCount(0);
			this.pageCount = 0;
			return;
		}
		// Rounds up: 10 items in 4 columns give 2 full pages plus 1 partial page, so 3.
		int pageCount = count / columns + ((count % columns > 0) ? 1 : 0);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < pageCount; i++) {
			ScreenEditGridView page = new ScreenEditGridView(getContext());
			page.setColumns(columns);
			for (int j = 0; j < columns; j++) {
				// Stops at the last item, so with 10 items page 2 holds only items 8 and 9.
				if (i * columns + j >= count) {
					break;
				}
				View view = editor.getView(i * columns + j);
				if (view == null) {
					// A null view is skipped and the page ends up with fewer children.
					continue;
				}
				view.setOnClickListener(editor);
				view.setOnLongClickListener(editor);
				view.setBackgroundResource(R.drawable.screen_edit_item_select);
				page.addView(view);
			}
			this.addView(page, params);
		}
		// Only page 0 is loaded here, after the pages were added, because loadThumbnail reads the
		// page child. Later pages load in onPageChanged.
		loadThumbnail(0);
		scroller.setScreenCount(pageCount);
		scroller.setCurrentScreen(0);
		this.pageCount = pageCount;
		// Frame 24000 is fetched from GoLauncher so that its page indicator becomes visible once
		// pages exist.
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
		// On every scroll step, the listener is told the scroller's current page.
		this.callback.addPage(this.scroller.getCurrentPage());
	}
	
	@Override
	public void onPageSelected(int index, int previousIndex) {
		this.callback.removePage(index);
	}
	
	@Override
	public void onPageChanged(int page) {
		View screen = this.getChildAt(page);
		if (screen != null) {
			screen.postInvalidate();
		}
		if (!this.useThumbnails) {
			return;
		}
		// The page is boxed to an Integer, so contains compares values. The first visit queues
		// thumbnails, and later visits skip this step.
		if (!this.loadedPages.contains(page)) {
			loadThumbnail(page);
			this.loadedPages.add(page);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.scroller.setSize(w, h);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// While the tab's frame is active, every touch is taken from the item views.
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
				// A press while the scroller is still moving starts as a drag, so it stops the
				// fling instead of clicking an item.
				this.dragState = this.scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE :
				final int deltaX = (int)(x - touchDownX);
				final int deltaY = (int)(y - touchDownY);
				// A move becomes a drag only when it is mostly horizontal and beyond the touch
				// slop. The scroller is then fed this event as a down, so the drag starts from
				// here.
				if (Math.abs(deltaY) < Math.abs(deltaX)
						&& Math.abs(deltaX) > ActivityUtils.touchSlop) {
					this.dragState = 1;
					scroller.handleTouch(ev, MotionEvent.ACTION_DOWN);
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				this.dragState = 0;
				break;
		}
		return this.dragState != 0;
	}
	
	@Override
	public void computeScroll() {
		// Called by the framework on each frame; lets the scroller advance its offset.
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
		// Only these tab types load thumbnails. Clearing the queue drops requests left from an
		// earlier tab, and page 0 is marked because rebuildPages loads it directly.
		useThumbnails = (editor instanceof WallpaperTab || editor instanceof ThemeEditTab
				|| editor instanceof EffectLoader || editor instanceof GoWidgetsTab);
		if (useThumbnails) {
			loader = DrawableLoadTask.getInstance();
			loader.clearQueue();
			loadedPages = new ArrayList();
			loadedPages.add(0);
		}
		// A ready, visible tab only gets its views cleared, and its visible flag is reset. Any
		// other tab has its pages rebuilt.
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
		// The scroller is updated before the children draw, so they draw at the current offset.
		this.scroller.updateOnDraw();
		super.dispatchDraw(canvas);
	}
	
	public void loadThumbnail(int page) {
		if (!this.useThumbnails) {
			return;
		}
		ScreenEditGridView screen = (ScreenEditGridView)this.getChildAt(page);
		if (screen == null) {
			return;
		}
		for (int j = 0; j < columns; j++) {
			// The last page can be partial, so the loop stops at itemCount.
			if (page * columns + j >= itemCount) {
				break;
			}
			View view = screen.getChildAt(j);
			if (view == null) {
				break;
			}
			// A tag of Boolean.TRUE on the thumb marks it as loaded; the check compares references
			// with the cached Boolean.valueOf(true).
			ImageView thumb = (ImageView)view.findViewById(R.id.thumb);
			// queue the thumbnail unless it is already loaded
			if (thumb.getTag() != Boolean.valueOf(true)) {
				loader.enqueue(new DrawableRequest(thumb, (DrawableProvider)editor, page * columns
						+ j));
			}
		}
		
	}
}
