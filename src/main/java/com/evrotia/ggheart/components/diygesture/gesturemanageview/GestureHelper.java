package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureStroke;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrotia.ggheart.components.diygesture.model.GestureManager;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ShortCutInfoHelper;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * Shared steps of the gesture screens.
 */
final class GestureHelper {

	private GestureHelper() {
	}

	/**
	 * The drawing panel takes nine tenths of the shorter screen side, in both orientations.
	 */
	static void adjustLayout(Activity activity, LinearLayout uiLayout) {
		if (uiLayout == null) {
			return;
		}
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		ViewGroup.LayoutParams params = uiLayout.getLayoutParams();
		if (params != null) {
			params.width = Math.min(width, height) * 9 / 10;
			uiLayout.setLayoutParams(params);
		}
	}

	/**
	 * Drops the strokes shorter than the stroke width (taps), unless that would leave none.
	 */
	static void adjustGesture(Gesture gesture, float strokeWidth) {
		ArrayList strokes = gesture.getStrokes();
		ArrayList taps = new ArrayList();
		for (int i = 0; i < strokes.size(); i++) {
			if (((GestureStroke) strokes.get(i)).length < strokeWidth) {
				taps.add(strokes.get(i));
			}
		}
		if (taps.size() < strokes.size()) {
			strokes.removeAll(taps);
		}
	}

	/**
	 * Saves the drawn gesture with the response chosen under request 10 (app), 11 (GO shortcut)
	 * or 13 (shortcut); 12 is the shortcut picker, whose choice is started as 13.
	 */
	static void handleActivityResult(Activity activity, GestureManager manager, Gesture gesture,
			int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Intent intent = null;
		String name = null;
		int type = 0;
		int summary = 0;
		switch (requestCode) {
			case 10 :
			case 11 :
				intent = data.getParcelableExtra("app_intent");
				name = data.getStringExtra("app_name");
				type = requestCode == 10 ? 1 : 2;
				summary = requestCode == 10 ? R.string.gesture_app : R.string.gesture_goshortcut;
				break;
			case 12 :
				activity.startActivityForResult(data, 13);
				return;
			case 13 :
				ShortCutInfo info = ShortCutInfoHelper.createShortCutInfo(activity, data);
				if (info != null) {
					intent = info.mIntent;
					name = info.mTitle != null ? info.mTitle.toString() : null;
				}
				type = 3;
				summary = R.string.gesture_shortcut;
				break;
			default :
				return;
		}
		if (intent != null && gesture != null && manager != null) {
			manager.addGesture(gesture, type, intent, activity.getString(summary), name);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
