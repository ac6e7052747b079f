package com.go.util.gridscreen;

import android.graphics.Canvas;

/**
 * The leaving page stays in place and shrinks, so the coming one slides over it like a stack.
 */
class StackEffect extends GridEffect {
	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		final GridContainer container = this.container;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);
		if (scroll < 0) {
			// this page is leaving to the left: hold it under the view and shrink it
			float amount = Math.min(-scroll / (cellWidth > 0 ? cellWidth : 1), 1.0f);
			canvas.translate(-scroll, 0);
			float s = 1 - 0.3f * amount;
			canvas.scale(s, s, halfWidth, halfHeight);
		}
		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int py = container.getPaddingTop();
		for (int j = 0; j < rows && index < last; j++) {
			int x = container.getPaddingLeft();
			for (int i = 0; i < cols && index < last; i++) {
				canvas.save();
				canvas.translate(x, py);
				container.drawPage(canvas, index);
				canvas.restore();
				x += cellW;
				index++;
			}
			py += cellH;
		}
	}
}
