/*
 * Shows one tab item per page. Each item view is a child in its own screen-wide slot, centered at
 * a fixed item width, and the PageScroller moves one item at a time. setAdapter binds a
 * BaseEditTab and rebuilds the children. For AddGoWidgetTab, it also queues thumbnails through
 * DrawableLoadTask as items are first shown, tracking their indexes in loadedItems. Entering or
 * leaving the last item sends a message to frame 24000. Unlike the other edit containers, touches
 * are intercepted and consumed while no tab is bound.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.util.device.ActivityUtils;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AddGoWidgetTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenEditBoxContainerForGoWidgets extends LinearLayout
		implements
			ScrollHost,
			TabCallback
{
	private BaseEditTab editor;
	private PageEditListener callback;
	private PageScroller scroller;
	private int dragState = 0;
	private int itemCount = 0;
	private int itemWidth = 0;
	private float touchDownX, touchDownY;
	/**
	 * Set in setAdapter; true only for AddGoWidgetTab.
	 */
	private boolean useThumbnails;
	private DrawableLoadTask loader;
	/**
	 * Created only when useThumbnails is true; holds the indexes of items whose thumbnails were
	 * queued.
	 */
	private List loadedItems;
	
	public PageScroller getScrollerHolder() {
		return this.scroller;
	}
	
	public ScreenEditBoxContainerForGoWidgets(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new PageScroller(getContext(), this);
		scroller.setEnabled(true);
		scroller.setDuration(400);
		scroller.setSnapThreshold(0);
		itemWidth = (int)context.getResources().getDimension(R.dimen.screen_edit_subview_widght);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final int count = getChildCount();
		// The first slot is centered, and each later slot is one screen width further. For
		// example, with width 720 and item 600, the offsets are 60, 780, 1500 and so on.
		int offsetX = (ActivityUtils.screenWidth - itemWidth) / 2;
		int width = ActivityUtils.screenWidth;
		int childWidth = itemWidth;
		for (int o = 0; o < count; o++) {
			View view = getChildAt(o);
			view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(b - t, View.MeasureSpec.EXACTLY));
			int right = offsetX + childWidth;
			// 最后一项不用居中
			if (o + 1 == count) {
				// The last child is measured at itemWidth but laid out across the whole
				// screen-wide slot.
				view.layout(width * o, 0, width * (o + 1), b);
				break;
			}
			view.layout(offsetX, 0, right, b);
			offsetX += width;
		}
		
	}
	
	private void rebuildItems(boolean invalidadeCurrentShowIcon)
	{
		this.removeAllViews();
		if (!invalidadeCurrentShowIcon) {
			return;
		}
		
		int count = editor.getCount();
		//直接返回
		if (count == 0) {
			// itemCount and the scroller are reset to an empty page count here.
			scroller.setScreenCount(0);
			itemCount = 0;
			return;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Each item becomes a direct child with wrap-content params; null views are skipped.
		for (int i = 0; i < count; i++) {
			View view = editor.getView(i);
			if (view == null) {
				continue;
			}
			view.setOnClickListener(editor);
			view.setOnLongClickListener(editor);
			view.setLayoutParams(params);
			this.addView(view);
		}
		// Item 0 is queued directly, which is why setAdapter marks it in loadedItems beforehand.
		loadThumbnail(0);
		// The scroller gets one screen per item.
		scroller.setScreenCount(count);
		scroller.setCurrentScreen(0);
		itemCount = count;
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher
				.getFrame(24000);
		if (frame != null) {
			ScreenEditLayout layout = (ScreenEditLayout) frame.createView();
			layout.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
		}
	}
	
	public void loadThumbnail(int index) {
		// Only indexes 0 to getCount() - 2 are queued, so with 5 items, index 4 (the last one)
		// never gets a thumbnail.
		if (!useThumbnails || index < 0 || index >= editor.getCount() - 1) {
			return;
		}
		View v = this.getChildAt(index);
		if (v == null) {
			return;
		}
		ImageView iv = (ImageView)v.findViewById(R.id.screenedit_upperhalf);
		// A Boolean.TRUE tag marks a loaded image; the check compares references with the cached
		// instance.
		if (iv.getTag() != Boolean.valueOf(true)) {
			loader.enqueue(new DrawableRequest(iv, (DrawableProvider)editor, index));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Before setAdapter, editor is null, so touches are consumed without scrolling.
		if (editor != null && !this.editor.isCurrentFrameActive() && this.scroller != null) {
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
		final int count = getChildCount();
		// Arriving at the last child sends 10025, and moving from the last child to any other
		// sends 10026. Both go to frame 24000.
		if (index == count - 1) {
			// reached the last item
			GoLauncher.sendMessage(this, 24000,
					10025, 0, null, null);
		} else if (previousIndex == count - 1 && index != count - 1) {
			// left the last item
			GoLauncher.sendMessage(this, 24000,
					10026, 0, null, null);
		}
		this.callback.removePage(index);
	}
	
	@Override
	public void onPageChanged(int position) {

		View v = this.getChildAt(position);
		if (v != null) {
			v.postInvalidate();

		}
		
		// Only AddGoWidgetTab items load thumbnails; the others only redraw.
		if (!this.useThumbnails) {
			return;
		}
		// Boxed index compared by value; each item is queued once, on its first visit.
		if (!this.loadedItems.contains(position)) {
			loadThumbnail(position);
			this.loadedItems.add(position);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.scroller.setSize(w, h);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Gesture detection runs only with a bound tab whose frame is not active; otherwise the
		// final return intercepts everything.
		if (editor != null && !this.editor.isCurrentFrameActive()) {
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
					// A press during an unfinished scroll starts as a drag, which stops the
					// motion.
					this.dragState = this.scroller.isFinished() ? 0 : 1;
					break;
				case MotionEvent.ACTION_MOVE :
					final int deltaX = (int)(x - touchDownX);
					final int deltaY = (int)(y - touchDownY);
					// A mostly horizontal move past the touch slop becomes a drag, and the
					// scroller treats this event as a down.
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
		return true;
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
		// The loader queue is cleared and item 0 is marked only for AddGoWidgetTab; for other
		// tabs, loader and loadedItems stay unset.
		useThumbnails = this.editor instanceof AddGoWidgetTab;
		if (useThumbnails) {
			loader = DrawableLoadTask.getInstance();
			loader.clearQueue();
			loadedItems = new ArrayList();
			loadedItems.add(0);

		}
		// A ready, visible tab only clears the children and resets its visible flag; any other tab
		// has its items rebuilt.
		if (adapter.isReady() && adapter.getVisible()) {
			rebuildItems(false);
			adapter.setVisible(false);
		} else {
			rebuildItems(true);
		}
	}
	
	/**
	 * Set the callback object
	 */
	public void setCallback(PageEditListener callback) {
		this.callback = callback;
	}
	
	/**
	 * @return the number of items
	 */
	public int getItemCount() {
		// Counts every item the tab reported, including items whose view was null, and is 0 after
		// an empty rebuild.
		return itemCount;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The scroller updates its offset before the children draw.
		this.scroller.updateOnDraw();
		super.dispatchDraw(canvas);
	}
	
}
