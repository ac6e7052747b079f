/*
 * Starts an icon drag in an AppFuncLayout from a scheduled tick. The payload is read as x, y,
 * component index, a MotionEvent and a scroller tag. A drag starts only if the component is a
 * BaseIcon other than an AppInfoIcon with a matching or null scroller, drag start is still
 * allowed, and the point is within dragSlop of the down point. If the widget's listener accepts
 * the type-6 event, the layout records the dragged widget, its start position and the touch point.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.view.MotionEvent;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppInfoIcon;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;
import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

class DragStartCallback implements TaskCallback {
	
	final AppFuncLayout owner;
	
	DragStartCallback(AppFuncLayout layout) {
		super();
		owner = layout;
	}
	
	 @Override
	 public void onFinish(long id, long marker, Object payload) {}
	
	
	 @Override
	 public void onTick(long id, long marker, Object payload) {
		 // Elements 0 to 2 must be Integers, element 3 a MotionEvent and element 4 a String, or
		 // the casts throw.
		 Object[] arrayOfObject = (Object[])payload;
		 int mx = ((Integer)arrayOfObject[0] ).intValue();
		 int my = ((Integer)arrayOfObject[1]).intValue();
		 int mIndex = ((Integer)arrayOfObject[2] ).intValue();
		 String flag = (String)arrayOfObject[4];
		 // Guards against an index that no longer exists because the component list has shrunk.
		 if (mIndex < owner.componentList.size()) {
			 Widget widget = owner.getComponentAt(mIndex);
			 if (widget != null && (!(widget instanceof AppInfoIcon ) && widget instanceof BaseIcon )) {
				 BaseIcon icon = (BaseIcon)widget;
				 if ((icon.getScroller() == null) || (icon.getScroller().equals( flag ))) {

					 if (owner.canStartDrag && owner.isNearDownPoint(mx, my, owner.dragSlop)) {
						 // Cleared before the event is handled, so only one tick can start a drag.
						 owner.canStartDrag = false;
						 MotionEvent event = (MotionEvent)arrayOfObject[3];

						 boolean handled = widget.getListener().handleEvent(owner,
								 (byte) 6, event, -owner.mScrollX, -owner.mScrollY);
						 
						 // The event is recycled whether or not it was handled, so the scheduler
						 // must not reuse it afterwards.
						 event.recycle();
						 if (handled) {
							 if (owner.folderEnabled) {
								 owner.folderDropPending = true;
								 MessageCenter.getInstance().send(
				                        7L, 17, null);
							 }
							 owner.setDraggingComponent(widget);
							 owner.mIndex = mIndex;
							 owner.mTargetIndex = mIndex;
							 owner.itemStartX = widget.posX;
							 owner.itemStartY = widget.posY;
							 // Shifts the widget by the layout's scroll offsets, the same offsets
							 // that were passed negated to handleEvent.
							 widget.moveHorizontally(owner.mScrollX);
							 widget.moveVertically(owner.mScrollY);
							 owner.mx = mx;
							 owner.my = my;
							 // A setting value of 1 also switches the controller into edit mode
							 // once the drag has begun.
							 if(owner.mSettings.getShowActionBar() == 1)
							 {
								 //进入编辑模式  
								 AppFuncController.getInstance().setEditMode(true);
							 }
						 }
					 }
				 }
			 }
		 }
	}
}
