/*
 * Draws a horizontal track of equal-width segments and shows only the one at currentIndex, so it
 * marks a position among buttonCount slots. setCount must run before anything else, because it
 * builds the segment list that every other method reads. refresh adds the segments as children.
 * showNext and showPrevious then swap the visible segment and slide both the old and the new
 * segment so the mark appears to travel.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Line which contains several small lines;
 * one of which will be highlighted to indicate current position
 */
public class ScrollLine extends LinearLayout {
	private Context			context		= null;
	private ArrayList		buttons;
	/**
	 * Index of the visible segment; it starts at 0, the segment refresh shows first.
	 */
	private int				currentIndex	= 0;
	private int				buttonCount		= 1;
	private int				animDuration	= 200;

	public ScrollLine(Context context, int count) {
		super(context);
		this.context = context;
		setCount(count);
	}

	public ScrollLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setCount(int count) {
		buttonCount = count;
		setOrientation(HORIZONTAL);
		// A fresh list on every call means earlier segments are dropped from the list, not reused.
		buttons = new ArrayList();
		createButtons();
	}

	public void setButtonBackground(int resId) {
		if (buttons != null) {
			for (Object o : buttons) {
				((Button) o).setBackgroundResource(resId);
			}
		}
	}

	public void showPrevious(int direction) {
		// Moving back past the first slot wraps to the last one; e.g. buttonCount 4, currentIndex
		// 1, direction 3 gives -2, which becomes 3.
		int newPosition = currentIndex - direction;
		if (newPosition < 0) {
			newPosition = buttonCount - 1;
		}

		Button oldButton = ((Button) buttons.get(currentIndex));
		Button button = ((Button) buttons.get(newPosition));
		button.setVisibility(View.VISIBLE);
		oldButton.setVisibility(View.INVISIBLE);
		// Offsets are in multiples of the segment's own width. Without a wrap, the new segment
		// starts direction widths to its right, which is the old slot, and slides into place,
		// while the old one moves the same distance left.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				direction, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(animDuration);
		button.setAnimation(animation);
		TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -direction, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation1.setDuration(animDuration);
		oldButton.setAnimation(animation1);
		currentIndex = newPosition;
	}

	public void showNext(int direction) {
		// Moving forward past the last slot wraps to 0; e.g. buttonCount 4, currentIndex 2,
		// direction 3 gives 5, which becomes 0.
		int newPostion = currentIndex + direction;
		if (newPostion >= buttonCount) {
			newPostion = 0;
		}

		Button oldButton = ((Button) buttons.get(currentIndex));
		Button button = ((Button) buttons.get(newPostion));
		button.setVisibility(View.VISIBLE);
		oldButton.setVisibility(View.INVISIBLE);
		// This mirrors showPrevious: the old segment slides direction widths right toward the new
		// slot, and the new one comes in from direction widths to its left.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, direction, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(animDuration);
		oldButton.setAnimation(animation);
		TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-direction, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animation1.setDuration(animDuration);
		button.setAnimation(animation1);
		currentIndex = newPostion;
	}

	public void refresh() {
		if (buttons != null) {
			layoutButtons();
		}
	}

	private void createButtons() {
		for (int i = 0; i < buttonCount; i++) {
			Button btn = new Button(context);
			// Clearing the drawable first lets the solid green colour be the only background until
			// setButtonBackground replaces it.
			btn.setBackgroundDrawable(null);
			btn.setBackgroundColor(0xff8ec51d);
			btn.setVisibility(View.INVISIBLE);
			buttons.add(btn);
		}
	}

	private void layoutButtons() {
		// The segments may already be children from an earlier refresh. Adding a view that already
		// has a parent throws, so everything is removed first.
		removeAllViews();
		LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One shared params object with weight 1 splits the width equally among all segments.
		params.weight = 1;
		int count = buttons.size();
		for (int i = 0; i < count; i++) {
			Button button = (Button) buttons.get(i);
			if (i == currentIndex) {
				button.setVisibility(View.VISIBLE);
			}
			addView(button, params);
		}
	}

	/**
	 * Once buttons is null, refresh and setButtonBackground skip their work because of their null
	 * checks.
	 */
	public void release() {
		if (buttons != null) {
			for (Object ojb : buttons) {
			}
			buttons = null;
		}
		if (context != null) {
			context = null;
		}
	}
}
