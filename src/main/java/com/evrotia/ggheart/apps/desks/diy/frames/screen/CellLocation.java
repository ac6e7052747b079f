/*
 * Holds a grid position and span for one item, together with the CellLayout it belongs to.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

class CellLocation {
	
	final CellLayout layout;
	int cellX;
	int cellY;
	int spanX;
	int spanY;

	public CellLocation(CellLayout layout, int cellX, int cellY, int spanX,
			int spanY) {
		this.layout = layout;
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
	}
}
