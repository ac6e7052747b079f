/*
 * Lays out one dock line as five equal slots and places each icon by its column id rather than by
 * child order. It draws the provider's add icon, with its highlight, in every free slot. After
 * each layout, updateAvailableColumns counts a slot as free when no visible icon holds it and the
 * provider's line data does not list it. Touches map back to a slot, so the owning view can ask
 * which slot was clicked or long-clicked. When AbsDockView.vertical is true the slots run left to
 * right; otherwise they stack with column 0 at the bottom.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsLineLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;

import java.util.ArrayList;

public class UnfitLineLayout extends AbsLineLayout {

	private int height;
	private int width;
	private int dropColumn = -1;
	private int highlightColumn = -1;
	private int touchColumn = -1;
	private ArrayList availableColumns = new ArrayList();
	/**
	 * Read once, at construction.
	 */
	private int columnSize = DockUtils.getDockIconSize(5);
	private DockResourceProvider iconSource;

	public UnfitLineLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width = right - left;
		height = bottom - top;
		if (AbsDockView.vertical) {
			layoutHorizontally(changed, left, top, right, bottom);
		} else {
			layoutVertically(changed, left, top, right, bottom);
		}
		updateAvailableColumns();
	}

	private void layoutHorizontally(boolean changed, int left, int top,
			int right, int bottom) {
		int count = getChildCount();

		if (count == 0) {
			return;
		}

		// Example: a width of 500 and an icon size of 80 give 100-pixel slots, so column 2 lays
		// out at x 210 to 290. Children without item info keep their last bounds.
		int columnWidth = (right - left) / 5;
		int iconSize = DockUtils.getDockIconSize(5);

		for (int i = 0; i < count; i++) {
			DockIconView icon = (DockIconView) getChildAt(i);
			if (icon.getItemInfo() != null) {
				int col = icon.getItemInfo().getFolderScreenId();
				int x1 = col * columnWidth + (columnWidth - iconSize) / 2;
				icon.layout(x1, 0, x1 + iconSize, bottom - top);
			}
		}
	}

	private void layoutVertically(boolean changed, int left, int top,
			int right, int bottom) {
		int count = getChildCount();

		if (count == 0) {
			return;
		}

		int columnHeight = (bottom - top) / 5;
		int iconSize = DockUtils.getDockIconSize(5);

		for (int i = 0; i < count; i++) {
			DockIconView icon = (DockIconView) getChildAt(i);
			if (icon.getItemInfo() != null) {
				int col = icon.getItemInfo().getFolderScreenId();
				// Flipped so that column 0 is the bottom slot: with a height of 500, column 0
				// starts at y 400 plus the centring margin.
				col = 5 -col - 1;
				int y1 = col * columnHeight + (columnHeight - iconSize) / 2;
				icon.layout(0, y1, right - left, y1 + iconSize);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Without a provider or an add icon, only the children are drawn.
		if (iconSource == null || iconSource.getAddIconDrawable() == null
				|| availableColumns == null) {
			super.dispatchDraw(canvas);
			return;
		}
		int count = availableColumns.size();
		Drawable addIcon = iconSource.getAddIconDrawable();
		for (int i = 0; i < count; i++) {
			int col = (Integer) availableColumns.get(i);
			if (AbsDockView.vertical) {
				int columnWidth = width / 5;
				int leftBound = columnWidth * col
						+ (columnWidth - columnSize) / 2;
				int topBound = (height - columnSize) / 2;
				addIcon.setBounds(leftBound, topBound, leftBound + columnSize,
						topBound + columnSize);
			} else {
				int columnHeight = height / 5;
				int leftBound = (width - columnSize) / 2;
				int topBound = columnHeight * (5 - col - 1)
						+ (columnHeight - columnSize) / 2;
				addIcon.setBounds(leftBound, topBound, leftBound + columnSize,
						topBound + columnSize);
			}
			addIcon.draw(canvas);

			// The light drawable takes the add icon's bounds, so it overlays the highlighted free
			// slot.
			if (col == highlightColumn && iconSource.getLightDrawable() != null) {
				Drawable lightIcon = iconSource.getLightDrawable();
				lightIcon.setBounds(addIcon.getBounds());
				lightIcon.draw(canvas);
			}
		}
		// The children are drawn last, on top of the add icons.
		super.dispatchDraw(canvas);
	}

	private void updateAvailableColumns() {
		int count = getChildCount();

		boolean hasAnimation = false;
		for (int i = 0; i < count; i++) {
			DockIconView icon = (DockIconView) getChildAt(i);
			if (icon.getAnimation() != null) {
				hasAnimation = true;
				break;
			}
		}
		// While any icon is animating, the previous free list is kept.
		if (hasAnimation) {
			return;
		}

		if (availableColumns == null) {
			availableColumns = new ArrayList();
		}
		availableColumns.clear();

		int available[] = { 0, 0, 0, 0, 0 };
		for (int i = 0; i < count; i++) {
			DockIconView icon = (DockIconView) getChildAt(i);
			int column = icon.getItemInfo() != null ? icon.getItemInfo().getFolderScreenId() : -1;
			// An invisible icon, such as one that UnfitDockView hid when it was picked, does not
			// hold its slot, so an add icon shows there.
			if (icon.getVisibility() == VISIBLE && icon.getItemInfo() != null
					&& column >= 0 && column <= 4) {
				available[column] = -1;
			}
		}
		ArrayList positions = null;
		if (iconSource != null) {
			positions = iconSource.getLineData(mIndex);
		}
		if (positions != null) {
			int size = positions.size();
			for (int i = 0; i < size; i++) {
				int column = (Integer) positions.get(i);
				if (column >= 0 && column <= 4) {
					available[column] = -1;
				}
			}
		}
		// Example: visible icons at 0 and 3 plus line data [1] leave columns 2 and 4 free.
		for (int i = 0; i < 5; i++) {
			if (available[i] == 0) {
				availableColumns.add(i);
			}
		}
		postInvalidate();
	}

	public int getDropColumn() {
		return dropColumn;
	}

	/**
	 * 获取当前Touch点位置
	 * 
	 * @return Touch处于阅容第几个
	 */
	public int getTouchColumn() {
		return touchColumn;
	}

	/**
	 * Redraws only when the value changes; -1 clears the highlight.
	 */
	public void setHighlightColumn(int col) {
		if (highlightColumn != col) {
			highlightColumn = col;
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dropColumn = -1;
				int column = -1;
				// In the stacked orientation the slot is counted from the bottom: a height of 500
				// and y 450 give (500 - 450) / 100 = column 0.
				if (AbsDockView.vertical) {
					column = (int) (event.getX() / (width / 5));
				} else {
					column = (int) ((height - event.getY()) / (height / 5));
				}
				// dropColumn and the highlight are set only for a free slot, while touchColumn is
				// set for any touch.
				int count = availableColumns.size();
				for (int i = 0; i < count; i++) {
					if ((Integer) availableColumns.get(i) == column) {
						dropColumn = column;
						setHighlightColumn(column);
					}
				}
				touchColumn = column;
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setColumnIcons(ArrayList columns) {
		// The caller's list is cloned, so the removals below leave it untouched.
		availableColumns = (ArrayList) columns.clone();

		ArrayList available = null;
		if (iconSource != null) {
			available = iconSource.getLineData(mIndex);
		}
		if (available != null) {
			int size = available.size();
			for (int i = 0; i < size; i++) {
				int column = (Integer) available.get(i);
				if (column >= 0 && column <= 4) {
					// The cast makes remove drop that value rather than the element at that index.
					availableColumns.remove((Integer) column);
				}
			}
		}
		postInvalidate();
	}

	/** The free column last touched, or -1. */
	public int getClickedColumn() {
		return dropColumn;
	}

	/** The column last touched, free or not. */
	public int getLongClickedColumn() {
		return touchColumn;
	}

	public void setIconSource(DockResourceProvider source) {
		iconSource = source;
	}

	/**
	 * Recomputes the free slots from the current children and the line data.
	 */
	@Override
	public void clearState() {
		updateAvailableColumns();
	}
}
