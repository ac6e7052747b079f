package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import java.util.ArrayList;

/**
 * How the dock's icons are arranged: rows and columns, and the icons of the top and bottom
 * rows and of all rows.
 */
public class DockLayoutData {
	private int rowCount = 1;
	private int colCount;
	private ArrayList topIcons = new ArrayList();
	private ArrayList bottomIcons = new ArrayList();
	private ArrayList allIcons = new ArrayList();

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColCount() {
		return colCount;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public ArrayList getTopIcons() {
		return topIcons;
	}

	public void setTopIcons(ArrayList icons) {
		topIcons = icons;
	}

	public ArrayList getBottomIcons() {
		return bottomIcons;
	}

	public void setBottomIcons(ArrayList icons) {
		bottomIcons = icons;
	}

	public ArrayList getAllIcons() {
		return allIcons;
	}

	public void setAllIcons(ArrayList icons) {
		allIcons = icons;
	}
}
