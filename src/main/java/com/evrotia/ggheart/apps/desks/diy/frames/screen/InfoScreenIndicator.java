/*
 * Dot-bar page indicator that, after each page selection or scroll, reapplies per-item icons from
 * indicatorItems to the child views. The item whose itemId equals currentIndex gets icon and the
 * others get pressedIcon. Layout is always given top 0 and height indicatorHeight.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class InfoScreenIndicator extends ScreenIndicator {
	
	public ArrayList indicatorItems; 

	private int indicatorHeight = 0;

	/**
	 * Only this constructor loads indicatorHeight and the drawables; the three-argument one leaves
	 * the height at 0.
	 */
	public InfoScreenIndicator(Context context, AttributeSet attrs) {	
		super(context, attrs);
		indicatorHeight = getResources().getDimensionPixelSize(R.dimen.dots_indicator_height);
        setBarResources(R.drawable.setting_dotindicator_lightbar, R.drawable.setting_dotindicator_normalbar);
        setDrawableResources(R.drawable.setting_dotindicator_lightbar, R.drawable.setting_dotindicator_normalbar);
        setLayoutMode(2);
        setItemMode(2);
	}

	public InfoScreenIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPageSelected(int i) {
		super.onPageSelected(i);
		updatePadding();
	}

	@Override
	public void onPageScrolled(int i) {
		super.onPageScrolled(i);
		updatePadding();
	}
	
	/**
	 * Walks all of indicatorItems but changes only indices below itemCount, and expects the child
	 * at the same index to be a ScreenIndicatorItem.
	 */
	private void updatePadding() {
		if (indicatorItems != null) {
			int length = indicatorItems.size();
			int i = 0;
			while (i < length) {
					//描画图标
					IconState p = (IconState) indicatorItems.get(i);
					Drawable drawable = null;
					if (i < itemCount && i >= 0) {
						if (currentIndex == p.itemId) {
							drawable = p.icon;
						} else {
							drawable = p.pressedIcon;
						}
						((ScreenIndicatorItem) getChildAt(i))
								.setImageDrawable(drawable);
					}
				i++;
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// The given top and bottom are replaced with 0 and indicatorHeight.
			super.onLayout(changed, l, 0, r, indicatorHeight);
	}

	/**
	 * <br>功能简述:更新indicator的icon资源
	 */
	public void updateItemDrawables()
	{
		// Switches bar and item drawables to the theme detail set; the icons in indicatorItems are
		// not touched.
		setBarResources(R.drawable.theme_detail_indicator_light, R.drawable.theme_detail_indicator_normal);
		setDrawableResources(R.drawable.theme_detail_indicator_light, R.drawable.theme_detail_indicator_normal);
		
	}
}
