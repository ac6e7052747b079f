/*
 * Lays out theme item views as a grid of fixed-size cells, ThemeLayoutHelper's column count per
 * row and the full view height per row. Items added through addItem go both into the items list
 * and into the child list, in the same order. recycleItems unbinds each listed item, and dispose
 * removes the children but leaves the list.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.core.frame.Disposable;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 类描述:主题预览界面绑定数据 功能详细描述:
 */
public class ItemThemeScanView extends ViewGroup implements Disposable {

	/**
	 * 整个屏幕的边界值
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;

	private ArrayList items = null;

	public ItemThemeScanView(Context context) {
		super(context);
		items = new ArrayList();
		this.setBackgroundResource(R.color.theme_bg);
	}

	public ArrayList getItems() {
		return items;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	/**
	 * 把主题按照list的顺序按列数逐行排列显示
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cols = ThemeLayoutHelper.getColumnCount();
		int cellwidth = viewWidth / cols;
		int cellheight = viewHeight;
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			int rowIndex = i / cols;
			// Each row is shifted right by a full view width as well as down by a full height.
			// Example: 3 columns and width 300 put child 4 in row 1 at left 100 + 300 = 400, top
			// viewHeight.
			int left = (i % cols) * cellwidth + viewWidth * rowIndex;
			int top = rowIndex * viewHeight;
			int right = left + cellwidth;
			int bottom = top + cellheight;
			View child = getChildAt(i);
			// Children are measured with the raw cell size rather than MeasureSpec values.
			child.measure(cellwidth, cellheight);
			child.layout(left, top, right, bottom);
		}
	}

	@Override
	public void dispose() {
		// Only the children are removed; the items list keeps its references until it is cleared
		// elsewhere.
		removeAllViews();
	}

	public void recycleItems() {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ItemThemeView t = (ItemThemeView) iterator.next();
			t.unbind();
		}
	}

	public void addItem(ItemThemeView t) {
		items.add(t);
		addView(t);
	}

}
