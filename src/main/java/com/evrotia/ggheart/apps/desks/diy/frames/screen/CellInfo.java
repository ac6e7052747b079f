/*
 * Holds one grid item's cell position, span and view, and serves as context-menu info. vacantCells
 * collects pooled VacantCell objects that recycleVacantCells hands back.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

/**
 * 图标信息
 * 
 */
final class CellInfo implements ContextMenu.ContextMenuInfo {
	final ArrayList vacantCells = new ArrayList(100);
	final Rect rect = new Rect();

	/**
	 * Returns each listed cell to the VacantCell pool, then empties the list so no pooled cell
	 * stays referenced here.
	 */
	void recycleVacantCells() {
		ArrayList cells = this.vacantCells;
		int size = cells.size();
		for (int i = 0; i < size; i++) {
			((VacantCell) cells.get(i)).recycle();
		}
		cells.clear();
	}

	View view;
	int cellX;
	int cellY;
	int spanX;
	int spanY;
	int rank;
	int tempX;
	int tempY;
	int tempIndex;
	boolean occupied;
	int index;

	public String toString() {
		return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + cellX
				+ ", y=" + cellY + "]";
	}
}
