/*
 * Lays out an icon button and a tab label inside one container and turns touches into panel
 * clicks. Sizes are scaled by density in the constructor. setBounds then places the children
 * according to layoutMode, and the mode and gap are only read there. Setters set needsRedraw,
 * which onTick clears and reports. The GestureDetector callbacks write touchMoved, and
 * onTouchEvent reads it on ACTION_UP.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTabLabel;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

/**
 * Icon plus title container. It reports taps to clickListener only when the touch stayed within
 * touchSlop with no fling or long press.
 */
public class IconTitleBar extends ComponentContainer
		implements
			GestureDetector.OnGestureListener {
	private AppFuncIconButton icon = null;
	private Activity activity = null;
	private AppFuncTabLabel titleView = null;
	/**
	 * 1 puts the icon at the right, 2 at the left, 3 centred, and 4 (the default) above the title;
	 * any other value leaves the children's bounds untouched.
	 */
	private int layoutMode = 4;
	/**
	 * These defaults are unscaled; the constructor passes them through scaleByDensity.
	 */
	private int textSize = 18;
	private int gap = 0;
	private AppFuncHelper resourceHelper = null;
	private int iconSize = 60;

	private boolean needsRedraw;

	private PanelClickListener clickListener = null;

	/**
	 * Reset in onDown and set by fling, long press, or a scroll beyond touchSlop.
	 */
	private boolean touchMoved = false;
	private GestureDetector gestureDetector = null;
	private int touchSlop = 8;

	private Drawable backgroundDrawable = null;

	private Drawable selectedBackground = null;

	private boolean buttonEnabled = true;

	public IconTitleBar(Activity activity, int z, int x, int y, int width,
			int height) {
		// resourceHelper must exist before scaleDimensions, and scaling must run before
		// createChildren so the label gets the scaled text size.
		super(z, x, y, width, height);

		this.activity = activity;
		resourceHelper = AppFuncHelper.getInstance(this.activity);

		gestureDetector = new GestureDetector(this.activity, this);
		scaleDimensions();
		createChildren();
	}

	private void scaleDimensions() {
		textSize = resourceHelper.scaleByDensity(textSize);
		gap = resourceHelper.scaleByDensity(gap);
		iconSize = resourceHelper.scaleByDensity(iconSize);
		touchSlop = resourceHelper.scaleByDensity(touchSlop);
	}

	private void createChildren() {
		// The children start with zero bounds and get real ones only in setBounds.
		icon = new AppFuncIconButton(activity, 1, 0, 0, 0, 0);
		titleView = new AppFuncTabLabel(1, 0, 0, 0, 0, activity);
		titleView.setTextSizeValue(textSize);

		addComponent(icon);
		addComponent(titleView);
	}

	public void setTextSize(int size) {
		// The size is used as given, not scaled, and affects placement only at the next setBounds.
		textSize = size;
		titleView.setTextSizeValue(size);
		needsRedraw = true;
	}

	public void setTitle(String title) {
		titleView.setLabelText(title);

		needsRedraw = true;
		refresh();
	}

	public void setTitleResId(int resId) {
		String title = activity.getString(resId);

		titleView.setLabelText(title);

		needsRedraw = true;
		refresh();
	}

	public void setGap(int gap) {
		// Not scaled, and read only at the next setBounds.
		this.gap = gap;
	}

	public void setIconImage(Drawable drawable) {
		// Sets the button's image, whereas setIconDrawable below sets the button's background.
		icon.setIconDrawable(drawable);
	}

	public void setIconDrawable(Drawable drawable) {
		icon.setBackgroundDrawable(drawable);
	}

	public void setLayoutMode(int mode) {
		layoutMode = mode;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The layout helpers read width and height, so the bounds are updated before they run.
		updateBounds(left, top, right, bottom);
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(0, 0, width, height);
		}

		if (selectedBackground != null) {
			selectedBackground.setBounds(0, 0, width, height);
		}

		switch (layoutMode) {
			case 1 :
				layoutLeft();
				break;
			case 2 :
				layoutRight();
				break;
			case 3 :
				layoutCenter();
				break;
			case 4 :
				layoutBelowIcon();
				break;
		}
	}

	private void layoutLeft() {
		// For example, width 200, height 80 and iconSize 60 put the icon at x 140..200, y 10..70,
		// while the title fills 0..140 minus gap.
		int offset = width - iconSize;
		int offsetY = (height - iconSize) / 2;

		icon.setBounds(offset, offsetY, offset + iconSize, offsetY + iconSize);

		titleView.setTextAlignment(8);
		titleView.setBounds(0, 0, width - iconSize - gap, height);
	}

	private void layoutRight() {
		int offset = 0;
		int offsetY = (height - iconSize) / 2;

		icon.setBounds(offset, offsetY, offset + iconSize, offsetY + iconSize);

		// The title starts gap pixels after the icon's right edge.
		offset = icon.posX + icon.getWidth() + gap;

		titleView.setTextAlignment(5);
		titleView.setBounds(offset, 0, width, height);
	}

	private void layoutCenter() {
		int offset = (width - iconSize) / 2;
		// The icon's top is derived from the text size and gap, not from the icon size, and the
		// title band spans from the top to height minus iconSize minus gap.
		int verticalGap = (height - gap - textSize) / 2;

		icon.setBounds(offset, verticalGap, offset + iconSize, verticalGap
				+ iconSize);

		titleView.setTextAlignment(2);
		titleView.setBounds(0, 0, width, height - iconSize - gap);
	}

	private void layoutBelowIcon() {
		int offset = (width - iconSize) / 2;
		// Centres the icon, gap and text block vertically. With height 120, iconSize 60, gap 0 and
		// textSize 18, the icon sits at 21..81 and the title runs from 81 to 120.
		int verticalGap = (height - iconSize - gap - textSize) / 2;

		icon.setBounds(offset, verticalGap, offset + iconSize, verticalGap
				+ iconSize);

		verticalGap = icon.posY + icon.getHeight() + gap;

		titleView.setTextAlignment(2);
		titleView.setBounds(0, verticalGap, width, height);
	}

	public void setListener(PanelClickListener listener) {
		clickListener = listener;
	}

	public AppFuncIconButton getIcon() {
		return icon;
	}

	public void setButtonEnabled(boolean enabled) {
		// While false, onTouchEvent returns false at once, so no click is reported.
		buttonEnabled = enabled;
		icon.setFaded(enabled);
		titleView.setFocused(enabled);
	}

	@Override
	protected boolean onTick() {
		// Reports dirty once per needsRedraw request, then clears the flag.
		boolean dirty = false;

		if (needsRedraw) {
			needsRedraw = false;
			dirty = true;
		}

		return dirty;
	}

	public void setTitleHighlight(boolean titleHidden) {
		titleView.setHidden(titleHidden);

		needsRedraw = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!buttonEnabled) {
			return false;
		}

		// The detector runs before the ACTION_UP check, so a final scroll or fling updates
		// touchMoved before it is read.
		boolean consume = super.onTouchEvent(event);

		gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			int touchedX = (int) event.getX();
			int touchedY = (int) event.getY();

			if (hitTest(touchedX, touchedY) && clickListener != null
					&& !touchMoved) {
				// The listener receives the icon button, not this bar.
				clickListener.onPanelClicked(icon);
				consume = true;
			}
		}

		return consume;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// Taps are reported from the ACTION_UP branch in onTouchEvent instead.
		return false;
	}

	public boolean onDown(MotionEvent e) {
		touchMoved = false;
		// Returning true keeps the detector tracking the rest of the gesture.
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		touchMoved = true;
		return true;
	}

	public void onLongPress(MotionEvent e) {
		touchMoved = true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Distances are measured from the down point, not per step; with a slop of 8, a move of 5
		// by 9 counts as moved.
		int deltaX = (int) Math.abs(e2.getX() - e1.getX());
		int deltaY = (int) Math.abs(e2.getY() - e1.getY());
		if (deltaX > touchSlop || deltaY > touchSlop) {
			touchMoved = true;
		}
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	protected void onDraw(Canvas canvas) {
		// The chosen background is painted before super.onDraw so the children draw over it.
		if (pressed) {
			if (selectedBackground != null) {
				selectedBackground.draw(canvas);
			}
		} else {
			if (backgroundDrawable != null) {
				backgroundDrawable.draw(canvas);
			}
		}
		super.onDraw(canvas);
	}

	public void setTitleVisible(boolean visible) {
		if (titleView != null) {
			// Only the label's shadow is switched; the label itself is not hidden.
			titleView.setShadowEnabled(visible);
		}
	}

	@Override
	protected synchronized void onHide() {
		super.onHide();
		// Clears the pressed state so the bar does not reappear pressed.
		setPressed(false);
	}

}
