/*
 * Pager tab bar whose selector spans the bar's full height and stretches horizontally to the
 * selected title's bounds, widened by padding on each side. Missing or empty title bounds leave
 * the selector unchanged.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evrotia.ggheart.appgame.appcenter.component.PagerActionBar;

/**
 * 带标题的分页标签栏，选中框覆盖整个标题高度
 */
public class TitlePagerActionBar extends PagerActionBar {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Not assigned in this class, so it stays 0 and the selector's sides match the title bounds;
	 * for example, bounds 40.7 to 160.2 give a selector from 40 to 160 after the int casts.
	 */
	private float padding;

	public TitlePagerActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitlePagerActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setSelectorTo(int index) {
		RectF bounds = getTitleBounds(index);
		if (bounds != null && !bounds.isEmpty()) {
			 selectorRect.set((int)(bounds.left - padding), 0, (int)(bounds.right + padding), getHeight());
		}
	}
}
