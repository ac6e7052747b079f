package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrotia.core.frame.Disposable;

import go.launcher.theme.KissMe.R;

/**
 * Root of the launcher menu popup: a top line above the page container.
 */
public class GlMenuTabView extends LinearLayout implements Disposable {

	private PopupWindow mPopupWindow;
	private ColorStateList mTextColors;
	private Drawable mLineBackground;
	private Drawable mLine;
	private Drawable mNewsDrawable;

	public GlMenuTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The popup takes the menu's own height.
	 */
	public void setPopupWindow(PopupWindow popupWindow) {
		mPopupWindow = popupWindow;
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setTextColors(int textColor, int selectedTextColor) {
		// Pressed entries take the selected colour, the others the normal one.
		mTextColors = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { selectedTextColor, textColor });
	}

	public void setLineBackgrounds(Drawable lineBackground, Drawable line) {
		mLineBackground = lineBackground;
		mLine = line;
		if (lineBackground != null) {
			findViewById(R.id.tabs).setBackgroundDrawable(lineBackground);
		}
	}

	public void setNewsDrawable(Drawable newsDrawable) {
		mNewsDrawable = newsDrawable;
	}

	/**
	 * Shows the page at index; the line above the pages marks the selection.
	 */
	public void updateTabSelection(int index) {
		GlMenuGridViewsContainer container = (GlMenuGridViewsContainer) findViewById(R.id.container);
		container.setSelectedIndex(index);
		if (mLine != null) {
			findViewById(R.id.tabs).setBackgroundDrawable(mLine);
		}
	}

	ColorStateList getTextColors() {
		return mTextColors;
	}

	Drawable getNewsDrawable() {
		return mNewsDrawable;
	}

	@Override
	public void dispose() {
		mPopupWindow = null;
		mLineBackground = null;
		mLine = null;
		mNewsDrawable = null;
	}
}
