/*
 * Lets the user draw a gesture and then pick what it opens. A finished gesture reaches
 * onGesturePerformed, which drops taps, keeps the gesture, locks the overlay and shows the
 * response choices; Redraw undoes each of these steps. The chooser's result comes back through
 * onActivityResult, where GestureHelper saves the gesture with its response and finishes the
 * screen. onCreate registers a user with GestureManager, and onDestroy removes it.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.components.diygesture.model.GestureManager;

import go.launcher.theme.KissMe.R;

/**
 * Draws a new gesture ("is_add_gesture" brings one already drawn), then picks what it opens;
 * GestureHelper saves the pair when the chooser returns.
 */
public class DiyGestureAddActivity extends Activity implements
		GestureOverlayView.OnGesturePerformedListener, View.OnClickListener {

	LinearLayout noteLayout;
	GestureOverlayView overlayView;
	private View responseView;
	private View redrawButton;
	Gesture gesture;
	GestureManager gestureManager;
	/**
	 * Read once in onCreate. It sets the width of the drawn stroke and is also the length below
	 * which a stroke counts as a tap.
	 */
	float strokeWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_add);
		gestureManager = GestureManager.getInstance(this);
		gestureManager.addUser(GestureManager.ADD_GESTURE_USER);

		noteLayout = (LinearLayout) findViewById(R.id.gesture_add_note);
		// Opened because no gesture was saved yet: the note says so.
		if (getIntent().getBooleanExtra("check_gesture_size", false)) {
			((TextView) findViewById(R.id.gesture_add_note_text)).setText(R.string.gesture_add_empty_note);
		}
		responseView = findViewById(R.id.gesture_add_response);
		redrawButton = findViewById(R.id.gesture_add_redraw);
		redrawButton.setOnClickListener(this);
		overlayView = (GestureOverlayView) findViewById(R.id.gesture_add_overlay);
		overlayView.setGestureStrokeSquarenessTreshold(0.0f);
		strokeWidth = getResources().getDimension(R.dimen.gesture_stroke_width);
		overlayView.setGestureStrokeWidth(strokeWidth);
		overlayView.addOnGestureListener(new DiyGestureAddListener(this, strokeWidth));
		overlayView.addOnGesturePerformedListener(this);

		// A gesture passed in by the caller skips the drawing step: it goes straight through
		// onGesturePerformed, so the choices show at once.
		Gesture drawn = (Gesture) getIntent().getParcelableExtra("is_add_gesture");
		if (drawn != null) {
			onGesturePerformed(overlayView, drawn);
		}
	}

	/**
	 * Keeps the gesture and shows the kinds of response to choose from.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		GestureHelper.adjustGesture(gesture, strokeWidth);
		this.gesture = gesture;
		noteLayout.setVisibility(View.GONE);
		// The overlay stays disabled until Redraw, so a new touch can't draw over the kept
		// gesture.
		overlay.setEnabled(false);
		responseView.setVisibility(View.VISIBLE);
		redrawButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Redraw: the gesture is dropped and the panel takes a new one.
	 */
	@Override
	public void onClick(View v) {
		gesture = null;
		overlayView.clear(false);
		overlayView.setEnabled(true);
		responseView.setVisibility(View.GONE);
		redrawButton.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gesture is saved only for an OK result of a known request while a gesture is kept.
		// Request 12 instead starts the picked shortcut as request 13, so a shortcut passes
		// through here twice.
		GestureHelper.handleActivityResult(this, gestureManager, gesture, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gestureManager.removeUser(GestureManager.ADD_GESTURE_USER);
		gestureManager.release();
	}
}
