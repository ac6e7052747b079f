/*
 * Horizontal pager that lays its pages side by side at full width and scrolls them with a circular
 * PageScroller, 200 ms per page on a decelerating curve. Touch handling is split three ways. While
 * no page scroll runs, dispatchTouchEvent hands every event to the current page's
 * ImageBrowserScaleView for pan and zoom. onInterceptTouchEvent claims a gesture once the finger
 * has moved more than 40 px sideways, and onTouchEvent feeds claimed events to the scroller unless
 * the image is zoomed. During a scroll the scroller does the drawing, calling drawPage for each
 * page. Page changes reach the PageListener set through setScrollListener.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.go.util.display.effect.floating.FloatHandler;
import com.go.util.display.effect.floating.FloatTextView;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;

public class ImageScroller extends ViewGroup implements FloatTextView, ScrollHost {
	private Activity activity;
	private PageScroller scroller;
	private FloatHandler pagingHelper	;
	private int currentIndex = 0;
	private int currentOffset = 0;
	private boolean dragAllowed = true;
	private PageListener scrollListener;
	/**
	 * 0 while the gesture belongs to the page content, 1 once this view has claimed it for paging.
	 */
	private int touchState = 0;
	private float downX; // 初始的X位置
	
	public ImageScroller(Context context) {
		super(context);
		activity = (Activity) context;
		scroller = new PageScroller(context, this);

		scroller.setCircular(true);
		scroller.setCurrentScreen(0);
		scroller.setDuration(200);

		Interpolator indicatorInterpolator = new DecelerateInterpolator(1.5f);
		scroller.setInterpolator(indicatorInterpolator);

		pagingHelper = new FloatHandler(scroller);
		pagingHelper.setMode(0);
	}

	/**
	 * Each visible child takes the next full-width slot; with width 720, pages sit at 0, 720 and
	 * 1440. The screen count given to the scroller includes gone children.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount(); 

		int position = 0; 
		int width = r - l;
		
		for (int i=0; i<childCount; i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(position, 0, position + width, child.getMeasuredHeight());
				position += width;
			} 
		}
		
		scroller.setScreenCount(this.getChildCount());
		    
		PageScroller.setHostLayoutDone(this, true);
	}

	@Override
	public PageScroller getScroller() {
		return scroller;
	}
	
	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onScrollStart() {}

	@Override
	public void onScrollEnd() {}

	@Override
	public void clearStaleFocus() {
		View child = getFocusedChild();
		if (child != null) {
			if (scroller.getCurrentPage() != currentIndex) {
				child.clearFocus();
			}
		}
	}

	@Override
	public void onScrollChanged(int screen, int duration) {}
	
	@Override
	public void onPageScrolled(int page, int offset) {
		currentIndex = page;
		currentOffset = offset;
		
		if(scrollListener != null) {
			scrollListener.onPageScrolled(page, offset);
		}
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public int getCurrentOffset() {
		return currentOffset;
	}
	
	@Override
	public void onPageChanged(int i) {
		if(scrollListener != null) {
			scrollListener.onPageSelected(i);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.refresh();
		if (!scroller.isFinished()) {
			scroller.draw(canvas);
		} else {
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		scroller.computeScroll(); 
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean result = true;
		ImageBrowserScaleView scaleView = getCurrentScaleView();
		int scale = scaleView.getScale(); 
		
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action != MotionEvent.ACTION_MOVE || touchState == 0) {
			float x = ev.getX();
			switch (action) {					
			case MotionEvent.ACTION_MOVE:
				int xDiff = (int) Math.abs(x - downX); 
				if (xDiff > 40 && dragAllowed) {
					touchState = 1;
					if(scale == 0 || scaleView.isReady()) {
						// Handed to the scroller with action code 0, the value of
						// MotionEvent.ACTION_DOWN, instead of the event's own MOVE action.
						scroller.handleTouch(ev, 0);							
					}
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				xDiff = (int) Math.abs(x - downX); 
				if (xDiff > 40 && dragAllowed) {
					touchState = 1;
					if(scale == 0 || scaleView.isReady()) {
						scroller.handleTouch(ev, 0);							
					}
				}
				break;
				
			case MotionEvent.ACTION_DOWN:
				downX = x;
				// A touch that lands while a page is still scrolling is claimed straight away.
				touchState = scroller.isFinished() ? 0 : 1;
				dragAllowed = true;
				break;
				
			case MotionEvent.ACTION_UP:
				if(touchState == 1) {
					// When a paging gesture ends, the current image's zoom is reset.
					scaleView.resetZoom();
				}
				touchState = 0;
				break;
				
			default:
				break;
			}
			
			if (touchState != 0 || ev.getPointerCount() > 1) {
				result = true;
			}

			else {
				result = false;
			}
		}
        
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	ImageBrowserScaleView scaleView = getCurrentScaleView();
    	if(scaleView != null && scroller.isFinished()) {
    		scaleView.handleTouch(ev);
    	}
    	
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	ImageBrowserScaleView scaleView = getCurrentScaleView();
    	// Multi-touch, a changed image that is not ready, or any non-zero scale is consumed here
    	// without paging.
    	if (event.getPointerCount() > 1 || (scaleView.isChanged() && !scaleView.isReady()) || scaleView.getScale() != 0) {
			return true;
		}

		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			scroller.handleTouch(event, action);
			break;

		case MotionEvent.ACTION_UP:

			scroller.handleTouch(event, action);
			touchState = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			scroller.handleTouch(event, action);
			break;

		case MotionEvent.ACTION_CANCEL:

			touchState = 0;
			break;

		default:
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
	    
	    int childCount = this.getChildCount();
	    for (int i=0; i<childCount; i++) {
	      View childView = this.getChildAt(i); 
	      if (childView != null && childView.getLayoutParams() != null && childView.getVisibility() != View.GONE) {
	        childView.measure(widthMeasureSpec, heightMeasureSpec);
	      }
	    }
	}

	@Override
	public void drawPage(Canvas canvas, int whichScreen) {
		View view = getChildAt(whichScreen);
		if (view != null) {
			view.draw(canvas);
		}
	}

	@Override
	public void drawOverlay(Canvas canvas, int screen, int offset) {}

	public View getCurrentView() {
		return scroller != null ? getChildAt(scroller.getCurrentPage()) : null;
	}
	
	/**
	 * 加上最多三页，多了不加
	 */
	public void addPage(View view) {
		if(getChildCount() < 3) {
			addView(view);
		}
	}
	
	public void setScrollListener(PageListener listener) {
		scrollListener = listener;
	}
	
	/**
	 * Each page must be a FrameLayout whose first child is the scale view. Returns null when there
	 * is no current page.
	 */
	public ImageBrowserScaleView getCurrentScaleView() {
		FrameLayout frameLayout = (FrameLayout) getCurrentView();
		ImageBrowserScaleView scaleView = frameLayout != null ? (ImageBrowserScaleView) frameLayout.getChildAt(0) : null;
		return scaleView;
	}
	
	/**
	 * Drops the listener and the float helper; the scroller itself is kept.
	 */
	public void release() {
		scrollListener = null;
		pagingHelper = null;
	}
}
