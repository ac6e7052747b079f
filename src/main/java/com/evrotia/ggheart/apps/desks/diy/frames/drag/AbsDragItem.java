/*
 * Base for drag items, holding the drag controller, the source frame, the dragged view, its
 * position and its screen id. The drag, drop and tip callbacks are empty hooks for subclasses.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.view.View;

import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.data.info.ItemInfo;

/**
 * 
 * <br>类描述:抽象的拖动对象
 */
public abstract class AbsDragItem implements DragListener
{
	//拖动管理对象
	protected DragFrame mDragController;
	//DragView的拖动来源对象
	protected FrameManager dragSource;
	//拖动对象view
	protected View mDragView;
	//拖动对象所在位置
	protected int position;
	//拖动对象所在的屏幕ID
	protected Long screenId;
	//拖动对象类型
	protected int mDragType;

	/**
	 * screenId stays null unless the view is non-null and its tag is an ItemInfo, in which case it
	 * takes that info's mInScreenId.
	 */
	protected AbsDragItem(int position, DragFrame controller, FrameManager source, View dragView)
	{
		this.position = position;
		this.mDragController = controller;
		this.dragSource = source;
		this.mDragView = dragView;
		if (dragView != null)
		{
			if (dragView.getTag() != null && dragView.getTag() instanceof ItemInfo)
			{
				screenId = ((ItemInfo) dragView.getTag()).mInScreenId;
			}
		}
	}
	
	public void onDragStart()
	{
	}

	public void onDragEnd()
	{
	}

	/**
	 * Clears only the source reference; the controller and the view stay held.
	 */
	public void release()
	{
		this.dragSource = null;
	}

	public void onDrop()
	{
	}

	/** 隐藏拖动提示（6014） */
	public void hideTips()
	{
	}
}
