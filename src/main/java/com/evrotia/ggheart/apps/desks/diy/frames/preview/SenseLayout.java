/*
 * A frame hosts the preview workspace and a screen indicator, found by id after inflation.
 * onLayout gives the workspace the full area and puts the indicator at a resource-defined top and
 * height. Touches go to a GestureController that treats the whole layout as one target, and a
 * pinch whose log-scaled value passes 1 sends launcher messages.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.util.gesture.GestureController;
import com.go.util.gesture.GestureTarget;
import com.go.util.gesture.TouchInfo;
import com.go.util.gesture.TransformInfo;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenIndicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;

import go.launcher.theme.KissMe.R;

public class SenseLayout extends FrameLayout implements GestureTarget {
	private ScreenIndicator indicator;
	private SenseWorkspace workspace;

	public SenseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SenseWorkspace getWorkspace() {
		return workspace;
	}

	public ScreenIndicator getIndicator() {
		return indicator;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Runs after the frame's own layout, so these bounds replace what the frame assigned; the
		// indicator spans the full width.
		int indicatorTop = (int) (getContext().getResources().getDimension(R.dimen.sense_indicator_top));
		indicator.layout(0, indicatorTop, right - left,
				indicatorTop + (int) (getContext().getResources().getDimension(R.dimen.dots_indicator_height)));
		workspace.layout(0, 0, right - left, bottom - top);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// onLayout uses both views without null checks, so the inflated layout must contain both
		// ids.
		workspace = (SenseWorkspace) findViewById(R.id.senseWorkspace);
		indicator = (ScreenIndicator) findViewById(R.id.screenIndicator);
	}

	/**
	 * Created during construction with this layout as its gesture target.
	 */
	private GestureController gestureHandler = new GestureController(this, false);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When this launcher message returns true, the gesture controller is skipped entirely.
		if (GoLauncher.sendMessage(this, 3000, 5059, 0, null, null)) {
			return super.onTouchEvent(event);
		}

		return gestureHandler.onTouchEvent(event) ? true : super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (GoLauncher.sendMessage(this, 3000, 5059, 0, null, null)) {
			return super.onInterceptTouchEvent(event);
		}

		// Once the controller consumes an event, intercepting returns true and takes the gesture
		// away from child views.
		return gestureHandler.onTouchEvent(event) ? true : super.onInterceptTouchEvent(event);
	}

	@Override
	public Object getObjectAt(TouchInfo touchInfo) {
		// The whole layout is the only gesture object, and selectObject ignores the selection.
		return this;
	}

	@Override
	public void selectObject(Object obj, TouchInfo touchInfo) {
	}

	@Override
	public void getTransform(Object obj, TransformInfo transform) {
		// Reports the identity transform, scale 1, as the gesture's starting state.
		transform.set(0, 0, true, 1.0f, false, 0, 0, false, 0);
	}

	@Override
	public boolean setTransform(Object obj, TransformInfo transform, TouchInfo touchInfo) {
		// screenId = round(ln(scale) × LOG_ZOOM_FACTOR), so a scale of 1 gives 0, and only a large
		// enough pinch-out passes the threshold of 1. The method always returns false.
		int screenId = (int) Math.round(Math.log(transform.getScale()) * Workspace.LOG_ZOOM_FACTOR);
		if (screenId > 1 && GoLauncher.sendMessage(this, 1000, 5058, 0, null, null)) {
			GoLauncher.sendMessage(this, 1000, 5056, 0, false, null);
		}
		return false;
	}
}
