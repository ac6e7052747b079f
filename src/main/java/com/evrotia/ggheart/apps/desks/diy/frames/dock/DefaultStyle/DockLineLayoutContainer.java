package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;

/**
 * The dock's rows (AbsLineLayout children), one shown at a time: a swipe along the dock turns to
 * the next or previous row. The scroll offset is the shown row's index. It also remembers the
 * icon last pressed, since it listens to the icons' touches, and runs its swipe gesture.
 */
public class DockLineLayoutContainer extends ViewGroup implements ScrollHost, View.OnTouchListener {
	private PageScroller scroller;
	private DockIntentListener intentListener;
	private DockIconView pressedIcon;
	private boolean touchEnabled = true;
	/** Set by disableTouch: the rest of the current touch is left alone, the next one is taken. */
	private boolean touchHeld;
	private int minScroll;
	private final int touchSlop;
	private float downX, downY;
	/** Set while a touch that began on an icon may still run its gesture. */
	private boolean iconSwipe;

	public DockLineLayoutContainer(Context context) {
		super(context);
		scroller = new PageScroller(context, this);
		scroller.setDuration(300);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public PageScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	public void setIntentListener(DockIntentListener listener) {
		intentListener = listener;
	}

	/** 0 turns the rows by a swipe across (dock along the bottom), 1 by a swipe up or down. */
	public void setPageIndex(int index) {
		scroller.setOrientation(index == 0 ? 0 : 1);
		requestLayout();
	}

	public void setMaxScroll(int rows) {
		scroller.setScreenCount(rows);
	}

	public void setMinScroll(int row) {
		minScroll = Math.max(row, 0);
		if (scroller.getCurrentScreen() < minScroll) {
			scroller.setCurrentScreen(minScroll);
		}
	}

	public int getScrollOffset() {
		return scroller.getCurrentScreen();
	}

	public int getCurrentLine() {
		return scroller.getCurrentScreen();
	}

	public int getCurrentIndex() {
		return scroller.getCurrentScreen();
	}

	public void showLine(int row) {
		scroller.setCurrentScreen(Math.max(row, minScroll));
	}

	public DockIconView getPressedIcon() {
		return pressedIcon;
	}

	public void setPressedIcon(DockIconView icon) {
		pressedIcon = icon;
	}

	public void disableTouch() {
		touchHeld = true;
	}

	public void setScrollEnabled(boolean enabled) {
		scroller.setScrollEnabled(enabled);
		touchEnabled = enabled;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scroller.setSize(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	/** Row i lies i widths (or heights) along from the first. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		boolean across = scroller.getOrientation() == 0;
		for (int i = 0; i < getChildCount(); i++) {
			int x = across ? i * w : 0;
			int y = across ? 0 : i * h;
			getChildAt(i).layout(x, y, x + w, y + h);
		}
		scroller.setScreenCount(getChildCount());
	}

	@Override
	public void computeScroll() {
		scroller.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchHeld = false;
		}
		return touchEnabled && !touchHeld
				&& (swipedOnIcon(ev) || scroller.handleTouch(ev, ev.getActionMasked()));
	}

	/**
	 * A swipe off the dock (up, or left when the dock stands at the side) that starts on an icon
	 * runs the icon's gesture once, when it has one.
	 */
	private boolean swipedOnIcon(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			iconSwipe = false;
		}
		boolean across = scroller.getOrientation() == 0;
		float off = across ? downY - ev.getY() : downX - ev.getX();
		float along = Math.abs(across ? ev.getX() - downX : ev.getY() - downY);
		if (!iconSwipe || pressedIcon == null || pressedIcon.getItemInfo() == null
				|| ev.getActionMasked() != MotionEvent.ACTION_MOVE || off < 2 * touchSlop || off < along
				|| pressedIcon.getItemInfo().folderStyleInfo.secondIntent == null) {
			return false;
		}
		iconSwipe = false;
		intentListener.onIntentSelected(pressedIcon.getItemInfo().folderStyleInfo.secondIntent);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled || touchHeld) {
			return false;
		}
		scroller.handleTouch(ev, ev.getActionMasked());
		return true;
	}

	/** The icons' touches: the pressed one is remembered (this comes after the intercept). */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v instanceof DockIconView) {
			pressedIcon = (DockIconView) v;
			iconSwipe = true;
		}
		return false;
	}
}
