/*
 * Popup menu of icon-and-label actions that points at an anchor rectangle. The constructor
 * inflates the layout and caches the screen size. Callers then add items with addItem and call
 * show, which measures the content, centres it horizontally on the anchor within the screen, and
 * places it above or below the anchor with the matching arrow aimed at the anchor's centre.
 * Picking an item, pressing Back or tapping outside starts a short delayed dismissal and reports
 * to the QuickActionListener with the item id or 100.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

import go.launcher.theme.KissMe.R;

/*
 * 1. The position where the popup be showed. User should select the best.
 * 2. Add Actions should be right, call addItem(R.id.xxx, R.drawable.xxx, R.string.xxx)
 */
public class QuickActionMenu implements android.view.View.OnClickListener,
		android.view.View.OnKeyListener, android.view.View.OnTouchListener {
	private final Context context;
	/**
	 * Package-private so that QuickActionDismissTask can dismiss it.
	 */
	PopupWindow popupWindow;
	private final LayoutInflater inflater;
	/*
	 * The content view of the quick action, Let the subclass to modify it.
	 */
	protected View contentView;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private LinearLayout tracksLayout;
	/**
	 * Minimum gaps, read from dimension resources, between the shown arrow and the popup's left
	 * and right edges.
	 */
	private int arrowPaddingLeft = 0;
	private int arrowPaddingRight = 0;
	private QuickActionListener listener;
	/**
	 * The anchor's centre sets the horizontal position and the arrow; its top and bottom decide
	 * whether the menu opens above or below it.
	 */
	private Rect anchorRect;
	private View anchorView;
	/**
	 * Returned unchanged with every listener callback.
	 */
	private Object tag;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Reused by onTouch so that no Rect is allocated for each touch.
	 */
	private final Rect hitRect = new Rect();
	/**
	 * Space kept free at the top: the menu opens above the anchor only if its height fits between
	 * this offset and the anchor's top.
	 */
	private int topOffset = 0;

	public QuickActionMenu(Context context, Object tag, Rect anchorRect, View anchorView,
			QuickActionListener listener) {
		super();
		NativeHeapMonitor.releaseMemory();
		this.listener = listener;
		this.anchorRect = anchorRect;
		this.context = context;
		this.tag = tag;
		this.anchorView = anchorView;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// The screen size is read only here, so show always uses the values from construction
		// time.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.quickactionmenu, null);
		contentView.setOnKeyListener(QuickActionMenu.this);
		contentView.setOnTouchListener(this);
		popupWindow = new PopupWindow(contentView);
		tracksLayout = (LinearLayout) contentView.findViewById(R.id.tracks);
		arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);
		arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
		Resources res = this.context.getResources();
		arrowPaddingLeft = res.getDimensionPixelOffset(R.dimen.qa_arrow_padding_left);
		arrowPaddingRight = res.getDimensionPixelOffset(R.dimen.qa_arrow_padding_right);
	}

	/**
	 * Hook for subclasses to fill contentView; prepareWindow calls it before the window is sized.
	 */
	protected void prepareContent() {

	}

	protected void prepareWindow() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		prepareContent();
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Focusable so that the content view receives key events, which is how onKey sees Back.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void addItem(int id, int iconId, int labelId) {
		try {
			// A separator goes before every item except the first; three items give five children:
			// item, line, item, line, item.
			if (tracksLayout.getChildCount() != 0) {
				ImageView line = new ImageView(this.context);
				line.setImageDrawable(this.context.getResources().getDrawable(
						R.drawable.quickaction_line));
				tracksLayout.addView(line);
			}
			DeskTextView newTrack = (DeskTextView) inflater.inflate(R.layout.quickactionitem,
					tracksLayout, false);
			// onClick turns this Integer tag back into the action id.
			newTrack.setTag(new Integer(id));
			newTrack.setFocusable(true);
			Drawable drawable = this.context.getResources().getDrawable(iconId);
			newTrack.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			newTrack.setText(labelId);
			newTrack.setOnClickListener(this);
			newTrack.setBackgroundResource(R.drawable.qa_background_change);
			tracksLayout.addView(newTrack);
		} catch (OutOfMemoryError e) {
			NativeHeapMonitor.releaseMemory();
		}
	}

	public void show() {

		if (isShowing()) {
			// An open popup is dismissed first so that showing it again applies the new position.
			popupWindow.dismiss();
		}
		prepareWindow();

		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setFocusableInTouchMode(true);
		contentView.setFocusable(true);
		contentView.requestFocus();

		final int contentHeight = contentView.getMeasuredHeight();
		final int contentWidth = contentView.getMeasuredWidth();

		int xPos = 0;
		int yPos = 0;
		final int heightThreshold = topOffset;
		float rationOfScreenheight = (float) anchorRect.height() / screenHeight;
		// An anchor taller than 80% of the screen leaves no room above or below, so the menu is
		// centred on it instead.
		final boolean isNeedAdjust = rationOfScreenheight > 0.8f;
		boolean onTop = false;
		final int anchorRectCenterX = anchorRect.centerX();

		// calculate x position
		xPos = anchorRectCenterX - contentWidth / 2;
		// 如果menu窗口宽度比屏幕宽度还大，则xPos设为0
		if (contentWidth > screenWidth) {
			xPos = 0;
		}
		// 如果menu窗口的右部应该是在屏幕外面的
		if (anchorRectCenterX + contentWidth / 2 > screenWidth) {
			// Example: centre 400, width 300, screen 480: the right edge would be at 550, so xPos
			// becomes 180 instead of 250.
			xPos = screenWidth - contentWidth;
		}
		// 最后判断左部是否小于0，如果是则设为0
		if (xPos < 0) {
			// Example: centre 100, width 300, screen 480: xPos starts at -50, the right edge at
			// 250 fits, and this clamp sets it to 0.
			xPos = 0;
		}

		// calculate y position
		if (isNeedAdjust) {
			// The menu is centred vertically on a tall anchor, and onTop stays false, so the up
			// arrow is used.
			yPos = anchorRect.centerY() - contentHeight / 2;
			onTop = false;
		} else {
			// 如果anchorRect的top坐标大于阀值+contentHeight，则窗口应该在anchorRect上方弹出
			if (anchorRect.top > heightThreshold + contentHeight) {
				// Example: top 500, topOffset 50, content height 200: 500 > 250, so the menu is
				// placed at y 300, ending just above the anchor.
				yPos = anchorRect.top - contentHeight;
				onTop = true;
			} else {
				yPos = anchorRect.bottom;
				onTop = false;
			}
		}

		// A menu above the anchor shows the down arrow, and one below shows the up arrow; the x
		// passed is the anchor centre measured from the popup's left edge.
		int dropDownGravity = onTop ? R.id.arrow_down : R.id.arrow_up;
		positionArrow(dropDownGravity, anchorRectCenterX - xPos, contentWidth);

		applyAnimation(onTop);

		// With NO_GRAVITY, xPos and yPos are offsets from the window's top-left; anchorView only
		// supplies the window to attach to.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private void applyAnimation(boolean onTop) {
		if (onTop) {
			popupWindow.setAnimationStyle(R.style.QuickActionAboveAnimation);
		} else {
			popupWindow.setAnimationStyle(R.style.QuickActionBelowAnimation);
		}
	}

	public void dismissAndNotify() {
		// The listener is told at once, although the popup itself closes 50 ms later.
		dismissAnimated();
		if (listener != null) {
			// 100: the menu was closed without selecting an item
			listener.onActionSelected(100, tag);
		}
	}

	public void dismissAnimated() {
		if (isShowing()) {
			// Children include the separator images; only DeskTextView items get prepareDismiss.
			int childNum = tracksLayout.getChildCount();
			for (int i = 0; i < childNum; i++) {
				View child = tracksLayout.getChildAt(i);
				if (child instanceof DeskTextView) {
					((DeskTextView) child).prepareDismiss();
				}
			}
			// isShowing stays true until this delayed task runs the dismiss.
			contentView.postDelayed(new QuickActionDismissTask(QuickActionMenu.this), 50);
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	private void positionArrow(int dropDownGravity, int xPos, int popupWidth) {
		View showArrow = (dropDownGravity == R.id.arrow_up) ? arrowUp : arrowDown;
		View hideArrow = (dropDownGravity == R.id.arrow_up) ? arrowDown : arrowUp;

		// The width is taken from arrowUp for whichever arrow is shown.
		final int arrowWidth = arrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		int leftMargin = xPos - arrowWidth / 2;

		if (leftMargin < arrowPaddingLeft) {
			leftMargin = arrowPaddingLeft;
		}
		// 如果adjust后的margin+宽度大于popupWidth - arrowPaddingRight
		// 说明arrow画出了外边框，则按照arrow的宽度将arrow左移，最终保证在窗口内部
		if (leftMargin + arrowWidth > popupWidth - arrowPaddingRight) {
			// Example: popup width 300, arrow width 20, right padding 10, anchor at 295: the
			// margin 285 would end at 305, beyond 290, so it becomes 270.
			leftMargin = popupWidth - arrowPaddingRight - arrowWidth;
		}

		param.leftMargin = leftMargin;

		// Only one arrow is visible at a time; GONE also removes the hidden one from layout.
		hideArrow.setVisibility(View.GONE);
	}

	// 实现OnClickListener,如果是trackView
	@Override
	public void onClick(View v) {
		// Dismissal starts before the listener runs; only views tagged with an Integer, that is
		// menu items, report an id.
		dismissAnimated();
		Object tag = v.getTag();

		if (tag != null && tag instanceof Integer) {
			int id = ((Integer) tag).intValue();
			if (listener != null) {
				listener.onActionSelected(id, this.tag);
			}
		}
	}

	// 实现OnKeyListener 如果是Back键，则收起快捷窗口
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Down events are passed on, so Back acts on key-up.
			return false;
		}
		// Dismiss whenever Back is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowing()) {
				dismissAndNotify();
			}
			// Back is consumed even when the menu is not showing.
			return true;
		}
		return false;
	}

	// 如果是点在了快捷窗口外，则收缩快捷窗口并取消点击事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			contentView.getHitRect(hitRect);
			// Only a release outside the content's hit rectangle closes the menu, and that touch
			// is consumed.
			if (isShowing() && !hitRect.contains(x, y)) {
				dismissAndNotify();
				return true;
			}
		}

		return false;
	}

	public void setTopOffset(int topOffset) {
		// Takes effect only for later calls to show.
		this.topOffset = topOffset;
	}
}
