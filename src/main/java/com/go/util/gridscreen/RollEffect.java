/*
 * Draws one page of a grid's cells for a scroll, each cell turned about its own centre by an angle
 * that grows with the scroll distance. setSize fixes the scale from the width, and drawItem walks
 * the page's cells row by row, drawing each through the container.
 */
package com.go.util.gridscreen;

import android.graphics.Canvas;

/**
 * Each cell rolls (turns about its centre) as the page leaves, a full turn at half a page.
 */
class RollEffect extends GridEffect {
	float scale;

	public void setSize(int width, int height) {
		super.setSize(width, height);
		// 2 / width makes a scroll of half the width reach amount 1, a full turn.
		scale = 2.0f / width;
	}

	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		final GridContainer container = this.container;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		// cellOffset counts pages, so index starts at that page's first item; last ends the loops
		// early on a short final page.
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);
		// Capped at 1: with width 400 (scale 0.005), scroll 100 gives 0.5 and 180 degrees, while
		// scroll 300 still gives 360.
		float amount = Math.min(Math.abs(scroll * scale), 1.0f);
		float degrees = (scroll < 0 ? -360 : 360) * amount;
		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int py = container.getPaddingTop();
		for (int j = 0; j < rows && index < last; j++) {
			int x = container.getPaddingLeft();
			for (int i = 0; i < cols && index < last; i++) {
				// Save and restore keep each cell's translate and rotate from carrying into the
				// next cell.
				canvas.save();
				canvas.translate(x, py);
				canvas.rotate(degrees, cellW * 0.5f, cellH * 0.5f);
				container.drawPage(canvas, index);
				canvas.restore();
				x += cellW;
				index++;
			}
			py += cellH;
		}
	}
}
