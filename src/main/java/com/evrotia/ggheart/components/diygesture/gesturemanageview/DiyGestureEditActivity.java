/*
 * Swaps the shape of the saved gesture named in the intent for the one just drawn. Every performed
 * gesture finishes the screen, but RESULT_OK is set only when that name matched a saved gesture.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;

import com.evrotia.ggheart.components.diygesture.model.GestureItem;

/**
 * Draws a saved gesture ("change_gesture_name") again; its response stays.
 */
public class DiyGestureEditActivity extends DiyGestureAddActivity {

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		GestureItem item = gestureManager.getGesture(getIntent().getStringExtra("change_gesture_name"));
		if (item != null) {
			GestureHelper.adjustGesture(gesture, strokeWidth);
			gestureManager.changeGesture(item, gesture);
			setResult(RESULT_OK);
		}
		finish();
	}
}
