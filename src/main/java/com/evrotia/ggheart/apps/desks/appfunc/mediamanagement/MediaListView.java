/*
 * A vertical list container that turns model rows into child widgets, keeping only the rows in
 * view attached and reusing the ones that scroll out. setBounds rebuilds the rows, decides whether
 * the list can scroll or drag, and resets the TouchScroller. The scroller then moves the content
 * through scrollBy, which shifts the offsets and re-syncs the attached rows; onDraw clips and
 * translates the canvas by those offsets. onTouchEvent sends a press to the row under the finger,
 * then locks the gesture to one direction. A vertical gesture cancels that row and feeds the
 * scroller. setModel must be called before setBounds, since setBounds and the row logic call
 * mModel without a null check.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.go.util.scroll.ScrollEngine;
import com.go.util.scroll.TouchScrollHost;
import com.go.util.scroll.TouchScroller;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.ResultCallback;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIndicator;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.BaseAppModel;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Stack;

public class MediaListView extends ComponentContainer implements TouchScrollHost, Disposable {
	protected Activity mActivity = null;

	protected int mRowHeight = 80;

	/**
	 * Content translation in view pixels, always the negative of the scroll position (see
	 * getScrollY); rows keep fixed content coordinates and only this offset moves.
	 */
	private int mOffsetX = 0;

	private int mOffsetY = 0;

	/**
	 * Row that took the ACTION_DOWN; later events go to it until the gesture ends or becomes a
	 * scroll.
	 */
	private Widget mPressedChild = null;

	/**
	 * Set by invalidate and requestRedraw, and consumed by onTick, which reports one redraw per
	 * set.
	 */
	private boolean mDirty = false;

	private TouchScroller mScroller = null;

	private boolean mDragging = false;

	private int mTouchX = 0;

	private int mTouchY = 0;

	private float mStartY = 0;

	private float mStartX = 0;

	/**
	 * Becomes true once a move passes mTouchSlop, and is cleared on up or cancel; while false,
	 * moves go to the pressed row.
	 */
	private boolean mDirectionLocked = false;

	private boolean mVerticalScroll = true;

	private NinePatchDrawable mBackground = null;

	private Rect mBoundsRect = new Rect();

	protected Rect mPadding = new Rect();

	private MediaMarker mPendingState = null;

	private boolean mEnabled = true;

	private boolean mScrollable = false;

	private AppFuncIndicator mScrollBar = null;

	private Drawable mIndicator = null;

	private int mIndicatorWidth = 19;

	private int mIndicatorGap = 0;

	protected BaseAppModel mModel = null;

	/**
	 * Compared by identity in setBounds to detect a model whose first item changed, which resets
	 * the scroll to the top.
	 */
	private Object mLastFirstItem = null;

	private AppFuncHelper mDimensionHelper = null;

	private RectF mClipRect = new RectF();

	private int mBottomGap = 10;

	private int mTouchSlop = 12;

	/**
	 * Inclusive row range from updateVisibleRange; refreshItems keeps exactly these rows attached.
	 */
	private int mFirstVisibleRow = 0;

	private int mLastVisibleRow = 0;

	/**
	 * Detached row widgets offered back to mModel.createView for reuse during a single
	 * refreshItems pass.
	 */
	private Stack mRecycleStack = new Stack();

	private ArrayList mTempList = new ArrayList(1);

	/**
	 * False when a down lands on a moving scroller, so that touch stops the scroll instead of
	 * pressing a row.
	 */
	private boolean mChildTouchable = true;

	/**
	 * True only when the content is taller than the view; gates every call that feeds the
	 * scroller.
	 */
	private boolean mCanDrag = true;

	public MediaListView(Activity activity, int x, int y, int width, int height, int type) {
		super(x, y, width, height, type);
		setLayoutListener((ResultCallback) null);

		mActivity = activity;
		mDimensionHelper = AppFuncHelper.getInstance(mActivity);
		mIndicator = mActivity.getResources().getDrawable(R.drawable.appfunc_search_list_indicator);
		mScroller = new TouchScroller(mActivity, this);
		mScroller.setOrientation(1);
		scaleDimensions();
	}

	private void scaleDimensions() {
		mIndicatorWidth = mDimensionHelper.scaleToScreen(mIndicatorWidth);
		// The row height is read from the dimension resource and then passed through
		// scaleToScreen, as the other sizes are.
		mRowHeight = mDimensionHelper.getDimension(R.dimen.media_management_list_view_row_height);
		mRowHeight = mDimensionHelper.scaleToScreen(mRowHeight);
		mBottomGap = mDimensionHelper.scaleToScreen(mBottomGap);
		mIndicatorGap = mDimensionHelper.scaleToScreen(mIndicatorGap);
		dirtyFlag = mDimensionHelper.scaleToScreen(8);
		mTouchSlop = mDimensionHelper.scaleToScreen(mTouchSlop);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Advances the scroller first, so this frame is drawn at its newest position.
		mScroller.refreshScroll();

		if (mBackground != null) {
			mBackground.setBounds(mBoundsRect);
			mBackground.draw(c);
		}

		c.save();
		// The clip is in view coordinates and is applied before the translate, so rows scrolled
		// past the padding and bottom gap are cut off.
		c.clipRect(mClipRect);
		c.translate(mOffsetX, mOffsetY);
		super.onDraw(c);

		// The scroll bar is drawn after restore, so it stays fixed while the content moves.
		c.restore();
		if (mScrollable && mScrollBar != null) {
			c.save();
			c.clipRect(mPadding.left, mPadding.top, width - mPadding.right, height
					- mPadding.bottom - mBottomGap);
			mScrollBar.drawAt(c, mScrollBar.posX, mScrollBar.posY);
			c.restore();
		}

	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// Children are rebuilt from scratch here; only rows in the visible range are created.
		removeAllComponents();
		mPadding.set(offsetX, dirtyFlag, offsetY, revision);
		if (mBackground != null) {
			mBackground.setBounds(mBoundsRect);
			mBackground.getPadding(mPadding);
		}

		mClipRect.set(mPadding.left, 0, width - mPadding.right, height - mPadding.bottom
				- mBottomGap);

		updateVisibleRange();

		int count = mModel.getCount();
		int totalHeight = count * mRowHeight;
		Widget comp;
		if (count > 0) {
			for (int i = mFirstVisibleRow; i < mLastVisibleRow + 1; i++) {
				comp = mModel.createView(i, 0, 0, 0, 0, null, this);
				if (comp == null) {
					continue;
				}
				
				comp.setBounds(mPadding.left, mRowHeight * i, width - mPadding.right, mRowHeight
						* (i + 1));
				addComponent(comp);
			}
		}

		// Shows a scroll bar only when the content exceeds the inner height by more than one row.
		// With height 400, no padding and 80 px rows, 6 rows (480) gives no bar, while 7 rows (560
		// > 480) does.
		if (totalHeight > height - mPadding.top - mPadding.bottom + mRowHeight) {
			mScrollable = true;
		} else {
			mScrollable = false;
		}

		if (mScrollable) {
			updateScrollBar();
		}

		// Dragging needs only totalHeight > height, so 6 rows of 80 in a 400 px view can be
		// dragged without a bar.
		int realHeight = totalHeight >= height ? height : totalHeight;
		if (totalHeight > height) {
			mCanDrag = true;
		} else {
			mCanDrag = false;
		}

		mScroller.setBounds(width, realHeight, width, totalHeight);
		mScroller.setViewport(dirtyFlag, revision);

		if (count > 0) {
			if (!mCanDrag) {
				mScroller.settleAt(0);
			} else {
				// Scrolls back to the top when the model's first item is a different object, or
				// when the old position is past the new maximum scroll of totalHeight - height.
				if (mLastFirstItem != mModel.getItem(0)) {
					mLastFirstItem = mModel.getItem(0);
					mScroller.settleAt(0);
				} else if (Math.abs(mScroller.getPosition()) > Math.abs(totalHeight - height)) {
					mScroller.settleAt(0);
				}
			}
		} else {
			mScroller.settleAt(0);
		}
	}

	private void updateScrollBar() {
		if (mScrollBar == null) {
			// Created lazily the first time the list becomes scrollable, then repositioned on each
			// call.
			mScrollBar = new AppFuncIndicator(1, 0, 0, 1, 1, mActivity);
		}

		mScrollBar.setPosition(width - mPadding.right - mIndicatorWidth - mIndicatorGap,
				mPadding.top);
		mScrollBar.setSize(mIndicatorWidth, height - mPadding.bottom - mPadding.top);
		int count = mModel.getCount();
		mScrollBar.setLayoutWithUnit((byte) 1, count, 0,
				(height - mPadding.bottom - mPadding.top) / mRowHeight, mRowHeight);
		mScrollBar.setScrollBar(mIndicator);
		mScrollBar.setScrollOffset(-mOffsetY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = 0;
		int touchY = 0;
		boolean handled = false;
		int action = event.getAction();
		float rawX = event.getX();
		float rawY = event.getY();
		// position relative to this view
		float viewX = rawX - getX();
		float viewY = rawY - getY();
		// position in the scrolled content
		float localX = viewX + -mOffsetX;
		float localY = viewY + -mOffsetY;
		if (action == MotionEvent.ACTION_DOWN) {
			touchX = (int) localX;
			touchY = (int) localY;

			mTouchX = (int) viewX;
			mTouchY = (int) viewY;

			mStartX = viewX;
			mStartY = viewY;
			if (mCanDrag) {
				// A down while the scroller is still moving is passed to the scroller and starts a
				// drag instead of pressing a row.
				if (!mScroller.isFinished()) {
					mDragging = true;
					mChildTouchable = false;
					mScroller.handleTouch(event, action);
				} else {
					mChildTouchable = true;
				}
			} else {
				mChildTouchable = true;
			}

			if (mPressedChild != null) {
				mPressedChild = null;
			}

			event.setAction(MotionEvent.ACTION_DOWN);

			Widget comp = null;
			ArrayList drawList = this.drawList;
			int count = drawList.size();
			// Walks drawList from the end, so the last-drawn widget is hit first. The bounds test
			// is strict, so a touch exactly on an edge misses.
			for (int i = count - 1; i >= 0; i--) {
				comp = (Widget) drawList.get(i);
				if (touchX > comp.posX && touchX < comp.posX + comp.getWidth()
						&& touchY > comp.posY && touchY < comp.posY + comp.getHeight()
						&& mChildTouchable) {
					event.setLocation(localX - comp.posX, localY - comp.posY);
					handled = comp.onTouchEvent(event);
					if (handled) {
						mPressedChild = comp;
						return handled;
					}
				}
			}
		}

		if (action == MotionEvent.ACTION_MOVE) {
			float deltaY = mStartY - viewY;
			float deltaX = mStartX - viewX;
			float absY = Math.abs(deltaY);
			float absX = Math.abs(deltaX);
			// lock the gesture to one direction once it passes the touch slop
			if (!mDirectionLocked && (absY > mTouchSlop || absX > mTouchSlop)) {
				mDirectionLocked = true;
				// With absX 5 and absY 20, 0.25 < 0.6 gives vertical. With 20 and 15, neither
				// ratio is under 0.6, so mVerticalScroll keeps its previous value. With absY 0,
				// absX / absY is infinity and the second test picks horizontal.
				if (absX / absY < 0.6F) {
					mVerticalScroll = true;
				} else if (absY / absX < 0.6F) {
					mVerticalScroll = false;
				}
			}

			if (mDirectionLocked) {
				if (mVerticalScroll) {
					if (mPressedChild != null) {
						// The pressed row gets a cancel so it drops its pressed state before the
						// list scrolls.
						event.setAction(MotionEvent.ACTION_CANCEL);
						mPressedChild.onTouchEvent(event);
						mPressedChild = null;
					}

					event.setAction(MotionEvent.ACTION_MOVE);
					handled = handleScrollEvent(event);
					return handled;
				} else {
					if (mPressedChild != null) {
						event.setAction(MotionEvent.ACTION_CANCEL);
						mPressedChild.onTouchEvent(event);
						mPressedChild = null;
					}
					// Horizontal gestures are neither scrolled nor forwarded; the false result
					// leaves them to the caller.
					return handled;
				}
			}

		}

		boolean isLastAction = (action == MotionEvent.ACTION_UP)
				|| (action == MotionEvent.ACTION_CANCEL);
		if (isLastAction) {
			if (mCanDrag && mDragging) {
				mDragging = false;
				mScroller.abortAnimation();
				// The scroller gets the finger lift after its animation is aborted, so it ends the
				// drag from the current position.
				mScroller.handleTouch(event, MotionEvent.ACTION_UP);
				requestRedraw();
			}

			if (mDirectionLocked) {
				mDirectionLocked = false;
				if (!mVerticalScroll) {
					// A horizontal gesture ends here; its row was already cancelled during the
					// move.
					return handled;
				}
			}

		}

		Widget comp = mPressedChild;
		if (comp == null) {
			event.setLocation(viewX, viewY);
			// With no pressed row the view still consumes the event, so a down that no row takes
			// keeps the gesture.
			handled = true;
		} else {
			if (isLastAction) {
				mPressedChild = null;
			}
			event.setLocation(localX - comp.posX, localY - comp.posY);
			handled = comp.onTouchEvent(event);
		}

		return handled;
	}

	/**
	 * Starts a drag on the first move whose y differs from the last stored y. The scroller is sent
	 * a synthetic down there, so it tracks from that point rather than from the original press.
	 */
	private boolean handleScrollEvent(MotionEvent event) {
		int touchX = (int) (event.getX());
		int touchY = (int) (event.getY());
		boolean handled = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mCanDrag) {
					if (mTouchY != touchY && mTouchY != 0 && !mDragging) {
						mDragging = true;
						mScroller.abortAnimation();
						mScroller.handleTouch(event, MotionEvent.ACTION_DOWN);
					}
					if (mDragging) {
						mScroller.handleTouch(event, MotionEvent.ACTION_MOVE);
					}
				}
				mTouchX = touchX;
				mTouchY = touchY;
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	@Override
	protected boolean onTick() {
		if (mDirty) {
			mDirty = false;
			// Reports one redraw for each dirty mark; when idle and draggable it lets the scroller
			// finish, and returns false.
			return true;
		} else {
			if (mCanDrag) {
				((ScrollEngine) mScroller).finishScroll();
			}
		}
		return mDirty;
	}

	@Override
	public int getScrollX() {
		return -mOffsetX;
	}

	@Override
	public int getScrollY() {
		return -mOffsetY;
	}

	@Override
	public TouchScroller getScroller() {
		return null;
	}

	@Override
	public void invalidate() {
		mDirty = true;
	}

	public void requestRedraw() {
		mDirty = true;
	}

	@Override
	public void scrollBy(int x, int y) {
		if (x != 0 || y != 0) {
			// Offsets move opposite to the scroll delta: scrollBy(0, 30) from 0 gives mOffsetY
			// -30, which draws the content 30 px higher.
			mOffsetX -= x;
			mOffsetY -= y;
			updateVisibleRange();
			refreshItems();
			requestRedraw();
		}
	}

	@Override
	public void onPositionChanged(int x, int y) {
		if (mScrollBar != null && mScrollable) {
			mScrollBar.setScrollOffset(-mOffsetY);
		}

	}

	@Override
	public void setScroller(TouchScroller scroller) {

	}

	private void updateVisibleRange() {
		int scrollY = -mOffsetY;
		int count = mModel.getCount();
		// With scrollY 170 and 80 px rows, first is 2; a negative scrollY, from pulling past the
		// top, truncates or clamps to 0.
		int first = scrollY / mRowHeight;
		mFirstVisibleRow = first <= 0 ? 0 : first;
		// Rounds up, so a 410 px view spans 6 rows and a 400 px view spans 5. The last row is
		// first + rows, giving 7 here, then clamped to count - 1.
		int rows = height / mRowHeight + (height % mRowHeight > 0 ? 1 : 0);
		mLastVisibleRow = mFirstVisibleRow + rows;

		if (mFirstVisibleRow > count - 1) {
			// An empty model leaves both bounds at 0, and callers check count before creating
			// rows.
			mFirstVisibleRow = count - 1 < 0 ? 0 : count - 1;
		}

		if (mLastVisibleRow > count - 1) {
			mLastVisibleRow = count - 1 < 0 ? 0 : count - 1;
		}
	}

	private void refreshItems() {
		Widget comp = null;
		Widget createdObj = null;
		int count = mModel.getCount();
		mRecycleStack.clear();
		mTempList.clear();
		if (count > 0) {
			if (componentList != null && !componentList.isEmpty()) {
				// detach rows that scrolled out of view and keep them for reuse
				for (Object o : componentList) {
					comp = (Widget) o;
					// tag is compared with row indices here and in isRowAttached.
					if (comp != null && (comp.tag < mFirstVisibleRow || comp.tag > mLastVisibleRow)) {
						mRecycleStack.push(comp);
						mTempList.add(comp);
					}
				}

				for (int index = 0; index < mTempList.size(); index++) {
					comp = (Widget) mTempList.get(index);
					if (comp != null) {
						removeComponent(comp);
					}
				}
				mTempList.clear();
				for (int i = mFirstVisibleRow; i <= mLastVisibleRow; i++) {
					boolean needCreaeView = !isRowAttached(i);
					if (needCreaeView) {
						if (!mRecycleStack.isEmpty()) {
							createdObj = null;
							try {
								// A widget popped from the stack goes to createView as a recycled
								// view, for reuse at its new row.
								createdObj = (Widget) mRecycleStack.pop();
							} catch (Exception e) {
							}
						} else {
							createdObj = null;
						}
						comp = mModel.createView(i, 0, 0, 0, 0, createdObj, this);
						if (comp == null) {
							continue;
						}
						
						comp.setBounds(mPadding.left, mRowHeight * i, width - mPadding.right,
								mRowHeight * (i + 1));
						addComponent(comp);
					}
				}
				// Recycled widgets that no new row took are dropped here.
				mRecycleStack.clear();
			} else {
				// With no attached children, each visible row is created fresh.
				for (int i = mFirstVisibleRow; i <= mLastVisibleRow; i++) {
					comp = mModel.createView(i, 0, 0, 0, 0, null, this);
					if (comp == null) {
						continue;
					}
					
					comp.setBounds(mPadding.left, mRowHeight * i, width - mPadding.right, mRowHeight
							* (i + 1));
					addComponent(comp);
				}
			}
		}
	}

	/**
	 * Linear scan for a child whose tag equals the row index; it locks on this view.
	 */
	private synchronized boolean isRowAttached(int pos) {
		boolean isAttached = false;
		if (componentList != null) {
			int size = componentList.size();
			Widget comp = null;
			for (int i = 0; i < size; i++) {
				comp = (Widget) componentList.get(i);
				if (comp != null) {
					if (comp.tag == pos) {
						isAttached = true;
						break;
					}
				}
			}
		}

		return isAttached;
	}

	public void setModel(BaseAppModel model) {
		mModel = model;
	}

	@Override
	public void dispose() {
		removeAllComponents();
		mRecycleStack.clear();
		mTempList.clear();
		// Clearing this makes the next setBounds treat the first item as new and settle at the
		// top.
		mLastFirstItem = null;
	}

}
