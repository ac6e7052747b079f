/*
 * Lays out its children as full-width pages side by side and lets the user swipe between them.
 * Touch input, drawing and scroll timing go to a PageScroller, which calls back through the
 * ScrollHost methods. onInterceptTouchEvent decides when a horizontal drag takes over, then
 * onTouchEvent forwards the events to the scroller; the two share dragState and touchStartX. When
 * the scroller settles on a new screen, currentPage is updated and the hosting GoGuideActivity is
 * told. setupGuideViews fills each page's image and title according to its position.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.util.DipUtil;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;

import go.launcher.theme.KissMe.R;

public class GuideImageScroller extends ViewGroup implements ScrollHost {
	private float touchStartX; // 触摸区域

	private PageScroller scroller;
	private int currentPage = 0;
	private int lastPage = 0;

	private boolean dragEnabled = true;
	/**
	 * 0 means no drag is active; 1 means this view has taken over the gesture from its children.
	 */
	private int dragState = 0;
	private Activity mActivity;

	public GuideImageScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, and onScreenChanged further needs it to be a
		// GoGuideActivity, or the casts throw ClassCastException.
		mActivity = (Activity) context;
		scroller = new PageScroller(context, this);
		scroller.setInterruptible(true);
		scroller.setDuration(300);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int width = r - l;
		int nextLeft = 0;
		int childWidth = width;

		// Each visible child gets the full width and its measured height, one width to the right
		// of the previous visible child; in a 480 px wide view, visible children sit at 0, 480,
		// 960 and so on, and GONE children take no slot.
		for (int i = 0; i < count; ++i) {
			final View sub = getChildAt(i);
			// 只有可见的才显示
			if (sub.getVisibility() != View.GONE) {
				sub.layout(nextLeft, 0, nextLeft + childWidth, sub.getMeasuredHeight());
				nextLeft += childWidth;
			}
		}
		// The count comes from getChildCount, so GONE children are included.
		scroller.setScreenCount(getChildCount());
		PageScroller.enableChildrenCache(this, false);
		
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
		// Focus is cleared only when the scroller's current screen differs from the page recorded
		// at the last screen change or scroll finish.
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
		((GoGuideActivity)mActivity).onGuidePageChanged(newScreen);
	}

	@Override
	public void onScrollFinish(int which) {
		currentPage = which;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The scroller's per-frame hook runs before the children are drawn.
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
		// 非移动时间和可滑动时间中进入判断
		if (!(acttionCode == MotionEvent.ACTION_MOVE && dragState != 0)) {
			float x = ev.getX();
			switch (acttionCode) {
				case MotionEvent.ACTION_DOWN :
					touchStartX = x;
					// A touch that lands while a scroll is still running is intercepted at once;
					// on a settled page the children get the touch until a drag is detected.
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
					// Only horizontal distance beyond the system touch slop, in either direction,
					// starts a drag. Passing 0, the value of MotionEvent.ACTION_DOWN, hands this
					// move to the scroller under that action code instead of its own.
					if (Math.abs((int) (x - touchStartX)) > DipUtil.ActivityUtils.touchSlop && dragEnabled) {
						dragState = 1;
						scroller.onTouchEvent(ev, 0);
					}
					break;
			}

			// Interception happens only while a drag is active, so taps on a settled page reach
			// the children.
			isIntercept = dragState != 0;
		}
		return isIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed by returning true; CANCEL only resets dragState and is not
		// forwarded to the scroller.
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
					// Each child is measured with this view's own specs, so every page asks for
					// the same space as the container; children without layout params are skipped.
					view.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	/**
	 * Every child must contain views with ids img_guid and guide_txt2. Children 0, 1 and 2 each
	 * get their own title and image and show the title; any later child has its image cleared and
	 * its text left as it is.
	 */
	public void setupGuideViews() {
		Resources resources = getContext().getResources();
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			View viewGroup = getChildAt(i);

			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.img_guid);
			TextView textView = (TextView) viewGroup.findViewById(R.id.guide_txt2);
			switch (i) {
				case 0 :
					textView.setText(R.string.guid_theme_title);
					imageView.setImageDrawable(resources.getDrawable(R.drawable.guide001));
					textView.setVisibility(View.VISIBLE);
					break;
				case 1 :
					textView.setText(R.string.guid_widget_title);
					imageView.setImageDrawable(resources.getDrawable(R.drawable.guide002));
					textView.setVisibility(View.VISIBLE);
					break;
				case 2 :
					textView.setText(R.string.guid_effect_title);
					imageView.setImageDrawable(resources.getDrawable(R.drawable.guide003));
					textView.setVisibility(View.VISIBLE);
					break;
				case 3 :
					imageView.setImageDrawable(null);
					break;
				default :
					imageView.setImageDrawable(null);
					break;
			}
		}
	}
}
