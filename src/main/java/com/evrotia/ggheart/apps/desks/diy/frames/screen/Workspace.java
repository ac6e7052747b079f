/*
 * Hosts a row of CellLayout screens, each a grid of icons, folders and widgets, and draws, pages
 * and edits them through a PageScroller, which calls back into the ScrollHost and GridContainer
 * methods here to report scroll progress and to draw single pages or single cells. Touch input is
 * routed by onInterceptTouchEvent into a tap, a horizontal scroll fed to the scroller, or a
 * vertical fling, and is reported to the Receiver callback as numeric commands. A long click
 * either switches the view mode or starts a drag, and handleDragOver and dropAt then find and fill
 * a free cell. Preview (edit) mode shrinks every screen by the static screenScale and shifts it by
 * the static page offsets that convertToScreen and convertFromScreen use, while dispatchDraw
 * animates the switch according to workspaceState. A setViewMode call made before the first layout
 * is stored and replayed by onLayout.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import com.go.util.DrawableUtil;
import com.go.util.ViewUtils;
import com.go.util.animation.ScreenAnimations;
import com.go.util.gesture.GestureEvent;
import com.go.util.gesture.GestureListener;
import com.go.util.gesture.GestureScale;
import com.go.util.gesture.TouchDetector;
import com.go.util.device.ActivityUtils;
import com.go.util.gridscreen.GridContainer;
import com.go.util.graphics.effector.listener.EffectListener;
import com.go.util.effect.switcher.ModeSwitchContainer;
import com.go.util.orientation.OrientationHelper;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollEngine;
import com.go.util.scroll.ScrollHost;
import com.go.util.scroll.ScrollVelocityTracker;
import com.evrotia.core.async.Receiver;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.DiyFlags;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.ScreenLockNotifier;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragFrame;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

import mobi.intuitit.android.widget.WidgetSpace;

/**
 * Holds a number of screens, each a CellLayout with icons, folders or widgets
 * the user can interact with. A workspace is meant to be used with a fixed
 * width only.
 */
public class Workspace extends WidgetSpace implements View.OnClickListener, View.OnLongClickListener,
		Animation.AnimationListener, GridContainer, EffectListener, GestureListener, ScrollHost {
	/**
	 * Static, so every instance and the static conversion helpers share these offsets. onLayout
	 * recomputes them only after offsetsComputed has been reset by setViewMode or applyScale.
	 */
	protected static int pageOffsetX;
	protected static int pageOffsetY;

	/**
	 * Multiplying the natural log of a scale by this factor gives the log to base 1.25. Rounding
	 * it is negative only below about 0.894, which is 1.25 to the power -0.5, so a small pinch
	 * does not count.
	 */
	public static final double LOG_ZOOM_FACTOR = 1.0 / Math.log(1.25);
	/**
	 * 1.0 in normal mode and below 1 in preview, for example 0.715 from enterEditMode; several
	 * methods use "less than 1" as the preview test.
	 */
	protected static float screenScale = 1.0f;

	/**
	 * The screen that previewEffect returns to once its demonstration scroll has been drawn.
	 */
	private int savedScreen;
	int effectType;
	private Rect cellBounds;
	/**
	 * Receives every command this view sends. The touch, drag and drop-hint paths call it without
	 * a null check, so it has to be set before touch events arrive.
	 */
	private Receiver callback;
	/**
	 * A view-mode request made while firstLayout is still true; onLayout applies it once and
	 * clears it.
	 */
	private CellState pendingState;
	/**
	 * One entry per grid cell of the scroller's primary page, built by fillCellPoints and valid
	 * for the screen held in primaryMapKey.
	 */
	private Point[] primaryCellPoints;
	private float touchDownX;
	/** 0 normal, 1 preview drawing, 3 entering edit mode, 4 leaving edit mode, 5/6 scale transition */
	int workspaceState;
	protected boolean hasDockSpace;
	private Point[] secondaryCellPoints;
	private float touchDownY;
	protected int viewWidth; // 当前屏幕的宽度
	private long touchDownTime;
	private float deltaX;
	private float deltaY;
	private float velocityY;
	private float touchDeltaX;
	private float touchDeltaY;
	private float lastTouchX;
	/**
	 * Set once the finger moves more than touchSlop from the ACTION_DOWN point and kept until the
	 * next ACTION_DOWN.
	 */
	private boolean isSlopeExceeded;
	private float lastTouchY;
	private int defaultScreen;
	private boolean scrollLocked;
	private float pivotX;
	private float pivotY;
	private int cellCount;
	private int cellWidth;
	private int cellHeight;
	private int portCellWidth;
	private boolean touchMoved;
	private int portCellHeight;
	/**
	 * 1 while a drop is waiting for its animation to end; onAnimationEnd acts only at 1 and then
	 * sets 0, so a second call does nothing.
	 */
	private int pendingAnimState;
	/**
	 * Folder-hover state of a drag: 2 is set while the item hovers a folder icon, and setDragState
	 * releases different hover resources for each value.
	 */
	private int dragState = 0;
	/** 0 click, 1 scroll, 2 and 3 vertical fling */
	private int touchMode = 0;
	/**
	 * True until the first onLayout, which uses it to run one-time setup and to replay a pending
	 * view mode.
	 */
	private boolean firstLayout = true;
	private boolean touchOnWidget = false;
	/**
	 * Kept here and also pushed to the scroller as its page animation time.
	 */
	private int animationDuration = 450;
	/**
	 * Set when a pinch has already sent its command, so neither a click nor a second pinch fires
	 * before the next ACTION_DOWN.
	 */
	private boolean scaleHandled = false;
	private boolean touchEnabled = true;
	/**
	 * True from startDrag until touch up, cancel or a slop move, which sends a stop command;
	 * onClick is suppressed while it is set.
	 */
	private boolean longPressPending = false;
	/**
	 * Set when a long press on a whole screen switched the mode, so that later moves in the same
	 * gesture are not treated as a scroll.
	 */
	private boolean longClickActive = false;
	private View draggedView = null;
	private View dropTargetView = null;
	private boolean interceptEnabled = false;
	/**
	 * Vacancy data built by createDragRegion and reused by findCellIn until clearDragRegion
	 * recycles it; adding, removing or changing screens clears it.
	 */
	private CellInfo dragRegion = null;
	private final int[] screenLocation = new int[2];
	private final int[] tmpLocation = new int[2];
	private CellInfo dragInfo = null;
	/**
	 * Last cell chosen for a drag or drop; it also serves as the output buffer for the next
	 * search.
	 */
	protected int[] lastDropCell = new int[2];
	/**
	 * Last cell hinted to setDragCellHint, with -1 for none; any change resets dragState to 0.
	 */
	private int lastDragCellX = -1;
	private int lastDragCellY = -1;
	private int cellRows = 4;
	private int cellColumns = 4;
	/**
	 * Screen whose cell points are cached. The sentinels -101 and -102 never equal a real page
	 * index, so refreshCellPointsState refills both arrays at the first chance.
	 */
	private int primaryMapKey = -101;
	private int secondaryMapKey = -102;
	private int cellPadding = 40;
	private boolean touchBlocked = false;
	private boolean enableHaptics = true;
	/** The workspace is looped. */
	private boolean isLooped = false;
	private boolean indicatorEnabled = true;
	boolean isResettingScreen = false;
	/**
	 * Two caches handed out by getCellLayoutCache, selected by its boolean argument.
	 */
	private CellLayoutCache transitionTrackerOn = new CellLayoutCache(true);
	private CellLayoutCache transitionTrackerOff = new CellLayoutCache(false);
	/**
	 * When set, drawChildWithScale swallows NullPointerException thrown while drawing a child.
	 */
	private boolean catchDrawErrors = false;
	/**
	 * Set by previewEffect; the next idle draw in dispatchDraw snaps back to savedScreen and
	 * clears it.
	 */
	private boolean pendingSnapBack = false;
	protected boolean scrollable = true;
	private Rect tmpSrcRect = new Rect();
	/**
	 * Double-tap detection on empty cells: a second tap less than 300 ms after the previous one
	 * fires the gesture; any slop move sets lastTapTime to 0.
	 */
	private int tapCount = 0;
	private long lastTapTime = 0L;
	/** 0 normal, 1 preview */
	private int viewMode = 0;
	private float previousScale = 1.0f;
	/**
	 * Cleared by setViewMode and applyScale so that the next onLayout recomputes page offsets and
	 * scroller sizes for the new scale.
	 */
	private boolean offsetsComputed = false;
	/**
	 * 0 means the transition clock has not started; getAnimationElapsed starts it on first use and
	 * updatePivot and drawTransition reset it.
	 */
	private long animationStartTime = 0L;
	protected boolean showPendingMessage = false;
	/**
	 * dropTimer runs folder creation and hoverTimer runs delayed cell placement during a drag;
	 * setCurrentLayout and setDragState cancel them.
	 */
	private final DelayedRunnable dropTimer = new DelayedRunnable();
	private final DelayedRunnable hoverTimer = new DelayedRunnable();
	/**
	 * Cancelled by releaseFolderController whenever the drag leaves folder-creation states.
	 */
	FolderIconAnimator folderController = null;
	private FolderIcon hoveredFolder = null;
	/**
	 * Allows willCreateFolder to accept a target when called with isFolder true.
	 */
	private boolean allowFolderDrop = false;
	/**
	 * Last drag point in unscaled screen coordinates, shared with the delayed placement callback.
	 */
	float[] dragPosition = new float[2];
	CellLayout currentLayout = null;
	/**
	 * Cell last highlighted by a delayed placement; -1 means none, and a new placement is
	 * scheduled only when the found cell differs.
	 */
	int highlightCellX = -1;
	int highlightCellY = -1;
	/**
	 * Shared with the scroller, which reads the same tracker for fling velocity.
	 */
	private ScrollVelocityTracker velocityTracker = new ScrollVelocityTracker();
	PageScroller scroller;
	private ModeSwitchContainer renderer;
	private int touchSlop;
	/**
	 * Minimum vertical travel in pixels before a vertical swipe is reported.
	 */
	private int swipeThreshold;
	private int minFlingVelocity;
	private TouchDetector gestureDetector;
	private Paint paint;
	/**
	 * Largest cell distance at which a drop still creates or joins a folder.
	 */
	private float folderDropRange;

	/**
	 * Builds the scroller first because setCellPadding and setAnimationDuration forward their
	 * values to it.
	 */
	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new PageScroller(context, this, velocityTracker);
		renderer = new ModeSwitchContainer(scroller, 1, 2);

		setCellPadding(cellPadding);
		setAnimationDuration(animationDuration);

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		// 16 dp rounded to whole pixels and then multiplied by 4; at density 2.0 this is 32 times
		// 4, or 128 px.
		swipeThreshold = (int) (ActivityUtils.density * 16.0f + 0.5f) * 4;
		// Four times the platform's minimum fling velocity, so only a clear flick counts as a
		// vertical fling or a page fling on release.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		gestureDetector = new TouchDetector(this, false);

		paint = new Paint();
		// 0.55 scaled by the display factor; cell distances above this rule out folder creation
		// and adding to a folder.
		folderDropRange = 0.55f * DrawableUtil.getDisplayScale(context);
	}

	/**
	 * Places the screens side by side and, when the scale changed, first recomputes the shared
	 * page offsets and the scroller and renderer sizes. Each screen gets the full view size, but
	 * in preview the stride between screens is the scaled width plus half of pageOffsetX.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		// With no screens nothing is laid out and offsetsComputed stays false, so the offsets are
		// computed on the first layout that has a screen.
		if (childCount < 1) {
			return;
		}

		int height = bottom - top; //获取屏幕可显示区域的高度
		int width = right - left; //获取屏幕可显示区域的宽度

		// Runs once per scale change, since only setViewMode and applyScale clear the flag.
		if (!offsetsComputed) {
			offsetsComputed = true;

			scroller.setScale(screenScale);
			//置换X偏移量，使屏幕重新定位到居中位置
			pageOffsetX = (int) (getWidth() * (1.0f - screenScale)) >> 1;
			pageOffsetY = 0;
			if (screenScale < 1.0f) {
				// Vertical offset as a share of the height; for a height of 800 it is 10 px, or 60
				// px with the feature flag on.
				pageOffsetY = (int) (((AppFeatureFlags.enabled ? 60 : 10) + 0.1f) / 800.0f * getHeight());
			}
			// Page size for paging: for width 480, scale 0.715 and offset 68 this is 343 plus 34,
			// which is 377 px per page.
			scroller.setSize((int) (getWidth() * screenScale) + pageOffsetX / 2,
					(int) (getHeight() * screenScale));
			renderer.setSize(pageOffsetX >> 1);
			renderer.setSpacing(pageOffsetY);
		}

		// In normal mode offsetX is 0 and childWidth is the full width, so the screens sit exactly
		// one width apart.
		int childLeft = 0;
		int childTop = pageOffsetY;

		int offsetX = pageOffsetX;
		int childWidth;

		if (viewMode == 1) {
			int scaledHeight = (int) (height * screenScale);
			childWidth = (int) (width * screenScale);
			childLeft += offsetX;
		} else {
			childWidth = width;
		}

		// Cell sizes are scaled here, while onSizeChanged stores unscaled defaults that this
		// overwrites on the next layout.
		cellWidth = (int) (CellLayout.getDefaultCellWidth() * screenScale);
		cellHeight = (int) (CellLayout.getDefaultCellHeight() * screenScale);
		cellBounds = new Rect(0, 0, cellWidth, cellHeight);

		Resources resources = getResources();
		portCellWidth = (int) (resources.getDimensionPixelSize(R.dimen.cell_width_port) * screenScale);
		portCellHeight = (int) (resources.getDimensionPixelSize(R.dimen.cell_width_port) * screenScale);
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// GONE screens take no slot, so the screens after them move left by one stride.
				child.layout(childLeft, childTop, childLeft + width, childTop + height);
				childLeft += offsetX / 2 + childWidth;
			}
		}

		// firstLayout is cleared before the pending mode is replayed, so that setViewMode applies
		// it now instead of storing it again.
		if (firstLayout) {
			firstLayout = false;

			primaryMapKey = getCurrentScreen();

			if (callback != null) {
				callback.handleCommand(this, 0, 2080, -1, null, null);
			}
			if (pendingState != null) {
				setViewMode(pendingState.index, screenScale, pendingState.occupied);
				pendingState = null;
			}
		}
		// Run on every layout so the scroller's page count and the callback's offset follow
		// screens that were added or removed.
		scroller.setScreenCount(getChildCount());
		sendScrollOffset();
	}

	/**
	 * Stores the width and the unscaled cell sizes and resizes the scroller with the current scale
	 * and offset.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		cellWidth = CellLayout.getDefaultCellWidth();
		cellHeight = CellLayout.getDefaultCellHeight();
		scroller.setSize((int) (w * screenScale) + pageOffsetX / 2, (int) (h * screenScale));
	}

	/**
	 * Requires exact sizes in both dimensions and measures every screen with the parent's own
	 * specs, so each screen matches the workspace size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null) {
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * Maps the point to a cell of the current screen and checks the widgets covering that cell.
	 * The first widget whose span contains the cell decides the answer: true only when its id is
	 * known to GoWidgetManager or is hosted here. The point is used as given, without preview
	 * conversion.
	 */
	public boolean hasWidgetAt(int x, int y) {
		CellLayout cellLayout = getCurrentCellLayout();
		if (cellLayout == null) {
			return false;
		}
		int[] cellInfo = new int[2];
		// getCellAt writes the column and row into cellInfo; the span test below is half-open, so
		// a 2 by 2 widget at (1,1) covers columns and rows 1 and 2.
		cellLayout.getCellAt(x, y, cellInfo);

		final int childCount = cellLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = cellLayout.getChildAt(i);
			if (child == null) {
				continue;
			}

			Object tag = child.getTag();
			if (tag != null && tag instanceof ScreenAppWidgetInfo) {
				final int widgetId = ((ScreenAppWidgetInfo) tag).mAppWidgetId;
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
				final int cellX = lp.cellX;
				final int toX = lp.cellX + lp.spanX;
				final int cellY = lp.cellY;
				final int toY = lp.spanY + lp.cellY;
				if (cellInfo[0] >= cellX && cellInfo[0] < toX && cellInfo[1] >= cellY
						&& cellInfo[1] < toY) {
					boolean isGoWidget = GoWidgetManager.isValidWidgetId(widgetId);
					boolean isHostedWidget = hasWidgetOfId(widgetId);
					return isGoWidget || isHostedWidget;
				}
			}
		}

		return false;
	}

	public void refreshScreens() {
		refreshCells();
	}

	/**
	 * Draws one page into an external canvas by moving the scroller to 0, drawing at that page's x
	 * offset and restoring the saved scroll, so the live view does not move. Indexes outside the
	 * screen count are ignored.
	 */
	public void drawScreenAt(Canvas canvas, int pageIndex) {
		int screenCount = getChildCount();
		if (pageIndex >= 0 && pageIndex < screenCount) {
			final int xOffset = viewWidth * pageIndex;
			int cur = scroller.getScroll();
			((ScrollEngine) scroller).setScroll(0);
			scroller.draw(canvas, xOffset);
			((ScrollEngine) scroller).setScroll(cur);
		}
	}

	/**
	 * Refreshes the scroller offsets and then draws according to workspaceState: in state 0 the
	 * scroller draws everything while moving and only the background page while idle, with the
	 * children drawn by the superclass; states 1 and 3 to 6 draw the scroller page and, for 3 to
	 * 6, the scale transition.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.updateOffsets();

		switch (workspaceState) {
			case 0: {
				if (!scroller.isIdle()) {
					scroller.draw(canvas);
				} else {
					scroller.draw(canvas, scroller.getScroll());
					super.dispatchDraw(canvas);

					// The previewEffect scroll has finished and been drawn, so the workspace
					// returns to the saved screen over 550 ms.
					if (pendingSnapBack) {
						pendingSnapBack = false;
						snapToScreen(savedScreen, false, 550);
					}
				}
				break;
			}

			case 1: {
				scroller.draw(canvas, scroller.getScroll());
				break;
			}

			case 3: {
				scroller.draw(canvas, scroller.getScroll());
				// 1.3986 is 1 divided by 0.715, so the screens start at their old full size and
				// ease down to the preview scale while their alpha goes from 0 to 255.
				drawTransition(canvas, 1.3986014f, 1.0f, 0.0f, 255.0f, getAnimationElapsed());
				break;
			}
			case 4: {
				scroller.draw(canvas, scroller.getScroll());
				// The reverse of entering: scale eases from 0.715 to 1 and alpha from 255 to 0;
				// drawTransition then clears edit mode on every screen.
				drawTransition(canvas, 0.715f, 1.0f, 255.0f, 0.0f, getAnimationElapsed());
				break;
			}
			case 5: {
				scroller.draw(canvas, scroller.getScroll());
				// The start scale is the ratio of the old to the new scale, so the drawing begins
				// at the old apparent size; alpha stays constant.
				drawTransition(canvas, previousScale / screenScale, 1.0f, 255.0f, 255.0f, getAnimationElapsed());
				break;
			}
			case 6: {
				scroller.draw(canvas, scroller.getScroll());
				drawTransition(canvas, previousScale / screenScale, 1.0f, 255.0f, 255.0f, getAnimationElapsed());
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Returns the time elapsed since the transition started; the first call
	 * starts the clock and returns 0.
	 */
	private long getAnimationElapsed() {
		int elapsed = 0;
		if (animationStartTime == 0L) {
			animationStartTime = SystemClock.uptimeMillis();
		} else {
			elapsed = (int) (SystemClock.uptimeMillis() - animationStartTime);
		}
		return elapsed;
	}

	/**
	 * Draws the scroller's page as a background with the view scroll undone, then overlays the
	 * color only when its alpha byte is non-zero; 0x80000000 gives 0x80 and is drawn, and a fully
	 * transparent color is skipped.
	 */
	public void drawWithBackground(Canvas canvas, int color) {
		canvas.translate(-getScrollX(), 0.0f);
		scroller.draw(canvas, scroller.getScroll());
		canvas.translate(getScrollX(), 0.0f);
		if (color >>> 24 != 0) {
			canvas.drawColor(color);
		}
	}

	/**
	 * Guards the case where scroller has not been assigned yet and so has no background to give.
	 */
	@Override
	public Drawable getBackground() {
		return scroller != null ? scroller.getBackground() : null;
	}

	@Override
	public Object resolveTarget(GestureEvent event) {
		return this;
	}

	@Override
	public void onGestureBegin(Object target, GestureScale gesture) {
		gesture.configure(0.0f, 0.0f, true, 1.0f, false, 0.0f, 0.0f, false, 0.0f);
	}

	/**
	 * Clears mAllowLongPress so a long press cannot fire once a multi-touch gesture has ended.
	 */
	@Override
	public void onGestureEnd(Object target, GestureEvent event) {
		mAllowLongPress = false;
	}

	/**
	 * Fires at most once per gesture, when the rounded log-1.25 of the scale is negative. Example:
	 * a scale of 0.8 gives about -1.0, which sends the command; 0.9 gives about -0.47, which
	 * rounds to 0 and is ignored. It never fires during a drag or mode-switch long press, or while
	 * touch is blocked.
	 */
	@Override
	public boolean onGestureScale(Object target, GestureScale gesture, GestureEvent event) {
		boolean handled = false;
		// a pinch-in gesture enters the edit mode
		if (!longPressPending && !longClickActive && !scaleHandled
				&& (int) Math.round(Math.log(gesture.getScale()) * LOG_ZOOM_FACTOR) < 0
				&& !touchBlocked) {
			// Set even without a callback so that onClick and later scale events in this gesture
			// are ignored.
			scaleHandled = true;
			if (callback != null) {
				mAllowLongPress = false;
				callback.handleCommand(this, 0, 2005, 0, null, null);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Forwards the click of a screen item unless a drag has started or a pinch was handled during
	 * the touch.
	 */
	@Override
	public void onClick(View v) {
		if (callback != null && !longPressPending && !scaleHandled) {
			callback.handleCommand(this, 0, 2008, 0, v, null);
		}
	}

	/**
	 * Decides what a long press means. With the screen lock on it only shows a toast. In preview
	 * the target is the view found under the finger at ACTION_DOWN rather than the clicked view. A
	 * long press on a screen itself enters edit mode from normal mode or leaves preview, and one
	 * on an item starts a drag; folder views are ignored, and the press is consumed whenever an
	 * item is the target.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		// Returns true so the press is consumed and no drag or mode change follows.
		if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
			ScreenLockNotifier.showScreenUnlockToast(getContext());
			handled = true;
		} else {
			View target;
			// In preview, with nothing recorded at ACTION_DOWN, the press is consumed without any
			// action.
			if (viewMode == 1) {
				if (dropTargetView == null) {
					return true;
				}
				target = dropTargetView;
			} else {
				target = v;
			}
			performLongPressHaptic();
			if (callback != null && mAllowLongPress && !(target instanceof FolderView)) {
				if (target instanceof CellLayout) {
					if (viewMode == 0) {
						startEditing(null);
					} else {
						animateToNormal(true);
					}
					longClickActive = true;
					handled = callback.handleCommand(this, 0, 2006, 0, target, null);
				} else {
					// When touch is disabled the drag is not started, but the press is still
					// consumed.
					if (touchEnabled) {
						startDrag(target);
					}
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * Runs only in preview. After screens are removed, the last screen may be in state 1 and is
	 * then removed so that the current screen stays valid.
	 */
	private void snapToValidScreen() {
		if (screenScale >= 1) {
			return;
		}
		// 当减屏时，原来显示在最后一屏的有可能并不是最后一屏了
		int cur = getChildCount() - 1;
		CellLayout cellLayout = (CellLayout) getChildAt(cur);
		if (cellLayout != null && cellLayout instanceof CellLayout && cellLayout.getState() == 1) {
			removeScreen(cur);
		}
	}

	/**
	 * Forces portrait and notifies the launcher. If the orientation read before forcing was
	 * already portrait (1), edit mode starts at once; otherwise showPendingMessage is left set for
	 * a later call to enterEditMode.
	 */
	public void startEditing(String hostItemText) {
		int orientation = OrientationHelper.getOrientation(GoLauncher.getActivity());
		OrientationHelper.setForcePortrait(true);
		GoLauncher.sendMessage(this, GoLauncher.ID, 2090, 1, null, null);
		if (orientation == 1) {
			enterEditMode(hostItemText);
		} else {
			// the edit mode is entered once the screen is in portrait
			showPendingMessage = true;
		}
	}

	/**
	 * Switches to preview at scale 0.715 and starts the entering transition. It does nothing when
	 * the screens are already scaled below 1, so a repeated call cannot stack transitions.
	 */
	protected void enterEditMode(String hostItemText) {
		if (screenScale < 1.0f) {
			return;
		}
		showPendingMessage = false;
		GoLauncher.sendMessage(this, GoLauncher.ID, 200, 24000, null, null);
		GoLauncher.sendMessage(this, 24000, 10007, 0, hostItemText, null);
		// 避免编辑模式太奇怪，只保留前9屏
		if (getChildCount() < 9) {
			GoLauncher.sendMessage(this, 1000, 2105, -1, null, null);
		}
		// Must come before updatePivot, which reads the new scale and page offsets that this
		// call's forced layout computes.
		setViewMode(1, 0.715f, false);
		updatePivot();
		// State 3 makes dispatchDraw run the entering animation; drawTransition returns to 0 when
		// it completes.
		workspaceState = 3;
		dropTargetView = null;
	}

	/**
	 * Changes the scale with an animated transition: state 6 when growing and state 5 when
	 * shrinking, both handled in dispatchDraw with the pivot at the centre of the current page.
	 */
	protected void applyScale(float s) {
		// Cleared before applyScaleInternal so its forced layout recomputes the offsets that the
		// pivot below reads.
		offsetsComputed = false;
		applyScaleInternal(s);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			CellLayout layout = (CellLayout) getChildAt(i);
			layout.setScale(s);
			layout.postInvalidate();
		}

		workspaceState = screenScale > previousScale ? 6 : 5;

		final int width = getWidth();

		pivotY = pageOffsetY;
		float center = width * screenScale / 2.0f + pageOffsetX;
		float current = mCurrentScreen;
		// Centre of the current page in scrolled coordinates. Example: width 480, scale 0.715,
		// offset 68 and screen 2 give a stride of 343.2 plus 34, and 2 times 377.2 plus 239.6 is
		// 994.4.
		pivotX = (width * screenScale + pageOffsetX / 2) * current + center;
	}

	/**
	 * Leaves preview and returns to scale 1, either animated through state 4 or at once by
	 * resetting every screen and releasing the portrait lock. The first notification is sent even
	 * when already at normal scale.
	 */
	public void animateToNormal(boolean animate) {
		GoLauncher.sendMessage(this, 1000, 1092, -1, null, null);
		if (screenScale >= 1f) {
			return;
		}
		// Must run before setViewMode, because it acts only while the scale is still below 1.
		snapToValidScreen();
		setViewMode(0, 1.0f, false);
		// After setViewMode the scale is 1 and the offset 0, so this is width/2 plus the current
		// screen times the width.
		pivotX = getWidth() * screenScale / 2.0f + pageOffsetX + mCurrentScreen
				* (getWidth() * screenScale + pageOffsetX / 2);
		if (animate) {
			GoLauncher.sendMessage(this, 1000, 10013, 1, null, null);
			GoLauncher.sendMessage(this, 24000, 10008, 0, null, null);

			// drawTransition finishes the work (alpha, edit mode, notification) when state 4
			// completes.
			workspaceState = 4;
			invalidate();
		} else {
			// Without animation each screen is restored to full alpha and normal mode here, since
			// no transition will do it.
			GoLauncher.sendMessage(this, 1000, 10013, 0, null, null);
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				CellLayout child = (CellLayout) getChildAt(i);
				child.alpha = 0xff;
				child.setEditMode(false);
				child.invalidate();
			}
			sendNormalScreenMode();
			// 切换进入正常模式后，解除对用户的锁屏
			GoLauncher.postMessage(this, GoLauncher.ID, 201, 24000, null, null);
		}
	}

	/**
	 * Sets the application callback
	 */
	public void setCallback(Receiver callback) {
		this.callback = callback;
	}

	public void setAnimationDuration(int duration) {
		animationDuration = duration;
		scroller.setDuration(duration);
	}

	/**
	 * Forwards to the scroller only on a real change, so a call with the current value does
	 * nothing.
	 */
	public void setCellPadding(int padding) {
		if (cellPadding != padding) {
			cellPadding = padding;
			scroller.setPagePadding(padding);
		}
	}

	public void setSmoothScroll(boolean smooth) {
		scroller.setSmoothScroll(smooth);
	}

	void addItemToCurrentScreen(View view, int cellX, int cellY, int spanX, int spanY) {
		addItemToScreen(view, mCurrentScreen, cellX, cellY, spanX, spanY, false);
	}

	void addItemToCurrentScreen(View view, int cellX, int cellY, int spanX, int spanY, boolean insert) {
		addItemToScreen(view, mCurrentScreen, cellX, cellY, spanX, spanY, insert);
	}

	/**
	 * Adds an item view to a screen's grid. The screen index must be valid, and a cell outside the
	 * grid is silently ignored. Existing CellLayout.LayoutParams are reused and updated; any other
	 * params are replaced. Each added view gets this workspace as click and long-click listener,
	 * which is how onClick and onLongClick receive item presses.
	 */
	void addItemToScreen(View view, int screenIndex, int cellX, int cellY, int spanX, int spanY, boolean insert) {
		if (view != null && screenIndex >= 0 && screenIndex < getChildCount()) {
			// Only the origin cell is checked; a span that runs past the grid edge is not rejected
			// here.
			if (cellX < cellColumns && cellY < cellRows) {
				clearDragRegion();
				CellLayout layout = (CellLayout) getChildAt(screenIndex);
				prepareScreen(layout);
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				// The instanceof test also rejects null, so a view without params gets new ones.
				if (lp != null && lp instanceof CellLayout.LayoutParams) {
					((CellLayout.LayoutParams) lp).cellX = cellX;
					((CellLayout.LayoutParams) lp).cellY = cellY;
					((CellLayout.LayoutParams) lp).spanX = spanX;
					((CellLayout.LayoutParams) lp).spanY = spanY;
				} else {
					lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
				}

				view.setLayoutParams(lp);
				// With insert the view goes to index 0, drawn first and so beneath its siblings;
				// otherwise it is appended.
				layout.addView(view, insert ? 0 : -1, lp);
				view.setOnLongClickListener(this);
				view.setOnClickListener(this);
			}
		} else if (view == null) {
			// Each failing precondition is reported with its own code and the item is not added.
			ErrorReporter.report(10);
		} else if (screenIndex < 0) {
			ErrorReporter.report(11);
		} else if (screenIndex >= getChildCount()) {
			ErrorReporter.report(12);
		}
	}

	/**
	 * Removes an item and drops any views kept for disappearing animations, so the old item does
	 * not linger on the screen.
	 */
	public void removeItemFromScreen(View view, int screenIndex) {
		if (view != null && screenIndex >= 0 && screenIndex < getChildCount()) {
			clearDragRegion();
			CellLayout layout = (CellLayout) getChildAt(screenIndex);
			layout.removeView(view);
			layout.clearDisappearingChildren();
		} else if (view == null) {
			ErrorReporter.report(10);
		}
	}

	/**
	 * Like addItemToScreen but without the grid check, the preview screen preparation or click
	 * listeners; the view is always appended.
	 */
	void placeItemInScreen(View view, int screenIndex, int cellX, int cellY, int spanX, int spanY) {
		if (view != null && screenIndex >= 0 && screenIndex < getChildCount()) {
			clearDragRegion();
			CellLayout layout = (CellLayout) getChildAt(screenIndex);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp != null && lp instanceof CellLayout.LayoutParams) {
				((CellLayout.LayoutParams) lp).cellX = cellX;
				((CellLayout.LayoutParams) lp).cellY = cellY;
				((CellLayout.LayoutParams) lp).spanX = spanX;
				((CellLayout.LayoutParams) lp).spanY = spanY;
			} else {
				lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
			}

			view.setLayoutParams(lp);
			layout.addView(view, -1, lp);
		} else if (view == null) {
			ErrorReporter.report(10);
		}
	}

	/**
	 * Only CellLayout children are accepted; any other view is dropped without error. Each
	 * accepted screen is initialised before insertion so that the grid size is in place when it is
	 * first attached.
	 */
	@Override
	public void addView(View child) {
		if (child instanceof CellLayout) {
			initScreen((CellLayout) child);
			super.addView(child);
		}
	}

	@Override
	public void addView(View child, int index) {
		if (child instanceof CellLayout) {
			initScreen((CellLayout) child);
			super.addView(child, index);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof CellLayout) {
			initScreen((CellLayout) child);
			super.addView(child, index, params);
		}
	}

	@Override
	public void addView(View child, int width, int height) {
		if (child instanceof CellLayout) {
			initScreen((CellLayout) child);
			super.addView(child, width, height);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (child instanceof CellLayout) {
			initScreen((CellLayout) child);
			super.addView(child, params);
		}
	}

	/**
	 * 初始化页面
	 * 
	 * @param layout
	 */
	protected void initScreen(CellLayout layout) {
		// Row and column counts are static on CellLayout, so these calls affect every screen, not
		// only this one.
		CellLayout.setRowCount(cellRows);
		CellLayout.setColumnCount(cellColumns);
		CellLayout.setDragEnabled(interceptEnabled);
		layout.setOnLongClickListener(this);
		layout.initLayout();
	}

	/**
	 * Adds a screen at an index, reports the new total and renumbers the screens after it.
	 */
	public void insertScreen(CellLayout layout, int index) {
		addView(layout, index);
		sendScreenTotal();
		// Increments the stored index of every screen after the inserted one; with five screens
		// and an insert at 2, the screens now at 3 to 5 gain one.
		shiftScreenIndices(index, 1);
	}

	/**
	 * Removes a screen and keeps the current and default screens pointing at the same content.
	 * Every widget on it is reported first so its host can release it. Indices after it are
	 * shifted before the view is removed, because shiftScreenIndices walks the children that exist
	 * at call time.
	 */
	public void removeScreen(int screen) {
		if (screen < 0 || screen >= getChildCount()) {
			return;
		}

		CellLayout layout = (CellLayout) getChildAt(screen);
		if (layout != null) {
			int childCount = layout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				// Every child of a screen is expected to carry an ItemInfo tag.
				ItemInfo info = (ItemInfo) layout.getChildAt(i).getTag();
				if (info instanceof ScreenAppWidgetInfo) {
					ScreenAppWidgetInfo widgetInfo = (ScreenAppWidgetInfo) info;
					if (callback != null) {
						callback.handleCommand(this, 0, 2031, widgetInfo.mAppWidgetId, null, null);
					}
				}
			}

			boolean fixedScreen = isLooped && layout.mode == 1 && mCurrentScreen == screen;

			shiftScreenIndices(screen, -1);
			removeView(layout);

			scroller.setScreenCount(getChildCount());

			// Example: current 3 and removing 1 gives 2; removing the current screen moves to 0;
			// removing a later screen keeps the index. The result is clamped to the remaining
			// screens.
			boolean resetCurrent = true;
			int cur = mCurrentScreen;
			if (screen < cur) {
				cur--;
			} else if (screen == cur) {
				cur = 0;
			} else {
				resetCurrent = fixedScreen;
			}
			mCurrentScreen = Math.max(0, Math.min(cur, getChildCount() - 1));

			if (resetCurrent) {
				setCurrentScreen(mCurrentScreen);
			}

			// The default screen follows the same rule: shifted down when a screen before it goes,
			// reset to 0 when it is the one removed, and then reported to the callback.
			if (screen <= defaultScreen) {
				cur = defaultScreen;
				if (screen < defaultScreen) {
					cur--;
				} else if (screen == defaultScreen) {
					cur = 0;
				}

				defaultScreen = Math.max(0, Math.min(cur, getChildCount() - 1));

				if (callback != null) {
					callback.handleCommand(this, 0, 2053, defaultScreen, null, null);
				}
			}

			sendScreenTotal();
		}
	}

	/**
	 * 判断指定位置的屏幕中是否含有控件或控件集
	 * 
	 * @param screen 指定屏幕位置
	 * @return true:有非空控件，否则false
	 */
	public boolean isScreenNonEmpty(int screen) {
		// getChildAt returns null for an index out of range, so an invalid screen reads as empty.
		CellLayout child = (CellLayout) getChildAt(screen);
		return child != null && child.getChildCount() > 0;
	}

	public void unlockScroll() {
		scrollLocked = false;
	}

	/**
	 * 阻止workspace滚动
	 */
	public void lockScroll() {
		// While set, both touch handlers consume every event, so no scroll, tap or fling reaches
		// the scroller.
		scrollLocked = true;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void enableTouch() {
		touchEnabled = true;
	}

	/**
	 * When false, onTouchEvent swallows events, the scroller is not fed and long presses do not
	 * start drags.
	 */
	public void disableTouch() {
		touchEnabled = false;
	}

	private void enableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ViewUtils.setCacheEnabled((ViewGroup) getChildAt(i), true);
		}
	}

	/**
	 * Turns on drawing caches for all screens when this view caches, otherwise prepares each
	 * screen for direct drawing before a scroll.
	 */
	void setAllChildrenDrawingCache() {
		if (ViewUtils.isCacheEnabled(this)) {
			enableChildrenCache();
		} else {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				((CellLayout) getChildAt(i)).prepareDraw();
			}
		}
	}

	/**
	 * Resets the state of the screens; with keepVisible the current, drop and
	 * pending screens are kept.
	 */
	void resetCellStates(boolean keepVisible) {
		int count = getChildCount();
		int currentIndex = getCurrentScreen();
		int dropIndex = scroller.getDropPage();
		int pendingIndex = scroller.getPendingPage();
		for (int i = 0; i < count; i++) {
			if (!keepVisible || i != dropIndex && i != currentIndex && i != pendingIndex) {
				((CellLayout) getChildAt(i)).resetState();
			}
		}
	}

	/**
	 * Sets the new default screen for {@link Workspace}
	 * 
	 * @param newIndex The new default screen
	 */
	public void setDefaultScreen(int newIndex) {
		// An out-of-range index is only logged and the old default stays.
		if (newIndex < getChildCount() && newIndex >= 0) {
			defaultScreen = newIndex;
		} else {
			Log.i("Workspace", "Cannot reset default screen to " + newIndex);
		}
	}

	public int getDefaultScreen() {
		return defaultScreen;
	}

	/**
	 * Also writes the scroller's target page into mCurrentScreen, so during a scroll every caller
	 * sees the page being scrolled to.
	 */
	public int getCurrentScreen() {
		return mCurrentScreen = scroller.getTargetPage();
	}

	/**
	 * The cached drag region belongs to the old screen, so it is cleared before switching.
	 */
	public void setCurrentScreen(int screen) {
		clearDragRegion();
		mCurrentScreen = screen;
		scroller.setCurrentScreen(screen);
	}

	@Override
	public void computeScroll() {
		scroller.computeScroll();
	}

	/**
	 * Arrow focus past the edge of the current screen snaps one page left or right, using the
	 * default duration of -1; outside normal state nothing moves.
	 */
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (workspaceState != 0) {
			return false;
		} else if (direction == View.FOCUS_LEFT) {
			snapToScreen(mCurrentScreen - 1, false, -1);
			return true;
		} else if (direction == View.FOCUS_RIGHT) {
			snapToScreen(mCurrentScreen + 1, false, -1);
			return true;
		}

		return super.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * An open full-screen folder takes focus first; otherwise the scroller's target page is asked,
	 * and in any transition state nothing receives focus.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		if (workspaceState != 0) {
			return false;
		}

		// An open folder is a FolderView spanning the whole grid.
		final FolderView folder = getFolderAtCurrentScreen();
		if (folder != null) {
			return folder.requestFocus(direction, previouslyFocusedRect);
		}

		boolean restored = false;
		View focusableView = getChildAt(scroller.getTargetPage());
		if (focusableView != null) {
			restored = focusableView.requestFocus(direction, previouslyFocusedRect);
		}

		return restored;
	}

	/**
	 * Collects focusables of the current screen plus the neighbour in the requested direction; an
	 * open folder replaces all of them.
	 */
	@Override
	public void addFocusables(ArrayList views, int direction, int focusableMode) {
		if (workspaceState != 0) {
			return;
		}

		FolderView folder = getFolderAtCurrentScreen();
		CellLayout currentScreen = getCurrentCellLayout();
		if (currentScreen == null) {
			return;
		}

		if (folder == null) {
			currentScreen.addFocusables(views, direction);
			views.add(currentScreen);

			final int childCount = getChildCount();
			// With looping the neighbours wrap; with five screens the left neighbour of screen 0
			// is (0 - 1 + 5) % 5, screen 4. Without looping, -1 or the count fall outside the
			// range test below.
			int left = isLooped ? (mCurrentScreen - 1 + childCount) % childCount
					: mCurrentScreen - 1;
			int right = isLooped ? (mCurrentScreen + 1) % childCount : mCurrentScreen + 1;

			if (direction == View.FOCUS_LEFT) {
				if (left >= 0 && left < childCount) {
					View screen = getChildAt(left);
					screen.addFocusables(views, direction);
					views.add(screen);
				}
			} else if (direction == View.FOCUS_RIGHT && right >= 0 && right < childCount) {
				View screen = getChildAt(right);
				screen.addFocusables(views, direction);
				views.add(screen);
			}
		} else {
			folder.addFocusables(views, direction);
		}
	}

	/**
	 * Decides per event whether this view takes over the gesture from the screen items.
	 * ACTION_DOWN records state and prepares a tap, a double tap or a preview target; ACTION_MOVE
	 * classifies the motion as a horizontal scroll or a vertical fling once past the slop;
	 * ACTION_UP handles preview taps, reports plain taps and ends scrolling. The result is true
	 * whenever touchMode is not 0.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A blocked touch, a callback veto, a multi-touch gesture or a locked scroll intercepts
		// everything, so the items below never see the event.
		if (touchBlocked || callback.handleCommand(this, 0, 2117, 0, null, null)
				|| gestureDetector.onTouchEvent(ev) || scrollLocked) {
			return true;
		}

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a scroll or fling is under way, every further move goes to onTouchEvent.
		if (action == MotionEvent.ACTION_MOVE && touchMode != 0) {
			return true;
		}

		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
			// Resets every per-gesture flag, so nothing from the previous gesture leaks into this
			// one.
			case MotionEvent.ACTION_DOWN: {
				draggedView = null;
				dropTargetView = null;
				touchDownX = x;
				touchDownY = y;
				deltaX = 0.0f;
				deltaY = 0.0f;
				isSlopeExceeded = false;
				mAllowLongPress = true;
				longClickActive = false;
				longPressPending = false;
				scaleHandled = false;

				// A touch landing while the scroller is still moving counts as a scroll at once,
				// so the user can catch a moving page.
				touchMode = scroller.isIdle() ? 0 : 1;

				touchOnWidget = hasWidgetAt((int) touchDownX, (int) touchDownY);
				touchDownTime = SystemClock.uptimeMillis();

				// The same mapping as convertToScreen but applied at every scale; at scale 1 the
				// offsets are 0 and the point is unchanged.
				float[] primaryDownInfo = { x - pageOffsetX, y - pageOffsetY };
				float downCellX = primaryDownInfo[0] / screenScale;
				float downCellY = primaryDownInfo[1] / screenScale;
				int[] downTouchInfo = new int[2];
				CellLayout layout = getCurrentCellLayout();

				// In preview the item under the finger, or the screen itself when its state is 0,
				// becomes the target for onLongClick and ACTION_UP.
				if (viewMode == 1) {
					if (layout != null
							&& layout.getCellAt((int) downCellX, (int) downCellY, downTouchInfo)) {
						View v = layout.getViewAt(downTouchInfo);
						if (v != null) {
							dropTargetView = v;
						} else if (layout.getState() == 0) {
							dropTargetView = layout;
						}
					}
				} else if (callback.handleCommand(this, 0, 2120, 0, null, null)) {
					// count taps on empty cells for the double tap gesture
					boolean onItem = layout != null
							&& layout.getCellAt((int) downCellX, (int) downCellY, downTouchInfo)
							&& layout.getViewAt(downTouchInfo) != null;
					// Only taps on empty cells count. Example: an empty tap at 0 ms leaves
					// tapCount 0, and a second at 200 ms raises it to 1, which fires the
					// double-tap command below.
					if (!onItem && SystemClock.uptimeMillis() - lastTapTime < 300L) {
						tapCount++;
					} else {
						tapCount = 0;
					}

					lastTapTime = SystemClock.uptimeMillis();

					// The double tap fires only while the pages are at rest; the gesture is then
					// intercepted so the items do not also see it.
					if (tapCount >= 1 && scroller.isIdle()) {
						tapCount = 0;
						callback.handleCommand(this, 0, 2119, 0, null, null);
						return true;
					}
				}

				if (touchEnabled) {
					scroller.handleTouch(ev, 0);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// A tap in preview on a screen in mode 0 returns to normal, and so does a tap on
				// an item that lasted at most 125 ms.
				if (viewMode == 1) {
					if (dropTargetView != null && dropTargetView instanceof CellLayout) {
						if (((CellLayout) dropTargetView).mode == 0) {
							animateToNormal(true);
						}
					} else if (dropTargetView != null
							&& SystemClock.uptimeMillis() - touchDownTime <= 125L) {
						animateToNormal(true);
					}
				}

				boolean flingHandled;
				// A touch that never passed the slop is a tap: it is reported with absolute screen
				// coordinates when the screen holds items, and the scroller may still settle a
				// fling.
				if (touchMode == 0 && !isSlopeExceeded) {
					CellLayout layout = getCurrentCellLayout();
					if (layout != null && !layout.isEmpty()) {
						getLocationOnScreen(screenLocation);
						if (callback != null) {
							Bundle extras = DiyFlags.createDropBundle(screenLocation[0]
									+ (int) ev.getX(), screenLocation[1] + (int) ev.getY());
							callback.handleCommand(this, 0, 1022, -1, extras, null);
						}
					}
					// The release counts as handled when the scroller consumed it or its fling
					// velocity exceeds the fourfold minimum.
					flingHandled = touchEnabled
							&& (scroller.handleTouch(ev, action)
									|| Math.abs(scroller.getFlingVelocity()) > minFlingVelocity);
				} else {
					flingHandled = false;
				}

				touchMode = 0;
				mAllowLongPress = false;
				// Moves past the slop are taken from the items unless they started on a widget,
				// which keeps its own touch.
				if (isSlopeExceeded && !touchOnWidget || flingHandled) {
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Velocity is computed over 1000 ms units on every move, and only its vertical
				// part is used, for fling direction.
				velocityTracker.addMovement(ev);
				velocityTracker.computeVelocity(1000);
				velocityY = velocityTracker.getYVelocity();
				// The slop test runs only until it first passes, so later moves keep the deltas
				// measured at that moment.
				if (!isSlopeExceeded) {
					deltaX = Math.abs(x - touchDownX);
					deltaY = Math.abs(y - touchDownY);

					isSlopeExceeded = deltaX > touchSlop || deltaY > touchSlop;
				}

				// After a mode-switch long press no scroll or fling starts for the rest of the
				// gesture.
				if (!longClickActive && isSlopeExceeded) {
					lastTapTime = 0L;

					// Moving while a drag is pending sends a command instead of scrolling, and
					// pageing stays off for the gesture.
					if (longPressPending) {
						longPressPending = false;
						if (callback != null) {
							callback.handleCommand(this, 0, 2007, 0, null, null);
						}
					} else if (getFolderAtCurrentScreen() == null && !scaleHandled) {
						// Vertical motion is a fling only off widgets, in normal mode and beyond
						// swipeThreshold; positive velocity (down) sets mode 2 and negative (up)
						// mode 3. Slower vertical motion is not intercepted.
						if (deltaY > deltaX) {
							if (!touchOnWidget && Math.abs(y - touchDownY) > swipeThreshold
									&& callback != null && viewMode == 0) {
								if (velocityY > minFlingVelocity) {
									touchMode = 2;
									callback.handleCommand(this, 0, 2004, 0, null, null);
								} else if (velocityY < -minFlingVelocity) {
									touchMode = 3;
									callback.handleCommand(this, 0, 2003, 0, null, null);
								}
							}
						} else {
							// Horizontal dominance starts a page scroll, even when touch is
							// disabled, though the scroller is then not fed.
							touchMode = 1;
							if (touchEnabled) {
								scroller.handleTouch(ev, action);
							}
						}
					}

					// Any slop move cancels a pending long press on the current screen once.
					if (mAllowLongPress) {
						mAllowLongPress = false;
						View current = getCurrentCellLayout();
						if (current != null) {
							current.cancelLongPress();
						}
					}
				}
				break;
			}
			default:
				break;
		}

		return touchMode != 0;
	}

	/**
	 * Consumes every event it receives and feeds the scroller only while touchMode is 1, the
	 * scroll mode set by onInterceptTouchEvent. The gesture detector is consulted only in normal
	 * mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollLocked || touchBlocked || !touchEnabled) {
			return true;
		}

		if (viewMode == 0 && gestureDetector.onTouchEvent(ev)) {
			return true;
		}

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;

		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				lastTouchY = y;
				// A DOWN reaching here while scrolling is passed on so the scroller keeps its
				// touch anchor.
				if (touchMode == 1) {
					scroller.handleTouch(ev, action);
				}
				break;

			case MotionEvent.ACTION_UP:
				longPressPending = false;
				longClickActive = false;
				if (touchMode == 1) {
					scroller.handleTouch(ev, action);
				}
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Uses isSlopeExceeded from the intercept path, so touchMoved is recomputed only
				// until the slop is first crossed there.
				if (!isSlopeExceeded) {
					touchDeltaX = Math.abs(x - lastTouchX);
					touchDeltaY = Math.abs(y - lastTouchY);
					touchMoved = touchDeltaX > touchSlop || touchDeltaY > touchSlop;
				}

				if (touchMoved) {
					lastTapTime = 0L;
				}

				if (touchMode == 1) {
					scroller.handleTouch(ev, action);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				scaleHandled = false;
				touchMode = 0;
				break;

			default:
				break;
		}

		return true;
	}

	/**
	 * Saves the current screen index, with -1 for none; the parcel writes the superclass state
	 * first and then the int, and the reading constructor follows the same order.
	 */
	static class SavedState extends BaseSavedState {
		int screen = -1;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			screen = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(screen);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final SavedState state = new SavedState(super.onSaveInstanceState());
		state.screen = mCurrentScreen;
		return state;
	}

	/**
	 * A state of the wrong type, or any failure while restoring, falls back to the superclass with
	 * null, and the current screen is then left unchanged.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			final SavedState savedState = (SavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			if (savedState.screen != -1) {
				setCurrentScreen(savedState.screen);
			}
		} catch (Exception e) {
			super.onRestoreInstanceState(null);
		}
	}

	/**
	 * Takes an item view and returns the index of the screen that is its parent. Passing a screen
	 * itself gives -1, because its parent is this workspace rather than a screen.
	 */
	public int indexOfScreen(View screen) {
		if (screen == null) {
			return -1;
		}

		ViewParent parent = screen.getParent();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			if (parent == getChildAt(i)) {
				return i;
			}
		}
		return -1;
	}

	public int getCellRows() {
		return cellRows;
	}

	public int getCellColumns() {
		return cellColumns;
	}

	/**
	 * Negative counts are ignored. The static grid size is set for all screens and every screen
	 * relayouts; cellCount drives getItemCount and the page-to-cell mapping in drawPage.
	 */
	public void setCellCount(int rows, int columns) {
		if (rows < 0 || columns < 0) {
			return;
		}

		cellRows = rows;
		cellColumns = columns;
		cellCount = rows * columns;

		CellLayout.setRowCount(rows);
		CellLayout.setColumnCount(columns);

		CellLayout layout;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			layout = (CellLayout) getChildAt(i);
			if (layout != null) {
				layout.requestLayout();
			}
		}
		requestLayout();
	}

	/**
	 * Null when there are no screens, since getChildAt returns null for an index out of range.
	 */
	public CellLayout getCurrentCellLayout() {
		return (CellLayout) getChildAt(getCurrentScreen());
	}

	/**
	 * Get the screen at the specified index
	 * 
	 * @param index The index of the screen
	 * @return CellLayout at the specified index or null 
	 */
	public CellLayout getCellLayout(int index) {
		return index >= 0 && index < getChildCount() ? (CellLayout) getChildAt(index) : null;
	}

	/**
	 * Retrieve the nearest vacant position for the specified dimensions(spanX,
	 * spanY)
	 * 
	 * @param cellX The left x-position
	 * @param cellY The top y-position
	 * @param spanX The width of the dimension
	 * @param spanY The height of the dimension
	 * @param current The instance of the view that drop on
	 * @param layout The layout that hosts the current view
	 * @param recycle
	 * @return
	 */
	public int[] findCellIn(int cellX, int cellY, int spanX, int spanY, View current,
			CellLayout layout, int[] recycle) {

		if (layout == null) {
			return null;
		}

		// The region is built once and reused, so later calls use the vacancy data made for the
		// first view until clearDragRegion runs.
		if (dragRegion == null) {
			dragRegion = layout.createDragRegion((boolean[]) null, current);
		}

		return layout.findNearestCell(cellX, cellY, spanX, spanY, dragRegion, recycle);
	}

	/**
	 * Used to locate a vacant cell on the specified screen only.
	 * 
	 * @param cellX The left x-position of the origin(drop position)
	 * @param cellY The top y-position of the origin
	 * @param spanX The cell width of the view
	 * @param spanY The cell height of the view
	 * @param cell The instance of the cell that contains the current
	 * @param index The index of the specified screen
	 * @param recycle The instance of array that is passed in, the recycled
	 * 					array instance can avoid create a new one
	 * @return The cell position, or <code>null</code> when the screen index is invalid
	 */
	public int[] findCellInScreen(int cellX, int cellY, int spanX, int spanY, View cell, int index,
			int[] recycle) {
		if (index < 0 || index >= getChildCount()) {
			return null;
		}

		// A search on another screen must not reuse the region built for the current one.
		if (index != getCurrentScreen()) {
			clearDragRegion();
		}

		CellLayout layout = (CellLayout) getChildAt(index);
		return findCellIn(cellX, cellY, spanX, spanY, cell, layout, recycle);
	}

	/**
	 * Used to locate a free cell on the specified screen only.
	 * 
	 * @param cellX The left x-position of the origin(drop position)
	 * @param cellY The top y-position of the origin
	 * @param spanX The cell width of the view
	 * @param spanY The cell height of the view
	 * @param cell The instance of the cell that contains the current
	 * @param index The index of the specified screen
	 * @param recycle Not used
	 * @return The cell position, or <code>null</code> when the screen index is invalid
	 */
	protected int[] findCellWithFrames(int cellX, int cellY, int spanX, int spanY, View cell,
			int index, int[] recycle) {
		if (index < 0 || index >= getChildCount()) {
			return null;
		}

		if (index != getCurrentScreen()) {
			clearDragRegion();
		}

		CellLayout layout = (CellLayout) getChildAt(index);
		int[] tmp = new int[2];
		// The result is written into lastDropCell as the reused buffer; recycle is not passed on.
		return layout.findFreeCell(cellX, cellY, spanX, spanY, spanX, spanY, cell, lastDropCell,
				tmp, 1);
	}

	/**
	 * Starts dragging an item on the current screen. It marks the drag pending, binds the view to
	 * its layout, records the source cell in dragInfo and asks the callback to begin; only if the
	 * callback accepts are the scroll locked and the view hidden.
	 */
	private void startDrag(View v) {
		draggedView = v;
		if (draggedView == null) {
			return;
		}

		draggedView.clearFocus();
		draggedView.setPressed(false);
		draggedView.postInvalidate();
		// Set before any early return, so onClick is suppressed even if the drag cannot continue.
		longPressPending = true;

		CellLayout layout = getCurrentCellLayout();
		if (layout == null) {
			return;
		}

		// Other screens are reset, but the current, drop and pending pages keep their state for
		// the drag.
		resetCellStates(true);
		layout.setDragChild(draggedView);
		setCurrentLayout(layout);
		if (enableHaptics) {
			NativeHeapMonitor.releaseMemory();
		}

		dragInfo = layout.getDropCell();
		if (dragInfo == null) {
			return;
		}

		layout.clearHighlight();

		// the screen that holds the dragged item
		dragInfo.index = mCurrentScreen;
		ArrayList extrasToOuterIn = new ArrayList();
		// In preview the source cell is read from the view's own params, and the scale and both
		// page offsets are passed on so the receiver can map touch points to unscaled cells.
		if (viewMode == 1) {
			if (draggedView.getVisibility() == View.VISIBLE
					&& draggedView.getParent() == layout) {
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) draggedView.getLayoutParams();
				dragInfo.view = draggedView;
				dragInfo.cellX = lp.cellX;
				dragInfo.cellY = lp.cellY;
				dragInfo.spanX = lp.spanX;
				dragInfo.spanY = lp.spanY;
				dragInfo.occupied = true;
			}

			extrasToOuterIn.add(Float.valueOf(screenScale));
			extrasToOuterIn.add(Integer.valueOf(pageOffsetX));
			extrasToOuterIn.add(Integer.valueOf(pageOffsetY));
		}

		// The callback's answer decides whether the drag really began; on refusal the scroll stays
		// unlocked and the view visible.
		if (callback.handleCommand(this, 0, 6001, callback.getId(), draggedView, extrasToOuterIn)) {
			lockScroll();
			showDraggedView(false);
			postInvalidate();
			setPageDropHint(false);
		} else {
			unlockScroll();
		}
		// Exceptions thrown while moving the drag view here are ignored, and the drag setup above
		// stays in place.
		try {
			layout.moveDragView(draggedView, new int[] { dragInfo.cellX, dragInfo.cellY },
					(int) lastTouchX, (int) lastTouchY);
		} catch (Exception e) {
		}
	}

	/**
	 * Drops the dragged view with its top-left at x and y. The view's centre picks the nearest
	 * free cell on the target screen. With no room the view returns to its old cell and the method
	 * gives false. Otherwise the view is moved, possibly across screens, animated if asked, and
	 * the drop is reported; recycle[0] tells the caller whether the screen or the cell changed.
	 */
	public boolean dropAt(int x, int y, int[] positions, int screenIndex,
			boolean[] recycle, float scaleTarget, boolean applyAnimation) {
		if (dragInfo == null || dragInfo.view == null) {
			return false;
		}

		// Centre of the scaled view: a 100 px view at scale 0.715 adds 35 px to each coordinate.
		int centerX = (int) (x + dragInfo.view.getWidth() * screenScale / 2.0f);
		int centerY = (int) (y + dragInfo.view.getHeight() * screenScale / 2.0f);
		// In preview the centre is mapped to unscaled screen coordinates; with offsets 68 and 10,
		// x 235 becomes (235 - 68) / 0.715, about 233.
		if (viewMode == 1) {
			float[] fp = new float[2];
			convertToScreen(centerX, centerY, fp);
			centerX = (int) fp[0];
			centerY = (int) fp[1];
		}

		recycle[0] = false;
		View v = dragInfo.view;

		CellLayout layout = (CellLayout) getChildAt(screenIndex);
		int[] tmp = new int[2];
		lastDropCell = layout.findFreeCell(centerX, centerY, dragInfo.spanX, dragInfo.spanY,
				dragInfo.spanX, dragInfo.spanY, v, lastDropCell, tmp, 1);

		// Either no array or a negative cell means no room; the old cell is copied back into
		// lastDropCell so later code sees where the view stays.
		if (!(lastDropCell != null && lastDropCell[0] >= 0 && lastDropCell[1] >= 0)) {
			clearDragRegion();
			// no room: put the view back to its own cell
			ViewParent parent = v.getParent();
			if (parent != null && parent instanceof CellLayout) {
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
				if (lastDropCell == null) {
					lastDropCell = new int[2];
				}
				lastDropCell[0] = lp.cellX;
				lastDropCell[1] = lp.cellY;
				((CellLayout) parent).detachChild(v);
			}
			return false;
		}

		// A move to another screen re-parents the view, and a preview placeholder screen is
		// prepared before it receives the item.
		if (screenIndex != dragInfo.index) {
			// 图标从一个屏幕拖到另一个屏幕
			ViewParent parent = v.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(v);
			}
			prepareScreen(layout);
			layout.addView(v);
			recycle[0] = true;
		}
		layout.positionChild(v, lastDropCell);
		layout.clearHighlight();
		hasDockSpace = false;

		Animation animation;
		// The zoom starts at the drop point's offset from the cell, so the view seems to fly from
		// the finger into the cell; in preview the cell position is first mapped to scaled
		// coordinates.
		if (applyAnimation) {
			int[] location = new int[2];
			layout.getCellPosition(lastDropCell[0], lastDropCell[1], location);
			if (viewMode == 1) {
				float[] fp = new float[2];
				convertFromScreen(location[0], location[1], fp);
				location[0] = (int) fp[0];
				location[1] = (int) fp[1];
			}

			layout.bringChildToFront(v);
			animation = ScreenAnimations.createZoomAnimation(0.0f, 0.0f, x - location[0],
					y - location[1], scaleTarget, true, -1);
			pendingAnimState = 1;
			if (animation != null) {
				animation.setAnimationListener(this);
				v.startAnimation(animation);
			}
		} else {
			animation = null;
		}

		if (callback != null) {
			getLocationOnScreen(screenLocation);
			Bundle extras = new Bundle();
			extras.putString("command", "android.home.drop");
			// Centre of the target cell in unscaled pixels: cell (2,1) with 120 by 150 px cells
			// gives (300,225), before the screen location is added.
			int targetX = lastDropCell[0] * CellLayout.currentCellWidth
					+ CellLayout.currentCellWidth / 2;
			int targetY = lastDropCell[1] * CellLayout.currentCellHeight
					+ CellLayout.currentCellHeight / 2;
			extras.putInt("x", targetX + screenLocation[0]);
			extras.putInt("y", targetY + screenLocation[1]);
			callback.handleCommand(this, 0, 1022, -1, extras, null);
		}
		// A change of cell on the same screen also counts as a change for the caller.
		if (lastDropCell[0] != dragInfo.cellX || lastDropCell[1] != dragInfo.cellY) {
			recycle[0] = true;
		}
		positions[0] = lastDropCell[0];
		positions[1] = lastDropCell[1];
		// Without an animation the end handler runs at once, so the drag is always reset exactly
		// once, whichever way it ends.
		if (animation == null) {
			pendingAnimState = 1;
			onAnimationEnd(null);
		}

		return true;
	}

	/**
	 * Aborts a drag: the view is shown again, scrolling unlocked and every drag field cleared, so
	 * the next gesture starts fresh.
	 */
	public void cancelDrag() {
		unlockScroll();
		showDraggedView(true);
		clearDragRegion();
		touchMode = 0;

		longClickActive = false;
		longPressPending = false;
		draggedView = null;
		dragInfo = null;

		setCurrentLayout(null);
	}

	public void showDraggedView(boolean show) {
		if (draggedView != null) {
			draggedView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Ends a finished drop: clears drag data, shows the page drop hint again and forgets the
	 * highlighted cell.
	 */
	private void resetDrag() {
		unlockScroll();
		clearDragRegion();

		dragInfo = null;
		setPageDropHint(true);

		if (getChildAt(mCurrentScreen) != null) {
			getChildAt(mCurrentScreen).invalidate();
		}

		highlightCellX = -1;
		highlightCellY = -1;
	}

	/**
	 * Returns the vacant-cell data to its pool; the next search builds a new region.
	 */
	private void clearDragRegion() {
		if (dragRegion != null) {
			dragRegion.recycleVacantCells();
			dragRegion = null;
		}
	}

	/**
	 * Reports the scroll position to the indicator only strictly between the first and last page.
	 * With three screens 480 px apart the maximum is 960, so offsets 0 and 960 are not sent.
	 */
	private void updateIndicatorScroll(int offset) {
		if (callback != null && indicatorEnabled) {
			int screenCount = getChildCount();
			if (screenCount > 0) {
				int maxOffset = getChildAt(screenCount - 1).getLeft();
				if (offset > 0 && offset < maxOffset) {
					Bundle extras = DiyFlags.createScrollBundle(screenCount, offset, maxOffset);
					callback.handleCommand(this, 0, 1021, -1, extras, null);
				}
			}
		}
	}

	/**
	 * Only screens after startScreen change; step is +1 after an insert and -1 before a removal.
	 */
	private void shiftScreenIndices(int startScreen, int step) {
		int screenCount = getChildCount();
		for (int i = startScreen + 1; i < screenCount; i++) {
			CellLayout child = (CellLayout) getChildAt(i);
			child.setIndex(child.getIndex() + step);
		}
	}

	/**
	 * Send the screen count to the callback, this indicates the total
	 * of available screens
	 */
	private void sendScreenTotal() {
		if (callback != null) {
			Bundle extras = new Bundle();
			extras.putInt("total", getChildCount());
			callback.handleCommand(this, 0, 2020, 0, extras, null);
		}
	}

	/**
	 * Uses the same command as the total and current-screen reports; the third argument, 0, 1 or
	 * 2, and the bundle key tell them apart.
	 */
	private synchronized void sendScrollOffset() {
		if (callback != null) {
			int offset = scroller.getScrollOffset();
			Bundle extras = new Bundle();
			extras.putInt("offset", offset);
			callback.handleCommand(this, 0, 2020, 1, extras, null);
		}
	}

	/**
	 * Send the current screen index to the callback, this is used to update user
	 * interface.
	 * 
	 * @param currentScreen The current screen index
	 */
	private void sendCurrentScreen(int currentScreen) {
		if (callback != null) {
			Bundle extras = new Bundle();
			extras.putInt("current", currentScreen);
			callback.handleCommand(this, 0, 2020, 2, extras, null);
		}
	}

	/**
	 * Get all the folder views in the workspace
	 * 
	 * @return java.util.List
	 */
	public List getAllFolders() {
		List folders = new ArrayList();
		int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			CellLayout layout = (CellLayout) getChildAt(i);
			if (layout == null) {
				continue;
			}
			int childCount = layout.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View view = layout.getChildAt(j);
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
				// An open folder is recognised as a FolderView whose span covers the whole grid;
				// smaller folder views are not listed.
				if (lp.spanX == cellColumns && lp.spanY == cellRows && view instanceof FolderView) {
					folders.add((FolderView) view);
				}
			}
		}
		return folders;
	}

	FolderView getFolderAtCurrentScreen() {
		if (mCurrentScreen >= getChildCount()) {
			return null;
		}

		CellLayout currentScreen = getCurrentCellLayout();
		if (currentScreen == null) {
			return null;
		}

		int childCount = currentScreen.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = currentScreen.getChildAt(i);
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
			if (lp.spanX == cellColumns && lp.spanY == cellRows && view instanceof FolderView) {
				return (FolderView) view;
			}
		}

		return null;
	}

	/**
	 * Get the folder icon at the specified screen
	 * 
	 * @param folderId The id of the folder
	 * @param screen The screen index of a workspace
	 * @return FolderIcon or null
	 */
	public synchronized View findFolderIcon(long folderId, int screen) {
		if (screen < 0 || screen >= getChildCount()) {
			return null;
		}
		ViewGroup layout = (ViewGroup) getChildAt(screen);
		if (layout == null) {
			return null;
		}

		int childCount = layout.getChildCount();
		for (int j = 0; j < childCount; j++) {
			View view = layout.getChildAt(j);
			if (view == null || !(view instanceof FolderIcon)) {
				continue;
			}

			Object tag = view.getTag();
			if (tag == null || !(tag instanceof UserFolderInfo)) {
				continue;
			}

			UserFolderInfo info = (UserFolderInfo) tag;
			// Matches either id, so a folder icon can be found by its reference id or by its
			// in-screen id.
			if (info.mRefId == folderId || info.mInScreenId == folderId) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Searches every screen for the open full-grid folder whose info is the same object as the one
	 * given; equal but distinct infos do not match.
	 */
	public FolderView findFolderByInfo(Object folderInfo) {
		int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			CellLayout layout = (CellLayout) getChildAt(i);
			int childCount = layout.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View view = layout.getChildAt(j);
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
				if (lp.spanX == cellColumns && lp.spanY == cellRows && view instanceof FolderView) {
					FolderView folderView = (FolderView) view;
					if (folderView.getFolderInfo() == folderInfo) {
						return folderView;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 0 is the platform's long-press feedback constant and flag 1 ignores the view's own haptic
	 * setting, so the press is always felt.
	 */
	private void performLongPressHaptic() {
		performHapticFeedback(0, 1);
	}

	public void setEnableHaptics(boolean enable) {
		enableHaptics = enable;
	}

	@Override
	public void onScrollReset() {
		setPageDropHint(false);
		clearDragRegion();
	}

	/**
	 * Called by the scroller as the offset moves; it updates the indicator and the callback and
	 * refreshes the cell maps used by per-cell effects.
	 */
	@Override
	public void onScrollChanged(int offset, int page) {
		updateIndicatorScroll(offset);
		sendScrollOffset();
		refreshCellPointsState();
	}

	/**
	 * The scroller reports a settled page change; highlights move from the old screen to the new
	 * one during a drag or in preview.
	 */
	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		mCurrentScreen = newScreen;
		sendCurrentScreen(mCurrentScreen);
		refreshCellPointsState();
		updateDragHighlight(newScreen, oldScreen);
	}

	/**
	 * At scroll start the current screen draws its background; in normal state its child cache is
	 * turned off. The drop hint is shown and the drag screen locked until onScrollFinish.
	 */
	@Override
	public void onScrollStart(int state) {
		CellLayout currentScreen = getCurrentCellLayout();
		if (currentScreen != null) {
			currentScreen.setDrawBackground(true);
			if (workspaceState == 0) {
				currentScreen.setChildrenDrawnWithCacheEnabled(false);
			}
		}
		if (isResettingScreen) {
			resetCellStates(true);
		}
		setPageDropHint(true);
		setDragScreenLocked(true);
	}

	@Override
	public void onScrollFinish() {
		setPageDropHint(false);
		setDragScreenLocked(false);
	}

	/**
	 * Prepares caches before the scroll starts so the first animated frame can use them; a
	 * negative duration leaves the scroller's default.
	 */
	public void snapToScreen(int index, boolean smoothly, int duration) {
		setAllChildrenDrawingCache();
		scroller.gotoScreen(index, duration, smoothly);
		refreshCellPointsState();
	}

	/**
	 * A null drawable hides the background layer instead of drawing nothing.
	 */
	public void setBackgroundDrawable(Drawable background, int repeat) {
		scroller.setBackgroundHidden(background == null);
		scroller.setBackground(background);
		scroller.setBackgroundIndex(repeat);
		postInvalidate();
	}

	public void setBackgroundIndex(int repeat) {
		scroller.setBackgroundIndex(repeat);
	}

	/**
	 * -2 is applied again even when it equals the current type, so the renderer can pick afresh;
	 * other values apply only on change.
	 */
	public void setEffectType(int type) {
		if (effectType != type || type == -2) {
			effectType = type;
			renderer.setType(type);
		}
	}

	public void setRandomIndexes(int[] randomIndexes) {
		renderer.setRandomIndexes1(randomIndexes);
	}

	/**
	 * Tells whether the workspace is looped 
	 * @param looped
	 */
	public void setLooped(boolean looped) {
		if (isLooped != looped) {
			isLooped = looped;
			PageScroller.setLoopEnabled(this, looped);
			renderer.forwardEvent(this);
		}
	}

	public void setIndicatorEnabled(boolean enabled) {
		indicatorEnabled = enabled;
		scroller.setIndicatorEnabled(Boolean.valueOf(enabled));
	}

	/**
	 * Only 0, 1 and 2 can be set from outside; the transition states 3 to 6 are set only by the
	 * mode-switch code.
	 */
	public void setWorkspaceState(int state) {
		switch (state) {
			case 0:
			case 1:
			case 2:
				workspaceState = state;
				break;
			default:
				break;
		}
	}

	/**
	 * Restores the status bar only when not in full-screen mode and at normal scale.
	 */
	protected void updateStatusBar() {
		if (!FullScreenController.isFullScreenEnabled() && getScreenScale() >= 1.0f) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(false), null);
			GoLauncher.sendMessage(this, 1000, 2085, -1, null, null);
		}
	}

	/**
	 * Acts only on the drop animation, as marked by pendingAnimState; other animations reaching
	 * this listener do nothing.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (pendingAnimState == 1) {
			pendingAnimState = 0;
			resetDrag();
			updateStatusBar();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Draws one whole screen for the scroller during motion. When idle it draws nothing, since
	 * dispatchDraw then lets the superclass draw the children.
	 */
	@Override
	public void drawPageCached(Canvas canvas, int page) {
		if (((ScrollEngine) scroller).getProgress() != 0.0f) {
			((ScrollEngine) scroller).setAnimating(false);
		}

		CellLayout layout = (CellLayout) getChildAt(page);
		// A page index outside the screens gives null and is skipped.
		if (layout == null || scroller.isIdle()) {
			return;
		}

		if (ViewUtils.isCacheEnabled(layout)) {
			layout.setDrawBackground(false);
			ViewUtils.setCacheEnabled(layout, true);
		} else {
			layout.prepareDraw();
		}

		layout.draw(canvas);
	}

	/**
	 * Draws a screen's items with a given alpha during motion. In preview the frame is drawn first
	 * and the items are scaled.
	 */
	@Override
	public void drawPageCachedWithAlpha(Canvas canvas, int page, int alpha) {
		if (((ScrollEngine) scroller).getProgress() != 0.0f) {
			((ScrollEngine) scroller).setAnimating(false);
		}

		CellLayout layout = (CellLayout) getChildAt(page);
		if (layout == null || scroller.isIdle()) {
			return;
		}

		layout.prepareDraw();

		canvas.save();

		if (viewMode == 1) {
			layout.drawBackground(canvas);
			canvas.scale(screenScale, screenScale);
			layout.drawForeground(canvas);
		}

		int childCount = layout.getChildCount();
		for (int index = 0; index < childCount; ++index) {
			View child = layout.getChildAt(index);
			if (child == null) {
				continue;
			}

			int counter = canvas.save();
			// Icons take the alpha directly and get their previous value back after drawing, so
			// the live view is unchanged.
			if (child instanceof BubbleTextView) {
				BubbleTextView v = (BubbleTextView) child;
				final int cache = v.getIconAlpha();
				if (alpha != cache) {
					v.setIconAlpha(alpha);
				}
				canvas.translate(child.getLeft(), child.getTop());
				v.draw(canvas);
				if (cache != alpha) {
					v.setIconAlpha(cache);
				}
			} else {
				// Other items are drawn from their drawing cache with the paint's alpha; an item
				// without a cache is skipped.
				Bitmap cache = child.getDrawingCache();
				if (cache != null) {
					int c = paint.getAlpha();
					if (c != alpha) {
						paint.setAlpha(alpha);
					}

					canvas.drawBitmap(cache, child.getLeft(), child.getTop(), paint);

					if (c != alpha) {
						paint.setAlpha(c);
					}
				}
			}

			canvas.restoreToCount(counter);
		}

		canvas.restore();
	}

	@Override
	public PageScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onEffectStart() {
		setDragScreenLocked(true);
	}

	/**
	 * Shows or hides the page drop hint through two commands carrying the current screen.
	 */
	private void setPageDropHint(boolean show) {
		int msg = show ? 2033 : 2034;
		callback.handleCommand(this, 0, msg, getCurrentScreen(), null, null);
	}

	public CellLayoutCache getCellLayoutCache(boolean flag) {
		return flag ? transitionTrackerOn : transitionTrackerOff;
	}

	/**
	 * Draws the item of the grid cell with the given global index. A cell
	 * point's x is 0 for an empty cell, 1 for a single cell item and -2 for a
	 * cell covered by a larger widget; its y is the child index.
	 */
	@Override
	public void drawPage(Canvas canvas, int page) {
		// The page number is a global cell index. With a 4 by 4 grid, page 37 is cell 5 of screen
		// 2, which is column 1, row 1.
		int cellIndex = page % cellCount;
		int screenIndex = page / cellCount;
		CellLayout layout = (CellLayout) getChildAt(screenIndex);

		int col = cellIndex % cellColumns;
		int row = cellIndex / cellColumns;
		if (layout == null || layout.getChildCount() < 1 || null == primaryCellPoints
				|| null == secondaryCellPoints) {
			return;
		}

		int length = cellRows * cellColumns;

		// A grid size change makes the arrays stale, so they are rebuilt before any lookup.
		if (primaryCellPoints.length != length || secondaryCellPoints.length != length) {
			refreshCellPointsState();
		}

		Point point = null;
		// Only the two screens cached as primary and secondary can be drawn; any other screen
		// yields no point and is skipped.
		if (screenIndex == primaryMapKey) {
			point = primaryCellPoints[cellIndex];
		} else if (screenIndex == secondaryMapKey) {
			point = secondaryCellPoints[cellIndex];
		}

		if (point == null || point.x == 0) {
			return;
		}

		if (point.x == 1) {
			View child = layout.getChildAt(point.y);
			if (child == null) {
				return;
			}

			canvas.save();

			// Shifting by the cell's own position puts that cell at the canvas origin, where the
			// renderer places each cell.
			canvas.translate(-col * cellWidth, -row * cellHeight);

			if (!scroller.isIdle()) {
				drawChildWithScale(canvas, child, getDrawingTime());
			} else if (child.getVisibility() == View.VISIBLE || child.getAnimation() != null) {
				drawChildWithScale(canvas, child, getDrawingTime());
			}
			canvas.restore();
		} else if (point.x == -2) {
			View child = layout.getChildAt(point.y);
			if (child == null) {
				return;
			}

			float progress = ((ScrollEngine) scroller).getProgress();
			// Large widgets shrink towards the portrait cell size as the scroll progresses: 120 px
			// cells, 100 px portrait cells and progress 0.5 give 110 px, a scale of about 0.917.
			float scaleWidth = Math.min(cellWidth, cellWidth - (cellWidth - portCellWidth)
					* progress);
			float scaleHeight = Math.min(cellHeight, cellHeight - progress
					* (cellHeight - portCellHeight));
			float scaleX = scaleWidth / cellWidth;
			float scaleY = scaleHeight / cellHeight;
			canvas.save();
			canvas.scale(scaleX, scaleY);
			canvas.clipRect(CellLayout.getOffsetX(), CellLayout.getOffsetY(), cellWidth
					+ CellLayout.getOffsetX(), cellHeight + CellLayout.getOffsetY());

			float left = -col * cellWidth;
			float top = -row * cellHeight;
			canvas.translate((cellWidth - scaleWidth) / 2.0f + left, (cellHeight - scaleHeight)
					/ 2.0f + top);

			// Cells covered by a large widget are drawn only while scrolling.
			if (!scroller.isIdle()) {
				drawChildWithScale(canvas, child, getDrawingTime());
			}

			canvas.restore();
		}
	}

	/**
	 * The alpha variant of drawPage, which draws from each item's drawing cache; an item without a
	 * cache is skipped.
	 */
	@Override
	public void drawPageWithAlpha(Canvas canvas, int page, int alpha) {
		int cellIndex = page % cellCount;
		int screenIndex = page / cellCount;
		CellLayout layout = (CellLayout) getChildAt(screenIndex);

		int col = cellIndex % cellColumns;
		int row = cellIndex / cellColumns;
		if (layout == null || layout.getChildCount() < 1 || null == primaryCellPoints
				|| null == secondaryCellPoints) {
			return;
		}

		int length = cellRows * cellColumns;

		if (primaryCellPoints.length != length || secondaryCellPoints.length != length) {
			refreshCellPointsState();
		}

		Point point = null;
		if (screenIndex == primaryMapKey) {
			point = primaryCellPoints[cellIndex];
		} else if (screenIndex == secondaryMapKey) {
			point = secondaryCellPoints[cellIndex];
		}

		if (point == null || point.x == 0) {
			return;
		}

		if (point.x == 1) {
			View child = layout.getChildAt(point.y);
			if (child == null) {
				return;
			}
			Bitmap cache = child.getDrawingCache();
			if (cache == null) {
				return;
			}

			canvas.save();
			canvas.translate(-col * cellWidth, -row * cellHeight);
			int c = paint.getAlpha();
			if (c != alpha) {
				paint.setAlpha(alpha);
			}

			int token = canvas.save();
			canvas.scale(screenScale, screenScale);

			canvas.drawBitmap(cache, child.getLeft(), child.getTop(), paint);

			canvas.restoreToCount(token);
			canvas.restore();

			if (c != alpha) {
				paint.setAlpha(c);
			}
		} else if (point.x == -2) {
			View child = layout.getChildAt(point.y);
			if (null == child) {
				return;
			}

			Bitmap cache = child.getDrawingCache();
			if (cache == null) {
				return;
			}

			float progress = ((ScrollEngine) scroller).getProgress();
			float scaleX = Math.min(cellWidth, cellWidth - (cellWidth - portCellWidth) * progress)
					/ cellWidth;
			float scaleY = Math.min(cellHeight, cellHeight - progress
					* (cellHeight - portCellHeight)) / cellHeight;

			canvas.save();
			canvas.scale(scaleX, scaleY);
			canvas.translate(CellLayout.getOffsetX() * 2, CellLayout.getOffsetY() * 2);

			int c = paint.getAlpha();
			if (c != alpha) {
				paint.setAlpha(alpha);
			}

			// A widget at (1,1) drawn for cell (2,2) takes the slice one cell right and one cell
			// down inside its cache.
			ItemInfo info = (ItemInfo) child.getTag();
			int token = canvas.save();
			canvas.scale(screenScale, screenScale);

			// the part of the widget cache that belongs to this cell
			tmpSrcRect.set((col - info.mCellX) * cellWidth, (row - info.mCellY) * cellHeight,
					(col - info.mCellX + 1) * cellWidth, (row - info.mCellY + 1) * cellHeight);

			canvas.drawBitmap(cache, tmpSrcRect, cellBounds, paint);

			canvas.restoreToCount(token);
			canvas.restore();

			if (c != alpha) {
				paint.setAlpha(c);
			}
		}
	}

	/**
	 * Every cell of every screen is one item to the renderer, so 16 cells on 5 screens give 80.
	 */
	@Override
	public int getItemCount() {
		return cellCount * getChildCount();
	}

	/**
	 * Falls back to the default when no layout has run yet.
	 */
	@Override
	public int getCellWidth() {
		if (cellWidth == 0) {
			cellWidth = CellLayout.getDefaultCellWidth();
		}
		return cellWidth;
	}

	@Override
	public int getCellHeight() {
		if (cellHeight == 0) {
			cellHeight = CellLayout.getDefaultCellHeight();
		}
		return cellHeight;
	}

	@Override
	public int getRowCount() {
		return cellRows;
	}

	@Override
	public int getColumnCount() {
		return cellColumns;
	}

	/**
	 * Variant 2 locks the renderer's drag-screen behaviour and 0 releases it.
	 */
	public void setDragScreenLocked(boolean locked) {
		final int variant = locked ? 2 : 0;
		renderer.setVariant(variant);
	}

	/**
	 * Rebuilds the cell map for one screen: every cell starts as (0,0), and each icon, and each
	 * item of type 3 or 6, marks the cells it covers with its child index. Other items leave their
	 * cells at 0, so drawPage skips them.
	 */
	private void fillCellPoints(Point[] points, int screenIndex) {
		int length = points.length;
		for (int i = 0; i < length; ++i) {
			points[i] = new Point(0, 0);
		}

		CellLayout layout = (CellLayout) getChildAt(screenIndex);
		if (layout == null) {
			return;
		}

		// While the scroller moves the screen is prepared for drawing before the map is used.
		if (!scroller.isIdle()) {
			layout.prepareDraw();
		}

		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = layout.getChildAt(i);
			if (child == null) {
				continue;
			}
			ItemInfo info = (ItemInfo) child.getTag();
			if (info == null || info.mCellX < 0 || info.mCellY < 0) {
				continue;
			}

			// Row-major index: with 4 columns, cell (1,2) is 1 plus 4 times 2, which is 9.
			int x = info.mCellX + cellColumns * info.mCellY;

			if (x >= length || x < 0) {
				continue;
			}

			// An icon always occupies a single cell.
			if (child instanceof BubbleTextView) {
				points[x].x = 1;
				points[x].y = i;
			} else if (info.mItemType == 3 || info.mItemType == 6) {
				if (info.mSpanX == 1 && info.mSpanY == 1) {
					points[x].x = 1;
					points[x].y = i;
				} else {
					points[x].x = -2;
					points[x].y = i;
					for (int px = 0; px < info.mSpanX; ++px) {
						for (int py = 0; py < info.mSpanY; ++py) {
							// A 2 by 2 widget at index 9 with 4 columns marks cells 9, 10, 13 and
							// 14; cells past the end of the grid are skipped.
							int spanIndex = cellColumns * py + x + px;
							if (spanIndex >= 0 && spanIndex < length) {
								points[spanIndex].x = -2;
								points[spanIndex].y = i;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 进行cell point状态的更新与数据构造
	 */
	private void refreshCellPointsState() {
		// Only does work when the renderer's current index is 11 or more.
		if (renderer.getCurrentIndex() >= 11) {
			int length = cellRows * cellColumns;
			// A grid size change reallocates the arrays and resets the keys to sentinels, forcing
			// a refill.
			if (null == primaryCellPoints || primaryCellPoints.length != length) {
				primaryCellPoints = new Point[length];
				primaryMapKey = -101;
			}
			if (null == secondaryCellPoints || secondaryCellPoints.length != length) {
				secondaryCellPoints = new Point[length];
				secondaryMapKey = -102;
			}

			// A screen is refilled only when the scroller's page for that slot changed.
			if (primaryMapKey != scroller.getPrimaryPage()) {
				primaryMapKey = scroller.getPrimaryPage();
				fillCellPoints(primaryCellPoints, primaryMapKey);
			}

			if (secondaryMapKey != scroller.getSecondaryPage()) {
				secondaryMapKey = scroller.getSecondaryPage();
				fillCellPoints(secondaryCellPoints, secondaryMapKey);
			}
		}
	}

	/**
	 * Like refreshCellPointsState but refills both maps even when the pages did not change, for
	 * example after items moved.
	 */
	public void rebuildCellPoints() {
		if (renderer.getCurrentIndex() >= 11) {
			primaryMapKey = scroller.getPrimaryPage();

			int length = cellRows * cellColumns;
			if (null == primaryCellPoints || primaryCellPoints.length != length) {
				primaryCellPoints = new Point[length];
			}
			fillCellPoints(primaryCellPoints, primaryMapKey);

			secondaryMapKey = scroller.getSecondaryPage();
			if (null == secondaryCellPoints || secondaryCellPoints.length != length) {
				secondaryCellPoints = new Point[length];
			}

			fillCellPoints(secondaryCellPoints, secondaryMapKey);
		}
	}

	public void setInterceptEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	public boolean isInterceptEnabled() {
		return interceptEnabled;
	}

	public void setCatchDrawErrors(boolean catchErrors) {
		catchDrawErrors = catchErrors;
	}

	/**
	 * Renumbers every screen by its position and clears its editing state.
	 */
	public void clearEditing() {
		int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			CellLayout child = (CellLayout) getChildAt(i);
			child.setIndex(i);
			child.resetEditing();
		}
	}

	/**
	 * In preview the child is drawn at screen scale; with catchDrawErrors a NullPointerException
	 * from the child is ignored and the canvas is still restored.
	 */
	private void drawChildWithScale(Canvas canvas, View child, long drawingTime) {
		canvas.save();

		if (viewMode == 1) {
			canvas.scale(screenScale, screenScale);
		}

		if (catchDrawErrors) {
			try {
				drawChild(canvas, child, drawingTime);
			} catch (NullPointerException e) {
			}
		} else {
			drawChild(canvas, child, drawingTime);
		}

		canvas.restore();
	}

	/**
	 * Re-layouts all the screens and invalidates them.
	 */
	public void requestLayoutAll() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child != null) {
				child.requestLayout();
				child.postInvalidate();
			}
		}
	}

	/**
	 * Sets normal (0) or preview (1) mode at scale s. Before the first layout the request is only
	 * stored and onLayout replays it.
	 */
	public void setViewMode(int mode, float s, boolean animFlag) {
		// Cleared even when deferred, so the first layout computes the offsets.
		offsetsComputed = false;

		if (firstLayout) {
			// applied after the first layout
			CellState state = new CellState();
			state.index = mode;
			state.occupied = animFlag;
			pendingState = state;
		} else {
			// Rescales every screen. Preview turns edit mode on for all of them, but leaving
			// preview does not turn it off here; animateToNormal and drawTransition do that.
			viewMode = mode;
			boolean isPreview = viewMode == 1;
			applyScaleInternal(s);

			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				CellLayout layout = (CellLayout) getChildAt(i);
				layout.setScale(s);
				// Only the current screen is highlighted, and only in preview.
				if (isPreview) {
					layout.setEditMode(true);
				}
				if (i == mCurrentScreen) {
					layout.setHighlighted(isPreview);
				}
				layout.postInvalidate();
			}
		}
	}

	/**
	 * Records the old scale for transitions and lays the view out again at once with its present
	 * size, so offsets and screen positions reflect the new scale when this returns.
	 */
	private void applyScaleInternal(float s) {
		previousScale = screenScale;
		screenScale = s;

		int measuredWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int measuredHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		// The explicit measure and layout run synchronously; the request only makes sure another
		// pass follows.
		requestLayout();
		measure(measuredWidth, measuredHeight);
		layout(getLeft(), getTop(), getRight(), getBottom());
	}

	public static float getScreenScale() {
		return screenScale;
	}

	/**
	 * Maps a point on the scaled preview to unscaled screen coordinates. At scale 0.715 with
	 * offsets 68 and 10, (250,110) becomes about (254.5,139.9). At scale 1 the point is copied.
	 */
	public static void convertToScreen(int x, int y, float[] xy) {
		if (screenScale < 1) {
			final float[] scaled = { x - pageOffsetX, y - pageOffsetY };
			xy[0] = scaled[0] / screenScale;
			xy[1] = scaled[1] / screenScale;
		} else {
			xy[0] = x;
			xy[1] = y;
		}
	}

	/**
	 * Inverse of convertToScreen: (254,140) at scale 0.715 maps to about (249.6,110.1).
	 */
	public static void convertFromScreen(int x, int y, float[] uv) {
		if (screenScale < 1) {
			final float[] scaled = { x * screenScale, y * screenScale };
			uv[0] = scaled[0] + pageOffsetX;
			uv[1] = scaled[1] + pageOffsetY;
		} else {
			uv[0] = x;
			uv[1] = y;
		}
	}

	/**
	 * Applies the effect and scrolls to a neighbour screen; the workspace
	 * snaps back to the current screen after the next draw.
	 */
	public void previewEffect(int effect) {
		setEffectType(effect);
		pendingSnapBack = true;
		savedScreen = mCurrentScreen;

		// Screen 0 has no left neighbour, so the preview goes right; every other screen goes left.
		if (mCurrentScreen == 0) {
			snapToScreen(mCurrentScreen + 1, false, 550);
		} else {
			snapToScreen(mCurrentScreen - 1, false, 550);
		}
	}

	/**
	 * Ease-out cubic, 1 minus (1 - ratio) cubed: at ratio 0.5 the value is 87.5% of the way, so
	 * from 0.715 to 1 it gives about 0.964.
	 */
	private float interpolate(float y0, float y1, float ratio) {
		final float inner = 1 - ratio;
		return (1 - inner * (inner * inner)) * (y1 - y0) + y0;
	}

	private void drawLayout(CellLayout layout, Canvas canvas) {
		if (layout == null) {
			return;
		}

		if (ViewUtils.isCacheEnabled(layout)) {
			layout.setDrawBackground(false);
			ViewUtils.setCacheEnabled(layout, true);
		} else {
			layout.prepareDraw();
		}

		layout.draw(canvas);
	}

	/**
	 * Sets the pivot at the centre of the current scaled page and the vertical pivot from the
	 * scroll position, for the entering transition.
	 */
	private void updatePivot() {
		final float h = pageOffsetY;
		final int scrollY = getScrollY();

		pivotX = getWidth() * screenScale / 2.0f + pageOffsetX + mCurrentScreen
				* (getWidth() * screenScale + pageOffsetX / 2);
		pivotY = ScreenAnimations.solvePivotY(h, getHeight() * screenScale, scrollY, getHeight());
		// Restarts the transition clock so the next draw begins at 0 ms.
		animationStartTime = 0L;
	}

	/**
	 * Draws one frame of a mode transition and ends it after a fixed 450 ms. Only the current
	 * screen and its two neighbours are drawn, scaled about the pivot.
	 */
	private void drawTransition(Canvas canvas, float s, float s2, float a1, float a2, long elapse) {
		// The factor goes from 0 to 1 over 450 ms; at 225 ms it is 0.5, which interpolate turns
		// into 87.5% progress.
		final float factor = Math.min(1.0f, elapse / 450.0f);
		final float scale = interpolate(s, s2, factor);
		boolean animAlpha = a1 != a2;
		int alpha = animAlpha ? (int) interpolate(a1, a2, factor) : 255;

		// Screens outside the list, or not a CellLayout, are skipped.
		final int startIndex = mCurrentScreen - 1;
		final int endIndex = mCurrentScreen + 1;
		final int screenCount = getChildCount();
		int prevLeft = 0;
		int prevTop = 0;

		final int count = canvas.save();
		canvas.scale(scale, scale, pivotX, pivotY);
		for (int i = startIndex; i <= endIndex; ++i) {
			View child;
			if (i > -1 && i < screenCount && (child = getChildAt(i)) != null
					&& child instanceof CellLayout) {
				CellLayout layout = (CellLayout) child;
				int left = layout.getLeft();
				int top = layout.getTop();
				// Translations are relative to the previously drawn screen, so the canvas moves to
				// each screen in turn; the single restore below undoes them all.
				canvas.translate(left - prevLeft, top - prevTop);
				if (animAlpha) {
					layout.alpha = alpha;
				}
				drawLayout(layout, canvas);
				prevLeft = left;
				prevTop = top;
			}
		}

		canvas.restoreToCount(count);

		// Invalidates every frame so the animation keeps running until the factor reaches 1.
		postInvalidate();
		// At the end of a leaving transition every screen is returned to full alpha and normal
		// mode and the launcher is told; any finished transition returns to state 0.
		if (factor >= 1.0f) {
			if (workspaceState == 4) {
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					CellLayout layout = (CellLayout) getChildAt(i);
					layout.alpha = 0xff;
					layout.setEditMode(false);
					layout.postInvalidate();
				}
				sendNormalScreenMode();
			}
			workspaceState = 0;
			animationStartTime = 0L;
		}
	}

	/**
	 * Releases the forced portrait set by startEditing and tells the launcher that normal mode is
	 * back.
	 */
	public void sendNormalScreenMode() {
		OrientationHelper.setForcePortrait(false);
		GoLauncher.sendMessage(this, GoLauncher.ID, 2089, -1, null, null);
	}

	/**
	 * In preview, draws a screen's frame: the foreground at screen scale and the background
	 * unscaled.
	 */
	public void drawScreenFrame(Canvas canvas, int pageIndex) {
		if (viewMode == 0) {
			return;
		}

		CellLayout layout = getCellLayout(pageIndex);
		if (layout == null) {
			return;
		}

		int saved = canvas.save();
		canvas.scale(screenScale, screenScale);
		layout.drawForeground(canvas);
		canvas.restoreToCount(saved);

		layout.drawBackground(canvas);
	}

	protected void prepareScreen(CellLayout layout) {
		if (viewMode == 1 && layout.getState() == 1) {
			layout.clearCells();
			// 避免新增屏幕太奇怪，只保留前9屏
			if (getChildCount() < 9) {
				GoLauncher.sendMessage(this, 1000, 2105, -1, null, null);
			}
		}
	}

	public void setCurrentLayoutEditing(boolean enabled) {
		CellLayout current = (CellLayout) getChildAt(mCurrentScreen);
		if (current != null) {
			current.setEditing(enabled);
		}
	}

	public void clearAllEditing() {
		int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			((CellLayout) getChildAt(i)).setEditing(false);
		}
	}

	/**
	 * Only screens in state 0 are touched. In preview the current screen stays highlighted
	 * whatever animFlag says; order -1 leaves the order unchanged.
	 */
	public void updateHighlightCells(int screen, boolean animFlag, int order) {
		CellLayout cell = getCellLayout(screen);

		if (cell == null || cell.getState() != 0) {
			return;
		}

		// For the current screen in preview this always turns highlighting on.
		cell.setHighlighted(screen == mCurrentScreen && viewMode == 1 ? true : animFlag);

		if (order != -1) {
			cell.setOrder(order);
		}
	}

	/**
	 * Highlighting follows the drag only when the preview frame, id 9000, is on top in state mode
	 * 1, or when this view is in preview.
	 */
	public void updateDragHighlight(int targetScreen, int previousScreen) {
		BaseFrame topFrame = GoLauncher.getTopFrame();
		boolean isPreviewShowing = topFrame != null && topFrame.getId() == 9000
				&& ((DragFrame) topFrame).getStateMode() == 1;
		if (isPreviewShowing || viewMode == 1) {
			updateHighlightCells(targetScreen, true, -1);
			updateHighlightCells(previousScreen, false, 1);
		}
	}

	/**
	 * True only at full scale with the feature flag on, for an icon or dock icon, when the point
	 * lies in the dock band. With screen height 800 and dock height 100, portrait points with y of
	 * 700 or more count.
	 */
	public static boolean isInDockArea(View v, Point p) {
		boolean inDock = true;
		if (screenScale == 1.0f && AppFeatureFlags.enabled
				&& (v instanceof BubbleTextView || v instanceof DockIconView) && p != null) {
			int x = p.x;
			int y = p.y;

			int dockHeight = DockUtils.getDockBgHeight();

			// In portrait the dock runs along the bottom; otherwise it runs along the right side.
			if (CellLayout.portrait) {
				if (y < ActivityUtils.screenHeight - dockHeight) {
					inDock = false;
				}
			} else if (x < ActivityUtils.screenWidth - dockHeight) {
				inDock = false;
			}
		} else {
			inDock = false;
		}

		return inDock;
	}

	/**
	 * Tests whether a point lies on the visible scaled page, minus the dock band at full scale
	 * with the feature flag on; a null point is never on screen.
	 */
	private boolean isPointOnScreen(Point p) {
		boolean isOnScreen = false;
		if (p != null) {
			int rightSideParams;
			int bottomSideParams;

			if (screenScale == 1.0f && AppFeatureFlags.enabled) {
				// the dock covers the bottom or the right side of the screen
				if (CellLayout.portrait) {
					bottomSideParams = DockUtils.getDockBgHeight();
					rightSideParams = 0;
				} else {
					rightSideParams = DockUtils.getDockBgHeight();
					bottomSideParams = 0;
				}
			} else {
				rightSideParams = 0;
				bottomSideParams = 0;
			}

			int x = p.x;
			int y = p.y;
			// Bounds are inclusive: with offsets 68 and 10, scale 0.715 and 480 by 800, x from 68
			// to 411.2 and y from 10 to 582 count.
			if (y >= pageOffsetY && y <= pageOffsetY + getHeight() * screenScale - bottomSideParams
					&& x >= pageOffsetX
					&& x <= pageOffsetX + getWidth() * screenScale - rightSideParams) {
				isOnScreen = true;
			}
		}
		return isOnScreen;
	}

	/**
	 * Updates the drag feedback for one drag point on the current screen. It finds the nearest
	 * cell, lets handleDropTarget decide on folders, and either moves the drag view when the cell
	 * cannot take the item or schedules a delayed placement there.
	 */
	protected void handleDragOver(View v, Point p, boolean isDragging) {
		CellLayout cell = getCellLayout(mCurrentScreen);
		// Only screens in mode 0 accept drag feedback.
		if (cell == null || cell.mode != 0) {
			return;
		}

		if (cell != currentLayout) {
			setCurrentLayout(cell);
		}

		// Off the page the highlight is cleared so no cell stays marked.
		if (!isPointOnScreen(p)) {
			cell.clearHighlight();
			cell.resetHighlight();
			return;
		}

		int spanX = 1;
		int spanY = 1;
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof CellLayout.LayoutParams) {
			CellLayout.LayoutParams lpt = (CellLayout.LayoutParams) lp;
			spanX = lpt.spanX;
			spanY = lpt.spanY;
		}

		int x = p.x;
		int y = p.y;
		// Preview points are mapped to unscaled coordinates, so the cell search works in one
		// coordinate space.
		if (viewMode == 1) {
			float[] fp = new float[2];
			convertToScreen(x, y, fp);
			x = (int) fp[0];
			y = (int) fp[1];
		}

		dragPosition[0] = x;
		dragPosition[1] = y;
		// Over the dock area or off the screen the view follows the finger without searching for a
		// cell.
		if (isDragging && !isPointInsideScreen(x, y)) {
			cell.moveDragView(v, lastDropCell, x, y);
			return;
		}

		// Rebuilds vacancy data for this view before each search; the result is kept inside the
		// layout, not in dragRegion.
		cell.createDragRegion((boolean[]) null, v);

		lastDropCell = cell.findCell(x, y, spanX, spanY, lastDropCell);
		setDragCellHint(lastDropCell[0], lastDropCell[1]);

		// The distance to the cell centre decides folder actions against folderDropRange.
		float distance = cell.getCellDistance(x, y, lastDropCell);
		View target = cell.getViewAt(lastDropCell);
		handleDropTarget((ItemInfo) v.getTag(), cell, lastDropCell, distance, target);
		boolean canPlace = cell.canPlaceAt(x, y, spanX, spanY, v, lastDropCell);
		// When the item cannot fit, the view just follows the finger. Placement is scheduled only
		// outside folder hovering, when no placement is pending and the cell differs from the last
		// highlight, with a 250 ms delay.
		if (!canPlace) {
			cell.moveDragView(v, lastDropCell, x, y);
		} else if ((dragState == 0 || dragState == 3) && !hoverTimer.isPending()
				&& (highlightCellX != lastDropCell[0] || highlightCellY != lastDropCell[1])) {
			FolderDataCallback cmd = new ViewPlacementCallback(this, dragPosition, spanX, spanY, spanX,
					spanY, v);
			hoverTimer.setListener(cmd);
			hoverTimer.schedule(250L);
		}

		// Folder states and unplaceable cells keep the grid unhighlighted so only the folder
		// feedback shows.
		if (dragState == 1 || dragState == 2 || !canPlace) {
			cell.resetHighlight();
		}
	}

	/**
	 * Tells whether the point lies on the current screen above the dock.
	 */
	public boolean isPointInsideScreen(int x, int y) {
		// Requires a screen at mCurrentScreen. The bottom limit excludes the dock height, so a 480
		// by 800 screen with a 100 px dock accepts y up to 700.
		CellLayout current = getCellLayout(mCurrentScreen);
		return x >= 0 && x <= current.getWidth() && y >= 0
				&& y <= current.getHeight() - DockUtils.getDockBgHeight();
	}

	/**
	 * Computes static cell margins for a drag layout state: 1 shifts by the dock height unless
	 * position is 1 or more, 2 and 3 shift by the dock when the feature flag is off, and 3 adds
	 * the status bar when dock space is reserved. The indicator height then adjusts the left and
	 * top margins.
	 */
	protected void setDragLayoutPosition(int state, int position) {
		boolean resetPos = position == 0;
		boolean isVertical = ActivityUtils.screenHeight > ActivityUtils.screenWidth;

		ScreenLayout sl = null;
		boolean isScrollLooped;
		boolean isIndicatorAtBottom;
		// Loop and indicator settings come from a ScreenFrame callback; any other callback counts
		// as looped with the indicator not at the bottom.
		if (callback instanceof ScreenFrame) {
			isScrollLooped = ((ScreenFrame) callback).enabled;
			sl = (ScreenLayout) ((ScreenFrame) callback).getScreenLayout();
			isIndicatorAtBottom = sl != null ? sl.isAtBottom() : false;
		} else {
			isScrollLooped = true;
			isIndicatorAtBottom = false;
		}

		int difY = getResources().getDimensionPixelSize(R.dimen.slider_indicator_height);

		int rightPos;
		int topPos;
		int statusPos;
		// In portrait the dock offset goes to the top margin, in landscape to the right margin.
		switch (state) {
			case 1: {
				int bh = DockUtils.getDockBgHeight();
				if (isVertical) {
					topPos = resetPos ? -bh : 0;
					rightPos = 0;
				} else {
					rightPos = resetPos ? -bh : 0;
					topPos = 0;
				}
				if (sl != null) {
					sl.setDrawBackground(!resetPos);
				}
				statusPos = 0;
				break;
			}
			case 2:
				if (!AppFeatureFlags.enabled) {
					if (isVertical) {
						topPos = 0 - DockUtils.getDockBgHeight();
						rightPos = 0;
					} else {
						rightPos = 0 - DockUtils.getDockBgHeight();
						topPos = 0;
					}
				} else {
					rightPos = 0;
					topPos = 0;
				}
				statusPos = 0;
				break;
			case 3:
				statusPos = 0;
				if (hasDockSpace) {
					statusPos = FullScreenController.getStatusBarHeight();
					if (resetPos) {
						statusPos = 0;
					}
				}
				if (!AppFeatureFlags.enabled) {
					if (isVertical) {
						topPos = 0 - DockUtils.getDockBgHeight();
						rightPos = 0;
					} else {
						rightPos = 0 - DockUtils.getDockBgHeight();
						topPos = 0;
					}
				} else {
					rightPos = 0;
					topPos = 0;
				}
				break;
			default:
				rightPos = 0;
				topPos = 0;
				statusPos = 0;
				break;
		}

		// Example: indicator at the bottom, looped, status 0 and an indicator height of 20 give
		// left -20 and top raised by 10.
		int leftPos;
		if (isIndicatorAtBottom) {
			leftPos = statusPos - difY;
			topPos += isScrollLooped ? difY / 2 : 0;
		} else {
			leftPos = statusPos - (!isScrollLooped ? difY : 0);
		}
		setCellMargins(leftPos, topPos, rightPos);
	}

	/**
	 * The static margins are set only when a current screen exists, but every screen is asked to
	 * relayout either way.
	 */
	private void setCellMargins(int leftPos, int topPos, int rightPos) {
		if (getCurrentCellLayout() != null) {
			CellLayout.setMarginLeft(leftPos);
			CellLayout.setMarginTop(topPos);
			CellLayout.setMarginRight(rightPos);
		}
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child != null) {
				child.requestLayout();
			}
		}
	}

	/**
	 * Switching the drag layout clears the old highlight, pending hover work, folder timers and
	 * the cell hint, so no feedback carries over to the new screen.
	 */
	void setCurrentLayout(CellLayout layout) {
		if (currentLayout != null) {
			currentLayout.resetHighlight();
		}
		currentLayout = layout;
		resetHoverState(true);
		releaseFolderController();
		setDragCellHint(-1, -1);
	}

	/**
	 * A change of cell resets dragState to 0, which releases folder hovering, so folder states
	 * last only while the finger stays on one cell.
	 */
	private void setDragCellHint(int x, int y) {
		if (x != lastDragCellX || y != lastDragCellY) {
			lastDragCellX = x;
			lastDragCellY = y;
			setDragState(0);
		}
	}

	/**
	 * Chooses the folder feedback for the hovered cell: folder creation is scheduled at once when
	 * allowed and idle, adding to a folder icon binds the item and sets state 2, and leaving the
	 * matching condition returns to 0.
	 */
	private void handleDropTarget(ItemInfo info, CellLayout layout, int[] cell, float distance,
			View dropped) {
		final boolean createFolder = willCreateFolder(info, layout, cell, distance, false);
		// A zero delay still runs through the timer, so a second request while one is pending is
		// ignored.
		if (dragState == 0 && createFolder && !dropTimer.isPending()) {
			dropTimer.setListener(new FolderAddCallback(this, layout, cell[0], cell[1]));
			dropTimer.schedule(0L);
		} else {
			// Only an idle drag enters folder-add state; a pending creation takes priority over
			// it.
			final boolean addToFolder = willAddToFolder(info, layout, cell, distance);
			if (addToFolder && dragState == 0) {
				hoveredFolder = (FolderIcon) dropped;
				hoveredFolder.bindItem(info);
				if (layout != null) {
					layout.clearHighlight();
				}
				setDragState(2);
			} else {
				if (dragState == 2 && !addToFolder) {
					setDragState(0);
				}
				if (dragState == 1 && !createFolder) {
					setDragState(0);
				}
			}
		}
	}

	/**
	 * Tells whether dropping the item on the cell would create a folder.
	 */
	boolean willCreateFolder(ItemInfo src, CellLayout layout, int[] cell, float distance,
			boolean isFolder) {
		// Needs the drop close enough to a view that sits in its own cell and is not the dragged
		// view itself. A shortcut target accepts source types 1 and 2, a user folder accepts type
		// 4, and any other target never creates a folder.
		boolean accepted = false;
		if (!(distance > folderDropRange)) {
			View aim = layout.getViewAt(cell);
			if (aim != null) {
				final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) aim.getLayoutParams();
				if (lp.hasCustomCell
						&& (lp.customCellX != lp.cellX || lp.customCellY != lp.cellY)) {
					// the view is only moved temporarily to this cell
					return false;
				}
			}

			// Dropping onto the dragged view's own place must not make a folder with itself.
			final boolean self = dragInfo != null && aim == dragInfo.view;

			if (aim != null && !self && (!isFolder || allowFolderDrop)) {
				final boolean toShortcut = aim.getTag() instanceof ShortCutInfo;
				final boolean toFolder = aim.getTag() instanceof UserFolderInfo;
				// The isFolder argument only matters when allowFolderDrop is false, in which case
				// it blocks every target.
				boolean typeMatched = src.mItemType == 2 || src.mItemType == 1;

				if (toShortcut) {
					accepted = toShortcut && typeMatched;
				} else if (toFolder) {
					accepted = src.mItemType == 4;
				}
			}
		}

		return accepted;
	}

	/**
	 * Tells whether the item would be dropped into a folder icon.
	 */
	boolean willAddToFolder(Object src, CellLayout layout, int[] cell, float distance) {
		// True when the drop is close enough to a folder icon in its own cell; the source item is
		// not examined.
		if (distance > folderDropRange) {
			return false;
		}

		View aim = layout.getViewAt(cell);
		if (aim != null) {
			final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) aim.getLayoutParams();
			if (lp.hasCustomCell
					&& (lp.customCellX != lp.cellX || lp.customCellY != lp.cellY)) {
				return false;
			}

			if (aim instanceof FolderIcon) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Moves the drag into a folder state and releases what the new state does not use: 0 drops
	 * everything, 1 keeps the folder controller, 2 keeps the folder icon, 3 keeps the hover timer.
	 * Setting the current state again does nothing.
	 */
	void setDragState(int state) {
		if (state != dragState) {
			if (state == 0) {
				releaseFolderIcon();
				resetHoverState(false);
				releaseFolderController();
			} else if (state == 2) {
				resetHoverState(true);
				releaseFolderController();
			} else if (state == 1) {
				releaseFolderIcon();
				resetHoverState(true);
			} else if (state == 3) {
				releaseFolderIcon();
				releaseFolderController();
			}

			dragState = state;
		}
	}

	private void releaseFolderIcon() {
		if (hoveredFolder != null) {
			hoveredFolder.release();
			hoveredFolder = null;
		}
	}

	/**
	 * The drop timer is cancelled even when no controller exists, so no folder creation runs after
	 * leaving these states.
	 */
	private void releaseFolderController() {
		if (folderController != null) {
			folderController.cancel();
		}

		dropTimer.cancel();
	}

	/**
	 * Forgets the highlighted cell; with cancelTimer the pending delayed placement is cancelled as
	 * well.
	 */
	private void resetHoverState(boolean cancelTimer) {
		if (cancelTimer) {
			hoverTimer.cancel();
		}
		highlightCellX = -1;
		highlightCellY = -1;
	}

	protected int getDragState() {
		return dragState;
	}
}
