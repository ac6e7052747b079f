/*
 * Lays out a set of page views, one GridView per page, side by side, each as wide as this view,
 * and scrolls between them with a PageScroller. Touches are watched in onInterceptTouchEvent and
 * passed on to the scroller once a horizontal drag passes the slop. The scroller reports back
 * through the ScrollHost callbacks: notifyScroll and notifyPageChanged post what=1001 messages
 * with a Bundle to the handler set by the owner. While an animation runs, the scroller draws the
 * pages and items through the drawPage* callbacks. setItemCountAndUpdate must run before pages are
 * added, because it fixes columns, itemsPerPage and pageCount from resources and the orientation.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.go.util.ui.TouchConfig;
import com.go.util.gridscreen.GridContainer;
import com.go.util.ui.effect.page.FlingHelper;
import com.go.util.ui.effect.page.PageContainer;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScrollListener;

import go.launcher.theme.KissMe.R;

public class MutilCheckGridView extends ViewGroup implements GridContainer, PageContainer,
		ScrollHost {
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private ScrollListener listener;

	private int defaultPage = 0;
	private int touchState = TOUCH_STATE_REST;
	private PageScroller scroller;

	private int cellWidth;
	private int cellHeight;
	private int itemCount;
	private int pageCount = 1;
	private int columns = 4;
	private int itemsPerPage = 12;
	private int scrollDuration = 450;
	private int slop = 40;
	private int pageHeight;
	private boolean dragEnabled = false;
	private int currentPage = 0;
	private boolean canDrag = true;
	private float lastTouchX;
	private boolean needsReset = false;
	private FlingHelper flingHelper;
	private Paint paint;
	private Handler handler;

	public MutilCheckGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The scroller is created first because setSlop, setScrollDuration and the FlingHelper all use
	 * it.
	 */
	private void init(Context context) {
		scroller = new PageScroller(context, this);
		setSlop(slop);
		setScrollDuration(scrollDuration);
		scroller.setScrollFlag(true);
		setDragEnabled(false);
		flingHelper = new FlingHelper(scroller);
		paint = new Paint();

		currentPage = defaultPage;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		int xDiff = 0;
		float xPos;
		switch (actionCode) {
		case MotionEvent.ACTION_MOVE:
			// Once a scroll has started, later moves are not checked again; the method keeps
			// intercepting until UP or CANCEL.
			if (touchState != TOUCH_STATE_REST) {
				break;
			}

			xPos = ev.getX();
			xDiff = (int) (xPos - lastTouchX);
			// Past the system touch slop, the move is handed to the scroller as a DOWN, so its
			// drag starts from this point and not from the original press.
			if (Math.abs(xDiff) > TouchConfig.touchSlop && canDrag) {
				touchState = TOUCH_STATE_SCROLLING;
				scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			xPos = ev.getX();
			lastTouchX = xPos;
			// A press during an unfinished scroll is taken at once, so the user can catch a page
			// that is still moving.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			canDrag = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			// When each gesture ends, the page count and current page are reported to the
			// listener, which moves the indicator.
			reportPageChange(itemCount, currentPage);
			break;
		default:
			break;
		}

		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After release the scroller is null and touches are refused.
		if (scroller == null) {
			return false;
		}
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		switch (actionCode) {
		case MotionEvent.ACTION_DOWN: {
			scroller.onTouchEvent(event, actionCode);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// CANCEL is sent to the scroller as UP, so an interrupted drag still settles on a
			// page.
			scroller.onTouchEvent(event, MotionEvent.ACTION_UP);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			scroller.onTouchEvent(event, actionCode);
			break;
		}
		default:
			break;
		}

		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller != null) {
			scroller.computeScroll();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			scroller.setSize(w, h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getLayoutParams() != null
					&& child.getVisibility() != GONE) {
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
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
	public void onDragStart() {
	}

	@Override
	public void invalidateView() {
		postInvalidate();
	}

	@Override
	public void clearChildFocus() {
		View child = getFocusedChild();
		// Focus is only cleared while the scroller's screen differs from the page this view last
		// recorded.
		if (child != null && (scroller.getCurrentScreen() != currentPage)) {
			child.clearFocus();
		}
	}

	@Override
	public void notifyScroll(int oriX, final int X) {
		if (null != handler) {
			int offset = scroller.getScrollOffset();
			Bundle bundle = new Bundle();
			bundle.putInt("offset", offset);
			Message msg = Message.obtain();
			// Message what 1001 carries the scroll offset under "offset" with arg1 1;
			// notifyPageChanged uses the same what with arg1 2 and "current".
			msg.what = 1001;
			msg.obj = bundle;
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyPageChanged(int current, int from) {
		currentPage = current;
		Handler handler = this.handler;
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("current", current);
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = bundle;
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPageSelected(int page) {
		currentPage = page;
		final GridView grid = getCurrentGrid();
		if (grid != null) {
			// The drawing cache that drawPage builds during a scroll is thrown away, so the
			// settled page is drawn fresh.
			grid.destroyDrawingCache();
			grid.postInvalidate();
		}
	}

	public GridView getCurrentGrid() {
		GridView grid = (GridView) getChildAt(currentPage);
		return grid;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		// Each page is laid out at a full view width, so page i starts at i * (r - l) and
		// scrolling by one width shows the next page.
		final int childWidth = r - l;
		int childLeft = 0;

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childMeasureWidth = childWidth;
				final int childMeasureHeight = child.getMeasuredHeight();
				child.layout(childLeft, 0, childLeft + childMeasureWidth,
						childMeasureHeight);
				childLeft += childWidth;
			}
		}

		if (scroller != null) {
			// The reset asked for by requestReset is applied here, after the children are placed,
			// and the scroller then gets the current page count.
			if (needsReset) {
				scroller.setCurrentScreen(0);
				needsReset = false;
			}
			scroller.setScreenCount(pageCount);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		int sX = getScrollX();
		// The clip covers one page width at the current scroll position, and at least pageHeight
		// tall even when the view itself is shorter.
		int height = Math.max(pageHeight, getHeight());
		canvas.clipRect(sX, 0, sX + getWidth(), height);
		// While an animation runs, the scroller paints the pages through the drawPage callbacks
		// instead of the normal child drawing.
		if (scroller != null && !scroller.isFinished()) {
			scroller.draw(canvas);
		} else {
			super.dispatchDraw(canvas);
		}
		canvas.restore();
	}

	public void setListener(ScrollListener listener) {
		this.listener = listener;
	}

	public void scrollToPage(int pageNo, boolean needScrollAnimate,
			int scrollTime) {
		if (scroller != null) {
			scroller.gotoScreen(pageNo, scrollTime, needScrollAnimate);
		}
	}

	public void setScrollDuration(int duration) {
		scrollDuration = duration;
		scroller.setDuration(scrollDuration);
	}

	public void setSlop(int Slop) {
		if (slop != Slop) {
			slop = Slop;
			scroller.setSlop(slop);
		}
	}

	public void setDragEnabled(boolean enabled) {
		if (dragEnabled != enabled) {
			dragEnabled = enabled;
			PageScroller.setDragEnabled(this, enabled);
		}
	}

	@Override
	public void drawPageView(Canvas canvas, int page) {
		GridView pageView = (GridView) getChildAt(page);
		if (pageView != null)
			pageView.draw(canvas);
	}

	@Override
	public void drawPageOverlay(Canvas canvas, int page, int overlayColor) {
	}

	@Override
	public void drawPage(Canvas canvas, int position) {
		// Splits a global item index into page and cell: with 12 per page and 4 columns, position
		// 14 is page 1, cell 2, column 2, row 0.
		int pos = position % itemsPerPage;
		int page = position / itemsPerPage;

		GridView pageView = (GridView) getChildAt(page);

		int col = pos % columns;
		int row = pos / columns;

		if (pageView != null) {
			View itemView = pageView.getChildAt(pos);
			if (itemView != null) {

				canvas.save();
				// The canvas is shifted back by the item's cell offset so the item is drawn
				// relative to its own cell.
				canvas.translate(-col * cellWidth, -row * cellHeight);
				if (!scroller.isFinished()) {
					pageView.buildDrawingCache();
				}
				drawChild(canvas, itemView, getDrawingTime());
				canvas.restore();
			}
		}

	}

	@Override
	public void drawPageWithAlpha(Canvas canvas, int position, int alpha) {
		int pos = position % itemsPerPage;
		int page = position / itemsPerPage;

		GridView pageView = (GridView) getChildAt(page);

		int col = pos % columns;
		int row = pos / columns;

		if (pageView != null) {
			View itemView = pageView.getChildAt(pos);
			if (itemView != null) {
				Bitmap bitmap = itemView.getDrawingCache();
				// Items without a drawing cache are skipped instead of being drawn.
				if (bitmap != null) {
					canvas.save();
					canvas.translate(-col * cellWidth, -row * cellHeight);
					int alphaBefor = paint.getAlpha();
					if (alphaBefor != alpha) {
						paint.setAlpha(alpha);
					}
					canvas.drawBitmap(bitmap, itemView.getLeft(),
							itemView.getTop(), paint);
					canvas.restore();
					// The shared paint gets its previous alpha back, so later draws are not faded.
					if (alphaBefor != alpha) {
						paint.setAlpha(alphaBefor);
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public int getCellWidth() {
		return cellWidth;
	}

	@Override
	public int getCellHeight() {
		return cellHeight;
	}

	@Override
	public int getRowCount() {
		// Row count is derived: 12 items per page in 4 columns gives 3 rows.
		return itemsPerPage / columns;
	}

	@Override
	public int getColumnCount() {
		return columns;
	}

	private void reportPageChange(int count, int position) {
		if (count >= 0) {
			// Pages are rounded up: 25 items at 12 per page gives 2 full pages plus a remainder,
			// so 3.
			int lastPage = count / itemsPerPage;
			if (count % itemsPerPage > 0) {
				lastPage += 1;
			}

			if (listener != null) {
				listener.onScrollChanged(lastPage, position);
			}
		}
	}

	public void updateLayout() {
		updateColumns(itemCount);

		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

		int widthV = getContext().getResources().getDimensionPixelSize(
				R.dimen.user_folder_grid_width_v);
		int widthH = getContext().getResources().getDimensionPixelSize(
				R.dimen.user_folder_grid_width_h);
		int lineHeight = getContext().getResources().getDimensionPixelSize(
				R.dimen.user_folder_line_height);

		// The resource widths are scaled by the screen width, over 480 for portrait and 800 for
		// landscape; a width of 400 on a 720-pixel screen becomes 600.
		int viewWidthV = widthV * screenWidth / 480;
		int viewWidthH = widthH * screenWidth / 800;

		int viewHeight = 0;
		if (pageCount > 1) {
			viewHeight = itemsPerPage / columns * lineHeight;
		} else {
			// A single page is only as tall as its rows: 9 items in 4 columns gives 2 full lines
			// plus one more for the remainder, and 0 items still gets one line.
			viewHeight = itemCount / columns * lineHeight;
			if (itemCount == 0 || itemCount % columns != 0) {
				viewHeight = viewHeight + lineHeight;
			}
		}

		// pageHeight is taken before the large-screen padding, so dispatchDraw clips to the
		// content height.
		pageHeight = viewHeight;

		if (GoLauncher.isLargeScreen()) {
			// extra padding height
			viewHeight += 4;
		}

		cellWidth = GoLauncher.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? viewWidthV
				/ columns
				: viewWidthH / columns;
		cellHeight = lineHeight;

		// Changes the existing layout params in place, so getLayoutParams must not return null
		// here.
		android.view.ViewGroup.LayoutParams param = getLayoutParams();
		param.height = viewHeight;
		param.width = screenWidth;
	}

	private void updateColumns(int itemCount) {

		boolean isPortrait = getContext().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Rows per page are the edit view height, minus the indicator and twice the top and bottom
		// margin, divided by the item height, with integer division at each step.
		int scrollHeight = ((int) getContext().getResources().getDimension(
				R.dimen.folder_edit_view_height)
				- (int) getContext().getResources().getDimension(
						R.dimen.folder_edit_indicator_hight) - (int) getContext()
				.getResources().getDimension(
						R.dimen.folder_edit_top_bottom_hight) * 2)
				/ (int) getContext().getResources().getDimension(
						R.dimen.folder_edit_item_height);
		// Portrait uses 4 columns and landscape 5, so 3 rows give 12 or 15 items per page.
		columns = isPortrait ? 4 : 5;
		itemsPerPage = columns * scrollHeight;

		// The page count is rounded up the same way as in reportPageChange, and 0 items gives 0
		// pages.
		pageCount = itemCount / itemsPerPage;
		if (itemCount % itemsPerPage > 0) {
			pageCount++;
		}
		scroller.setScreenCount(pageCount);
	}

	public void setItemCountAndUpdate(int itemsCount) {
		this.itemCount = itemsCount;
		updateLayout();
	}

	public void release() {
		removeAllViews();
		scroller = null;
		listener = null;
		// The scroller and handler are dropped, so later touches are refused and scroll callbacks
		// no longer post messages.
		flingHelper.release();
		flingHelper = null;
		handler = null;
	}

	public void requestReset() {
		needsReset = true;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}
}
