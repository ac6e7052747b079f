/*
 * Draws one page of grid cells as columns placed around a virtual cylinder that turns with the
 * scroll offset. setSize derives the rotation step and the cylinder radius from the view width.
 * drawItem turns the whole page by 180 degrees per view width of scroll and spreads the columns
 * around the cylinder as the scroll grows. It also fades columns that turn away from the front.
 * attach puts the scroller into circular mode and detach takes it out again; both cast the
 * scroller to ScrollEngine.
 */
package com.go.util.gridscreen;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollEngine;

class CarouselEffect extends GridEffect {
	/**
	 * These are static and shared by every instance, so drawItem brackets every use with
	 * camera.save and camera.restore, and calls must not overlap.
	 */
	static final Camera camera = new Camera();
	static final Matrix	matrix = new Matrix();

	float radius, rotationStep;

	public void setSize(int width, int height) {
		super.setSize(width, height);
		// One full view width of scroll gives rotation 1.0, which is 180 degrees in drawItem.
		rotationStep = 1.0f / width;
		// Math.toRadians(180) is pi, so the radius is width / pi * 2; for example, width 480 gives
		// about 305.6.
		radius = (float)width / (float) Math.toRadians(180) * 2.0f;
	}

	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		float rotation = scroll * rotationStep;

		// rotation angle of the whole page
		float firstRotation = 180.0f * rotation;
		
		final GridContainer container = this.container;
		
		int i, j;
		final int rows = container.getRowCount();
		final int cols = container.getColumnCount();
		final int pageSize = rows * cols;
		final int topIndex = pageSize * cellOffset;
		int index = topIndex;
		int last = Math.min(container.getItemCount(), index + pageSize);
		
		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int px = container.getPaddingLeft();
		int py = container.getPaddingTop();

		// drawAt has already shifted by scroll + pageSpacing, so after this the origin sits at the
		// page centre, offset only by pageSpacing.
		canvas.translate(halfWidth - scroll, halfHeight);

		camera.save();
		// The camera is pushed out by the radius and turned by the page angle. Each column later
		// turns by its own offset and moves back by -radius, which places it on the cylinder
		// surface.
		camera.translate(0, 0, radius);
		camera.rotateY(firstRotation);
		
		// calculate the rotation angle of gap between each column
		float rg = 180.0f / cols;
		
		// This is the spread factor: |rotation| * cols, clamped between the overscroll ratio and
		// 1. With 4 columns and rotation 0.1 it is 0.4, and the columns are fully spread once
		// |rotation| reaches 1/cols.
		float or = Math.abs(rotation);
		or *= cols;
		or = Math.min(Math.max(or, ((ScrollEngine) scroller).getOverscrollRatio()), 1.0f);
		
		int start, end, step, delta;
		// For positive rotation the columns are drawn right to left, so index starts at the last
		// column of the first row.
		if (rotation > 0) {
			start = cols - 1;
			end = -1;
			step = -1;
			
			// Draw the columns from the far right to the far left
			delta = -cellW;
			index += start;
		} else {
			start = 0;
			end = cols;
			step = 1;
			delta = cellW;
		}
		
		int x = px + cellW * start;

		DrawFilter oldF = canvas.getDrawFilter();
		applyFilter(canvas, 2);
		for (i = start; i != end; i += step, x += delta) {
			if (index < last) {
				// This is the column's angle offset from the page centre. With 4 columns rg is 45,
				// so i=0 gives -67.5 and i=3 gives 67.5, and the spread factor then scales it.
				float tr = (i + 0.5f - cols * 0.5f) * rg;
				tr = lerp(0.0f, tr, or);
				
				float pageAngle = firstRotation + tr;
				// The angle is wrapped into [-180, 180) and its absolute value is taken, giving
				// how far the column is turned from the front.
				if (pageAngle < -180.0f) {
					pageAngle += 360.0f;
				}
				if (pageAngle >= 180.0f) {
					pageAngle -= 360.0f;
				}
				if (pageAngle < 0.0f) {
					pageAngle = -pageAngle;
				}
				int alpha = 255;
				// Past 75 degrees, alpha falls linearly from 255 to 64 at 180; at 127.5 degrees it
				// is 255 - 191 * 0.5, truncated to 159.
				if (pageAngle > 75) {
					alpha = (int) (lerp(255, 64, (pageAngle - 75) / 105));
				}
				// fade out when the page is turned close to a full circle
				if ((Math.abs(rotation) * cols) > cols - 1) {
					alpha *= ((1 - Math.abs(rotation)) * cols);
				}
				canvas.save();

				camera.save();
				camera.rotateY(tr);
				camera.translate(0, 0, -radius);
				camera.getMatrix(matrix);
				camera.restore();
				canvas.concat(matrix);
				
				// As the spread reaches 1, x moves from the column's own offset from the centre to
				// -cellW/2, which centres the column on its face of the cylinder.
				canvas.translate(lerp(x - halfWidth, -cellW * 0.5f, or), - halfHeight + py);
				
				int cellIndex = index;
				// The cells of one column are index, index + cols and so on, stacked downward by
				// cellH.
				for (j = 0; j < rows && cellIndex < last; j++, cellIndex += cols) {
					if(alpha == 255) {
						container.drawPage(canvas, cellIndex);
					} else if (alpha > 0) {
						container.drawPageWithAlpha(canvas, cellIndex, alpha);
					}
					
					canvas.translate(0, cellH);
				}

				canvas.restore();
			}
			index += step;
		}
		// This restores the filter saved before the loop, and camera.restore matches the
		// camera.save made before the loop.
		canvas.setDrawFilter(oldF);
		camera.restore();
	}
	
	public void attach(GridContainer container, PageScroller scroller) {
		super.attach(container, scroller);
		((ScrollEngine) scroller).setCircular(true);
	}
	
	public void detach() {
		((ScrollEngine) scroller).setCircular(false);
		super.detach();
	}
	
	/**
	 * GridScreenEffector uses this to draw the right page first when the left page is the current
	 * one.
	 */
	protected boolean isCircular() {
		return true;
	}
}
