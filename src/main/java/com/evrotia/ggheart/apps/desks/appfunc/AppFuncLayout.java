/*
 * Places the model's items as child widgets in a grid, either as pages side by side or as one
 * column that scrolls, and handles touches, drags and drops over them. relayoutItems rebuilds
 * every child from the adapter whenever size, order, mode or data change. The shared offsets
 * mScrollX and mScrollY are applied only when drawing and hit-testing, so children keep content
 * coordinates. A touch down records the point and posts a delayed long press; movement past the
 * touch slop cancels it and scrolls instead. On release, an active drag is dropped onto the
 * desktop strip, into a folder or at a new slot; a page is settled; or the touched icon gets the
 * click.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFolder;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIndicator;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPageSwitcher;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPagedView;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appfunc.scheduler.TaskScheduler;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.go.util.scroll.PageScroller;

import java.util.ArrayList;

/**
 * 功能表的图标网格：按行列把数据模型的每一项排成一页一页（横向翻页）或一整列（纵向滚动）。
 * 点击交给图标（事件 5），长按让图标进入拖动（事件 6）并进入编辑模式，
 * 拖到别的图标上松手时合成文件夹，拖动中靠近边缘时翻页或滚动。
 */
public class AppFuncLayout extends ComponentContainer implements MessageListener, ProgressListener {
	/** 忽略放下（拖动被取消时） */
	public static volatile boolean sIgnoreDrop;

	protected Activity mActivity;
	/**
	 * Supplies the item count and each item's view; while null the grid has no items.
	 */
	protected AbstractAppFuncModel mAdapter;
	protected AppFuncHelper mHelper;
	protected FuncAppSettings mSettings;
	protected DisplayMetrics mDisplayMetrics;
	/**
	 * Both scrollers write the outer offset and page fields rather than keeping an offset of their
	 * own.
	 */
	protected final VerticalScroller mVerticalScroller = new VerticalScroller();
	protected final HorizontalScroller mHorizontalScroller = new HorizontalScroller();

	/**
	 * The counts in use; the Pref fields hold requested counts until applyLayoutConfig copies them
	 * over.
	 */
	protected int mColumnCount = 4;
	protected int mRowCount = 4;
	protected int mColumnCountPref = 4;
	protected int mRowCountPref = 4;
	protected int mPaddingLeft;
	protected int mPaddingRight;
	protected int mPaddingTop;
	protected int mPaddingBottom;
	protected int mMarginTop;
	protected int mMarginBottom;
	protected int mCellWidth;
	protected int mCellHeight;
	protected int mItemCount;
	protected boolean mVerticalMode = true;
	protected int mOverscrollMode;
	/** 媒体页的越界效果（WaterFallEffector），为空时不用 */
	protected Object mOverscrollEffect;
	/** 负的滚动偏移，与图标坐标相加得屏幕位置 */
	protected volatile int mScrollX;
	/**
	 * Runs from 0 at the top down to minus the vertical scroller's range.
	 */
	protected volatile int mScrollY;
	/**
	 * Kept by updateVisibleRange after every layout, scroll or page change.
	 */
	protected int mFirstVisibleIndex;
	protected int mLastVisibleIndex;

	/** 横向模式下的页数与当前页 */
	int cellCount = 1;
	/**
	 * Current page in horizontal mode; gotoScreen clamps it to 0..cellCount-1, or wraps it when
	 * cycling is on.
	 */
	volatile int focusIndex;
	int pageDuration = 300;
	/**
	 * Latch that limits a drag resting at a screen edge to one page turn; it is cleared once the
	 * finger leaves the edge band.
	 */
	volatile boolean pageSwitching;
	/**
	 * Pixels the rows stick out below the content area, or 0 when they fit.
	 */
	int maxScrollY;

	int contentLeft;
	int contentTop;
	int contentWidth;
	int contentHeight;

	final Object animationLock = new Object();
	int animatingCount;

	volatile boolean canStartDrag;
	volatile boolean dragActive;
	int dragSlop;
	int dragOffset;
	/**
	 * dragTo treats three times this as the edge band; at density 2 this is 16 px, so the band is
	 * 48 px.
	 */
	int edgeZone;
	int dragX;
	int dragY;
	int mx;
	int my;
	/**
	 * Slot of the dragged child when its long press was accepted, or -1 when nothing is being
	 * dragged.
	 */
	int mIndex = -1;
	int mTargetIndex = -1;
	int itemStartX;
	int itemStartY;
	boolean folderEnabled = true;
	/**
	 * Set when a drag first reaches a new icon and cleared when it leaves; drop merges into a
	 * folder only while it is set.
	 */
	volatile boolean folderDropPending;
	int mTargetView;
	final TaskScheduler mAnimator = TaskScheduler.getInstance();
	/** 主网格在 MessageCenter 注册的消息 id（AppFuncFrame 以 2 注册） */
	public long layoutId = 2L;

	private boolean pagingEnabled = true;
	private boolean editEnabled = true;
	private boolean editMode;
	private boolean touchable = true;
	/**
	 * Lets a long press start a drag even while editing is disabled.
	 */
	private boolean dragArmed;
	private boolean cycleEnabled;
	private boolean showBackground;
	private boolean needRecommend;
	private boolean selected;
	private int displayMode;
	private int pendingState;
	private byte indicatorPosition;
	/**
	 * Maps a grid slot to an adapter position; slots beyond its length use their own index.
	 */
	private int[] itemOrder;
	private int[] scrollPositions;
	/**
	 * Drawn last, on top, and skipped by childAt so the icon under the finger can be found.
	 */
	private Widget draggingComponent;
	private Widget touchedItem;
	private Widget dropTarget;
	private int downX;
	private int downY;
	private boolean scrolling;
	private boolean longPressed;
	/**
	 * Main-looper handler that runs the long press on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable longPress = new LongPressRunnable();
	private final int touchSlop;

	/** tickCount comes first, as for every mars component; the bounds come later from setBounds. */
	public AppFuncLayout(Activity activity, int tickCount, int x, int y) {
		// Width and height start at 0; the grid stays empty until setSize or setBounds gives it a
		// size.
		super(tickCount, x, y, 0, 0);
		mActivity = activity;
		mHelper = AppFuncHelper.getInstance(activity);
		mDisplayMetrics = activity.getResources().getDisplayMetrics();
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// The slop and edge sizes are scaled by screen density, so they stay the same physical
		// size on every display.
		dragSlop = touchSlop * 2;
		dragOffset = (int) (24 * mDisplayMetrics.density);
		edgeZone = (int) (8 * mDisplayMetrics.density);
		// If the settings manager throws, mSettings stays null and the rest of the class still
		// works.
		try {
			mSettings = GOLauncherApp.getSettingsManager().getFuncAppSettings();
		} catch (Exception e) {
			mSettings = null;
		}
	}

	// ---------------------------------------------------------------- 数据与布局

	public void setDataModel(AbstractAppFuncModel model) {
		mAdapter = model;
		if (model != null) {
			// The listener is registered before refresh so updates from the model reach this grid.
			model.setListener(new ScrollFinishListener(this));
		}
		refresh();
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	/**
	 * Only stores the request; the count changes on the next applyLayoutConfig, for example
	 * through refresh.
	 */
	public void setColumnCount(int count) {
		mColumnCountPref = count;
	}

	public int getRowCount() {
		return mRowCount;
	}

	public void setRowCount(int count) {
		mRowCountPref = count;
	}

	public int getColumnCountPref() {
		return mColumnCountPref;
	}

	public int getRowCountPref() {
		return mRowCountPref;
	}

	public int getColumns() {
		return mColumnCount;
	}

	public int getRows() {
		return mRowCount;
	}

	/**
	 * Applies at once but does not rebuild, so the children keep their old cells until
	 * relayoutItems runs.
	 */
	public void setColumns(int columns) {
		mColumnCountPref = columns;
		applyLayoutConfig();
	}

	public void setRows(int rows) {
		mRowCountPref = rows;
		applyLayoutConfig();
	}

	/**
	 * 采用设好的行列数
	 */
	public void applyLayoutConfig() {
		// Clamping to at least 1 keeps the divisions in relayoutItems and updateVisibleRange from
		// dividing by zero.
		mColumnCount = Math.max(1, mColumnCountPref);
		mRowCount = Math.max(1, mRowCountPref);
	}

	public void setVerticalMode(boolean vertical) {
		if (mVerticalMode != vertical) {
			mVerticalMode = vertical;
			// Changing the mode drops the scroll position, any drag and edit mode, then rebuilds.
			resetState();
		}
	}

	public boolean isVerticalMode() {
		return mVerticalMode;
	}

	/**
	 * Unlike setVerticalMode, this sets the mode even when it is unchanged and rebuilds only when
	 * reset is true.
	 */
	public void setScrollMode(boolean vertical, boolean reset) {
		mVerticalMode = vertical;
		if (reset) {
			resetState();
		}
	}

	public void setOverscrollMode(int mode) {
		mOverscrollMode = mode;
	}

	public void setPaddingLeft(int p) {
		mPaddingLeft = p;
	}

	public void setPaddingRight(int p) {
		mPaddingRight = p;
	}

	public void setPaddingTop(int p) {
		mPaddingTop = p;
	}

	public void setPaddingBottom(int p) {
		mPaddingBottom = p;
	}

	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public void setMarginTop(int m) {
		mMarginTop = m;
	}

	public void setMarginBottom(int m) {
		mMarginBottom = m;
	}

	public void setOffsetX(int x) {
		offsetX = x;
	}

	public void setOffsetY(int y) {
		offsetY = y;
	}

	/**
	 * Every size change rebuilds all children so the cells fit the new size.
	 */
	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
		relayoutItems();
	}

	@Override
	public void setBounds(int l, int t, int r, int b) {
		super.setBounds(l, t, r, b);
		relayoutItems();
	}

	public void refresh() {
		if (mAdapter != null) {
			// The model is refreshed first so the rebuild below reads the new item count.
			mAdapter.refresh();
		}
		applyLayoutConfig();
		relayoutItems();
	}

	public void updateLayoutMode(boolean showLabel) {
		refresh();
	}

	/**
	 * 按模型重建所有图标：横向时每页 mColumnCount x mRowCount 个，纵向时一列到底
	 */
	public synchronized void relayoutItems() {
		// Example with width 480, height 640, no padding and 4x4: cells are 120 by 160 and a page
		// holds 16 items.
		contentLeft = mPaddingLeft;
		contentTop = mPaddingTop + mMarginTop;
		contentWidth = Math.max(0, width - mPaddingLeft - mPaddingRight);
		contentHeight = Math.max(0, height - mPaddingTop - mPaddingBottom - mMarginTop - mMarginBottom);
		mCellWidth = contentWidth / mColumnCount;
		mCellHeight = contentHeight / mRowCount;
		mTargetView = contentHeight;
		// Old children are copied before removal so createView can reuse the widget that held the
		// same slot.
		ArrayList old = new ArrayList(componentList);
		removeAllComponents();
		mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
		int perPage = mColumnCount * mRowCount;
		for (int i = 0; i < mItemCount; i++) {
			// The slot index i sets the cell; itemOrder only picks which adapter position fills
			// it.
			int position = itemOrder != null && i < itemOrder.length ? itemOrder[i] : i;
			int page = i / perPage;
			int inPage = i % perPage;
			// For slot 17 in horizontal mode: page 1, inPage 1, row 0, col 1, so left is 120 + 480
			// = 600. In vertical mode row is 17 / 4 = 4 and top is 640.
			int row = mVerticalMode ? i / mColumnCount : inPage / mColumnCount;
			int col = inPage % mColumnCount;
			int left = contentLeft + col * mCellWidth + (mVerticalMode ? 0 : page * width);
			int top = contentTop + row * mCellHeight;
			Widget convert = i < old.size() ? (Widget) old.get(i) : null;
			Widget view = mAdapter.createView(position, left, top, mCellWidth, mCellHeight, convert, this);
			if (view != null) {
				view.setBounds(left, top, left + mCellWidth, top + mCellHeight);
				// The tag records the grid slot, not the adapter position.
				view.tag = i;
				addComponent(view);
			}
		}
		// With 20 items, cellCount is 19 / 16 + 1 = 2 and rows is 19 / 4 + 1 = 5, so maxScrollY is
		// 5 * 160 - 640 = 160.
		cellCount = mItemCount == 0 ? 1 : (mItemCount - 1) / perPage + 1;
		int rows = mItemCount == 0 ? 0 : (mItemCount - 1) / mColumnCount + 1;
		maxScrollY = Math.max(0, rows * mCellHeight - contentHeight);
		// Sets the vertical range from the full column height and clamps the current offset into
		// it.
		mVerticalScroller.setBounds(width, height, width, rows * mCellHeight);
		// Keeps the current page when it still exists, otherwise moves to the new last page.
		mHorizontalScroller.setCurrentPage(Math.min(focusIndex, cellCount - 1));
		updateVisibleRange();
		invalidate();
	}

	private void updateVisibleRange() {
		int perPage = mColumnCount * mRowCount;
		if (mVerticalMode) {
			// Example: mScrollY -350 with 160 px cells gives row 2, first index 8 and last index
			// min(count - 1, 27). The extra row covers rows cut off at both edges.
			int firstRow = mCellHeight == 0 ? 0 : -mScrollY / mCellHeight;
			mFirstVisibleIndex = firstRow * mColumnCount;
			mLastVisibleIndex = Math.min(mItemCount - 1, mFirstVisibleIndex + perPage + mColumnCount - 1);
		} else {
			mFirstVisibleIndex = focusIndex * perPage;
			mLastVisibleIndex = Math.min(mItemCount - 1, mFirstVisibleIndex + perPage - 1);
		}
	}

	/**
	 * 回到第一页/顶部
	 */
	public void resetState() {
		// Both offsets go back to 0 before the drag and edit state are cleared and the grid is
		// rebuilt.
		mScrollX = 0;
		mScrollY = 0;
		focusIndex = 0;
		finishDragging(false);
		setEditMode(false);
		relayoutItems();
	}

	public void resetPendingMoves() {
		mIndex = -1;
		mTargetIndex = -1;
	}

	// ---------------------------------------------------------------- 翻页与滚动

	public int getScrollOffset() {
		// Returns pixels scrolled in vertical mode but a page index in horizontal mode.
		return mVerticalMode ? -mScrollY : focusIndex;
	}

	public void gotoScreen(int page) {
		// HorizontalScroller moves straight to the page; the duration argument does not change the
		// result.
		mHorizontalScroller.gotoScreen(page, pageDuration, false);
	}

	public void scrollToPage() {
		mHorizontalScroller.gotoScreen(focusIndex, pageDuration, false);
	}

	public void scrollHelperTo(int position) {
		if (mVerticalMode) {
			mVerticalScroller.scrollTo(position);
		} else {
			gotoScreen(position);
		}
	}

	public void setScrollPositions(int[] positions) {
		scrollPositions = positions;
	}

	public void setCycleEnabled(boolean cycle) {
		cycleEnabled = cycle;
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	public boolean isPagingEnabled() {
		return pagingEnabled;
	}

	public PageScroller getPageScroller() {
		return null;
	}

	public int getVisibleCount() {
		return mColumnCount * mRowCount;
	}

	public void setSelection(int index) {
		int perPage = mColumnCount * mRowCount;
		if (mVerticalMode) {
			// Scrolls so the item's row is at the top. Index 9 with 4 columns and 160 px rows
			// gives 2 * 160 = 320; in horizontal mode it is page 9 / 16 = 0.
			mVerticalScroller.scrollTo(index / mColumnCount * mCellHeight);
		} else {
			gotoScreen(index / perPage);
		}
	}

	/**
	 * 从打开的文件夹拖出的程序放到 (x, y) 处
	 */
	public void dropItem(FunAppItemInfo item, int x, int y, boolean dragged) {
		AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
		if (manager == null || item == null) {
			return;
		}
		// Only a dragged item uses the point, converted from parent to grid coordinates;
		// otherwise, or when no slot is found, the item is appended.
		int index = dragged ? indexAt(x - getX(), y - getY()) : -1;
		try {
			manager.insertItem(index < 0 ? mItemCount : index, item, true, true);
		} catch (DatabaseException e) {
			// A database failure is passed to the handler; the grid is still rebuilt below.
			AppFuncExceptionHandler.handleException(e);
		}
		relayoutItems();
	}

	public void requestItemFocus() {
		setSelection(Math.max(0, mFirstVisibleIndex));
	}

	// ---------------------------------------------------------------- 状态

	public void setEditEnabled(boolean enabled) {
		editEnabled = enabled;
	}

	public void setEditMode(boolean edit) {
		// Edit mode turns on only when editing is enabled, and the icons' selectable state follows
		// the result.
		editMode = edit && editEnabled;
		setItemsSelectable(editMode);
		AppFuncPageSwitcher desk = deskSwitcher();
		// Entering edit mode opens the desktop strip's panels; leaving it closes them.
		if (desk != null && editMode) {
			desk.setPanelsOpen(false);
		} else if (desk != null) {
			desk.setPanelsClosed(false);
		}
		invalidate();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public void setDragArmed(boolean armed) {
		dragArmed = armed;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public void setLayoutMode(byte mode) {
		displayMode = mode;
	}

	public void setPendingState(int state) {
		pendingState = state;
	}

	public void setPageIndicatorPosition(byte position) {
		indicatorPosition = position;
	}

	public void setOrientation(byte orientation) {
		// Orientation 1 means vertical scrolling; any other value means pages.
		setVerticalMode(orientation == 1);
	}

	public void setItemOrder(int[] order) {
		itemOrder = order;
		relayoutItems();
	}

	public void setShowBackground(boolean show) {
		showBackground = show;
	}

	public void setNeedRecommend(boolean need) {
		needRecommend = need;
	}

	public void refreshRecommend(boolean need) {
		needRecommend = need;
		refresh();
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	public void onPause() {
		handler.removeCallbacks(longPress);
	}

	public void onResume() {
		invalidate();
	}

	public void prepareHide() {
		handler.removeCallbacks(longPress);
		finishDragging(false);
	}

	public void requestRedraw() {
		invalidate();
	}

	@Override
	public void onMessage(int id, Object param) {
		// Message 8 only leaves edit mode; every other message reloads and rebuilds the grid.
		if (id == 8) {
			setEditMode(false);
		} else {
			refresh();
		}
	}

	// ---------------------------------------------------------------- 子图标

	public Widget getChild(int index) {
		// Out-of-range indexes give null instead of throwing.
		return index >= 0 && index < componentList.size() ? getComponentAt(index) : null;
	}

	public Widget getTouchedItem() {
		return touchedItem;
	}

	public ComponentContainer getParentView() {
		return getParent();
	}

	/**
	 * 图标的 intent 与之相同的文件夹或程序图标
	 */
	public AppFuncIconElement findComponentByIntent(Intent intent) {
		if (intent == null) {
			return null;
		}
		// Returns the first match in child order. Intent.filterEquals compares action, data, type,
		// class, package and categories, but ignores extras.
		for (int i = 0; i < componentList.size(); i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncIconElement) {
				Intent other = ((AppFuncIconElement) w).getIntent();
				if (other != null && intent.filterEquals(other)) {
					return (AppFuncIconElement) w;
				}
			}
		}
		return null;
	}

	/**
	 * 文件夹打开期间隐藏了它的图标；关闭后重新显示
	 */
	public void removeFolderIntent(Intent intent) {
		AppFuncIconElement icon = findComponentByIntent(intent);
		if (icon != null) {
			icon.resetState();
		}
	}

	/** The bar below the grid whose second panel is the strip of desktop screens, if any. */
	private AppFuncPageSwitcher deskSwitcher() {
		// Stops at the nearest AppFuncBaseComponent ancestor and returns its bar only when the
		// bar's secondary panel is an AppFuncPagedView.
		for (Widget w = getParent(); w != null; w = w.getParent()) {
			if (w instanceof AppFuncBaseComponent) {
				AppFuncPageSwitcher bar = ((AppFuncBaseComponent) w).getPageSwitcher();
				return bar != null && bar.getSecondaryPanel() instanceof AppFuncPagedView ? bar : null;
			}
		}
		return null;
	}

	private Widget childAt(int x, int y) {
		// Walks from the last child so the one drawn on top wins. The point is moved into content
		// coordinates: with mScrollY -320, a touch at y 100 tests y 420.
		for (int i = componentList.size() - 1; i >= 0; i--) {
			Widget w = getComponentAt(i);
			if (w != draggingComponent && w.contains(x - mScrollX, y - mScrollY)) {
				return w;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 触摸

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// From here on, all touch coordinates are relative to this grid's top left corner.
		int x = (int) event.getX() - getX();
		int y = (int) event.getY() - getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				downX = x;
				downY = y;
				scrolling = false;
				longPressed = false;
				// Whether a long press may start a drag is decided once per gesture, at touch
				// down.
				canStartDrag = dragArmed || editEnabled;
				touchedItem = childAt(x, y);
				handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				// The framework may reuse the event after dispatch, so a copy is kept for the
				// delayed long press.
				pendingDown = MotionEvent.obtain(event);
				return true;
			case MotionEvent.ACTION_MOVE :
				if (dragActive) {
					dragTo(x, y);
					return true;
				}
				// Once movement passes the slop in either axis, the gesture is a scroll and can no
				// longer become a long press or a click.
				if (!scrolling && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
					scrolling = true;
					handler.removeCallbacks(longPress);
				}
				if (scrolling && mVerticalMode) {
					// Adds the finger's upward movement since the last move to the offset: going
					// from 300 to 280 scrolls 20 px further down.
					mVerticalScroller.scrollTo(-mScrollY - (y - previousMoveY()));
				} else if (scrolling) {
					// The page follows the finger from its resting offset; the page is only
					// settled on release.
					mScrollX = -focusIndex * width + (x - downX);
					invalidate();
				}
				lastMoveY = y;
				return true;
			case MotionEvent.ACTION_UP :
				handler.removeCallbacks(longPress);
				if (dragActive) {
					drop(x, y);
				} else if (scrolling) {
					onScrollEnd();
					if (!mVerticalMode) {
						// Width 480 gives a threshold of 120 px: a delta of -150 goes to the next
						// page, while -100 snaps back to the current one.
						int delta = x - downX;
						int page = focusIndex;
						if (delta < -width / 4) {
							page++;
						} else if (delta > width / 4) {
							page--;
						}
						gotoScreen(page);
					}
				} else if (!longPressed && touchedItem != null && touchedItem.getListener() != null) {
					// icons hit-test in the frame's coordinates, as the event came
					MotionEvent copy = MotionEvent.obtain(event);
					// Passes the scroll offsets so the icon can hit-test the raw event in its own
					// coordinates.
					touchedItem.getListener().handleEvent(this, (byte) 5, copy, -mScrollX,
							Integer.valueOf(-mScrollY));
					copy.recycle();
				}
				touchedItem = null;
				recyclePendingDown();
				return true;
			case MotionEvent.ACTION_CANCEL :
				// A cancelled gesture drops any drag without committing it and snaps back to the
				// current page.
				handler.removeCallbacks(longPress);
				finishDragging(false);
				recyclePendingDown();
				if (!mVerticalMode) {
					gotoScreen(focusIndex);
				}
				return true;
			default :
				return false;
		}
	}

	private MotionEvent pendingDown;
	private int lastMoveY = Integer.MIN_VALUE;

	private int previousMoveY() {
		// Before the first move there is no previous move, so the down point is used.
		int prev = lastMoveY == Integer.MIN_VALUE ? downY : lastMoveY;
		return prev;
	}

	private void recyclePendingDown() {
		lastMoveY = Integer.MIN_VALUE;
		if (pendingDown != null) {
			pendingDown.recycle();
			pendingDown = null;
		}
	}

	/**
	 * 长按：图标同意拖动（事件 6）后开始拖动并进入编辑模式
	 */
	final class LongPressRunnable implements Runnable {
		/**
		 * The long press ends the chance of a click. A drag starts only when a child was touched,
		 * dragging is allowed, the child has a listener and that listener accepts event 6.
		 */
		@Override
		public void run() {
			longPressed = true;
			if (pendingDown != null) {
				// The onLongPress hook runs even when no drag follows.
				onLongPress(pendingDown);
			}
			Widget item = touchedItem;
			if (item == null || !canStartDrag || item.getListener() == null || pendingDown == null) {
				return;
			}
			MotionEvent copy = MotionEvent.obtain(pendingDown);
			boolean accepted = item.getListener().handleEvent(AppFuncLayout.this, (byte) 6, copy,
					-mScrollX, Integer.valueOf(-mScrollY));
			copy.recycle();
			if (accepted) {
				// The slot and start position are recorded so drop can move the item and
				// finishDragging can put the widget back.
				mIndex = indexOfComponent(item);
				mTargetIndex = mIndex;
				itemStartX = item.posX;
				itemStartY = item.posY;
				setDraggingComponent(item);
				// Edit mode is set both here and on the controller.
				setEditMode(true);
				AppFuncController controller = AppFuncController.getInstance();
				if (controller != null) {
					controller.setEditMode(true);
				}
			}
		}
	}

	public void setDraggingComponent(Widget widget) {
		draggingComponent = widget;
		// dragActive always matches whether a widget is being dragged.
		dragActive = widget != null;
		if (widget != null) {
			dragX = downX;
			dragY = downY;
		}
	}

	private void dragTo(int x, int y) {
		Widget w = draggingComponent;
		if (w == null) {
			return;
		}
		// The widget moves by the finger's offset from the down point, starting from its recorded
		// cell position.
		w.setPosition(itemStartX + (x - downX), itemStartY + (y - downY));
		dragX = x;
		dragY = y;
		AppFuncPageSwitcher desk = deskSwitcher();
		// The strip is tested in parent coordinates, so the grid's origin is added back.
		if (desk != null && desk.hitTest(x + getX(), y + getY())) {
			((AppFuncPagedView) desk.getSecondaryPanel()).handleDragMove(x + getX(), y + getY(), this, w);
		}
		Widget target = childAt(x, y);
		// Prompts change only when the hovered icon changes; hovering empty space clears the
		// folder flag.
		if (target != dropTarget) {
			hideFolderPrompt();
			dropTarget = target;
			if (target != null && folderEnabled) {
				startCreateFolderAnimation();
			}
		}
		// 靠近边缘时翻页或滚动
		if (!mVerticalMode) {
			// With contentLeft 0, width 480 and a 48 px band, x above 432 turns one page forward;
			// x must come back into 48..432 before another turn.
			if (x > contentLeft + contentWidth - 3 * edgeZone && focusIndex < cellCount - 1 && !pageSwitching) {
				pageSwitching = true;
				gotoScreen(focusIndex + 1);
			} else if (x < contentLeft + 3 * edgeZone && focusIndex > 0 && !pageSwitching) {
				pageSwitching = true;
				gotoScreen(focusIndex - 1);
			} else if (x >= contentLeft + 3 * edgeZone && x <= contentLeft + contentWidth - 3 * edgeZone) {
				pageSwitching = false;
			}
		}
		invalidate();
	}

	/**
	 * 放下：落在别的图标上时与之合成文件夹，否则放到该位置
	 */
	private void drop(int x, int y) {
		// The dragged widget and drop target are read before finishDragging clears them.
		Widget dragged = draggingComponent;
		Widget target = dropTarget;
		// finishDragging clears the flag that the drag reached another icon
		boolean onIcon = folderDropPending;
		finishDragging(false);
		// When sIgnoreDrop is set, the drop commits nothing and the widget goes back to its cell.
		if (dragged == null || sIgnoreDrop) {
			relayoutItems();
			return;
		}
		AppFuncPageSwitcher desk = deskSwitcher();
		if (desk != null && desk.hitTest(x + getX(), y + getY())) {
			// dropped on the strip of desktop screens: it goes to the screen under the point
			AppFuncPagedView strip = (AppFuncPagedView) desk.getSecondaryPanel();
			// The strip's handleDrop result is passed to its onDropEnd.
			strip.onDropEnd(x + getX(), y + getY(), this, dragged,
					strip.handleDrop(x + getX(), y + getY(), this, dragged));
		} else if (target instanceof AppFuncIconElement && dragged instanceof AppFuncIconElement
				&& folderEnabled && onIcon) {
			commitFolderDrop((AppFuncIconElement) dragged, (AppFuncIconElement) target);
		} else if (mAdapter != null) {
			int to = indexAt(x, y);
			// Dropping on its own slot, or on no slot, leaves the model unchanged.
			if (to >= 0 && mIndex >= 0 && to != mIndex) {
				mAdapter.moveItem(mIndex, to);
			}
		}
		// The rebuild always runs, so the moved widget gets its new cell or returns to its old
		// one.
		relayoutItems();
	}

	private int indexAt(int x, int y) {
		// Before the first layout the cells have no size, so no slot can be hit.
		if (mCellWidth == 0 || mCellHeight == 0) {
			return -1;
		}
		int col = Math.min(mColumnCount - 1, Math.max(0, (x - contentLeft - (mVerticalMode ? 0 : 0)) / mCellWidth));
		// Rows are in content coordinates: with contentTop 0 and mScrollY -320, y 100 gives row
		// 420 / 160 = 2.
		int row = Math.max(0, (y - contentTop - mScrollY) / mCellHeight);
		int index = mVerticalMode ? row * mColumnCount + col
				: focusIndex * mColumnCount * mRowCount + Math.min(row, mRowCount - 1) * mColumnCount + col;
		// Points past the last item give the last slot; an empty grid gives -1.
		return Math.min(index, mItemCount - 1);
	}

	/**
	 * 把两个程序合成一个新文件夹（落在文件夹上时加入该文件夹）
	 */
	private void commitFolderDrop(AppFuncIconElement dragged, AppFuncIconElement target) {
		AppFuncController controller = AppFuncController.getInstance();
		if (controller == null) {
			return;
		}
		try {
			// Dropping a folder onto an icon does nothing.
			if (dragged.isFolder()) {
				return;
			}
			if (target.isFolder()) {
				ArrayList<FunAppItemInfo> items = new ArrayList<FunAppItemInfo>();
				items.add((FunAppItemInfo) dragged.getItemInfo());
				ArrayList<Boolean> in = new ArrayList<Boolean>();
				in.add(Boolean.TRUE);
				// Onto a folder, the dragged program is added to it, with TRUE meaning it goes in.
				controller.updateFolderItems(items, in, (FunFolderItemInfo) target.getItemInfo(), false);
			} else {
				ArrayList<FunAppItemInfo> items = new ArrayList<FunAppItemInfo>();
				items.add((FunAppItemInfo) target.getItemInfo());
				items.add((FunAppItemInfo) dragged.getItemInfo());
				// Onto a program, a new folder is created with the target first and the dragged
				// program second.
				controller.createFolder(null, items);
			}
		} catch (Exception e) {
			AppFuncExceptionHandler.handleException(e);
		}
	}

	public void commitFolderDrop(boolean previewMode) {
		folderDropPending = false;
		hideFolderPrompt();
	}

	public AppFuncFolder getDropFolder() {
		return null;
	}

	public void finishDragging(boolean keepEdit) {
		// The widget is put back at its start cell and all drag state, including the folder flag,
		// is cleared.
		Widget w = draggingComponent;
		draggingComponent = null;
		dragActive = false;
		dropTarget = null;
		pageSwitching = false;
		if (w != null) {
			w.setPosition(itemStartX, itemStartY);
			if (w instanceof AppFuncIconElement) {
				((AppFuncIconElement) w).resetState();
			}
		}
		hideFolderPrompt();
		if (!keepEdit) {
			folderDropPending = false;
		}
	}

	public void dragOnScrollButton(boolean on) {
		// Can only clear the edge latch, never set it.
		pageSwitching = on && pageSwitching;
	}

	public void startCreateFolderAnimation() {
		folderDropPending = true;
		invalidate();
	}

	public void hideFolderPrompt() {
		folderDropPending = false;
	}

	boolean isNearDownPoint(int x, int y, int slop) {
		return Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop;
	}

	boolean isNearDragTarget(int x, int y, float slop) {
		// The target's centre is shifted by the scroll so it can be compared with a point in grid
		// coordinates.
		return dropTarget != null && Math.abs(x - (dropTarget.getCenterX() + mScrollX)) <= slop
				&& Math.abs(y - (dropTarget.getCenterY() + mScrollY)) <= slop;
	}

	boolean isInsideDropArea(int x, int y) {
		return x >= contentLeft && x <= contentLeft + contentWidth && y >= contentTop
				&& y <= contentTop + contentHeight;
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		// Arrow keys turn pages only in horizontal mode; in vertical mode the event is left for
		// others.
		if (event.getAction() != KeyEvent.ACTION_DOWN || mVerticalMode) {
			return false;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			gotoScreen(focusIndex + 1);
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			gotoScreen(focusIndex - 1);
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- 绘制

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		// Children are drawn in content coordinates under the scroll translation, clipped to the
		// grid.
		canvas.clipRect(0, 0, width, height);
		canvas.translate(mScrollX, mScrollY);
		for (int i = 0; i < componentList.size(); i++) {
			Widget w = getComponentAt(i);
			if (w != draggingComponent) {
				w.drawAt(canvas, w.posX, w.posY);
			}
		}
		canvas.restoreToCount(save);
		// The dragged widget is drawn after the clip is restored, so it stays on top and may go
		// past the grid's bounds.
		if (draggingComponent != null) {
			draggingComponent.drawAt(canvas, draggingComponent.posX + mScrollX, draggingComponent.posY + mScrollY);
		}
	}

	/**
	 * 纵向滚动：偏移为 0..range
	 */
	protected final class VerticalScroller {
		private int scrollMode;
		private int range;
		private int gapTop;
		private int gapBottom;

		public void setBounds(int viewWidth, int viewHeight, int contentW, int contentH) {
			// Example: content 800 high, view 640 high and no gaps gives a range of 160.
			range = Math.max(0, contentH - (viewHeight - gapTop - gapBottom));
			scrollTo(-mScrollY);
		}

		/** 0 普通，2 选择模式（媒体页） */
		public void setScrollMode(int mode) {
			scrollMode = mode;
		}

		public void setOffset(int top, int bottom) {
			gapTop = top;
			gapBottom = bottom;
		}

		public int getRange() {
			return range;
		}

		public int getScrollOffset() {
			return -mScrollY;
		}

		public void setScrollOffset(int offset) {
			scrollTo(offset);
		}

		public void scrollTo(int offset) {
			// Clamps and stores the offset as a negative: an offset of 500 with range 160 gives
			// mScrollY -160.
			mScrollY = -Math.max(0, Math.min(offset, range));
			updateVisibleRange();
			invalidate();
		}

		public void setCurrentPage(int page) {
			// Treats a page as one content height.
			scrollTo(page * Math.max(1, contentHeight));
		}
	}

	/**
	 * 横向翻页：第 page 页的偏移为 -page * 宽度
	 */
	protected final class HorizontalScroller {
		public boolean isCycleMode() {
			return cycleEnabled;
		}

		public void gotoScreen(int page, int duration, boolean smooth) {
			if (page < 0) {
				// With 3 pages, page -1 becomes 2 when cycling and 0 otherwise; page 3 becomes 0
				// or 2.
				page = cycleEnabled ? cellCount - 1 : 0;
			} else if (page >= cellCount) {
				page = cycleEnabled ? 0 : cellCount - 1;
			}
			int prev = focusIndex;
			focusIndex = page;
			mScrollX = -page * width;
			// mCurrentPage is updated through onPositionSettled before the visible range is
			// recomputed.
			onPositionSettled(prev, page);
			updateVisibleRange();
			invalidate();
		}

		public void setCurrentPage(int page) {
			gotoScreen(page, 0, false);
		}

		public void scrollTo(int page) {
			gotoScreen(page, 0, false);
		}

		public int getScrollOffset() {
			return -mScrollX;
		}
	}

	// ---------------------------------------------------------------- 媒体页（MediaBrowseView）共用的分页网格状态

	protected int mFrameWidth;
	protected int mFrameHeight;
	protected int mPageSize = 16;
	protected int mFlags;
	protected int mDirection;
	protected int mGapLeft;
	protected int mGapRight;
	protected int mGapTop;
	protected int mGapBottom;
	protected int mRightGap;
	protected int mVerticalPageCount;
	protected int mHorizontalPageCount;
	protected int mScrollOffset;
	protected int mScrollRange;
	protected int mCurrentPage;
	protected int mCurrentRow;
	protected int mPrevFirstVisibleIndex;
	protected int mLastOffset;
	protected int mLastHeight;
	protected int mIndicatorX;
	protected int mEffectX;
	protected int mEffectY;
	protected int mEffectZ;
	protected boolean mPagingNeeded;
	protected boolean mTouchHandled;
	protected boolean mChildTouchable;
	protected boolean mDirectionLocked;
	protected boolean mCanDrag;
	protected boolean mDragging;
	protected boolean mAnimating;
	protected boolean mIndicatorVisible;
	protected AppFuncIndicator mFolderIndicator;
	protected String mFolderController;
	/** 布局与加载任务互斥用的锁 */
	protected final Object mDrawFilter = new Object();
	/**
	 * The same object as mVerticalScroller, under a second name.
	 */
	protected final VerticalScroller mScrollHelper = mVerticalScroller;

	/** 只设位置与大小，不重排图标 */
	protected void layoutFrame(int l, int t, int r, int b) {
		// Calls the parent's setBounds directly, so the children are not rebuilt.
		super.setBounds(l, t, r, b);
		mFrameWidth = width;
		mFrameHeight = height;
	}

	/** 按留白与行列数算出格子大小 */
	protected void computeLayout() {
		// Example: frame 480 wide, gaps 20 and 4 columns gives (480 - 40) / 4 = 110; the result is
		// never below 1.
		mCellWidth = Math.max(1, (mFrameWidth - mGapLeft - mGapRight) / Math.max(1, mColumnCount));
		mCellHeight = Math.max(1, (mFrameHeight - mGapTop - mGapBottom) / Math.max(1, mRowCount));
	}

	public boolean isDragging() {
		// True while dragging an item or scrolling.
		return dragActive || scrolling;
	}

	protected boolean isWithinTapSlop(MotionEvent ev) {
		int x = (int) ev.getX() - getX();
		int y = (int) ev.getY() - getY();
		return Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop;
	}

	protected void stopScroller() {
		scrolling = false;
	}

	/** 网格里没有文件夹图标时无事可做 */
	protected void removeTrailingFolder() {
	}

	public void draw(Canvas canvas, int prevY, int currentY, int direction) {
	}

	protected void drawPage(Canvas canvas, int page, int offset) {
	}

	public void drawPage(Canvas canvas, int index) {
	}

	public void drawPageWithAlpha(Canvas canvas, int index, int alpha) {
	}

	protected boolean handleItemTouch(MotionEvent ev, int x, int y) {
		return false;
	}

	protected boolean dispatchItemTouch(MotionEvent ev) {
		return false;
	}

	protected boolean handleItemRelease(MotionEvent ev, int x, int y) {
		return false;
	}

	protected boolean dispatchItemAction(MotionEvent ev) {
		return false;
	}

	public int getItemCount() {
		return mItemCount;
	}

	/** In edit mode the icons shake and show their badge (a running app's close button). */
	protected void setItemsSelectable(boolean selectable) {
		for (int i = 0; i < componentList.size(); i++) {
			if (getComponentAt(i) instanceof BaseIcon) {
				((BaseIcon) getComponentAt(i)).setSelectable(selectable);
			}
		}
	}

	protected float getScrollRatio() {
		// Fraction scrolled from 0 to 1: mScrollY -80 with maxScrollY 160 gives 0.5.
		return maxScrollY == 0 ? 0 : -mScrollY * 1.0F / maxScrollY;
	}

	protected void handleSwipeUp() {
	}

	protected void handleSwipeDown() {
	}

	public void onPositionChanged(int prev, int current) {
	}

	public void onPositionSettled(int prev, int current) {
		mCurrentPage = current;
	}

	protected void onScrollEnd() {
	}

	protected void onFlingEnd() {
	}

	protected void applyTheme(String indicatorPosition) {
	}

	protected int computeMeasuredHeight() {
		return height;
	}

	public void onLongPress(MotionEvent event) {
	}

	/** The indicator was dragged to a page. */
	@Override
	public void onPositionChanged(int position) {
		// In vertical mode a page is one content height, through VerticalScroller.setCurrentPage.
		if (mVerticalMode) {
			mVerticalScroller.setCurrentPage(position);
		} else {
			gotoScreen(position);
		}
	}

	/** The indicator was dragged to a share (0 to 100) of the content. */
	@Override
	public void onProgressChanged(float progress) {
		// Values outside 0..100 are ignored. At 50 with range 160 the offset is 80; with 3 pages
		// it is round(50 * 2 / 100), page 1.
		if (0 <= progress && progress <= 100) {
			if (mVerticalMode) {
				mVerticalScroller.scrollTo((int) (progress * mVerticalScroller.getRange() / 100));
			} else {
				gotoScreen(Math.round(progress * (cellCount - 1) / 100));
			}
		}
	}
}
