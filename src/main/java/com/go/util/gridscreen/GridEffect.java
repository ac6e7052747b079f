/*
 * Base class for grid page effects. attach stores the container and scroller and then calls
 * setSize with the scroller's view size. drawAt shifts the canvas by scroll + pageSpacing and
 * pageOffset, then hands off to a subclass's drawItem. The static drawGrid and drawWorkspace draw
 * a page without any effect. A cellOffset of -1 means no page, and it is skipped.
 */
package com.go.util.gridscreen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.go.util.scroll.PageScroller;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;

/**
 * Base class for visual effects for use with a ScreenScroller.
 */
abstract class GridEffect {
	/**
	 * smoothFilter adds anti-aliasing, and sharpFilter adds anti-aliasing and bitmap filtering.
	 */
	protected static PaintFlagsDrawFilter noFilter = null;
	protected static PaintFlagsDrawFilter smoothFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
	protected static PaintFlagsDrawFilter sharpFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	protected GridContainer container;

	protected PageScroller	scroller;
	
	protected int filterLevel;

	protected boolean active;//是否有动画

	protected float cellWidth;
	protected float cellHeight;

	protected float halfWidth;
	protected float halfHeight;

	/**
	 * For example, lerp(10, 20, 0.25) is 12.5; amounts outside 0..1 extrapolate.
	 */
	protected static float lerp(float startNumber, float endNumber, float amount) {
		return (endNumber - startNumber) * amount + startNumber;
	}

	public void attach(GridContainer container, PageScroller scroller) {
		this.container = container;
		this.scroller = scroller;
		// container and scroller are assigned first because setSize reads the scroller, and
		// SpinEffect.setSize reads the container.
		setSize(this.scroller.getViewWidth(), this.scroller.getViewHeight());
	}
	
	public void detach() {
		this.container = null;
		this.scroller = null;
	}
	
	public void setSize(int w, int h) {
		cellWidth = w; cellHeight = h;
		halfWidth = w * 0.5f;
		halfHeight = h * 0.5f;
	}
	
	abstract void drawItem(Canvas canvas, int cellOffset, int scroll);

	/**
	 * Real work is delegated to drawItem method.
	 */
	void drawAt(Canvas canvas, int cellOffset, int scroll, int pageOffset, int pageSpacing) {
		if (cellOffset != -1) {
			int dx = scroll + pageSpacing;
			canvas.save();
			canvas.translate(dx, pageOffset);
			drawItem(canvas, cellOffset, scroll);
			canvas.restore();
		}
	}
	
	protected boolean isCircular() {
		return false;
	}
	
	public boolean getActive() {
		return active;
	}
	
	void setFilterLevel(int level) {
		filterLevel = level;
	}

	protected final void applyFilter(Canvas canvas, int level) {
		// The level actually used is the smaller of the requested level and filterLevel.
		// Requesting 2 with filterLevel 1 sets smoothFilter, and 0 or any other value leaves the
		// canvas filter unchanged. Callers save and restore the canvas filter themselves.
		switch (Math.min(level, filterLevel)) {
		case 0:
			break;
		case 1:
			canvas.setDrawFilter(smoothFilter);
			break;
		case 2:
			canvas.setDrawFilter(sharpFilter);
			break;
		}
	}
	
	static void drawGrid(GridContainer container, Canvas canvas, int cellOffset, int scroll, int y, int pageSpacing) {
		if (cellOffset == -1) return;
		
		canvas.save();
		int dx = scroll + pageSpacing;
		canvas.translate(dx, y);

		int i, j;
		int rows = container.getRowCount();
		int cols = container.getColumnCount();
		int pageSize = rows * cols;
		// This is the first item of the page: with 3 rows, 4 columns and cellOffset 2 it is 24.
		// last is clipped to the item count.
		int index = pageSize * cellOffset;
		int last = Math.min(container.getItemCount(), index + pageSize);
		
		int cellW = container.getCellWidth();
		int cellH = container.getCellHeight();
		int px = container.getPaddingLeft();
		int py = container.getPaddingTop();
		int tx = 0, ty = 0;
		for (j = 0; j < rows && index < last; j++) {
			int x = px;
			for (i = 0; i < cols && index < last; i++) {
				// tx and ty track the current offset, so each step translates only by the
				// difference, and the single restore at the end undoes them all.
				canvas.translate(x - tx, py - ty);
				tx = x;
				ty = py;
				container.drawPage(canvas, index);
				index++;
				x += cellW;
			}
			py += cellH;
		}
		
		canvas.restore();
	}
	
	static void drawWorkspace(GridContainer container, Canvas canvas, int cellOffset, int scroll, int y, int pageSpacing) {
		if (cellOffset == -1) return;
		
		// Only a Workspace container gets its screen frame drawn; any other container draws
		// nothing here.
		if (container instanceof Workspace) {
			Workspace workspace = (Workspace) container;
			
			canvas.save();
			int dx = scroll + pageSpacing;
			canvas.translate(dx, y);

			workspace.drawScreenFrame(canvas, cellOffset);
			
			canvas.restore();
		}
	}
}
