/*
 * A preview card view group comes in two kinds: an add card that shows only a background, or a
 * content card that draws a scaled copy of a content view plus a check button and an optional hint
 * overlay. Touch-down, click and long-click events are forwarded to a CardLayoutCallback with
 * numeric codes: 6 on press, 5 on long press, 1 for the button, 3 for the card body and 4 for an
 * add card. The static drawables, metrics and animations are shared by every card, so they must be
 * assigned before cards are built or laid out. The positioner must be set before a content card is
 * laid out. expandAt and collapse move the card between CLOSED and EXPANDED, swapping backgrounds
 * and running shared scale animations.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.desks.diy.ScreenLockNotifier;
import com.evrotia.ggheart.launcher.GOLauncherApp;

public class CardLayout extends ViewGroup implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	// Card type that has no content and no button
	private static final int ADD_CARD = 1;
	// Layout metrics of the button and the overlay
	static int buttonLeft;
	static int buttonTop;
	static int buttonWidth;
	static int buttonHeight;
	static int overlayWidth;
	static int overlayHeight;
	// Animations used to expand/collapse the card
	static Animation expandAnimation;
	static Animation collapseAnimation;
	// Drawables used for drawing states
	static Drawable normalBackground;
	static Drawable activeBackground;
	static Drawable pressedBackground;
	static Drawable addBackground;
	static Drawable normalImage;
	static Drawable checkedImage;
	static Drawable dragBackground;
	static Drawable hintDrawable;
	/**
	 * Static and public, so showHint on any one card makes every content card draw its hint in
	 * dispatchDraw; this class only ever sets it to true.
	 */
	public static boolean overlayVisible = false;
	private int type;
	/** The state this card is in: CLOSED or EXPANDED. */
	private int state = CLOSED;
	private static final int CLOSED = 1;

	private static final int EXPANDED = 2;

	private boolean active;
	private boolean checked;
	private boolean empty;
	/**
	 * Set only after buildDrawingCache succeeds, so a failed build is tried again on the next
	 * ensureDrawingCache call.
	 */
	private boolean drawingCacheBuilt;

	private ImageButton button;
	private View content;
	private ImageView hintView;
	private Rect scaledBounds;
	private CardLayoutCallback listener;
	private Runnable hideTask;
	private PreviewResources positioner;
	static Drawable altHintDrawable;

	/**
	 * For an add card the content and empty arguments are ignored and button and hintView stay
	 * null, which is why later methods check the type first. The card listens to its own touches,
	 * clicks and long clicks, and the button's clicks reach the same onClick, where the view
	 * argument tells them apart.
	 */
	public CardLayout(Context context, int type, View content, boolean empty) {
		super(context);
		this.type = type;
		// Set up the specific type
		if (this.type == ADD_CARD) {
			setBackgroundDrawable(addBackground);
		} else {
			this.content = content;
			this.empty = empty;

			setBackgroundDrawable(normalBackground);

			button = new ImageButton(context);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setImageDrawable(normalImage);
			button.setOnClickListener(this);
			button.setFocusable(false);
			addView(button);

			hintView = new ImageView(context);
			hintView.setFocusable(false);
			addView(hintView);
		}

		setOnTouchListener(this);

		setClickable(true);
		setOnClickListener(this);
		setLongClickable(true);
		setOnLongClickListener(this);

		// Posted two seconds after a configuration change and removed again by cancel.
		hideTask = new InvalidateTask(this);
	}

	/**
	 * Sets the view's content to <code>content</code>.
	 *
	 * @param content
	 *            the card's new content
	 * @param empty
	 *            <code>true</code> if the card is to be considered empty
	 */
	public void setContent(View content, boolean empty) {
		// Only stores the values; no layout or redraw is requested here.
		this.content = content;
		this.empty = empty;
	}

	public void setPositioner(PreviewResources positioner) {
		this.positioner = positioner;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setChecked(boolean checked) {
		// Add cards have no button, so this does nothing for them; it also does nothing when the
		// value is unchanged.
		if (type != ADD_CARD) {
			if (this.checked != checked) {
				this.checked = checked;
				button.setImageDrawable(this.checked ? checkedImage : normalImage);
				postInvalidate();
			}
		}
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn by hand rather than through super. The content view is never added as
		// a child: it is drawn directly under a translate by the SenseWorkspace gaps and a uniform
		// scale, clipped to the full screen size in unscaled units. For example, with scale 0.25 a
		// 480x800 screen fills 120x200 pixels after the gap offset.
		int restoreCount = canvas.save();

		if (type != ADD_CARD) {
			// drawing content
			if (content != null) {
				// The inner save keeps the content scale from affecting the button and hint
				// coordinates drawn after it.
				int saveCount = canvas.save();
				final float scale = SenseWorkspace.scale;
				canvas.translate(SenseWorkspace.leftGap, SenseWorkspace.topGap);
				canvas.scale(scale, scale);
				canvas.clipRect(0, 0, PreviewFrame.screenWidth, PreviewFrame.screenHeight);
				content.draw(canvas);
				canvas.restoreToCount(saveCount);
			}

			int l = button.getLeft();
			int t = button.getTop();
			canvas.translate(l, t);
			button.draw(canvas);

			if (null != hintView && overlayVisible) {
				// The canvas is already shifted by the button's (l, t), so shifting by the
				// difference puts the origin at the hint's own top-left; the outer restore undoes
				// both shifts.
				int cl = hintView.getLeft() - l;
				int ct = hintView.getTop() - t;
				canvas.translate(cl, ct);
				hintView.draw(canvas);
			}
		}

		canvas.restoreToCount(restoreCount);
	}

	public void setListener(CardLayoutCallback listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Indicates if this card has content, i.e. it is not marked as empty.
	 *
	 * @return <code>false</code> if the card is marked empty, <code>true</code> otherwise
	 */
	public boolean hasContent() {
		return !empty;
	}

	/**
	 * Updates the empty state of this card, i.e. determines if the content contains at least
	 * one child or not.
	 */
	public void updateEmptyState() {
		// A content view that is not a ViewGroup always counts as empty, as does a ViewGroup with
		// no children.
		empty = content == null ||
			!(content instanceof ViewGroup) ||
			((ViewGroup) content).getChildCount() <= 0;
	}

	/**
	 * Expands this card.
	 *
	 * @return The rect representing the bounds of the scaled card.
	 */
	public Rect expandAt(int x, int y) {
		// Repeated calls while expanded return the same Rect without restarting the animation.
		if (state == EXPANDED) {
			return scaledBounds;
		}

		state = EXPANDED;

		int w = getWidth();
		int h = getHeight();
		scaledBounds = new Rect(0, 0, w, h);
		// A negative inset grows the rect by 3.5% on each side, matching the 1.07 scale animation.
		// For example, with w=200, h=300, x=100, y=50, the inset gives (-7,-10,207,310) and the
		// offset of (107,60) gives (100,50,314,370).
		scaledBounds.inset((int) (w * -0.035000026F), (int) (h * -0.035000026F));
		scaledBounds.offset((int) (x - w * -0.035000026F), (int) (y - h * -0.035000026F));

		setBackgroundDrawable(dragBackground);

		// The expand animation keeps its end state, so the card stays at 1.07 scale until another
		// animation replaces it.
		Animation a = getExpandAnimation();
		startAnimation(a);

		postInvalidate();

		return scaledBounds;
	}

	/**
	 * Collapses this card.
	 */
	public void collapse() {
		// The state is reset and a redraw is posted even when the card was already closed; the
		// shrink animation only runs when it was expanded.
		if (state == EXPANDED) {
			scaledBounds = null;
			resetBackground();

			Animation a = getCollapseAnimation();
			startAnimation(a);
		}

		state = CLOSED;
		postInvalidate();
	}

	/**
	 * Collapses this card right away, cancelling all previous
	 * animations.
	 */
	public void cancel() {
		// clearAnimation drops the collapse animation that collapse just started, so the scale
		// snaps back at once.
		collapse();
		clearAnimation();
		removeCallbacks(hideTask);
	}

	/**
	 * Sets whether this card is active, switching its background accordingly.
	 */
	public void setActive(boolean active) {
		if (type != ADD_CARD) {
			if (this.active != active) {
				this.active = active;
				setBackgroundDrawable(this.active ? activeBackground : normalBackground);
				postInvalidate();
			}
		}
	}

	/**
	 * Returns <code>true</code> if the card is active.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * 触碰事件处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the event still reaches click and long-click handling; only ACTION_DOWN
		// is acted on. The pressed add-card background is undone by resetBackground in onClick.
		if (listener == null) {
			Log.i("CardLayout", "no register listener");
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (v == this && type == ADD_CARD) {
					setBackgroundDrawable(pressedBackground);
				}

				listener.onCardSelected(this, 6);
				break;
			}
			}
		}

		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener == null) {
			Log.i("CardLayout", "no register listener");
		} else {
			// When the screen is locked, the long press is consumed after the toast, so no drag
			// starts and no click follows.
			if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
				ScreenLockNotifier.showScreenUnlockToast(getContext());
				return true;
			} else {
				// Add cards cannot be dragged; returning false lets the following click still
				// fire.
				if (type != ADD_CARD) {
					setBackgroundDrawable(dragBackground);
					listener.onCardSelected(this, 5);
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			Log.i("CardLayout", "no register listener");
		} else {
			// A button tap sends code 1. A tap on the body first restores the background, then
			// sends 3 for a content card (only when the listener reports it can scroll) or 4 for
			// an add card.
			if (v == button) {
				listener.onCardSelected(this, 1);
			} else if (v == this) {
				resetBackground();

				// 通知操作者当前操作点击的card类型信息
				if (type != ADD_CARD) {
				  if (listener.isCardScrollable()) {
	          listener.onCardSelected(this, 3);
				  }
				} else {
					listener.onCardSelected(this, 4);
				}
			}
		}
	}

	/**
	 * Exceptions from building the cache are printed and swallowed, leaving drawingCacheBuilt
	 * false.
	 */
	void ensureDrawingCache() {
		if (!drawingCacheBuilt) {
			setDrawingCacheEnabled(true);
			setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
			try {
				buildDrawingCache(true);
				drawingCacheBuilt = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child positions are recomputed only when the card's bounds changed, and never for add
		// cards. The hint always sits at (0,0) with the static overlay size.
		if (changed && type != ADD_CARD) {
			positioner.getClosedPosition();
			if (hintView != null) {
				hintView.layout(0, 0, overlayWidth, overlayHeight);
			}

			Point p = positioner.getHomePosition();
			// A home position of (0,0) is treated as unset, and the static button metrics are used
			// instead.
			if (p.x == 0 && p.y == 0) {
				button.layout(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
			} else {
			  button.layout(p.x, p.y, p.x + buttonWidth, p.y + buttonHeight);
			}
		}
	}


	/**
	 * @return the cardType
	 */
	final int getType() {
		return type;
	}
	void resetBackground() {
		if (type != ADD_CARD) {
			// Chooses the background from the active flag, so it undoes the drag and pressed
			// backgrounds.
			setBackgroundDrawable(active ? activeBackground : normalBackground);
		} else {
			setBackgroundDrawable(addBackground);
		}
	}

	private Animation getExpandAnimation() {
		// Built once and shared by every card: it scales from 1 to 1.07 about the centre over 250
		// ms. With tension 0 the overshoot interpolator does not overshoot.
		if (expandAnimation == null) {
			expandAnimation = new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			OvershootInterpolator overshoot = new OvershootInterpolator(0.0f);

			expandAnimation.setInterpolator(overshoot);
			expandAnimation.setDuration(250);
			expandAnimation.setFillAfter(true);
			expandAnimation.setFillEnabled(true);
		}

		return expandAnimation;
	}

	private Animation getCollapseAnimation() {
		if (collapseAnimation == null) {
			// Lasts 1 ms and does not keep its end state, so the card effectively snaps back to
			// normal size.
			collapseAnimation = new ScaleAnimation(1.07f, 1.0f, 1.07f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			OvershootInterpolator overshoot = new OvershootInterpolator(0.0f);

			collapseAnimation.setInterpolator(overshoot);
			collapseAnimation.setDuration(1);
		}

		return collapseAnimation;
	}

	@Override
	protected void onConfigurationChanged(Configuration config) {
		// cancel removes this pending task.
		postDelayed(hideTask, 2000);
	}

	public void showNormalBackground() {
		this.setBackgroundDrawable(normalBackground);
	}

	public void showAddBackground() {
		this.setBackgroundDrawable(addBackground);
	}

	public void showHint() {
		// Clears any image so only the static hintDrawable background shows, and sets the shared
		// overlayVisible flag.
		overlayVisible  = true;
		hintView.setImageDrawable(null);
		hintView.setBackgroundDrawable(hintDrawable);
		hintView.postInvalidate();
	}

	public void showAltHint() {
		overlayVisible = true;
		hintView.setImageDrawable(null);
		hintView.setBackgroundDrawable(altHintDrawable);
		hintView.postInvalidate();
	}

	/**
	 * Clears the listener, so later events only log. It also detaches the callbacks of the shared
	 * static drawables, which affects every card that uses them.
	 */
	public void release() {
		setListener(null);

		if (null != dragBackground) {
			dragBackground.setCallback(null);
		}

		if (null != addBackground) {
			addBackground.setCallback(null);
		}

		if (null != activeBackground) {
			activeBackground.setCallback(null);
		}

		if (null != normalBackground) {
			normalBackground.setCallback(null);
		}

		if (null != pressedBackground) {
			pressedBackground.setCallback(null);
		}

		if (null != altHintDrawable) {
			altHintDrawable.setCallback(null);
		}

		if (null != hintDrawable) {
			hintDrawable.setCallback(null);
		}
	}
}
