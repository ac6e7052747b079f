/*
 * List view for popup menus that dismisses its BaseMenu when the Back key is released or when a
 * touch-up lands outside its bounds.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

public class BaseListMenuView extends ListView {

	private BaseMenu dismissListener;
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The dismiss listener must be set before a Back key release reaches this list.
			if(dismissListener.isShowing()) {
				dismissListener.dismiss();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// Any exception thrown while handling the touch is swallowed, and the touch is reported as
		// unhandled by returning false.
		try {
		// 点击菜单外部时关闭菜单；异常被忽略
		if(event.getX() > getLeft() && event.getX() < getRight() &&
			event.getY() > getTop() && event.getY() < getBottom()) {
			return super.onTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP
					&& dismissListener != null && dismissListener.isShowing()) {
				dismissListener.dismiss();
			}
			return super.onTouchEvent(event);
		}
		} catch (Exception e) {}
		return false;
	}
	
	public BaseListMenuView(Context context) {
		super(context);
	}

	public BaseListMenuView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public void setDismissListener(BaseMenu dismissListener) {
		this.dismissListener = dismissListener;
	}

}
