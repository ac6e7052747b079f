/*
 * An outer pager that lays its children out as full-width pages and drives them with a
 * PageScroller set to zero overshoot. Touch is split between onInterceptTouchEvent and
 * onTouchEvent as in GuideImageScroller. When a GuideImageScroller is attached through
 * setImageScroller, interception changes while this pager rests on its first screen: gestures go
 * to the image scroller until it reaches its last page, and rightward drags keep going to it.
 * Settling on the last child notifies GoGuideActivity and finishes the activity.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.go.util.DipUtil;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;

public class GuidePageScroller extends ViewGroup implements ScrollHost {
	private float touchStartX; // 触摸区域

	private PageScroller scroller;
	private int currentPage = 0;
	private boolean dragEnabled = true;
	/**
	 * 0 means no drag is active; 1 means this pager has taken over the gesture.
	 */
	private int dragState = 0;
	private GuideImageScroller imageScroller;
	private Activity mActivity;

	public GuidePageScroller(Context context) {
		super(context);
		// An Activity context is required because onScrollFinish finishes it; any other context
		// makes this cast throw ClassCastException.
		mActivity = (Activity) context;
		scroller = new PageScroller(context, this);
		scroller.setInterruptible(true);
		scroller.setOvershoot(0);
		scroller.setDuration(300);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int width = r - l;
		int nextLeft = 0;
		int childWidth = width;

		for (int i = 0; i < count; ++i) {
			final View sub = getChildAt(i);
			// 只有可见的才显示
			if(sub.getVisibility() != View.GONE) {
				sub.layout(nextLeft, 0, nextLeft + childWidth, sub.getMeasuredHeight());
				nextLeft += childWidth;
			}
		}
		// The count includes GONE children.
		scroller.setScreenCount(count);
	}

	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onFlingStart() {
	}

	@Override
	public PageScroller getScroller() {
		return scroller;
	}

	@Override
	public void invalidateScroll() {
		postInvalidate();
	}

	@Override
	public void onScrollStart() {
		// 当试图改变当前屏时，先清空焦点，防止焦点位于不可视区域
		View focusedSub = getFocusedChild();
		if (focusedSub != null && scroller.getCurrentScreen() != currentPage) {
			focusedSub.clearFocus();
		}
	}

	@Override
	public void onScrollChanged(int scrollOffsetX, int scrollOffsetY) {
	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		currentPage = newScreen;
	}

	@Override
	public void onScrollFinish(int which) {
		currentPage = which;
		// Reaching the last child ends the guide; with two children that is screen 1, and with a
		// single child screen 0 already counts as the last.
		if (which == getChildCount() - 1) {
			GoGuideActivity.onGuideFinished();
			mActivity.finish();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.onDispatchDraw();	
		super.dispatchDraw(canvas);
	}

	@Override
	public void computeScroll() {
		scroller.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = true;

		final int action = ev.getAction();
		final int acttionCode = action & MotionEvent.ACTION_MASK;
		float x = ev.getX();
		// While this pager is settled on screen 0, every event goes to the children until the
		// image scroller shows its last page; with four image pages, this pager can take a gesture
		// only once the inner one is on page 3.
		if (imageScroller != null) {
			if (scroller.isFinished() && scroller.getCurrentScreen() == 0) {
				if (imageScroller.getScroller().getCurrentScreen() != imageScroller.getChildCount() - 1) {
					return false;
				}
			}
		}

		// 当touch事件为滑动并且x轴有滑动并且是第一页时 进入GuideImageScroll的onTouchEvent
		if (acttionCode == MotionEvent.ACTION_MOVE && imageScroller != null) {
			// Even then, a move to the right of the down point on the settled first screen still
			// goes to the children, so swiping back stays inside the image scroller. touchStartX
			// is the x of the last DOWN that reached the switch below.
			if (scroller.isFinished() && x > touchStartX && scroller.getCurrentScreen() == 0) {
				return false;
			}
		}

		// 非移动时间和可滑动时间中进入判断
		if (!(acttionCode == MotionEvent.ACTION_MOVE && dragState != 0)) {
			switch (acttionCode) {
				case MotionEvent.ACTION_DOWN :
					touchStartX = x;
					// A touch during a running scroll is intercepted at once.
					dragState = scroller.isFinished() ? 0 : 1;
					dragEnabled = true;
					break;
				case MotionEvent.ACTION_CANCEL :
					dragState = 0;
					break;
				case MotionEvent.ACTION_UP :
					dragState = 0;
					break;
					
				case MotionEvent.ACTION_MOVE :
					// A drag starts only past the touch slop horizontally; 0 is the ACTION_DOWN
					// code handed to the scroller for this move.
					if (Math.abs((int) (x - touchStartX)) > DipUtil.ActivityUtils.touchSlop && dragEnabled) {
						dragState = 1;
						scroller.onTouchEvent(ev, 0);
					}
					break;
			}

			// Interception happens only while a drag is active.
			isIntercept = dragState != 0;
		}
		return isIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed; CANCEL is not forwarded to the scroller.
		int actionCode = event.getAction();
		int action = actionCode & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_MOVE :
				scroller.onTouchEvent(event, action);
				break;
			case MotionEvent.ACTION_CANCEL :
				dragState = 0;
				break;
			case MotionEvent.ACTION_UP :
				scroller.onTouchEvent(event, action);
				dragState = 0;
				break;
			case MotionEvent.ACTION_DOWN :
				scroller.onTouchEvent(event, action);
				break;
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scroller.setSize(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null && view.getLayoutParams() != null) {
				if (view.getVisibility() != View.GONE) {
					// Children are measured with this view's own specs, so each page asks for the
					// container's full size.
					view.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	public void setImageScroller(GuideImageScroller imageScroller) {
		// The test is false only for null, so passing null keeps any image scroller attached
		// earlier.
		if (imageScroller instanceof GuideImageScroller) {
			this.imageScroller = imageScroller;
		}
	}
}
