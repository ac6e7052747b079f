/*
 * Receives a drag's progress. Move, area, start, edge-enter and edge-leave calls come from
 * DragController's touch handling, edge hover from the delayed handler message, and the drop at
 * release unless the overlay is flung.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

public interface DragListener {
	/**
	 * 移动未释放
	 */
	void onDragMove(DragOverlay dragOverlay, float x, float y);

	/**
	 * 在某个区域位置上
	 */
	void onDragAreaChanged(DragOverlay dragOverlay, float x, float y, int targetType);

	/**
	 * 移动到边缘敏感区
	 */
	void onEdgeHover(DragOverlay dragOverlay, int area);

	/**
	 * 释放
	 */
	void onDrop(DragOverlay dragOverlay, float x, float y);

	/**
	 * 离开某边界区域
	 */
	void onEdgeLeave(DragOverlay dragOverlay, int area);

	/**
	 * 拖动开始
	 */
	void onDragStart(DragOverlay dragOverlay, float x, float y);

	/**
	 * 移动到边缘
	 */
	void onEdgeEnter(DragOverlay dragOverlay, int area);

}
