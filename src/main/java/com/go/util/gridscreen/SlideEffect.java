/*
 * Moves each cell of a page from its grid position toward the view centre as the scroll grows, so
 * the cells gather in the middle. Cells are placed with relative translations, and drawAt restores
 * the canvas afterwards.
 */
package com.go.util.gridscreen;

import android.graphics.Canvas;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

class SlideEffect extends GridEffect {
	float	scale;
	static Interpolator accelerator = new AccelerateInterpolator();

	public void setSize(int width, int height) {
		super.setSize(width, height);
		// amount reaches 1 at half a view width of scroll; for example, width 480 and scroll -120
		// give 0.5.
		scale = 2.0f / width;
	}

	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		final GridContainer container = this.container;
		
		int i, j;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);

		float amount = scroll * scale;
		if (amount < 0) {
			amount = -amount;
		}
		if (amount > 1.0f) {
			amount = 1.0f;
		}
		if (scroller.isSmoothScrolling()) {
			// While smooth scrolling, the accelerating curve makes the cells start moving slowly.
			amount = accelerator.getInterpolation(amount);
		}

		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int px = container.getPaddingLeft();
		int py = container.getPaddingTop();
		float tx = 0, ty = 0;
		
		float halfCellW = cellW * 0.5f;
		float halfCellH = cellH * 0.5f;
		// This is the top-left position of a cell centred in the view.
		float dx = halfWidth - halfCellW;
		float dy = halfHeight - halfCellH;
		
		for (j = 0; j < rows && index < last; j++) {
			int x = px;
			for (i = 0; i < cols && index < last; i++) {
				float sx = lerp(x, dx, amount);
				float sy = lerp(py, dy, amount);
				
				// The canvas is moved by the difference from the last position, with no per-cell
				// save and restore.
				canvas.translate(sx - tx, sy - ty);
				
				x += cellW;
				tx = sx;
				ty = sy;
				container.drawPage(canvas, index);
				
				index++;
			}
			py += cellH;
		}
	}
}
