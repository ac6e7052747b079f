/*
 * Gathers the cells of a page onto a ring around the view centre, rotating each cell, as the
 * scroll grows. Scroll beyond one full step spins the whole ring. setSize reads the container's
 * cell height, so the container must be attached first. Each ring position is produced by rotating
 * the previous one by a fixed per-cell step.
 */
package com.go.util.gridscreen;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

class SpinEffect extends GridEffect {
	float	radius;
	float	rotationStep;

	static Interpolator accelerator = new AccelerateInterpolator(0.9269999f);
	static Interpolator decelerator = new DecelerateInterpolator(0.9269999f);

	public void setSize(int width, int height) {
		super.setSize(width, height);
		// For example, a 480 x 800 view with cell height 100 gives a radius of 380 * 0.48 = 182.4.
		// The rotation reaches 1 after width / 2.05 pixels of scroll.
		radius = (Math.min(width, height) - container.getCellHeight()) * 0.48f;
		rotationStep = 2.05f / width;
	}

	public void drawItem(Canvas canvas, int cellOffset, int scroll) {
		DrawFilter oldFilter = canvas.getDrawFilter();
		applyFilter(canvas, 2);
		
		final GridContainer container = this.container;
		
		int i, j;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);
		int cellCount = last - index;
		// An empty page restores the filter and returns, which also keeps the division by
		// cellCount below from dividing by zero.
		if (cellCount <= 0) {
			canvas.setDrawFilter(oldFilter);
			return;
		}

		float sin, cos, tmp;
		float rotation = scroll * rotationStep;
		// This is the ring step per cell: 8 cells give -45 degrees.
		float angle = -360.0f / cellCount;
		double radian = Math.toRadians(angle);
		sin = (float) Math.sin(radian);
		cos = (float) Math.cos(radian);

		float rx = radius;
		float ry = 0.0f;
		float oa = -90.0f;
		// A single cell stays at the centre and turns one full circle instead of taking a ring
		// angle.
		if (cellCount == 1) {
			rx = 0;
			oa = -360;
		}
		canvas.translate(halfWidth, halfHeight);
		
		boolean notsmooth = !scroller.isSmoothScrolling();
		float overscroll, fa, cosa, sina;
		if (!notsmooth) {
			rotation *= 1.5f;
		}
		// The part beyond 1 turns the whole canvas by overscroll * 90 degrees, for example 18
		// degrees at rotation 1.2, and sina and cosa turn the visibility test to match. Both
		// branches clamp the rotation to positive 1.
		if (rotation > 1.0f) {
			overscroll = rotation - 1.0f;
			sina = (float) Math.sin(1.5707963267948966 * overscroll);
			cosa = (float) Math.cos(1.5707963267948966 * overscroll);
			canvas.rotate(overscroll * 90.0f);
			rotation = 1.0f;
		} else if (rotation < -1.0f) {
			overscroll = rotation + 1.0f;
			sina = (float) Math.sin(1.5707963267948966 * overscroll);
			cosa = (float) Math.cos(1.5707963267948966 * overscroll);
			canvas.rotate(overscroll * 90.0f);
			rotation = 1.0f;
		} else if (rotation < 0) {
			rotation = -rotation;
			sina = 0;
			cosa = 1;
		} else {
			sina = 0;
			cosa = 1;
		}

		// fa drives the move onto the ring and rotation drives each cell's turn; when smooth
		// scrolling, they follow the accelerating and decelerating curves respectively.
		if (notsmooth) {
			fa = rotation;
		} else {
			fa = accelerator.getInterpolation(rotation);
			rotation = decelerator.getInterpolation(rotation);
		}

		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int px = container.getPaddingLeft();
		int py = container.getPaddingTop();
		
		int cellWh = cellW / 2;
		int cellHh = cellH / 2;

		// Half the cell diagonal plus 2 bounds the cell at any rotation.
		int cellRadius = (int) (Math.hypot(cellW, cellH) * 0.5) + 2;
		// These are the view's horizontal edges in the ring's coordinates, shifted by the scroll.
		float visibleLeft = -halfWidth - scroll;
		float visibleRight = halfWidth - scroll;
		
		py += cellHh;
		for (j = 0; j < rows && index < last; j++, py += cellH) {
			
			int x = px + cellWh;
			for (i = 0; i < cols && index < last; i++, x += cellW, index++) {
				float rotx = lerp(x - halfWidth, rx, fa);
				float roty = lerp(py - halfHeight, ry, fa);
				// nx is the x position after the overscroll turn and is used only for culling.
				float nx = rotx * cosa - roty * sina;

				// draw only cells overlapping the visible range
				if (nx - cellRadius < visibleRight && nx + cellRadius >= visibleLeft) {
					// The cell turns from 0 toward its ring angle; the ring angle starts at -90
					// and steps by the ring step for each cell.
					float cellAngle = lerp(0, oa, rotation);

					canvas.save();
					canvas.translate(rotx, roty);
					canvas.rotate(cellAngle);
					canvas.translate(-cellWh, -cellHh);
					
					container.drawPage(canvas, index);
					
					canvas.restore();
				}
				// rotate the ring position on to the next cell
				tmp = cos * rx - sin * ry;
				ry = ry * cos + rx * sin;
				oa += angle;
				rx = tmp;
			}
		}
		
		canvas.setDrawFilter(oldFilter);
	}
}
