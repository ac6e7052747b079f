package mobi.intuitit.android.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for mobi.intuitit.android.widget.WidgetSpace (the scrollable-widget support library's
 * base view of a launcher's paged workspace): only what Workspace uses, a ViewGroup holding the
 * current screen, whether a long press may start, and the app widgets placed on its screens.
 */
public abstract class WidgetSpace extends ViewGroup {
	protected int mCurrentScreen;
	protected boolean mAllowLongPress = true;

	public WidgetSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether an app widget with this id is shown on one of the screens. */
	public boolean hasWidgetOfId(int appWidgetId) {
		return findWidget(this, appWidgetId);
	}

	private static boolean findWidget(ViewGroup group, int appWidgetId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AppWidgetHostView
					&& ((AppWidgetHostView) child).getAppWidgetId() == appWidgetId) {
				return true;
			}
			if (child instanceof ViewGroup && findWidget((ViewGroup) child, appWidgetId)) {
				return true;
			}
		}
		return false;
	}

	/** Lays out and redraws every screen's cells again. */
	public void refreshCells() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).requestLayout();
			getChildAt(i).invalidate();
		}
	}
}
