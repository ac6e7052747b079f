/*
 * Full-screen FrameLayout with no content that asks the launcher to close it, by sending
 * GoLauncher message 201 with its own frame id, when Back is released or any touch ends.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

/**
 * 功能表上方的弹出层（frame 13000）：透明层，返回键或点击层外时关闭自己
 */
public class AppFuncPopupFrame extends BaseFrame {
	private FrameLayout rootView;

	public AppFuncPopupFrame(Activity activity, FrameManager manager, int id) {
		super(activity, manager, id);
	}

	@Override
	public View createView() {
		// The root view is built once and returned again on later createView calls.
		if (rootView == null) {
			rootView = new FrameLayout(activity);
			rootView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		return rootView;
	}

	private void close() {
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, getId(), null, null);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			close();
		}
		// Returning true for every action consumes all touches, so nothing under this layer
		// receives them; only ACTION_UP triggers close.
		return true;
	}
}
