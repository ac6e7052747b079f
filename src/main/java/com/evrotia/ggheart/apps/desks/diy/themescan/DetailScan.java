/*
 * Gives subclasses a horizontally paged view by passing touch, scroll and drawing work to a
 * PageScroller. The scroller is created in onFinishInflate with a 450 ms duration. It is the only
 * instance the view uses, so the touch, scroll, size and draw methods need the view to have been
 * inflated first. Page changes reported by the scroller update currentPage and go on to an
 * optional PageSelectListener. Layout, refresh and most ScrollHost callbacks do nothing here, so
 * setData only stores the object and calls refresh.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.go.util.scroll.PageScroller;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.PageSelectListener;

public class DetailScan extends ViewGroup implements
		com.go.util.scroll.ScrollHost, Disposable {
	/**
	 * 页面指针
	 */
	protected PageScroller scroller;
	protected Object data;
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	protected int currentPage = 0;
	protected int selectedIndex = 0;
	protected static int modeNone = 0;
	protected static int modeScroll = 1;
	protected PageSelectListener screenListener;

	public DetailScan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void setScroller(PageScroller scroller) {

	}

	@Override
	public void onScrollStart() {

	}

	@Override
	public void onScrollEnd() {

	}

	@Override
	public void onDrawPages() {

	}

	@Override
	public void onScrollSize(int width, int height) {

	}

	@Override
	public void onPageChanged(int newpage, int oldpage) {
		currentPage = newpage;
		if (screenListener != null) {
			screenListener.onPageSelected(currentPage);
		}

	}

	@Override
	public void setCurrentPage(int page) {
		currentPage = page;
	}

	@Override
	public PageScroller getScroller() {
		return scroller;
	}

	public void setScreenListener(PageSelectListener screenListener) {
		this.screenListener = screenListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// setScroller is empty, so this is the only place the scroller field is assigned.
		scroller = new PageScroller(getContext(), this);
		scroller.setDuration(450);
	}

	protected void refresh() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The scroller sees every intercepted event so it can start a drag, while the intercept
		// decision is left to ViewGroup's default.
		scroller.handleTouch(ev, ev.getAction());
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GoLauncher.notifyUserTouch();
		int action = event.getAction();
		scroller.handleTouch(event, action);
		// Returning true keeps the rest of the gesture coming to this view, so the scroller gets
		// the moves and the final up event.
		return true;
	}

	@Override
	public void computeScroll() {
		// Called by the framework during drawing; each call moves the scroller's animation forward
		// one step.
		scroller.updateScroll();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scroller.setSize(w, h);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void scrollToPage(int page, boolean smooth, int duration) {
		// The scroller takes duration before smooth, the reverse of this method's parameter order.
		scroller.gotoScreen(page, duration, smooth);
	}

	public void setData(Object newData) throws IllegalArgumentException {
		data = newData;
		refresh();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Pages are drawn through the scroller before the children, so the children paint on top
		// of them.
		scroller.drawPages();
		super.dispatchDraw(canvas);
	}

}
