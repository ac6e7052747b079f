/*
 * Folds the columns of a grid page about their vertical centre lines, one column after another, as
 * the page scrolls. It uses a shared static Camera and Matrix. setSize sets the rotation per pixel
 * of scroll. drawItem computes each column's angle and draws only the columns still facing
 * forward.
 */
package com.go.util.gridscreen;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;

class FoldEffect extends GridEffect {
	public boolean useCellHeight = false;

	static Camera	camera = new Camera();
	static Matrix	matrix = new Matrix();
	
	float rotationStep;
	
	public void setSize(int width, int height) {
		super.setSize(width, height);
		rotationStep = 1.0f / width;
	}

	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		final GridContainer container = this.container;
		
		int i, j;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);
		int effectiveCols = cols;
		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int px = container.getPaddingLeft();
		int py = container.getPaddingTop();
		
		float cellWHalf = cellW * 0.5f;
		
		// When useCellHeight is false, cellO becomes cellHHalf - cy. Adding the cell's y then
		// lands every pivot at half the container height, so all rows share one perspective
		// centre.
		float cellHHalf = useCellHeight ? (cellH * 0.5f) : (container.getHeight() * 0.5f);
		float rotation = scroll * rotationStep;
		// While smooth scrolling, the rotation stays per view width and at most as many columns as
		// there are cells are turned. Otherwise the rotation is multiplied by cols, so each column
		// gets its own slice of the scroll.
		if (scroller.isSmoothScrolling()) {
			effectiveCols = Math
					.min(cols, last - index);
		} else {
			rotation *= cols;
		}
		canvas.translate(-scroll, 0);
		
		DrawFilter oldF = canvas.getDrawFilter();
		applyFilter(canvas, 2);
		for (i = 0; i < effectiveCols && index < last; i++, index++) {
			float angleCols;
			if (rotation > 0.0f) {
				// Column i folds as the rotation goes from i to i+1. For example, rotation 1.5
				// gives column 0 at 180, column 1 at 90 and column 2 at 0.
				angleCols = 180.0f * Math.max(0.0f, Math.min(rotation - i, 1.0f));
			} else {
				// Negative rotation folds from the right. With 4 columns and rotation -1.5, column
				// 3 is clamped to -180, column 2 is at -90 and column 1 is at 0.
				angleCols = 180.0f * Math.max(-1.0f, Math.min(effectiveCols - 1 - i + rotation, 0.0f));
			}

			float amax = Math.abs(angleCols);
			// Columns turned 90 degrees or more face away and are skipped.
			if (amax < 90.0f) {
				double radian = Math.toRadians(amax);
				// The push-back grows with sin(angle), up to half a cell width at 90 degrees, and
				// is only used when useCellHeight is set.
				float zoom = cellWHalf * (float) Math.sin(radian);
				camera.save();
				if (useCellHeight) {
					camera.translate(0, 0, zoom);
				}
				camera.rotateY(angleCols);
				camera.getMatrix(matrix);
				camera.restore();
				
				// draw this column from top to bottom
				int cellIndex = index;
				int cy = py;
				for (j = 0; j < rows && cellIndex < last; j++, cy += cellH, cellIndex += effectiveCols) {
					
					canvas.save();
					float cellO = useCellHeight ? cellHHalf : (cellHHalf - cy);
					canvas.translate(i * cellW + px + cellWHalf,
							j * cellH + py + cellO);
					
					canvas.concat(matrix);
					// This moves back from the pivot so the cell is drawn with its own origin.
					canvas.translate(-cellWHalf, -cellO);
					
					container.drawPage(canvas, cellIndex);
					
					canvas.restore();
				}
			}
		}

		canvas.setDrawFilter(oldF);
	}

}
