/*
 * Applies colors, drawables and a style from the shared ThemeManager to a list activity, a single
 * view or a list item view. Each method does nothing when no manager exists or it holds no theme.
 * Each method also skips any single value that is 0 or null, leaving the platform default in
 * place. Title and summary text views are looked up by the platform ids android.R.id.title and
 * android.R.id.summary.
 */
package com.evrotia.ggheart.launcher;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class ThemeApplier {
	
	public static void applyListTheme(ListActivity activity) {
		ThemeManager theme = ThemeManager.getInstance();
		// The ternary covers getInstance returning null before getOrCreate has run or after
		// destroy.
		if (theme != null ? theme.hasTheme() : false) {
			int style = theme.getStyle();
			// setTheme only affects views inflated afterwards, so this method must run before the
			// activity sets its content view.
			if (style > 0) {
				activity.setTheme(style);
			}
			
			// Title color.
			int titleColor = theme.getActivityTitleColor();
			if (titleColor != 0) {
				TextView titleView = (TextView)activity.getWindow().getDecorView().findViewById(android.R.id.title);
				if (titleView != null) {
					titleView.setTextColor(titleColor);
				}
			}
			
			// Divider.
			Drawable divider = theme.getDividerDrawable();
			if (divider != null) {
				activity.getListView().setDivider(divider);
			}
			
			// Window background.
			Drawable background = theme.getWindowBackgroundDrawable();
			if (background != null) {
				// A zero cache color hint lets the list draw over the new window background
				// instead of filling with a cached solid color while scrolling.
				activity.getListView().setCacheColorHint(0);
				activity.getWindow().setBackgroundDrawable(background);
			}
		}
	}

	/**
	 * Uses the general title, summary and background values, whereas applyItemTheme uses the item
	 * title color and item background.
	 */
	public static void applyViewTheme(View view) {
		ThemeManager theme = ThemeManager.getInstance();
		if (theme != null ? theme.hasTheme() : false) {
			// Title color.
			int titleColor = theme.getTitleColor();
			if (titleColor != 0) {
				TextView titleView = (TextView)view.findViewById(android.R.id.title);
				if (titleView != null) {
					titleView.setTextColor(titleColor);
				}
			}
			
			// Summary color.
			int summaryColor = theme.getSummaryColor();
			if (summaryColor != 0) {
				TextView summaryView = (TextView)view.findViewById(android.R.id.summary);
				if (summaryView != null) {
					summaryView.setTextColor(summaryColor);
				}
			}

			// Background.
			Drawable background = theme.getViewBackground();
			if (background != null) {
				view.setBackgroundDrawable(background);
			}
		}
	}
	
	public static void applyItemTheme(View view) {
		ThemeManager theme = ThemeManager.getInstance();
		if (theme != null ? theme.hasTheme() : false) {
			// Title color.
			int titleColor = theme.getItemTitleColor();
			if (titleColor != 0) {
				TextView titleView = (TextView)view.findViewById(android.R.id.title);
				if (titleView != null) {
					titleView.setTextColor(titleColor);
				}
			}
			
			// Background.
			Drawable background = theme.getItemBackground();
			if (background != null) {
				view.setBackgroundDrawable(background);
			}
		}
	}

}
