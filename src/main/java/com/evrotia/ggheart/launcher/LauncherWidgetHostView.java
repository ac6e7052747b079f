/*
 * Widget host view that tolerates null children and state-restore errors from hosted widgets, and
 * tracks long presses itself so the host can take over a widget's gesture. onInterceptTouchEvent
 * posts a WidgetLongPressChecker 700 ms after a touch down and removes it on up, cancel or a
 * vertical move past the touch slop. performLongClick sets longPressTriggered, after which the
 * next intercepted event is claimed by this view so the child widget stops receiving the gesture.
 */
package com.evrotia.ggheart.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

import go.launcher.theme.KissMe.R;

public class LauncherWidgetHostView extends AppWidgetHostView {
	
	private LayoutInflater inflater;	
	private WidgetLongPressChecker longPressTask;
	private int touchSlop;
	private float lastTouchY;
	boolean longPressTriggered;

	public LauncherWidgetHostView(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Scaled for screen density, in pixels.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected View getErrorView() {
		try {
			// Returns null when inflation fails; an out-of-memory error also makes
			// NativeHeapMonitor release memory first.
			return inflater.inflate(R.layout.widget_error, this, false);
		} catch (OutOfMemoryError error) {
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void addView(View child) {
		// Each addView overload drops null children instead of passing them to ViewGroup.
		if (child != null) {
			super.addView(child);
		}
	}
	
	@Override
	public void addView(View child, int index) {
		if (child != null) {
			super.addView(child, index);
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child != null) {
			super.addView(child, index, params);
		}
	}
	
	@Override
	public void addView(View child, int width, int height) {
		if (child != null) {
			super.addView(child, width, height);
		}
	}
	
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (child != null) {
			super.addView(child, params);
		}
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		try {
			// Restore failures are printed and ignored so a bad saved state cannot break the host.
			super.dispatchRestoreInstanceState(container);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// A long press has fired: this one event is intercepted and the flag cleared, so the host
		// consumes the rest of the gesture.
		if (longPressTriggered) {
			longPressTriggered = false;
			return true;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			scheduleLongPress();
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			longPressTriggered = false;
			if (longPressTask != null) {
				removeCallbacks(longPressTask);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float y = ev.getY();

			// Only vertical distance counts: with a slop of 16 px, a down at y=100 then a move to
			// y=118 gives 18 and cancels the pending check, while sideways movement never does.
			final int yDiff = (int) Math.abs(y - lastTouchY);
			if (yDiff >= touchSlop) {
				longPressTriggered = false;
				if (longPressTask != null) {
					removeCallbacks(longPressTask);
				}
			}
			break;
		}
		
		return false;
	}
	
	private void scheduleLongPress() {
		longPressTriggered = false;
		if (longPressTask == null) {
			longPressTask = new WidgetLongPressChecker(this);
		}
		// Each touch down reuses the same checker, re-records the attach count and reposts it.
		longPressTask.recordWindowAttachCount();
		postDelayed(longPressTask, 700L);
	}

	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		
        longPressTriggered = false;
        if (longPressTask != null) {
        	removeCallbacks(longPressTask);
        }
	}
	
	@Override
	protected void prepareView(View view) {
		if (view != null) {
			super.prepareView(view);
		}
	}
	
	@Override
	public boolean performLongClick() {
        // Only the first long click per press reaches the superclass; later calls while the flag
        // is set report handled without repeating it.
        if (!longPressTriggered) {
            longPressTriggered = true;
            return super.performLongClick();
        }
        return true;
	}

	/** How often the view was attached to a window; the long-press check reads it. */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}
}
