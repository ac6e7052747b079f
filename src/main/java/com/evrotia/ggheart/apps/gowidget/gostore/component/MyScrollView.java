/*
 * Scrolls like a normal ScrollView and also hands each touch event it receives to an optional
 * ScrollerViewGroup set through setScrollerViewGroup, so both react to the same gesture.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ScrollerViewGroup scrollerViewGroup;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		if (scrollerViewGroup != null) {
			scrollerViewGroup.onTouchEvent(ev);
		}
		// Returning true claims the whole gesture, so later move and up events keep coming here
		// even when the super call ignored them.
		return true;
	}

	public void setScrollerViewGroup(ScrollerViewGroup scrollerViewGroup) {
		this.scrollerViewGroup = scrollerViewGroup;
	}
}
