/*
 * Supplies the grid layout (item count, rows, columns, cell size, padding, height) and the
 * per-item drawing that the grid effects call while placing cells.
 */
package com.go.util.gridscreen;

import android.graphics.Canvas;

/**
 * Interface for grid screen container
 */
public interface GridContainer {
	
	int getItemCount();
	int getColumnCount();
	int getRowCount();

	int getCellWidth();
	int getCellHeight();
	
	int getPaddingLeft();
	int getPaddingTop();
	
	void drawPage(Canvas canvas, int pageIndex);
	void drawPageWithAlpha(Canvas canvas, int pageIndex, int alpha);
	
	int getHeight();
}
