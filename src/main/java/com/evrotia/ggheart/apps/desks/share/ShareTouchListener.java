/*
 * Consumes every touch on the attached view by returning true, so that view's own touch handling
 * never runs.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.view.MotionEvent;
import android.view.View;

class ShareTouchListener implements View.OnTouchListener
{
	final ShareLayout layout;

	ShareTouchListener(ShareLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}

}
