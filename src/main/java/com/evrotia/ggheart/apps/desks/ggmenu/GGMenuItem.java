package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * A launcher menu entry: its icon above its title. Without a colour of its own it takes the
 * menu's normal and pressed colours; the unread mark is drawn at the top right.
 */
public class GGMenuItem extends TextView {

	private boolean mShowUnread;
	private boolean mOwnColor;

	public GGMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleAndIcon(String title, Drawable icon) {
		setText(title);
		setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}

	public void setTitleIconAndColor(String title, int color, Drawable icon) {
		setTitleAndIcon(title, icon);
		setTextColor(color);
		mOwnColor = true;
	}

	/**
	 * Marks the entry as having unread messages.
	 */
	public void showUnreadCount() {
		mShowUnread = true;
		invalidate();
	}

	/**
	 * Drops the title and icon.
	 */
	public void refreshTitle() {
		setText(null);
		setCompoundDrawables(null, null, null, null);
		mShowUnread = false;
	}

	private GlMenuTabView findMenu() {
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof GlMenuTabView)) {
			parent = parent.getParent();
		}
		return (GlMenuTabView) parent;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		GlMenuTabView menu = findMenu();
		if (!mOwnColor && menu != null && menu.getTextColors() != null) {
			setTextColor(menu.getTextColors());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		GlMenuTabView menu = mShowUnread ? findMenu() : null;
		Drawable news = menu != null ? menu.getNewsDrawable() : null;
		if (news != null) {
			int w = news.getIntrinsicWidth();
			news.setBounds(getWidth() - w, 0, getWidth(), news.getIntrinsicHeight());
			news.draw(canvas);
		}
	}
}
