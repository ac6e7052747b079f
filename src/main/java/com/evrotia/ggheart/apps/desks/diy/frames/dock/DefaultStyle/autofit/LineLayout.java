/*
 * Lays out the icons of one dock row in equal slots along one axis, centring each in its slot. The
 * icon size comes from DockUtils for the current child count. When AbsDockView.vertical is true,
 * icons run left to right along x. Otherwise they run along y, with the first child in the bottom
 * slot.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.autofit;

import android.content.Context;
import android.view.View;

import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsLineLayout;

/**
 * 每一行Dock条子布局
 * 
 */
public class LineLayout extends AbsLineLayout {

	public LineLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (AbsDockView.vertical) {
			layoutHorizontal(changed, l, t, r, b);
		} else {
			layoutVertical(changed, l, t, r, b);
		}
	}

	private void layoutHorizontal(boolean changed, int l, int t, int r, int b) {

		int amount = getChildCount();
		if (amount == 0) {
			return;
		}
		// For example, a width of 500 with 4 children gives 125-wide cells. If the icon size were
		// 100, child i would start at 12 + 125i.
		int cellWidth = (r - l) / amount;
		int childWidth = DockUtils.getDockIconSize(amount);

		View child;
		for (int i = 0; i < amount; i++) {
			child = getChildAt(i);
			int lp = (cellWidth - childWidth) / 2 + cellWidth * i;
			child.layout(lp, 0, lp + childWidth, b - t);
		}
	}

	private void layoutVertical(boolean changed, int l, int t, int r, int b) {
		int amount = getChildCount();
		if (amount == 0) {
			return;
		}
		int cellHeight = (b - t) / amount;
		int childHeight = DockUtils.getDockIconSize(amount);

		View child;
		for (int i = 0; i < amount; i++) {
			child = getChildAt(i);
			// Counting slots from the end puts child 0 lowest. With height 300 and 3 children,
			// child 0 takes the slot starting at 200.
			int tp = (cellHeight - childHeight) / 2 + cellHeight * (amount - i - 1);
			child.layout(0, tp, r - l, tp + childHeight);
		}
	}

}
