package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.HashMap;

/**
 * 存储CellLayout图标矩阵信息的类
 * 
 */
class CellGrid {
	
	final CellLayout layout;	
	int countX;
	int countY;
	int scrollX;
	int scrollY;
	boolean dragging;
	HashMap animators;
	
	CellGrid(CellLayout layout) {
		this.layout = layout;
		animators = new HashMap();
		dragging = false;
	}

	/**
	 * Product of countX and countY, e.g. 4 by 5 gives 20.
	 */
	int getCellCount() {
		return countX * countY;
	}
}
