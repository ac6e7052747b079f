/*
 * Stacks its children vertically at full width, each childHeight tall, separated by an even
 * spacing plus verticalPadding. The one-argument constructor derives childHeight and spacing from
 * the screen height and the app-cell height dimension; onLayout only applies them.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.go.util.graphics.DrawUtils;

import go.launcher.theme.KissMe.R;

public class ScreenEditRowView extends ViewGroup {
	
	private int columns;
	
	private int verticalPadding = 0;
	private int spacing = 0;
	int childHeight = 0;
	
	private int availableHeight;
	public ScreenEditRowView(Context context) {
		super(context);
		verticalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_vertical_pading);
		// The apps area height, 52.5% of the screen, minus 30 dp and 20 dp.
		availableHeight=(int)(0.525f * DrawUtils.screenHeight)-
				DrawUtils.dipToPx(30.0f)-
				DrawUtils.dipToPx(20.0f);
		childHeight = (int) getContext().getResources().getDimension(R.dimen.screen_edit_view_height_app);
		// 计算可放下的行数，并把剩余高度均分为行间距
		int num = availableHeight/childHeight;
		// An exact fit drops one row so the leftover is never zero: 400 px with 100 px rows gives
		// num 3, leftover 100 and spacing 100/4 = 25.
		if(availableHeight%childHeight==0){
			num--;
		}
		int alineSpacing = availableHeight -num*childHeight;
		spacing = alineSpacing/(num+1);
	}

	public ScreenEditRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		verticalPadding = (int) getContext().getResources().getDimension(
			R.dimen.screen_edit_view_vertical_pading);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childWidth =  r;
		int gap = childHeight+spacing ;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(childHeight, b - t);
			child.layout(0, t, childWidth, t+childHeight);
			// With childHeight 100, spacing 25 and verticalPadding 10, the children start at t, t
			// + 135 and t + 270.
			t = t + gap+verticalPadding;
		}
	
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}
}
