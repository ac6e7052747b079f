/*
 * Lays its children side by side, each one full width, and lets a PageScroller move between them a
 * page at a time. Touches pass through to the children until a drag that is mostly horizontal
 * passes the touch slop, or a press lands while the scroller is still moving; from then on events
 * are intercepted and fed to the scroller. The scroller reports back through the ScrollHost
 * methods, each of which forwards to the callback given to the constructor, and onPageSelected
 * also fires the optional ActionListener. While a scroll runs with shadows on, drawing adds a
 * coloured strip after the current page. release and detach clear the scroller and callback, after
 * which the null-checked methods do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.go.util.DipUtil;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ActionListener;

/**
 * 横向分页滑动的容器，每个子视图占一页
 *
 */
public class ScrollerViewGroup extends ViewGroup implements ScrollHost {

	/* 触摸状态：正常 */
	private static final int TOUCH_STATE_REST = 0;
	/* 触摸状态：滚动 */
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Only REST or SCROLLING; anything but REST makes onInterceptTouchEvent take the gesture from
	 * the children.
	 */
	private int touchState = TOUCH_STATE_REST;
	/* 历史触摸事件位置（Down） */
	private float downX, downY;
	/* 滚动管理器 */
	private PageScroller scroller = null;
	// 是否被释放
	private boolean recycled = false; // 是否回收
	/**
	 * Receives every ScrollHost event this view forwards; null after release or detach.
	 */
	private ScrollHost scrollCallback = null;
	/**
	 * Off by default; setShadowEnabled turns on the strip drawn in drawShadow.
	 */
	private boolean shadowEnabled = false;
	private int shadowWidth = 0;
	private Paint shadowPaint = null;
	private Rect shadowRect = null;
	private int shadowColor = Color.BLACK;
	private ActionListener scrollListener;

	public ScrollerViewGroup(Context context, ScrollHost callback) {
		super(context);
		// The shadow strip is 10 dp wide, converted to pixels once.
		shadowWidth = DipUtil.dipToPx(10.0f);
		initCallback(context, callback);
	}

	private void initCallback(Context context, ScrollHost callback) {
		this.scrollCallback = callback;
		initLayout(context);
		initScroller(context);
	}

	private void initLayout(Context context) {

	}

	// 初始化滚动
	private void initScroller(Context context) {
		// The scroller gets this view as its host, so its page and scroll events arrive at the
		// ScrollHost methods below.
		scroller = new PageScroller(context, this);
		// Default page animation of 450 ms, used when the scroller moves pages on its own.
		scroller.setDuration(450);
		// One page until setScreenCount hands on the real page count.
		scroller.setScreenCount(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Once a drag has been claimed, every later move is intercepted without measuring again.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE
				&& touchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) (x - downX);
			final int yDiff = (int) (y - downY);
			// A move of 30 px across and 10 px down counts as horizontal; it is claimed only if
			// the 30 px also exceeds the touch slop.
			if (Math.abs(yDiff) < Math.abs(xDiff)) {
				final int touchSlop = DipUtil.touchSlop;
				if (Math.abs(xDiff) > touchSlop) {
					touchState = TOUCH_STATE_SCROLLING;
					if (scroller != null) {
						// 以按下事件通知滚动器开始拖动
						scroller.handleTouch(event, MotionEvent.ACTION_DOWN);
					}
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:

			downX = x;
			downY = y;
			// A press while the scroller is still moving is intercepted at once so it can stop the
			// motion; with no scroller the state also becomes SCROLLING.
			touchState = scroller != null && scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}

		// Returning true sends the rest of the gesture to onTouchEvent instead of the children.
		return touchState != TOUCH_STATE_REST;
	}

	// 处理滚动的触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true, even with no scroller, so this view keeps the whole gesture once it
		// has it.
		if (scroller != null) {
			final int action = event.getAction();
			int actionCode;
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				actionCode = action & MotionEvent.ACTION_MASK;
				scroller.handleTouch(event, actionCode);
				break;
			}
			case MotionEvent.ACTION_UP: {
				actionCode = action & MotionEvent.ACTION_MASK;
				scroller.handleTouch(event, actionCode);
				touchState = TOUCH_STATE_REST;
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				actionCode = action & MotionEvent.ACTION_MASK;
				scroller.handleTouch(event, actionCode);
				touchState = TOUCH_STATE_REST;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				actionCode = action & MotionEvent.ACTION_MASK;
				scroller.handleTouch(event, actionCode);
				break;
			}
			}
		}
		return true;
	}

	// 增加页面
	public void addContent(View content) {
		// After release, new pages are ignored.
		if (!recycled && content != null) {
			addView(content);
		}
	}

/* 跳转到指定的界面 */
	public void smoothScrollTo(int screen) {
		if (scroller != null) {
			// Animates over 500 ms; scrollTo below uses 0 to jump straight to the page.
			scroller.gotoScreen(screen, 500, true);
		}
	}

	/* 跳转到指定的界面 */
	public void scrollTo(int screen) {
		if (scroller != null) {
			scroller.gotoScreen(screen, 0, true);
		}
	}

	// 获取当前的界面
	public int getCurrentScreen() {
		// Returns -1 once the scroller has been released or detached.
		int current = -1;
		if (scroller != null) {
			current = scroller.getCurrentPage();
		}
		return current;
	}

	// 设置页数
	public void setScreenCount(int count) {
		if (scroller != null) {
			scroller.setScreenCount(count);
		}
	}

	// 获取滚动器
	@Override
	public PageScroller getScroller() {
		return scroller;
	}

	// 设置滚动器
	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	// 设置滚动事件监听器
	public void setScrollListener(ActionListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Unlike detach, also marks the view recycled so addContent refuses new pages, and drops the
	 * scroll listener.
	 */
	public void release() {
		recycled = true;
		scroller = null;
		scrollCallback = null;
		scrollListener = null;
	}

	@Override
	public void onScrollStart() {
		if (scrollCallback != null) {
			scrollCallback.onScrollStart();
		}
	}

	@Override
	public void onScrollEnd() {
		if (scrollCallback != null) {
			scrollCallback.onScrollEnd();
		}
	}

	@Override
	public void onScrollTick() {
		if (scrollCallback != null) {
			scrollCallback.onScrollTick();
		}
	}

	@Override
	public void onPageScrolled(int screen, int delta) {
		if (scrollCallback != null) {
			scrollCallback.onPageScrolled(screen, delta);
		}
	}

	@Override
	public void onPageScrollChanged(int directionX, int directionY) {
		if (scrollCallback != null) {
			scrollCallback.onPageScrollChanged(directionX, directionY);
		}
	}

	@Override
	public void onPageSelected(int screen) {
		if (scrollCallback != null) {
			scrollCallback.onPageSelected(screen);
		}
		// The listener fires after the callback, and only for this single-argument form.
		if (scrollListener != null) {
			scrollListener.onAction();
		}
	}

	@Override
	public void onPageSelected(int screen, int oldScreen) {
		if (scrollCallback != null) {
			scrollCallback.onPageSelected(screen, oldScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller != null) {
			// Advances the scroller's position on each frame the framework asks for.
			scroller.computeScrollOffset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			// The scroller is given the new size each time it changes.
			scroller.setSize(w, h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null) {
				// Children with no layout params are skipped and never measured.
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					continue;
				}
				if (child.getVisibility() != GONE) {
					// Each child gets the group's own width and height specs unchanged, so every
					// page can be as large as the group itself.
					final int childWidthMeasureSpec = widthMeasureSpec;
					final int childHeightMeasureSpec = heightMeasureSpec;
					child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		// Each visible child takes one full width: at 480 px, three children span 0-480, 480-960
		// and 960-1440; GONE children take no slot.
		final int width = r - l;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = width;
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (scroller != null) {
			// The scroll position is brought up to date before the children are drawn.
			scroller.updateScroll();
		}

		boolean drawFromFancy = drawShadow(canvas);
		// When drawShadow has already drawn the children, the default pass is skipped so they are
		// not drawn twice.
		if (!drawFromFancy) {
			super.dispatchDraw(canvas);
		}
	}

	private boolean drawShadow(Canvas canvas) {
		// Draws nothing unless shadows are on, a scroller exists and it is still moving.
		if (!shadowEnabled || scroller == null || !(!scroller.isFinished())) {
			return false;
		}
		int count = getChildCount();
		if (count <= 1) {
			return false;
		}
		if (shadowPaint == null) {
			shadowPaint = new Paint();
		}
		shadowPaint.setColor(shadowColor);
		// With width 480 and scrollX 700, currentPage is 1, so the strip follows the second page.
		int currentPage = getScrollX() / getWidth();
		int end = count - 1;
		int height = getHeight();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every child is drawn here, each with a drawing time of 0.
			drawChild(canvas, child, 0);
			if (i == currentPage && i != end) {
				int left = child.getRight();
				int top = child.getTop();
				if (shadowRect == null) {
					shadowRect = new Rect();
				}
				shadowRect.set(left, top, left + shadowWidth, top + height);
				canvas.drawRect(shadowRect, shadowPaint);
				// The translate shifts every later child right by the strip width so the strip
				// shows between pages; the last page gets no strip.
				canvas.translate(shadowWidth, 0);
			}
		}
		return true;
	}

	public void setShadowEnabled(boolean enabled) {
		this.shadowEnabled = enabled;
	}

	public void setShadowColor(int color) {
		this.shadowColor = color;
	}

	/**
	 * The argument is not used; unlike release, the recycled flag and scroll listener are left as
	 * they are.
	 */
	public void detach(ScrollHost callback) {
		scrollCallback = null;
		scroller = null;
	}
}
