/*
 * Draws one dot per page in a row, with the selected dot drawn from a different sprite. The view's
 * width is dotCount times the sprite width, or 23 px per dot when no sprite is set, and its height
 * is the sprite height or 23. Despite the javadoc, the selected dot uses inactiveDrawable and
 * every other dot uses activeDrawable.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.core.mars.BitmapSprite;

/**
 * 进度圆点进度条
 * 
 */
public class DotProgressBar extends View {

	private int dotCount = 0;
	private int selectedDot = 0;
	private BitmapSprite activeDrawable = null;
	private BitmapSprite inactiveDrawable = null;
	private boolean showDots = true;

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置被选中、非选中的圆点图片
	 * 
	 * @param active
	 *            非选中圆点
	 * @param inactive
	 *            被选中的圆点
	 */
	public void setDrawables(BitmapSprite active, BitmapSprite inactive) {
		activeDrawable = active;
		inactiveDrawable = inactive;
	}

	/**
	 * 设置是否显示圆点
	 * 
	 * @param flag
	 *            true显示，false隐藏
	 */
	public void setShowDots(boolean flag) {
		showDots = flag;
		invalidate();
	}

	/**
	 * 选中第*个圆点
	 * 
	 * @param dot
	 *            被选中圆点标志位
	 */
	public void setSelectedDot(int dot) {
		selectedDot = dot;
		invalidate();
	}

	/**
	 * 圆点总数
	 * 
	 * @param count
	 */
	public void setDotCount(int count) {
		dotCount = count;
		requestLayout();
	}

	/**
	 * 获取圆点区域总宽度
	 * 
	 * @return 区域总宽度
	 */
	public int getContentWidth() {
		// Example: 5 dots with a 20 px wide sprite give 100; with no sprite the result is 5 * 23 =
		// 115.
		int width = dotCount * 23;
		if (inactiveDrawable != null) {
			width = dotCount * inactiveDrawable.getWidth();
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 23;
		if (inactiveDrawable != null) {
			height = inactiveDrawable.getHeight();
		}
		setMeasuredDimension(getContentWidth(), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showDots && dotCount > 0) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			// Each dot gets an equal slot and is centred in it: with a width of 100 and 5 dots,
			// slots are 20 wide and dot 2 is centred at x = 50.
			int dotWidth = viewWidth / dotCount;
			// Both sprites are set to alpha 18 before every draw, so any alpha set elsewhere is
			// replaced.
			applyAlpha();
			for (int i = 0; i < dotCount; i++) {
				if (i == selectedDot) {
					if (inactiveDrawable != null) {
						inactiveDrawable.draw(canvas, dotWidth * i + dotWidth / 2, viewHeight / 2);
					}
				} else {
					if (activeDrawable != null) {
						activeDrawable.draw(canvas, dotWidth * i + dotWidth / 2, viewHeight / 2);
					}
				}
			}
		}
	}

	private void applyAlpha() {
		if (activeDrawable != null) {
			activeDrawable.setAlpha(18);
		}
		
		if (inactiveDrawable != null) {
			inactiveDrawable.setAlpha(18);
		}
	}
	
	/**
	 * Recycles both bitmaps and drops the sprites, so both must have been set. After this, onDraw
	 * skips every dot.
	 */
	public void release() {
		activeDrawable.getBitmap().recycle();
		activeDrawable = null;
		inactiveDrawable.getBitmap().recycle();
		inactiveDrawable = null;
	}
}
