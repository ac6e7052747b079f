/*
 * Hosts one AppFuncLayout workspace, pans it with a cyclic horizontal PageScroller and draws it
 * shifted by scrollX/scrollY, with an optional page indicator drawn on top. setWorkspace must run
 * before setBounds, because setBounds sizes the workspace and sets the scroller's page count, size
 * and current page. When the sort mode is not 1 (drawer mode), touches go through dispatchTouch,
 * which hands each event to the workspace in scrolled coordinates and then to the scroller;
 * otherwise the superclass handles them. Redraws are deferred: invalidate, scrollBy and the
 * scroller callbacks only set needsRedraw, and onTick consumes that flag to advance the scroll.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIndicator;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;

/**
 * 应用程序托管界面
 */
public class AppFuncScreen extends ComponentContainer implements ScrollHost,
		MessageListener, ProgressListener {

	private Activity activity = null;
	private AppFuncLayout workspace = null;
	private PageScroller scroller = null;
	private AppFuncIndicator indicator = null;

	private AppFuncHelper helper = null;
	private AppFuncDataModel settings = null;

	private boolean inAppDrawer = false;

	/**
	 * Scroll offsets are stored negated: scrollBy subtracts the delta and getScrollX/getScrollY
	 * negate it back, so scrolling by dx 10 leaves scrollX at -10 while getScrollX reports 10.
	 */
	private volatile int scrollX = 0;
	private volatile int scrollY = 0;

	/**
	 * Index of the current screen; setBounds resets it to 0, onScreenChanged updates it, and it is
	 * passed to the scroller and the indicator.
	 */
	private volatile int state = 1;
	private boolean needsRedraw = false;

	private float downY = 0;
	private float downX = 0;

	private Widget workspaceTouchTarget = null;

	/**
	 * Controls whether the indicator is built, drawn and allowed to capture touches; setBounds
	 * sets it false in both branches.
	 */
	private boolean showingTips = false;
	/**
	 * Screen count given to scroller.setScreenCount and to the indicator layout; setBounds sets it
	 * to 1.
	 */
	private int pendingState = 0;

	/**
	 * Set on ACTION_DOWN when the touch starts inside the indicator's band; while it is set, every
	 * later event of that gesture goes only to the indicator.
	 */
	private boolean tipTouched = false;

	/**
	 * Set by message 36; when it is set at ACTION_UP, the scroller does not get the up event and
	 * the flag is cleared instead.
	 */
	private boolean moved = false;

	/**
	 * 12 scaled by screen density, passed to the indicator as the size value beside the width.
	 */
	private int mIsTablet;

	/**
	 * Static flag, set through setLocked and cleared by messages 10 and 49.
	 */
	private static boolean sLocked = false;

	/**
	 * Configures the scroller as cyclic, orientation 0, frictionless, with a decelerating
	 * interpolator and 650 ms animations, then registers for message group 48 so that onMessage is
	 * called.
	 */
	public AppFuncScreen(Activity activity, int l, int t, int r, int b, int align) {
		super(l, t, r, b, align);
		this.activity = activity;

		helper = AppFuncHelper.getInstance(this.activity);
		settings = AppFuncContainer.getRecentAppHelper();

		scroller = new PageScroller(activity, this);
		scroller.setCycleMode(true);
		scroller.setOrientation(0);
		scroller.setFriction(0.0f);
		scroller.setInterpolator(new DecelerateInterpolator(2.5f));
		scroller.setDuration(650);
		
		MessageCenter.getInstance().register(48L, this);
	}

	/**
	 * Adds the panel as a child, so super.onDraw and super.onTouchEvent reach it, and keeps it as
	 * the target for the drawer-mode touch routing.
	 */
	public void setWorkspace(AppFuncLayout panel) {
		this.addComponent((Widget) panel);
		workspace = panel;
	}

	/**
	 * Creates the indicator on first use and registers this screen as its listener, so that
	 * indicator drags come back through onPositionChanged and onProgressChanged. It then places
	 * the indicator at (0, 4) and lays it out with pendingState pages and current page state.
	 */
	private void updateIndicator() {
		if (showingTips) {
			if (indicator == null) {
				indicator = new AppFuncIndicator(1, 0, 0, 1, 1, activity);
				indicator.setIndicatorListener((ProgressListener) this);
			}

			indicator.setPosition(0, 4);
			indicator.setSize(width, mIsTablet);
			indicator.setLayout((byte) 2, pendingState, state,
					1);
		}
	}

	@Override
	public void setBounds(int l, int t, int r, int b) {
		// updateBounds runs first so that width and height are current before the workspace and
		// the scroller are sized.
		updateBounds(l, t, r, b);

		// This flag decides both the touch routing and whether a search-key release is passed to
		// the launcher.
		inAppDrawer = (settings.getSortMode() != 1);
		mIsTablet = helper.scaleByDensity(12.0f);

		// Both branches do the same thing: one page, current page 0, and a workspace that fills
		// the screen.
		if (inAppDrawer) {
			showingTips = false;
			pendingState = 1;
			state = 0;
			workspace.setBounds(0, 0, width, height);
			scroller.setScreenCount(pendingState);
		} else {
			showingTips = false;
			pendingState = 1;
			state = 0;
			workspace.setBounds(0, 0, width, height);
			scroller.setScreenCount(pendingState);
		}

		 scroller.setSize(width, height);
		scroller.setCurrentScreen(state);

		updateIndicator();
	}

	private void drawIndicator(Canvas canvas) {
		if (showingTips && indicator != null) {
			indicator.drawAt(canvas, indicator.posX, indicator.posY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Advances the scroll animation before drawing, so the translation uses the newest offsets
		// that scrollBy has applied.
		scroller.computeScroll();

		// The translation applies only to the children; the indicator is drawn after
		// restoreToCount, so it stays fixed while the pages move.
		int sc = canvas.save();
		canvas.translate(scrollX, scrollY);
		super.onDraw(canvas);
		canvas.restoreToCount(sc);

		drawIndicator(canvas);
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent e) {
		// In drawer mode a search-key release is consumed and forwarded to the launcher as message
		// 4001. All other keys, and every key outside drawer mode, go to the superclass.
		if (inAppDrawer && KeyEvent.ACTION_UP == e.getAction()
				&& KeyEvent.KEYCODE_SEARCH == e.getKeyCode()) {
			// 抽屉模式下，松开搜索键时发消息给桌面处理
			GoLauncher.sendMessage(this, GoLauncher.ID,
					200, 4001, null, null);
			return true;
		} else {
			return super.onKeyEvent(e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Converted to this widget's local coordinates; these values are used only for the
		// indicator hit test.
		int x = (int) e.getX(0);
		int y = (int) e.getY(0);
		x -= getX();
		y -= getY();
		boolean consumed = true;
		int action = e.getAction();

		if (showingTips) {
			if (action == MotionEvent.ACTION_DOWN) {
				tipTouched = false;

				// The hit band runs from touchStart to touchEnd offset by posX, and vertically
				// from 0 to twice posY plus the height. For example, posY 4 and height 20 accept y
				// from 0 to 28. Only an indicator with orientation 2 can capture touches.
				if (indicator != null
						&& indicator.getOrientation() == 2
						&& x >= indicator.getTouchStart() + indicator.posX
						&& x <= indicator.getTouchEnd() + indicator.posX
						&& y >= 0
						&& y <= indicator.posY * 2 + indicator.getHeight()) {
					tipTouched = true;
				}
			}

			// handle it if the initial event is on the indicator
			if (tipTouched) {
				indicator.onTouchEvent(e);
				return consumed;
			}

		}

		// In drawer mode consumed stays true whatever dispatchTouch returns.
		if (!inAppDrawer) {
			consumed = super.onTouchEvent(e);
		} else {
			dispatchTouch(e);
		}

		return consumed;
	}

	/**
	 * Actions other than down, move, up and cancel return false without reaching the workspace or
	 * the scroller.
	 */
	private boolean dispatchTouch(MotionEvent e) {
		boolean consumed = false;

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			consumed = onTouchDown(e);
			break;

		case MotionEvent.ACTION_MOVE:
			consumed = onTouchMove(e);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			consumed = onTouchUp(e);
			break;
		}

		return consumed;
	}

	/**
	 * Subtracting the negated scroll maps the screen point into workspace content: downX 100 with
	 * scrollX -480 gives x 580. The event is moved only for the workspace and then restored, so
	 * the scroller sees the original coordinates.
	 */
	private boolean onTouchDown(MotionEvent e) {
		downX = e.getX();
		downY = e.getY();
		int x = (int) (downX - scrollX);
		int y = (int) (downY - scrollY);
		moved = false;

		if (hitsWorkspace(x - getX(), y - getY())) {
			workspaceTouchTarget = workspace;
		} else {
			workspaceTouchTarget = null;
		}

		boolean handled = false;

		if (workspaceTouchTarget != null) {
			float oldx = e.getX();
			float oldy = e.getY();

			e.setLocation(x, y);
			handled = workspaceTouchTarget.onTouchEvent(e);
			e.setLocation(oldx, oldy);
		}

		// The scroller always gets the down event, even when the workspace handled it, so that a
		// later move can still page.
		scroller.onTouchEvent(e, MotionEvent.ACTION_DOWN);

		return handled;
	}

	/**
	 * The scroller gets only the moves the workspace did not handle, so a workspace that consumes
	 * moves also stops paging.
	 */
	private boolean onTouchMove(MotionEvent e) {
		boolean handled = false;

		if (workspaceTouchTarget != null) {
			float oldx = e.getX();
			float oldy = e.getY();

			e.setLocation(oldx - scrollX, oldy - scrollY);
			handled = workspaceTouchTarget.onTouchEvent(e);
			e.setLocation(oldx, oldy);
		}

		if (!handled) {
			handled = scroller.onTouchEvent(e, MotionEvent.ACTION_MOVE);
		}

		return handled;
	}

	/**
	 * Releases the touch target, then passes the up event to the scroller unless message 36
	 * arrived during the gesture, and marks a redraw.
	 */
	private boolean onTouchUp(MotionEvent e) {
		boolean handled = false;

		if (workspaceTouchTarget != null) {
			float oldx = e.getX();
			float oldy = e.getY();

			e.setLocation(oldx - scrollX, oldy - scrollY);
			handled = workspaceTouchTarget.onTouchEvent(e);
			e.setLocation(oldx, oldy);
			workspaceTouchTarget = null;
		}

		if (!moved) {
			scroller.onTouchEvent(e, MotionEvent.ACTION_UP);
		} else {
			moved = false;
		}

		invalidateScroll();

		return handled;
	}

	/**
	 * Consumes the pending redraw flag once per tick and lets the scroller update before the
	 * superclass tick result is combined.
	 */
	@Override
	protected boolean onTick() {
		boolean redraw = false;

		if (needsRedraw) {
			needsRedraw = false;
			scroller.updateScroll();
			redraw = true;
		}

		return super.onTick() || redraw;
	}

	@Override
	public PageScroller getScroller3() {
		return scroller;
	}

	@Override
	public int getScrollX() {
		return -scrollX;
	}

	@Override
	public int getScrollY() {
		return -scrollY;
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollFinish() {
	}

	/**
	 * Keeps the indicator's page in step with the scroller, except while an orientation-2
	 * indicator is being touched.
	 */
	@Override
	public void onScreenChanged(int cur, int target) {
		state = cur;

		if (indicator != null
				&& (indicator.getOrientation() != 2 || !indicator
						.isTouching())) {
			indicator.setCurrentPage(state);
		}
	}

	/**
	 * Ignores its arguments and reads the offset directly from the scroller.
	 */
	@Override
	public void onScrollChanged(int scroll, int visible) {
		if (indicator != null) {
			int visibleOffset = scroller.getScrollOffset();
			indicator.setScrollOffset(visibleOffset);
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
	}

	@Override
	public void onComputeScroll() {
		invalidateScroll();
	}

	/**
	 * Only sets the flag; the actual repaint follows on the next onTick.
	 */
	@Override
	public void invalidate() {
		needsRedraw = true;
	}

	public void invalidateScroll() {
		needsRedraw = true;
	}

	@Override
	public void scrollBy(int dx, int dy) {
		if (dx != 0 || dy != 0) {
			scrollX -= dx;
			scrollY -= dy;

			invalidateScroll();
		}
	}

	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	/**
	 * Both edges are inclusive, so a point exactly on the right or bottom edge counts as a hit.
	 */
	private boolean hitsWorkspace(int x, int y) {
		return workspace != null && x >= workspace.posX
				&& x <= workspace.posX + workspace.getWidth()
				&& y >= workspace.posY
				&& y <= workspace.posY + workspace.getHeight();
	}

	@Override
	public void onPositionChanged(int position) {
		if (scroller != null) {
			scroller.gotoScreen(position, -1, false);
		}
	}

	/**
	 * Progress values outside 0 to 100 are ignored.
	 */
	@Override
	public void onProgressChanged(float progress) {
		if (0 <= progress && progress <= 100) {
			scroller.scrollToProgress(progress);
		}
	}

	@Override
	public void onMessage(int msgId, Object param) {
		switch (msgId) {
		case 10:
		case 49:
			sLocked = false;
			break;

		case 36:
			moved = true;
			MessageCenter.getInstance().send(
					2L, 36, Boolean.valueOf(false));
			break;

		// Replays a search-key release through onKeyEvent unless the workspace is in edit mode, so
		// it only has an effect in drawer mode.
		case 53:
			KeyEvent e = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH);
			if (e != null && !workspace.isEditMode()) {
				onKeyEvent(e);
			}
			break;
		}
	}


	public static void setLocked(boolean locked) {
		sLocked = locked;
	}

}
