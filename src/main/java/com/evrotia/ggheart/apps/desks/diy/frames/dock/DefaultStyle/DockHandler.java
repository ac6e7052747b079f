package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * The dock view's messages: 3 an icon was added (lay out again), 5 an icon appears (grows from
 * its centre), 6 a dragged item has hovered an icon for a while (light it as a folder target;
 * the folder's backing grows under it).
 */
class DockHandler extends Handler {
	final AbsDockView dock;

	DockHandler(AbsDockView dock) {
		this.dock = dock;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3 :
				dock.requestLayout();
				dock.invalidate();
				break;
			case 5 :
				if (msg.obj instanceof View) {
					View v = (View) msg.obj;
					ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, v.getWidth() / 2,
							v.getHeight() / 2);
					animation.setDuration(300);
					v.startAnimation(animation);
				}
				break;
			case 6 :
				if (msg.obj instanceof DockIconView) {
					((DockIconView) msg.obj).setHighlighted(true);
					// let go now, the two make a folder (arg1, arg2: the middle of its cell)
					dock.startFolderAnimation((DockIconView) msg.obj, msg.arg1, msg.arg2);
				}
				break;
			default :
				break;
		}
	}
}
