/*
 * Lays out media file items from a MediaListAdapter either as wrapping vertical rows or as
 * horizontal pages side by side, building item views lazily per page into mPageCache and indexing
 * them by FileInfo in mItems. setBounds drives a layout: prepareLayout clears the caches, sets the
 * adapter page size and sorts once data is loaded, layoutItems computes page counts, pools the
 * existing components for reuse and loads the pages near the current position, and finishLayout
 * runs deferred work such as move animations. Scroll callbacks load further pages and decide which
 * items show, soft-cache or release their images. Selection, delete results and the sort dialog
 * update FileInfo flags and the selection panel counts, and mLoading, mLocked, mReady and
 * mLayouting together gate user actions through canDropAtEnd.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.go.util.DatabaseHelper2;
import com.go.util.file.FileUtil;
import com.go.util.file.media.FileInfo;
import com.go.util.file.media.MediaScanListener;
import com.go.util.graphics.DrawUtils;
import com.go.util.effect.subscreen.WaterFallEffector;
import com.go.util.orientation.OrientationHelper;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBarLayout;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIndicator;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTabLabel;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageData;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.TaskCallback;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

/**
 * Base view for browsing media files in pages: loads pages of items around the
 * current position, handles selection, deletion and sorting.
 */
public abstract class MediaBrowseView extends AppFuncLayout implements MediaScanListener,
		Disposable, EditStateListener, MediaEventListener, MediaActions, TaskCallback {

	protected int mExtraSpace;

	/**
	 * When set, the next finishLayout calls cancelDragOffTarget and clears it; dispose also clears
	 * it.
	 */
	protected boolean mPendingRefresh;

	/**
	 * Written only by applySelectionMode; loadPage and loadPageRow give each newly built item this
	 * selectable state.
	 */
	protected boolean mSelectionMode = false;

	/**
	 * Toggled only by setEditable; while true, the back key leaves this state before it leaves
	 * selection mode.
	 */
	private boolean mSelectAll = false;

	/**
	 * Set by layoutItems and cleared by clearState and dispose; position callbacks load more pages
	 * only while it is set.
	 */
	private boolean mWrapping;

	/**
	 * Index into the sort style array: 0 sorts by title ascending, 1 by modified date descending,
	 * other values keep the adapter order. The default 1 matches the fallback in loadSortStyle.
	 */
	protected int mSortStyle = 1;

	/**
	 * Reset to mSortStyle on load and each time the sort dialog opens.
	 */
	protected int mPendingSortStyle = mSortStyle;

	/**
	 * Scroll direction used by updateItemImages to pick whether the preload band extends one page
	 * ahead or one page behind the visible range.
	 */
	private boolean mFlagForward = true;

	/**
	 * Maps a page index (a row in vertical mode, a full page in horizontal mode) to the item views
	 * built for it. A present key stops that page from being built again until the map is cleared.
	 */
	protected HashMap mPageCache = new HashMap();

	// app item position
	protected HashMap mItemPositions = new HashMap();

	/**
	 * Path to item view read by deleteItems; cleared on each prepareLayout and after each delete
	 * outcome.
	 */
	protected HashMap mPathToItem = new HashMap();

	/**
	 * Created on first use in layoutNoData and reused by later layouts.
	 */
	private Drawable mNoDataDrawable = null;

	private AppFuncTabLabel mNoDataView = null;

	protected String mTag = null;

	/**
	 * Held only so dismissDialogs can close it.
	 */
	private AlertDialog mDeleteDialog;

	/**
	 * Set by layoutItems when the adapter is empty; gates both layoutNoData and drawNoData.
	 */
	private boolean mShowNoData = false;

	protected int mLastIndex = -1;

	/**
	 * Set through setFrozen or setActive and cleared by clearState; canDropAtEnd requires it.
	 */
	protected boolean mReady = false;

	/**
	 * Task type for the fade-out of deleted items submitted by deleteItems.
	 */
	private static final int TASK_REFRESH = 2;

	/**
	 * Task type for the move animations submitted by animateItemMoves.
	 */
	private static final int TASK_RESET = 3;

	/**
	 * Item under the finger at release; an item action fires only when it is the same view as
	 * mPressedItem.
	 */
	protected MediaItemView mTouchUpItem;

	/**
	 * Added into computeMeasuredHeight.
	 */
	protected int mBaseSize;

	/**
	 * Filled by layoutItems with the current components; each built cell pops one and passes it to
	 * createViewForInfo for reuse.
	 */
	protected Stack mRecycledViews = new Stack();

	/**
	 * FileInfo to item view for every built item; touch, drawing and selection look items up here
	 * by the adapter's FileInfo, so positions whose page is not built are skipped.
	 */
	protected HashMap mItems = new HashMap();

	/**
	 * Passes the arguments to AppFuncLayout, then caches the helper used later for density scaling
	 * and vibration.
	 */
	public MediaBrowseView(Activity activity, int i1, int i2, int i3) {
		super(activity, i1, i2, i3);
		init();
	}

	private void init() {
		mHelper = AppFuncHelper.getInstance(mActivity);
	}

	/**
	 * Text shown under the no-data image when the adapter is empty.
	 */
	protected abstract String getEmptyText();

	protected abstract void handleFile(FileInfo info);

	protected abstract void handleFiles(ArrayList folders);

	/**
	 * Whether the view may react to user actions: not while laying out,
	 * loading or locked, and only when ready.
	 * 
	 * @return
	 */
	protected boolean canDropAtEnd() {
		// Refuses while a layout runs (showing a short toast), and otherwise allows only when no
		// task is loading, the view is ready and no load has locked it. Key, long press, sort,
		// delete and select-all requests all pass through here.
		boolean ret = false;
		if (mLayouting) {
			ToastMaker.makeText(context, R.string.layouting, Toast.LENGTH_SHORT).show();
		} else if (!mLoading && mReady && !mLocked) {
			ret = true;
		}
		return ret;
	}

	@Override
	public void setEditable(boolean editable) {
		// Returns early unless the recent app helper reports isAppHidden for the adapter's mode,
		// so the edit state changes only then.
		AppFuncDataModel helper = AppFuncContainer.getRecentAppHelper();
		if (!helper.isAppHidden(((MediaListAdapter) mAdapter).getMode())) {
			return;
		}
		// Only a real change proceeds, so the repeated false calls from onHide and onExit do
		// nothing once editing is off. Editing selects adapter load mode 0, leaving it mode 1.
		if (editable != mSelectAll) {
			mSelectAll = editable;
			if (mSelectAll){
				((MediaListAdapter) mAdapter).setLoadMode(0);
			} else {
				((MediaListAdapter) mAdapter).setLoadMode(1);
			}
			// The new state is broadcast before the page is laid out again and the selection mode
			// follows it.
			MessageCenter.getInstance().send(64L, 66, Boolean.valueOf(editable));
			refresh();
			setSelectionMode(editable);
		}
	}

	@Override
	public void hideSelectedFiles() {

	}

	/**
	 * Both scrollers go back to offset 0.
	 */
	public void resetScroll() {
		mVerticalScroller.setScrollOffset(0);
		mHorizontalScroller.scrollTo(0);
	}

	/**
	 * Despite the name, passing true makes the view ready for user actions.
	 */
	public void setFrozen(boolean frozen) {
		this.mReady = frozen;
	}

	/** Loads this page's media type when the manager has not yet and lays the page out again. */
	public void loadData() {
		// The stored style is loaded first so the layout started by setBounds sorts with it.
		loadSortStyle();
		int mode = ((MediaListAdapter) mAdapter).getMode();
		// Adapter mode 1 maps to manager type 3, mode 3 to type 2, and every other mode to type 1.
		int type = mode == 1 ? 3 : mode == 3 ? 2 : 1;
		if (!AppFuncContainer.getAppFuncManager().isLoaded(type)) {
			AppFuncContainer.getAppFuncManager().load(type);
		}
		// Calling setBounds with the current bounds re-runs the whole layout pass.
		setBounds(posX, posY, posX + width, posY + height);
	}

	public void setActive(boolean active) {
		setFrozen(active);
	}

	/** Leaving the page drops its dialogs and its selection. */
	public void onExit(Object[] args) {
		// Dialogs close first, then edit state and selection are left without animation.
		dismissDialogs();
		setEditable(false);
		applySelectionMode(false, false);
	}

	/** Entry-animation parameters handed over by MediaManagementView. */
	protected boolean mNeedInAnimation;
	protected String mPrevCategoryPath;
	protected int mFolderCenterX;
	protected int mFolderCenterY;

	public void setNeedInAnimation(boolean need) {
		mNeedInAnimation = need;
	}

	public void setPrevCategoryPath(String path) {
		mPrevCategoryPath = path;
	}

	public void setFolderCenter(int x, int y) {
		mFolderCenterX = x;
		mFolderCenterY = y;
	}

	/**
	 * The style is stored per current media mode, so each mode keeps its own order.
	 */
	public void saveSortStyle() {
		mSettings.setMediaSortType(MediaManagementView.getCurrentMode(), mSortStyle);
	}

	public void loadSortStyle() {
		// Falls back to 1 (date, newest first) when nothing is stored for the mode.
		mSortStyle = mSettings.getMediaSortType(MediaManagementView.getCurrentMode(), 1);
		mPendingSortStyle = mSortStyle;
	}

	@Override
	public void draw(Canvas canvas, int prevY, int currentY, int direction) {
		int column = getColumnCount();
		int startTop = Math.max(0, prevY);
		int endBottom = Math.min(currentY, mVerticalScroller.getRange());

		// Row bounds come from dividing the offsets by the column count: with 4 columns, prevY 10
		// and currentY 30 give startRow (10 - 3) / 4 = 1 and endRow (30 + 3) / 4 = 8.
		int startRow = (startTop - (column - 1)) / column;
		int endRow = (endBottom + column - 1) / column;

		int preX = 0;
		int preY = 0;
		int dy = 0;
		// Each item translates by its difference from the previous item, so the canvas sits at the
		// item's own position without a save per item; restoreToCount undoes the sum.
		int count = canvas.save();
		for (int i = startRow; i < endRow; i++) {
			if (mPageCache.containsKey(i)) {
				ArrayList items = (ArrayList) mPageCache.get(i);
				for (MediaItemView item : (ArrayList<MediaItemView>) items) {
					dy = item.posY;
					canvas.translate(item.posX - preX, dy - preY);
					item.draw(canvas);
					preX = item.posX;
					preY = dy;
				}
			}
		}
		canvas.restoreToCount(count);

		if (mItemCount <= mPageSize || !mVerticalMode || !mPagingNeeded) {
			return;
		}

		int preDY = 0;
		count = canvas.save();
		// Leading branch: unless direction is 2, when the view is at its top it draws rows from
		// the bottom upward above the first row.
		if (direction != 2 && (startRow == 0 && endRow == 0 || mFirstVisibleIndex == 0 || currentY < 0)) {
			int bottomRow = 0;
			// bottomRow is the last row index: 12 items in 4 columns give 12 / 4 - 1 = 2, and 13
			// items give 13 / 4 = 3.
			if (mItemCount % mColumnCount == 0) {
				bottomRow = (mItemCount / mColumnCount) - 1;
			} else {
				bottomRow = mItemCount / mColumnCount;
			}

			// Steps back as many rows as |prevY| covers: bottomRow 3, prevY -10 and 4 columns give
			// 3 - (10 + 3) / 4 = 0.
			startRow = bottomRow - (Math.abs(prevY) + column - 1) / column;
			if (startRow < 0) {
				startRow = 0;
			}
			// Direction 0 skips rows already scrolled past: currentY -10 with 4 columns skips (10
			// - 3) / 4 = 1 row.
			if (direction == 0) {
				int skipped = (Math.abs(currentY) - (column - 1)) / column;
				bottomRow -= skipped < 0 ? 0 : skipped;
			}
			preX = 0;
			ArrayList items;
			for (int i = bottomRow; i >= startRow; i--) {
				if (i < 0) {
					break;
				}
				if (mPageCache.containsKey(i)) {
					items = (ArrayList) mPageCache.get(i);
					for (MediaItemView item : (ArrayList<MediaItemView>) items) {
						// With 4 rows and 100 px cells the wrapped copy is drawn (int) (4.5 × 100)
						// = 450 px higher.
						dy = item.posY - (int) ((mVerticalPageCount + 0.5) * mCellHeight);
						canvas.translate(item.posX - preX, dy - preDY);
						item.draw(canvas);
						preX = item.posX;
						preDY = dy;
					}
				}
			}
		} else if (direction != 0
				&& (mLastVisibleIndex + 1 == mItemCount || currentY > mVerticalScroller.getRange()
						+ column * 2)) {
			startRow = 0;
			// endRow counts the overshoot past the range in the same way and is clamped to the
			// last row index.
			endRow = (currentY - mVerticalScroller.getRange() + column - 1) / column;
			if (endRow >= mVerticalPageCount) {
				endRow = mVerticalPageCount - 1;
			}

			if (direction == 2) {
				// Direction 2 starts at the rows already covered by prevY past the range, never
				// below row 0.
				startRow = (prevY - mVerticalScroller.getRange() - column + 1) / column;
				if (startRow < 0) {
					startRow = 0;
				}
			}

			preX = 0;
			ArrayList items;
			for (int i = startRow; i <= endRow; i++) {
				if (i >= mVerticalPageCount || i < 0) {
					break;
				}
				if (mPageCache.containsKey(i)) {
					items = (ArrayList) mPageCache.get(i);
					for (MediaItemView item : (ArrayList<MediaItemView>) items) {
						dy = item.posY + (int) ((mVerticalPageCount + 0.5) * mCellHeight);
						canvas.translate(item.posX - preX, dy - preDY);
						item.draw(canvas);
						preX = item.posX;
						preDY = dy;
					}
				}
			}
		}
		canvas.restoreToCount(count);

	}

	@Override
	protected void drawPage(Canvas canvas, int p, int s) {
		if (p != -1) {
			ArrayList page = (ArrayList) mPageCache.get(p);
			if (page != null) {
				int screenW = getWidth();
				int offset = screenW * p;
				canvas.save();
				int tx = mHorizontalScroller.getScrollOffset() + s;
				canvas.translate(tx, 0.0F);

				int dy = 0;
				int preDY = 0;
				int dx = 0;
				int preDX = 0;
				for (MediaItemView item : (ArrayList<MediaItemView>) page) {
					dx = item.posX - offset;
					dy = item.posY;
					canvas.translate(dx - preDX, dy - preDY);
					item.draw(canvas);
					preDX = dx;
					preDY = dy;
				}
				canvas.restore();
			}
		}
	}

	@Override
	public void drawPage(Canvas canvas, int screen) {
		// Here screen is used as an adapter position, and only an item that has been built is
		// drawn.
		Object info = mAdapter.getItem(screen);
		if (info != null) {
			FileInfo file = (FileInfo) info;
			if (mItems.containsKey(file)) {
				drawItem(canvas, (MediaItemView) mItems.get(file));
			}
		}
	}

	@Override
	public void drawPageWithAlpha(Canvas canvas, int screen, int alpha) {
		Object info = mAdapter.getItem(screen);
		if (info != null) {
			FileInfo file = (FileInfo) info;
			if (mItems.containsKey(file)) {
				drawItemWithAlpha(canvas, (MediaItemView) mItems.get(file), alpha);
			}
		}
	}

	private void drawItem(Canvas canvas, MediaItemView item) {
		if (item != null) {
			item.draw(canvas);
		}
	}

	/**
	 * The given alpha applies for this draw only; the item's previous alpha is put back afterwards
	 * so it does not stick.
	 */
	private void drawItemWithAlpha(Canvas canvas, MediaItemView item, int alpha) {
		if (item != null) {
			int a = item.getAlpha();
			if (a != alpha) {
				item.setIconAlpha(alpha);
			}
			item.draw(canvas);
			if (a != alpha) {
				item.setIconAlpha(a);
			}
		}
	}

	//point down
	protected MediaItemView mPressedItem;

	@Override
	protected boolean handleItemTouch(MotionEvent ev, int pointX, int pointY) {
		boolean next = false;
		if (mItemCount == 0) {
			return true;
		}

		int x = pointX - mScrollX;
		int y = pointY - mScrollY;

		int index = mFirstVisibleIndex;
		// The first visible index can be negative before anything is visible, so the scan starts
		// at 0.
		if (index < 0) {
			index = 0;
		}
		for (int i = index; i <= mLastVisibleIndex; i++) {
			Object info = mAdapter.getItem(i);
			if (info != null) {
				FileInfo file = (FileInfo) info;
				if (mItems.containsKey(file)) {
					MediaItemView item = (MediaItemView) mItems.get(file);
					if (item.contains(x, y)) {
						mPressedItem = item;
						mTouchHandled = dispatchItemTouch(ev);
						next = mTouchHandled;
						break;
					}
				}
			}
		}

		return next;
	}

	@Override
	protected boolean dispatchItemTouch(MotionEvent ev) {
		boolean next = false;
		if (mPressedItem != null) {
			next = mPressedItem.getListener().handleEvent(this, (byte) 1, ev, -mScrollX, -mScrollY);
		}
		return next;
	}

	//point up
	@Override
	protected boolean handleItemRelease(MotionEvent ev, int pointX, int pointY) {
		boolean next = false;
		if (mItemCount == 0) {
			return true;
		}

		int y = pointY - mScrollY;
		int x = pointX - mScrollX;

		if (mPressedItem != null) {
			dispatchItemTouch(ev);
		}

		// A content point of (-1, -1) returns false before any item is resolved.
		if (x == -1 && y == -1) {
			return next;
		}

		int index = mFirstVisibleIndex;
		if (index < 0) {
			index = 0;
		}
		for (int i = index; i <= mLastVisibleIndex; i++) {
			Object info = mAdapter.getItem(i);
			if (info != null) {
				FileInfo file = (FileInfo) info;
				if (mItems.containsKey(file)) {
					MediaItemView item = (MediaItemView) mItems.get(file);
					if (item.contains(x, y)) {
						mTouchUpItem = item;
					}
				}
			}
		}

		if (mPressedItem == mTouchUpItem && mTouchUpItem != null && !mChildTouchable
				&& ev.getAction() == MotionEvent.ACTION_UP) {
			next = dispatchItemAction(ev);
		}
		// Both references are cleared so the next gesture starts fresh.
		mPressedItem = null;
		mTouchUpItem = null;
		return next;
	}

	@Override
	protected boolean dispatchItemAction(MotionEvent ev) {
		boolean used = false;

		if (mTouchUpItem != null) {
			boolean isDragging = isDragging();
			if (mTouchUpItem.getListener() != null && isDragging && !mDirectionLocked && !mCanDrag
					|| mTouchUpItem.getListener() != null && isDragging && mDirectionLocked
							&& isWithinTapSlop(ev)) {
				mDragging = true;

				used = mTouchUpItem.getListener().handleEvent(this, (byte) 5, ev, -mScrollX, -mScrollY);
			}
		}
		return used;
	}

	@Override
	public int getItemCount() {
		return mItemCount;
	}

	@Override
	protected void setItemsSelectable(boolean selectable) {
		int mode = selectable ? 2 : 0;
		mScrollHelper.setScrollMode(mode);

		for (MediaItemView item : (Collection<MediaItemView>) mItems.values()) {
			item.setSelectable(selectable);
		}
	}

	@Override
	public void applyLayoutConfig() {
		mColumnCount = mColumnCountPref;
		mRowCount = mRowCountPref;
		mPageSize = mColumnCount * mRowCount;
		mFlags = mDirection;

		if (mFlags == 2) {
			int temp = mColumnCount;
			mColumnCount = mRowCount;
			mRowCount = temp;
		}

		mGapLeft = mPaddingLeft;
		mGapRight = mPaddingRight;
		mGapTop = mPaddingTop;
		mGapBottom = mPaddingBottom;

		stopScroller();
		mPrevFirstVisibleIndex = mFirstVisibleIndex;
		removeTrailingFolder();
		XViewFrame.enqueueMessage(new MessageData(0, 11, null));
	}

	@Override
	protected float getScrollRatio() {
		// Relative scroll position used to keep the place across a relayout; the division is in
		// float, so a zero range yields NaN or infinity instead of throwing.
		return mVerticalScroller.getScrollOffset() * 1.0F / mVerticalScroller.getRange();
	}

	@Override
	public void onProgress(int state, Object[] msg) {
		switch (state) {
		case 0:
			onTaskStart(msg);
			break;

		case 1:
			onTaskEnd(msg);
			break;

		case 2:
			onTaskCancel(msg);
			break;

		case 3:
			onTaskFail(msg);
			break;

		default:
			break;
		}
	}

	@Override
	public void onComplete(int type, Object[] msg) {
		switch (type) {
		case 0:
			onPrepare(msg);
			break;

		case 1:
			onReset(msg);
			break;

		case 2:
			onRefreshRequest(msg);
			break;

		case 3:
			onClearRequest(msg);
			break;

		default:
			break;
		}
		mLoading = false;
		OrientationHelper.restoreOrientation(mActivity);
	}

	protected void onTaskStart(Object[] msg) {
	}

	protected void onTaskEnd(Object[] msg) {
	}

	protected void onTaskFail(Object[] msg) {
	}

	protected void onTaskCancel(Object[] msg) {
	}

	protected void onPrepare(Object[] msg) {
	}

	/**
	 * Drops cached pages and items and makes the view not ready.
	 */
	protected void onReset(Object[] msg) {
		clearState();
	}

	protected void onClearRequest(Object[] msg) {
	}

	/**
	 * Setting mPendingPositions first makes the finishLayout of a following setBounds pass run
	 * animateItemMoves.
	 */
	protected void onRefreshRequest(Object[] msg) {
		mPendingPositions = true;
		refresh();
	}

	/**
	 * Only forgets the views; disposing them is left to resetItems.
	 */
	protected void clearState() {
		mWrapping = false;
		mRecycledViews.clear();
		mPageCache.clear();

		mItems.clear();
		mReady = false;
	}

	@Override
	public void relayoutItems() {
		boolean animating = isAnimating();

		int p = mFirstVisibleIndex / mPageSize;

		int dy = 0;
		for (int i = mFirstVisibleIndex; i <= mLastVisibleIndex; i++) {
			Object info = mAdapter.getItem(i);
			if (info != null) {
				FileInfo file = (FileInfo) info;
				if (mItems.containsKey(file)) {
					int index = i - mPageSize * p;

					MediaItemView item = (MediaItemView) mItems.get(file);
					item.setHighlighted(animating);
					item.posX = mGapLeft + mFrameWidth * p + (index % mColumnCount) * mCellWidth;

					if ((index > 0 && index % mColumnCount == 0)) {
						dy += 1;
					}

					item.posY = mGapTop + dy * mCellHeight;
				}
			}
		}

		// The indicator is re-applied so it matches the new first visible index.
		applyTheme(mFolderController);

		mLastOffset = 0;
		mLastHeight = mFrameHeight;
	}

	/**
	 * Set through setPendingReset; the next finishLayout calls endDrag once and clears it.
	 */
	protected boolean mPendingReset;

	@Override
	protected void handleSwipeUp() {
		// Clearing the touch tracking keeps a swipe from later firing an item action.
		mPressedItem = null;
		mTouchUpItem = null;
		super.handleSwipeUp();
	}

	@Override
	protected void handleSwipeDown() {
		mPressedItem = null;
		mTouchUpItem = null;
		super.handleSwipeDown();
	}

	@Override
	public void dispose() {
		mPressedItem = null;
		mTouchUpItem = null;

		mWrapping = false;
		resetScroll();
		mFlagForward = true;
		mPendingReset = false;
		mPendingRefresh = false;
		mPendingPositions = false;
		mLoading = false;

		resetItems();
		recycleBitmap();

		mPathToItem.clear();
		mItemPositions.clear();
		mPageCache.clear();
		mRecycledViews.clear();
		mItems.clear();
		((MediaListAdapter) mAdapter).dispose();
	}

	/**
	 * Disposes each built item but leaves the maps untouched.
	 */
	protected void resetItems() {
		for (MediaItemView item : (Collection<MediaItemView>) mItems.values()) {
			item.dispose();
		}
	}

	protected void prepareChildren() {
		// Also resets the direction to forward; each item's cache is cleared before the components
		// enter the recycle pool.
		mFlagForward = true;
		int count = componentList.size();
		for (int i = 0; i < count; i++) {
			Widget c = (Widget) componentList.get(i);
			if (c instanceof MediaItemView) {
				MediaItemView item = (MediaItemView) c;
				item.clearCache();
			}
		}
	}

	protected ArrayList getSelectedFiles() {
		// Reads the adapter's full list, so files whose items were never built count too.
		ArrayList list = new ArrayList();
		for (FileInfo file : (ArrayList<FileInfo>) ((MediaListAdapter) mAdapter).getItems()) {
			if (file.selected) {
				list.add(file);
			}
		}
		return list;
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		// While locked, canDropAtEnd refuses and onRefresh is ignored.
		mLocked = loading;
	}

	@Override
	public void onRefresh() {
		if (!mLocked) {
			refresh();
		}
	}

	/** Lays the page out again from its adapter (a load that ends after loadData shows its
	 * items); inside a layout it only repositions the items, in the order prepareLayout sorted. */
	@Override
	public void refresh() {
		// During layoutItems this only reapplies the grid and repositions items; outside it runs a
		// full setBounds pass.
		if (mLayouting) {
			applyLayoutConfig();
			relayoutItems();
		} else {
			setBounds(posX, posY, posX + width, posY + height);
		}
	}

	@Override
	public void onPositionChanged(int prev, int current) {
		// While wrapping, rows are loaded around the neighbour page in the direction of movement;
		// moving to a higher position marks the direction as not forward.
		if (mVerticalMode) {
			if (mWrapping) {
				if (prev > current) {
					loadPagesAround(mCurrentPage + 1);
				} else {
					loadPagesAround(mCurrentPage - 1);
				}
			}

			// store direction
			if (current > prev) {
				mFlagForward = false;
			} else {
				mFlagForward = true;
			}
		}

		super.onPositionChanged(prev, current);
	}

	@Override
	public void onPositionSettled(int prev, int current) {
		// Horizontal wrapping: a jump from the last page to 0 counts as not forward, from 0 to the
		// last page as forward, otherwise a lower position is forward. Neighbour pages are then
		// loaded.
		if (!mVerticalMode && mWrapping) {
			if (current == 0 && prev == mHorizontalPageCount - 1) {
				mFlagForward = false;
			} else if (current == mHorizontalPageCount - 1 && prev == 0) {
				mFlagForward = true;
			} else if (prev > current) {
				mFlagForward = true;
			} else {
				mFlagForward = false;
			}
			loadAdjacentPages(current);
		}

		super.onPositionSettled(prev, current);
	}

	@Override
	protected void onScrollEnd() {
		// Images are updated once the scroll has stopped, not on every step; the same holds after
		// a fling.
		super.onScrollEnd();
		updateItemImages();
	}

	@Override
	protected void onFlingEnd() {
		super.onFlingEnd();
		updateItemImages();
	}

	/**
	 * Items near the visible range (one page ahead in the scroll direction)
	 * prepare their images, visible items load them, all others release them.
	 */
	private void updateItemImages() {
		ArrayList list = ((MediaListAdapter) mAdapter).getItems();
		int size = list.size();
		int last = mLastVisibleIndex;
		int first = mFirstVisibleIndex;
		if (!mFlagForward && mFirstVisibleIndex > mPageSize - 1) {
			first -= mPageSize;
			if (first < 0) {
				first = 0;
			}
		}
		int visibleEnd;
		// Unless the list end is visible, the last visible index is left out of the shown range
		// and falls into the soft-cache band.
		if (mLastVisibleIndex < size - 1) {
			visibleEnd = last - 1;
			if (mFlagForward) {
				last = mPageSize + last;
				if (last >= size) {
					last = size - 1;
				}
			}
		} else {
			visibleEnd = last;
		}
		for (MediaItemView item : (Collection<MediaItemView>) mItems.values()) {
			// indexOf runs once per built item over the whole list.
			int index = list.indexOf(item.fileInfo);
			if (index >= first && index < mFirstVisibleIndex) {
				item.switchToSoftCache();
			} else if (index >= mFirstVisibleIndex && index <= visibleEnd) {
				item.onShow();
			} else if (index > visibleEnd && index <= last) {
				item.switchToSoftCache();
			} else {
				item.onHide();
			}
		}
	}

	/**
	 * Vertical mode builds one row of mColumnCount cells as page p. An index one step out wraps:
	 * with 10 rows, -2 becomes 8 and 11 becomes 1; one further than that stays out of range.
	 */
	protected void loadPage(int p) {
		if (p < 0) {
			p = p + mVerticalPageCount;
		}

		if (p >= mVerticalPageCount) {
			p = p - mVerticalPageCount;
		}

		if (mPageCache.containsKey(p)) {
			return;
		}

		MediaListAdapter adapter = (MediaListAdapter) mAdapter;
		ArrayList infos = adapter.getPageItems(p);
		ArrayList page = new ArrayList(mColumnCount);

		Widget view = null;
		int x = 0;
		int y = 0;
		int index = 0;
		for (int i = 0; i < mColumnCount; i++) {
			x = mGapLeft + i * mCellWidth;
			y = mGapTop + p * mCellHeight;

			// A short last row stops early: 13 items in 4 columns give row 3 a single item.
			int size = infos.size();
			if (index >= size) {
				break;
			}

			Widget recycled = null;
			if (!mRecycledViews.isEmpty()) {
				recycled = (Widget) mRecycledViews.pop();
			}
			FileInfo info = (FileInfo) infos.get(index);
			view = adapter.createViewForInfo(info, x, y, mCellWidth, mCellHeight, recycled, this);
			// The flag stays true here, so each item is added with addComponent.
			boolean recycle = true;
			if (view instanceof MediaItemView) {
				MediaItemView item = (MediaItemView) view;
				if (item != null) {
					item.setHighlighted(mAnimating);
					item.layoutIcon(x, y, mCellWidth, mCellHeight);
					item.setIconAlpha(255);
					item.setSelectable(mSelectionMode);
					page.add(item);
					// Registering in mItems makes the item reachable by touch, drawing and
					// selection.
					mItems.put(info, item);

					if (recycle) {
						addComponent((Widget) item);
					} else {
						addComponentAt(indexOfComponent(recycled), item);
					}
				}
			}
			index++;
		}
		mPageCache.put(p, page);
	}

	/**
	 * Horizontal mode: builds one full page of mRowCount × mColumnCount cells. The x position
	 * includes p * mFrameWidth, so pages lie side by side. The page index wraps once, as in loadPage.
	 */
	protected void loadPageRow(int p) {
		if (p < 0) {
			p = p + mHorizontalPageCount;
		}
		if (p >= mHorizontalPageCount) {
			p = p - mHorizontalPageCount;
		}

		if (mPageCache.containsKey(p)) {
			return;
		}

		MediaListAdapter adapter = (MediaListAdapter) mAdapter;
		ArrayList infos = adapter.getPageItems(p);
		ArrayList page = new ArrayList(mPageSize);

		Widget view = null;
		int x = 0;
		int y = 0;
		int index = 0;
		for (int j = 0; j < mRowCount; j++) {
			for (int i = 0; i < mColumnCount; i++) {
				x = mGapLeft + p * mFrameWidth + i * mCellWidth;
				y = mGapTop + j * mCellHeight;

				int size = infos.size();
				if (index >= size) {
					break;
				}

				boolean recycle = false;
				Widget recycled = null;
				if (!mRecycledViews.isEmpty()) {
					recycled = (Widget) mRecycledViews.pop();
				}
				recycle = recycled == null;
				FileInfo info = (FileInfo) infos.get(index);
				view = adapter.createViewForInfo(info, x, y, mCellWidth, mCellHeight, recycled, this);
				boolean validate = view instanceof MediaItemView;
				if (validate) {
					MediaItemView item = (MediaItemView) view;
					if (item != null) {
						item.setHighlighted(mAnimating);
						item.layoutIcon(x, y, mCellWidth, mCellHeight);
						item.setIconAlpha(255);
						item.setSelectable(mSelectionMode);
						page.add(item);
						mItems.put(info, item);

						if (recycle) {
							addComponent((Widget) item);
						} else {
							addComponentAt(indexOfComponent(recycled), item);
						}
					}
				}
				index++;
			}
		}
		mPageCache.put(p, page);
	}

	/**
	 * Loads p - 1, p and p + 1 through the wrapping loadPageRow; with a single page all three wrap
	 * to page 0 and the cache absorbs the repeats.
	 */
	protected void loadAdjacentPages(int p) {
		int leftPage = p - 1;
		int rightPage = p + 1;

		loadPageRow(leftPage);

		if (p != leftPage) {
			loadPageRow(p);
		}

		if (!(rightPage == leftPage || rightPage == p)) {
			loadPageRow(rightPage);
		}
	}

	/**
	 * Loads rows p - 2 through p + mRowCount + 1, clamping the top, while negative rows wrap in
	 * loadPage. At p 0 it also loads the last rows; at the last full screen it also loads the
	 * first rows. With 20 rows and 5 visible, p 0 loads 19 down to 13, then -2 to 6 (so 18, 19 and
	 * 0 to 6).
	 */
	protected void loadPagesAround(int p) {
		int bottom = p - 2;
		int top = p + mRowCount + 1;

		if (p == 0) {
			bottom = mVerticalPageCount - 1;
			top = bottom - mRowCount - 1;
			if (top < 0) {
				top = 0;
			}
			for (int i = bottom; i >= top; i--) {
				loadPage(i);
			}
		} else if (p == mVerticalPageCount - mRowCount) {
			top = mRowCount + 1;
			bottom = 0;
			if (top < 0) {
				top = 0;
			}
			for (int i = bottom; i <= top; i++) {
				loadPage(i);
			}
		}

		top = mRowCount + p + 1;
		bottom = p - 2;
		if (top >= mVerticalPageCount) {
			top = mVerticalPageCount - 1;
		}

		for (int i = bottom; i <= top; i++) {
			loadPage(i);
		}
	}

	/**
	 * Every item component goes back to full alpha.
	 */
	protected void restoreItemAlpha() {
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget c = getComponentAt(i);
			if (c instanceof MediaItemView) {
				((MediaItemView) c).setIconAlpha(255);
			}
		}
	}

	@Override
	public void setPageIndex(int i) {
		if (canDropAtEnd()) {
			showDeleteDialog(i);
		}
	}

	private void showDeleteDialog(int i) {
		mDeleteDialog = new AlertDialog.Builder(context).setTitle(R.string.delete_dialog_title)
				.setMessage(i).setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, new NoopClickListener(this)).show();
	}

	/**
	 * Snapshot by uri of each built item's position for a later animateItemMoves.
	 */
	protected void saveItemPositions() {
		mItemPositions.clear();
		for (MediaItemView v : (Collection<MediaItemView>) mItems.values()) {
			mItemPositions.put(v.fileInfo.uri, new Point(v.posX, v.posY));
		}
	}

	@Override
	public void cancelSelection() {
		setAllSelected(true);
	}

	/**
	 * Leaves the selection state.
	 */
	@Override
	public void share() {
		setSelectionMode(false);
	}

	@Override
	public void updateView() {
		// Clears the selection on every file and built item.
		setAllSelected(false);
	}

	/**
	 * Sets the flag on every adapter file, built or not, and checks built items; the panel shows
	 * either all or none, so 30 files report (30, 30) or (0, 30).
	 */
	private void setAllSelected(boolean selected) {
		ArrayList list = ((MediaListAdapter) mAdapter).getItems();
		Iterator iter = list.iterator();

		while (iter.hasNext()) {
			FileInfo file = (FileInfo) iter.next();
			file.selected = selected;
		}

		for (Object value : mItems.values()) {
			Selectable item = (MediaItemView) value;
			if (item != null && item instanceof Selectable) {
				item.setChecked(selected);
			}
		}
		AppFuncBarLayout tabScroller = (AppFuncBarLayout) XViewFrame.getInstance().getWorkspace()
				.getMediaPanel().getPageSwitcher().getSecondaryPanel();
		if (selected) {
			tabScroller.onSizeChanged(mAdapter.getCount(), mAdapter.getCount());
		} else {
			tabScroller.onSizeChanged(0, mAdapter.getCount());
		}
	}

	@Override
	public void setSelectAll(boolean allChoose) {
		if (canDropAtEnd()) {
			setSelectionMode(allChoose);
		}
	}

	@Override
	public void select(FileInfo file) {
	}

	protected void setSelectionMode(boolean selectionMode) {
		applySelectionMode(selectionMode, true);
	}

	/**
	 * Entering with an empty adapter is ignored. Files marked needHide start selected and all
	 * others unselected, in both directions; the panel gets the needHide count, so 3 of 20 report
	 * (3, 20). Panels then open or close, animated when asked.
	 */
	protected void applySelectionMode(boolean selectionMode, boolean animate) {
		if (selectionMode && mAdapter.getCount() == 0) {
			return;
		}
		mSelectedPaths.clear();

		boolean longTap = selectionMode;

		for (MediaItemView item : (Collection<MediaItemView>) mItems.values()) {
			item.setSelectable(longTap);
		}

		ArrayList list = ((MediaListAdapter) mAdapter).getItems();

		if (list != null) {
			int selectedInvisible = 0;
			for (Object value : list) {
				FileInfo file = (FileInfo) value;
				if (file.needHide) {
					file.selected = true;
					if (mItems.containsKey(file)) {
						((MediaItemView) mItems.get(file)).setChecked(true);
					}
					selectedInvisible++;
				} else {
					file.selected = false;
					if (mItems.containsKey(file)) {
						((MediaItemView) mItems.get(file)).setChecked(false);
					}
				}
			}
			Widget widget = XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().getSecondaryPanel();
			if (widget != null && widget instanceof AppFuncBarLayout) {
				AppFuncBarLayout tabScroller = (AppFuncBarLayout) widget;
				tabScroller.onSizeChanged(selectedInvisible, list.size());
			}
		}
		mSelectionMode = longTap;
		if (mSelectionMode) {
			XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().setPanelsOpen(animate);
		} else {
			XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().setPanelsClosed(animate);
		}
	}

	@Override
	public boolean isSelectMode() {
		return mSelectionMode;
	}

	@Override
	public void onFileChecked(String path, boolean isHide) {
		if (isHide) {
			if (!mSelectedPaths.isEmpty()) {
				ArrayList paths = new ArrayList();
				paths.add(path);
				deleteItems(paths);
			} else {
				refresh();
			}
			ToastMaker.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
		} else {
			ToastMaker.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
		}

		mPathToItem.clear();
		setSelectionMode(false);
	}

	@Override
	public void onUpdate(Object... datas) {
		clearState();
		resetScroll();
	}

	@Override
	public void onFilesRemoved(ArrayList succs, ArrayList fails) {
		if (fails.isEmpty()) {
			ToastMaker.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
			deleteItems(succs);
		} else {
			String text = mActivity.getString(R.string.delete_failed);
			StringBuffer buffer = new StringBuffer();
			for (Object path : fails) {
				buffer.append(text).append(": ").append(FileUtil.getFileName((String) path)).append(
						"\n");
			}
			// fails is not empty here, so at least one newline exists to cut.
			int index = buffer.lastIndexOf("\n");
			buffer.delete(index, buffer.length());

			ToastMaker.makeText(context, buffer.toString(), Toast.LENGTH_SHORT).show();
			if (!succs.isEmpty()) {
				deleteItems(succs);
			}
		}
		mPathToItem.clear();
		setSelectionMode(false);
	}

	protected void endDrag() {
	}

	protected void cancelDragOffTarget() {
	}

	/**
	 * Builds a fade from 255 to 0 only for mapped items whose tag position lies in the visible
	 * range; with none, submitTask starts nothing and mLoading stays as it was.
	 */
	private void deleteItems(ArrayList paths) {
		int size = paths.size();

		ArrayList files = new ArrayList();
		for (int i = 0; i < size; i++) {
			String path = (String) paths.get(i);
			if (mPathToItem.containsKey(paths.get(i))) {
				MediaItemView item = (MediaItemView) mPathToItem.get(path);
				// The item tag is used as the adapter position. Only removed items inside
				// the visible range get a fade-out.
				int p = (int) item.tag;
				if (p >= mFirstVisibleIndex && p <= mLastVisibleIndex) {
					files.add(item.fadeIn(255, 0, null, true));
				}
			}
		}

		submitTask(TASK_REFRESH, files);
	}

	/**
	 * For visible built items whose saved position differs from the current one, creates a
	 * CurveMotion from the old to the new point; the last visible index is skipped unless it ends
	 * the list, as in updateItemImages.
	 */
	private void animateItemMoves() {
		ArrayList infos = ((MediaListAdapter) mAdapter).getItems();
		if (infos.isEmpty()) {
			mItemPositions.clear();
			return;
		}
		int last = mLastVisibleIndex;
		if (mLastVisibleIndex < infos.size() - 1) {
			last = last - 1;
		}

		ArrayList files = new ArrayList();
		for (int i = mFirstVisibleIndex; i <= last; i++) {
			FileInfo info = (FileInfo) infos.get(i);
			if (mItems.containsKey(info)) {
				MediaItemView item = (MediaItemView) mItems.get(info);
				if (item == null) {
					continue;
				}
				if (mItemPositions.containsKey(item.fileInfo.uri)) {
					Point p = (Point) mItemPositions.get(item.fileInfo.uri);
					if (item.posX != p.x || item.posY != p.y) {
						files.add(item.createAnimation(CurveMotion.class, 2, p.x, p.y, item.posX,
								item.posY, 20, 1, 1, null, null, true));
					}
				}
			}
		}
		// Saved positions are cleared whether or not any animation was made.
		mItemPositions.clear();

		submitTask(TASK_RESET, files);
	}

	protected boolean mPendingPositions;

	protected boolean mLoading;

	protected boolean mLocked;

	protected AlertDialog mSortDialog;

	@Override
	protected void onHide() {
		dismissDialogs();
		setEditable(false);
		applySelectionMode(false, false);
		super.onHide();
	}

	/**
	 * References are nulled, so a second call does nothing.
	 */
	private void dismissDialogs() {
		if (mSortDialog != null) {
			if (mSortDialog.isShowing()) {
				mSortDialog.dismiss();
			}
			mSortDialog = null;
		}
		if (mDeleteDialog != null) {
			if (mDeleteDialog.isShowing()) {
				mDeleteDialog.dismiss();
			}
			mDeleteDialog = null;
		}
	}

	/**
	 * True only while layoutItems runs; refresh and canDropAtEnd both read it.
	 */
	protected boolean mLayouting = false;

	@Override
	public void setBounds(int x, int y, int x2, int y2) {
		if (AppFuncContainer.sInitialized) {
			synchronized (mDrawFilter) {
				if (mLoading) {
					cancelLoading();
				}

				if (prepareLayout(x, y, x2, y2)) {
					layoutItems(x, y, x2, y2);
					finishLayout(x, y, x2, y2);
					invalidate();
				}
			}
		}
	}

	/**
	 * Clears the caches while the views stay as components for layoutItems to pool; the adapter
	 * pages by one row in vertical mode and by a full page otherwise, and sorting runs only once
	 * the data is loaded.
	 */
	protected boolean prepareLayout(int x, int y, int x2, int y2) {
		if (!AppFuncContainer.sInitialized) {
			return false;
		}
		mRecycledViews.clear();
		mPathToItem.clear();
		mPageCache.clear();

		mItems.clear();

		MediaListAdapter adapter = (MediaListAdapter) mAdapter;
		if (mVerticalMode) {
			adapter.setPageSize(mColumnCount);
		} else {
			adapter.setPageSize(mPageSize);
		}

		boolean loaded = adapter.ensureLoaded();
		if (loaded) {
			sortItems(mSortStyle);
		}

		return loaded;
	}

	/**
	 * An empty adapter shows the no-data view and returns. Otherwise surplus components are
	 * detached, hidden and dropped from the draw list, and the rest enter the recycle pool.
	 */
	protected void layoutItems(int x, int y, int x2, int y2) {
		mWrapping = true;
		mLayouting = true;

		layoutFrame(x, y, x2, y2);

		computeLayout();

		mAnimating = isAnimating();
		mItemCount = mAdapter.getCount();

		if (mItemCount == 0) {
			mShowNoData = true;
			layoutNoData();
			mLayouting = false;
			return;
		} else {
			mShowNoData = false;
		}

		synchronized (this) {
			int count = componentList.size();

			// Surplus is taken from the front: 30 components for 25 items remove the first 5.
			if (mItemCount < count) {
				int excess = count - mItemCount;

				Iterator i = componentList.iterator();
				while (excess > 0 && i.hasNext()) {
					Widget c = (Widget) i.next();
					detach(c);
					i.remove();
					c.hide();
					if (drawList.indexOf(c) >= 0) {
						drawList.remove(c);
					}
					excess--;
				}
			}

			prepareChildren();
			mRecycledViews.addAll(componentList);
		}

		mVerticalPageCount = -1;
		mHorizontalPageCount = -1;

		mFolderController = GOLauncherApp.getSettingsManager().getScreenSettingInfo().indicatorPosition;

		if (mVerticalMode) {
			// Rows round up: 13 items in 4 columns give 4 rows. The offset is minus the height of
			// rows beyond the visible ones, clamped to 0, so 4 rows with 5 visible give 0.
			mVerticalPageCount = (mItemCount - 1) / mColumnCount + 1;
			mScrollOffset = (mVerticalPageCount * mCellHeight - mRowCount * mCellHeight) * -1;
			if (mScrollOffset > 0) mScrollOffset = 0;

			// The ratio is read before the range changes, so the same relative position is
			// restored below.
			float ratio = getScrollRatio();

			// The range is the visible height plus the hidden rows' height.
			mScrollRange = mRowCount * mCellHeight - mScrollOffset;
			mVerticalScroller.setBounds(mFrameWidth, mFrameHeight, mFrameWidth, mScrollRange);
			mVerticalScroller.setOffset(mGapTop, mGapBottom);
			mVerticalScroller.setScrollOffset((int) (ratio * mVerticalScroller.getRange()));

			if (mOverscrollEffect instanceof WaterFallEffector) {
				((WaterFallEffector) mOverscrollEffect).configure(-mEffectX, mEffectY, mEffectZ, true,
						mCellHeight * 2, mRowCount, mCellHeight, mPagingNeeded);
			}

			// mLayouting is true here, so refresh only repositions items instead of starting a
			// nested setBounds.
			refresh();
			loadPagesAround(mCurrentPage);
		} else {
			// Pages are counted rounding up: 25 items in pages of 12 give 3 pages and an offset of
			// -2 × mFrameWidth.
			mHorizontalPageCount = (mItemCount - 1) / mPageSize + 1;
			mScrollOffset = (mHorizontalPageCount - 1) * -mFrameWidth;
			refresh();
			loadAdjacentPages(mCurrentRow);
		}

		// Run again so items built by the page loads above get their positions.
		refresh();
		// Panels match the mode without animation.
		if (mSelectionMode) {
			XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().setPanelsOpen(false);
		} else {
			XViewFrame.getInstance().getWorkspace().getMediaPanel().getPageSwitcher().setPanelsClosed(false);
		}
		applyTheme(mFolderController);
		mLayouting = false;
	}

	@Override
	protected void applyTheme(String folder) {
		mIndicatorVisible = false;

		if (mFolderIndicator == null) {
			mFolderIndicator = new AppFuncIndicator(1, 0, 0, 1, 1, mActivity);
			mFolderIndicator.setIndicatorListener((ProgressListener) this);
		}

		if (mVerticalMode && mVerticalPageCount > mRowCount) {
			mFolderIndicator.setPosition(mGapLeft * 2 + mRightGap - mIndicatorX, 0);
			mFolderIndicator.setSize(mIndicatorX, mFrameHeight - mEffectY);
			int currentPage = mFirstVisibleIndex / mColumnCount;
			mFolderIndicator.setLayoutWithUnit((byte) 1, mVerticalPageCount, currentPage,
					mRowCount, mCellHeight);
			addComponent(mFolderIndicator);
			mIndicatorVisible = true;
		} else if (!mVerticalMode && mHorizontalPageCount > 1) {
			if ("top".equals(folder)) {
				// At density 2 the height is 24 px; a 40 px top gap then gives y 8.
				int height = Math.round(mHelper.getDensity() * 6.0F * 2.0F);
				int y = (mGapTop - height) / 2;
				if (y < 0) {
					y = 0;
				}
				mFolderIndicator.setPosition(0, y);
				if (mFlags == 1) {
					mFolderIndicator.setSize(mFrameWidth, height);
				} else {
					mFolderIndicator.setSize(mFrameWidth - mGapRight, height);
				}
			} else {
				// Otherwise the bar sits 1.3 gap heights above the frame bottom.
				mFolderIndicator.setPosition(0, mFrameHeight - (int) (mGapBottom * 1.3F));
				if (mFlags == 1) {
					mFolderIndicator.setSize(mFrameWidth, mGapBottom);
				} else {
					mFolderIndicator.setSize(mFrameWidth - mGapRight, mGapBottom);
				}
			}
			int currentPage = mFirstVisibleIndex / mPageSize;
			mFolderIndicator.setLayout((byte) 2, mHorizontalPageCount, currentPage, 1);
			addComponent(mFolderIndicator);
			mIndicatorVisible = true;
		}
	}

	/**
	 * Each deferred flag is acted on once and cleared.
	 */
	protected void finishLayout(int x, int y, int x2, int y2) {
		if (mPendingReset) {
			endDrag();
			mPendingReset = false;
		}
		if (mPendingRefresh) {
			cancelDragOffTarget();
			mPendingRefresh = false;
		}
		if (mPendingPositions) {
			ArrayList infos = ((MediaListAdapter) mAdapter).getItems();
			if (!infos.isEmpty()) {
				animateItemMoves();
			} else {
				mItemPositions.clear();
			}
			mPendingPositions = false;
		}
	}

	@Override
	public void onEditStateChanged(boolean editable, Selectable selectable) {
		int num = 0;
		AppFuncBarLayout tabScroller = (AppFuncBarLayout) XViewFrame.getInstance().getWorkspace()
				.getMediaPanel().getPageSwitcher().getSecondaryPanel();

		for (Object value : mItems.values()) {
			Selectable item = (MediaItemView) value;
			if (item != null && item instanceof Selectable && item.isChecked()) {
				num++;
			}
		}
		tabScroller.onSizeChanged(num, mAdapter.getCount());
	}

	@Override
	protected int computeMeasuredHeight() {
		int padding = mHelper.scaleByDensity(2.0F);
		AppFuncDataModel helper = AppFuncContainer.getRecentAppHelper();
		boolean visible = helper != null && helper.getRowNumber() < 1 ? false : true;
		int shadowHeight = visible ? (int) (GoLauncher.getStatusBarHeight() * DrawUtils.sDensity) : 0;
		return 2 * shadowHeight + mBaseSize + padding;
	}

	public void setPendingReset(boolean pending) {
		mPendingReset = pending;
	}

	/**
	 * A 123 dp square centred horizontally, 70 dp from the top; at density 1 and width 480 it
	 * spans 178, 70 to 301, 193.
	 */
	private void layoutNoData() {
		if (mShowNoData) {
			Rect hb = new Rect();
			int startY = mHelper.scaleByDensity(70.0F);
			int size = mHelper.scaleByDensity(123.0F);
			int startX = (mFrameWidth - size) / 2;

			int endX = startX + size;
			int endY = startY + size;

			hb.set(startX, startY, endX, endY);

			if (mNoDataDrawable == null) {
				mNoDataDrawable = mActivity.getResources().getDrawable(
						R.drawable.appfunc_mediamanagement_no_data);
			}
			mNoDataDrawable.setBounds(hb);

			if (mNoDataView == null) {
				mNoDataView = new AppFuncTabLabel(1, 0, 0, 0, 0, mActivity);
				mNoDataView.setTextColor(mActivity.getResources().getColor(
						R.color.appfunc_mediamanagement_no_data_info));
				mNoDataView.setTextAlpha(128);
			}

			int textSize = mHelper.scaleByDensity(24.0F);
			mNoDataView.setTextSizeValue((float) textSize);
			mNoDataView.setTextAlignment(2);
			mNoDataView.setLabelText(getEmptyText());

			int textX = 0;
			// textSize is already scaled and is scaled again inside the difference; at density 1
			// the text starts 20 px below the image.
			int textY = hb.bottom + mHelper.scaleByDensity((float) (44 - textSize));
			int textW = mFrameWidth;
			// setBounds takes end coordinates, so textH is a bottom edge, not a height.
			int textH = textY + textSize + 2;
			mNoDataView.setBounds(textX, textY, textW, textH);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawNoData(canvas);
	}

	private void drawNoData(Canvas canvas) {
		if (mShowNoData) {
			if (mNoDataDrawable != null) {
				mNoDataDrawable.draw(canvas);
			}
			if (mNoDataView != null) {
				mNoDataView.drawAt(canvas, mNoDataView.posX, mNoDataView.posY);
			}
		}
	}

	protected ArrayList mSelectedPaths;
	{
		mSelectedPaths = new ArrayList();
	}

	/**
	 * Empty results start nothing; otherwise mLoading stays set until onComplete or cancelLoading
	 * clears it.
	 */
	protected void submitTask(int type, ArrayList results, Object... params) {
		if (results.isEmpty()) {
			return;
		}
		mLoading = true;
		ActionDispatcher.getInstance(mActivity).start(type, results, this, null, params);
	}

	protected void cancelLoading() {
		ActionDispatcher.getInstance(mActivity).cancel();
		mLoading = false;
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (canDropAtEnd()) {
			if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (mSelectAll) {
					setEditable(false);
					return ret;
				}

				if (mSelectionMode) {
					setSelectionMode(false);
					return ret;
				}
			}
			ret = super.onKeyEvent(event);
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent event) {

		if (canDropAtEnd()) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			x = x - getX();
			y = y - getY();
			boolean contains = contains(x + posX, y + posY);
			if (contains) {

				if (!mSelectionMode) {
					long[] pattern = { 0L, 30L };
					AppFuncHelper.getInstance(mActivity).vibrate(pattern, -1);
					setSelectionMode(true);
				}
			}
		}
	}

	@Override
	public void onBack() {
		if (canDropAtEnd()) {
			ArrayList list = ((MediaListAdapter) mAdapter).getItems();
			if (list.isEmpty()) {
				return;
			}
			showSortDialog();
		}
	}

	/**
	 * The single-choice list starts checked at the current style; the choice is applied by the
	 * positive button's listener.
	 */
	protected void showSortDialog() {
		mPendingSortStyle = mSortStyle;
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(context);
		builder.setTitle(context.getString(R.string.sorting_dialog_title));
		builder.setPositiveButton(R.string.ok, new ApplyPendingListener(this));

		CharSequence[] sortStyles = context.getResources().getTextArray(
				R.array.appfunc_mediamanagement_select_sort_style);
		if (sortStyles != null && sortStyles.length > 0) {
			ArrayAdapter adapter = new ArrayAdapter(context,
					R.layout.desk_select_dialog_singlechoice, R.id.radio_textview, sortStyles);
			builder.setAdapter(adapter, null);

		}
		builder.setSingleChoiceItems(R.array.appfunc_mediamanagement_select_sort_style, mSortStyle,
				new SelectItemListener(this));
		mSortDialog = builder.show();
	}

	/**
	 * Sorts the adapter list in place by method name through DatabaseHelper2; a null list is left
	 * alone.
	 */
	protected void sortItems(int fSortStyle) {
		ArrayList list = ((MediaListAdapter) mAdapter).getItems();
		if (list == null) {
			return;
		}
		switch (fSortStyle) {
		case 0:
			DatabaseHelper2.sort(list, "getTitle", null, null, "ASC");
			break;
		case 1:
			DatabaseHelper2.sort(list, "getModifiedDate", null, null, "DESC");
			break;
		default:
			break;
		}
	}

}
