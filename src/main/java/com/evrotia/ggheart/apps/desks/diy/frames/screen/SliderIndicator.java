/*
 * A page indicator drawn as a track segment sliding across the view, with a full-width SliderThumb
 * child that carries the click listener. The track is one itemCount-th of the width and is drawn
 * shifted right by currentPage pixels, so onPageSelected and setCurrentPage move it.
 * onPageScrolled replaces the item count and relayouts. onInterceptTouchEvent only watches
 * touches: moves during a swipe report a 0 to 100 percentage through onProgressChanged, and
 * release reports the page under the finger through onPositionChanged.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrotia.ggheart.apps.desks.diy.OutOfMemoryHandler;

public class SliderIndicator extends Indicator
{
	private Drawable trackDrawable;
	private Drawable thumbDrawable;
	private SliderThumb thumb;
	public SliderIndicator(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		// itemCount starts at 1 so the divisions in onLayout and onPageSelected have a nonzero
		// divisor before onPageScrolled supplies a count.
		itemCount = 1;
		currentIndex = 0;
		createThumb();
	}
	public SliderIndicator(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		itemCount = 1;
		currentIndex = 0;
		createThumb();
	}
	public SliderIndicator(Context context) 
	{
		super(context);
		// Every constructor creates the thumb, which setDrawables requires.
		itemCount = 1;
		currentIndex = 0;
		createThumb();
	}
	private void createThumb()
	{
		thumb = new SliderThumb(this,getContext());
		thumb.setOnClickListener(new SliderThumbClickListener(this));
		addView(thumb);
	}

	public void setDrawables(Drawable track, Drawable thumb)
	{
		this.trackDrawable = track;
		this.thumbDrawable = thumb;
		this.thumb.setImageDrawable(thumbDrawable);
		requestLayout();
	}
	public void setDrawableResources(int track, int thumb)
	{
		try
		{
			setDrawables(getContext().getResources().getDrawable(track), getContext().getResources().getDrawable(thumb));
		} catch (OutOfMemoryError e) 
		{
			// On OutOfMemoryError memory is released and both drawables cleared, so onLayout and
			// onDraw skip the track.
			OutOfMemoryHandler.releaseMemory();
			setDrawables(null, null);
		}
	}
	@Override
	public void onPageScrolled(int which) 
	{
		// The argument is stored as the item count; layout is redone only when it changes, so the
		// track width follows it.
		if (itemCount != which)
		{
			itemCount = which;
			requestLayout();
		}
	}
	@Override
	public void onPageSelected(int which) 
	{
		if (which >= 0)
		{
			currentIndex = which;
			// Converts the index to a pixel offset; e.g. width 480, 4 items, index 2 gives 480 * 2
			// / 4 = 240.
			currentPage = getWidth() * currentIndex / itemCount;
			postInvalidate();
		}
	}
	
	@Override
	public void setCurrentPage(int currentPage)
	{
		if (this.currentPage != currentPage)
		{
			this.currentPage = currentPage;
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		if (trackDrawable != null)
		{
			// The track is an equal share of the width, e.g. 480 / 4 = 120 px, at its own
			// intrinsic height.
			trackDrawable.setBounds(0, 0, getWidth() / itemCount, trackDrawable.getIntrinsicHeight());
			if (thumb != null)
			{
				// The thumb spans the full width at the thumb drawable's intrinsic height, so
				// thumbDrawable must be set whenever the track is.
				final Rect drawingRect = new Rect(0, 0, getWidth(), thumbDrawable.getIntrinsicHeight());
				thumb.layout(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom);
				Drawable drawable = thumb.getDrawable();
				if (drawable != null)
				{
					drawable.setBounds(drawingRect);
				}
			}
		}
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// 绘制track
		if (trackDrawable != null)
		{
			// The shift is undone after drawing so later drawing on this canvas is not offset.
			canvas.translate(currentPage, 0);
			trackDrawable.draw(canvas);
			canvas.translate(-currentPage, 0);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		boolean re = super.onInterceptTouchEvent(ev);
		if (pageListener != null)
		{
			int action = ev.getAction();
			switch (action) 
			{
				case MotionEvent.ACTION_DOWN:
					// Each new touch resets the reported position.
					pagePosition = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (swipeState != STATE_IDLE)
					{
						float x = ev.getRawX();
						if (0 <= x && x <= getWidth())
						{
							// 拖动时按宽度百分比通知进度
							pagePosition = 100 * x / getWidth();
							pageListener.onProgressChanged(pagePosition);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				 {
					int x = (int) ev.getRawX();
					if (0 <= x && x <= getWidth())
					{
						// 抬起时根据位置计算对应的屏
						int which = (int) ((float) x / getWidth() * itemCount);
						pageListener.onPositionChanged(which);
					}
				 }
					break;
			}
		}
		// The superclass decision is returned unchanged, so watching these events never takes them
		// from the children.
		return re;
	}
	
}
