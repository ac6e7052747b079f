/*
 * Turns every cell of a page about its own vertical centre line by one shared angle, pushing it
 * back with the camera. The angle runs from 0 at rest to 90 at half a view width of scroll. Beyond
 * 90 degrees, nothing is drawn. The shared static camera is set up once per drawItem call and
 * restored at the end.
 */
package com.go.util.gridscreen;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;

class TurnEffect extends GridEffect {
	public boolean useCellHeight = false;

	static Camera	camera = new Camera();
	static final Matrix	matrix = new Matrix();

	float rotationStep;
	
	public void setSize(int width, int height) {
		super.setSize(width, height);
		rotationStep = 1.0f / width;
	}

	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		float rotation = scroll * rotationStep;
		float angle = 180.0f * rotation;
		// With width 480, a scroll of 240 gives exactly 90 degrees and still draws, while 241
		// returns. The return comes before camera.save, so no restore is needed.
		if (Math.abs(angle) > 90.0f) return;
		
		final GridContainer container = this.container;
		
		int i, j;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);
		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int px = container.getPaddingLeft();
		int py = container.getPaddingTop();
		
		float cellWHalf = cellW * 0.5f;
		float cellHHalf = useCellHeight ? (cellH * 0.5f) : (container.getHeight() * 0.5f);
		
		double radian = Math.toRadians(Math.abs(angle));
		// The push-back grows with sin(angle), up to half a cell width at 90 degrees.
		float zoom = (float) Math.sin(radian) * cellWHalf;
		
		camera.save();
		camera.translate(0, 0, zoom);
		camera.rotateY(angle);
		
		// This cancels the scroll part of drawAt's translation, leaving only pageSpacing.
		canvas.translate(-scroll, 0);
		
		DrawFilter oldF = canvas.getDrawFilter();
		applyFilter(canvas, 2);
		for (i = 0; i < rows && index < last; i++) {
			
			int cy = py + i * cellH;
			for (j = 0; j < cols && index < last; j++, index++) {
				
				canvas.save();
				// When useCellHeight is false, every pivot lands at half the container height,
				// because cy cancels the row offset.
				float cellO = useCellHeight ? cellHHalf : (cellHHalf - cy);
				canvas.translate(j * cellW + px + cellWHalf,
						i * cellH + py + cellO);
	            
				camera.getMatrix(matrix);
				canvas.concat(matrix);
				canvas.translate(-cellWHalf, -cellO);
				
				container.drawPage(canvas, index);
				
				canvas.restore();
			}
		}
		canvas.setDrawFilter(oldF);
		camera.restore();
	}

}
