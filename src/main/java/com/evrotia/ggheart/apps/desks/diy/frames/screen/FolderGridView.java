/*
 * Shows a folder's shortcuts as pages of grids laid side by side, one CellGridView child per page,
 * with swiping between pages and dragging items to new slots. bindFolderInfo sizes the view and
 * builds the first page. appendFolderInfo must follow it, because it reads the itemCount and
 * pageCount that bindFolderInfo sets, and it adds the remaining pages. The flat shortcutInfos list
 * holds the order of every item; after a move, drop or removal, refreshAdapters copies it back
 * into each page adapter. Paging is handled by a PageScroller, which calls back into the page and
 * draw methods here, and page and offset changes are reported to the Receiver callback.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.go.launcher.colorpicker.StateDrawables;
import com.go.util.device.ActivityUtils;
import com.go.util.ui.effect.drag.DragContainer;
import com.go.util.gridscreen.GridContainer;
import com.go.util.effect.switcher.ModeSwitchContainer;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenFolderInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class FolderGridView extends ViewGroup implements GridContainer,
        DragContainer, ScrollHost, FolderContainer

{

	/**
	 * Every shortcut in display order: page p holds indices p*itemsPerPage through
	 * (p+1)*itemsPerPage-1, and page adapters are refilled from this list.
	 */
	private ArrayList shortcutInfos;

	int spacing;

	private ScrollListener pageScroller;

	private Context context;

	private Paint paint;

	private PageScroller scroller;

	/**
	 * Added to the view height in updateLayoutSize and kept out of the drawing clip in
	 * dispatchDraw.
	 */
	private int bottomPadding;//底部补白

	private int displayedPage;

	private int cellWidth;

	private int cellHeight;

	/**
	 * Height of the grid rows alone, without bottomPadding; dispatchDraw clips to at least this
	 * height.
	 */
	private int contentHeight;

	private Drawable selector;

	private ModeSwitchContainer pageIndicator;

	/**
	 * Defaults only; updateColumns replaces both this and itemsPerPage before the page count is
	 * computed.
	 */
	private int columnCount = 4;

	private int itemsPerPage = 12;

	private int touchState = 0;

	private int pageCount = 1;

	private int itemCount;

	/**
	 * Child index of the page in view; the scroller callbacks onPageSelected and onPageChanged
	 * update it, and getCurrentPageView reads it.
	 */
	private int currentPage = 0;

	/**
	 * When set, the next onLayout sends the scroller back to the first page.
	 */
	private boolean needsScrollReset = false;

	/**
	 * X of the last ACTION_DOWN; later move events are compared with it against the touch slop.
	 */
	private float downX;

	private Receiver callback;

	private int maxSpeed = 450;

	private int scrollThreshold = 40;

	private int reservedSize = 35;

	private long scrollDuration;

	private boolean scrollable = false;
	private boolean dropped = false;
	View dragView;
	/**
	 * Drag origin, reused for every drag: startDrag and moveItem keep the page in cellIndex and
	 * the slot within that page in pageIndex.
	 */
	private PreviewBitmapHolder dragInfo;
	/**
	 * Drop target, with the same layout as dragInfo: page in column and slot in row.
	 */
	private GridPosition dropPosition;
	private int dragWidth = 0; //item宽
	private int dragHeight = 0; //item高
	/**
	 * Cleared by startDrag so that moving a dragged icon is not taken as a page swipe; the next
	 * ACTION_DOWN sets it again.
	 */
	private boolean interceptEnabled = true;

	private boolean pageDragEnabled = false;
	boolean needsRelayout = false;

	public FolderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArrayList getShortcutInfos() {

		return shortcutInfos;
	}

	public FolderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The scroller is created first because setMaxSpeed and the page indicator both use it.
	 * dragInfo and dropPosition are built once here and reused across drags.
	 */
	private void init(Context context) {
		this.context = context;

		shortcutInfos = new ArrayList();

		initScroller();
		if (scroller != null) {
			setScrollThreshold(this.scrollThreshold);
			setMaxSpeed(this.maxSpeed);
			setScrollable(scrollable);
			pageIndicator = new ModeSwitchContainer(scroller, 1, 2);
			paint = new Paint();
		}
		loadSelector();
		dragInfo = new PreviewBitmapHolder(this);
		dropPosition = new GridPosition(this);

	}

	private void initScroller() {
		scroller = new PageScroller(getContext(), this);
		scroller.setDragEnabled(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sizes this view; each visible child with layout params is then measured
		// with the same specs, so every page can take the full view size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child == null || child.getLayoutParams() == null
					|| child.getVisibility() == View.GONE) {
				continue;
			}
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Input that is not a UserFolderInfo is ignored. The layout params must already be
	 * RelativeLayout.LayoutParams, or the cast in updateLayoutSize fails. Example: 30 items at 12
	 * per page give pageCount 3, and only items 0 to 11 are added here; with no items pageCount is
	 * 0 and no page is built.
	 */
	public void bindFolderInfo(ScreenFolderInfo folderInfo) {
		if (folderInfo instanceof UserFolderInfo) {
			UserFolderInfo info = (UserFolderInfo) folderInfo;

			itemCount = info.getChildCount();

			updateLayoutSize();
			shortcutInfos.clear();
			// only the first page is built here, the rest by appendFolderInfo
			for (int i = 0, limit = pageCount > 0 ? 1 : 0; i < limit; i++) {
				ArrayList apps = new ArrayList();
				for (int k = 0; k < itemsPerPage; k++) {
					// Stops at itemCount, so the last page can hold fewer than itemsPerPage items.
					if (itemsPerPage * i + k < itemCount) {
						apps.add(info.getChildInfo(itemsPerPage * i + k));
					} else {
						break;
					}

				}
				addPage(i, apps);
				shortcutInfos.addAll(apps);
			}
		}

	}

	/**
	 * Uses the pageCount and itemCount from the earlier bindFolderInfo. With 30 items, page 1 gets
	 * items 12 to 23 and page 2 gets items 24 to 29. Pages are added in order, so child index
	 * equals page index, which getCurrentPageView, drawPage and dropItem rely on.
	 */
	public void appendFolderInfo(ScreenFolderInfo folderInfo) {
		if (folderInfo instanceof UserFolderInfo) {
			UserFolderInfo info = (UserFolderInfo) folderInfo;

			for (int i = 1; i < pageCount; i++) {
				ArrayList apps = new ArrayList();
				for (int k = 0; k < itemsPerPage; k++) {
					if (itemsPerPage * i + k < itemCount) {
						apps.add(info.getChildInfo(itemsPerPage * i + k));
					} else {
						break;
					}

				}
				addPage(i, apps);
				shortcutInfos.addAll(apps);
			}

		}
	}

	/**
	 * Builds one page grid with no spacing and a FolderAppAdapter over apps. It passes the page
	 * index and this view to the page, so the page can refer back to its place and its model.
	 */
	private void addPage(int index, ArrayList apps) {
		CellGridView view = new CellGridView(context);
		view.setNumColumns(columnCount);

		view.setHorizontalSpacing(0);
		view.setVerticalSpacing(0);

		if (index == pageCount - 1) {
			if (GOLauncherApp.getSettingsManager().getStyleInfo().countLastItem) {
				view.setAdapter(new FolderAppAdapter(this, context, apps));
			} else {
				try {
					view.setAdapter(new FolderAppAdapter(this, context, apps));

				} catch (Exception e) {

				}
			}
		} else {
			view.setAdapter(new FolderAppAdapter(this, context, apps));
		}
		view.requestLayout();
		view.setVisibility(View.VISIBLE);

		if (selector != null) {
			view.setSelector(selector);
		}

		view.setDragIndex(index);
		view.setGridModel(this);

		addView(view);

	}

	/**
	 * Computes pageCount first, then the height. With several pages every row counts: 12 per page
	 * at 4 columns gives 3 rows of itemHeight, and the duration is 320. With one page, a partial
	 * or empty last row adds a line: 5 items at 4 columns give 1+1 rows and a duration of
	 * 80+160+80 = 320, while 8 items give 2 rows and 240. The layout params are edited in place to
	 * the screen width, and cellWidth is that width divided by the columns, for example 720/4 =
	 * 180.
	 */
	private void updateLayoutSize() {
		updatePageCount(itemCount);

		int resource;
		if (GoLauncher.isLargeScreen()) {
			resource = R.dimen.user_folder_line_height_large;
		} else {
			resource = R.dimen.user_folder_line_height;
		}

		int itemHeight = context.getResources().getDimensionPixelSize(resource);

		int h;
		if (pageCount > 1) {
			h = (itemsPerPage / columnCount) * itemHeight;
			scrollDuration = 320;
		} else {
			h = (itemCount / columnCount) * itemHeight;
			scrollDuration = (itemCount / columnCount) * 80 + 160;
			// an incomplete (or empty) last row still takes a full line
			if (itemCount != 0 && (itemCount % columnCount) == 0) {
			} else {
				h += itemHeight;
				scrollDuration += 80;
			}
		}

		contentHeight = h;
		h += bottomPadding;
		if (GoLauncher.isLargeScreen()) {
			h += 4;
		}

		int wid = GoLauncher.getScreenWidth();

		cellWidth = wid / columnCount;
		cellHeight = itemHeight;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp.height = h;
		lp.width = wid;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int previewWidth = r - l;
		int h = 0;
		final int width = previewWidth;

		// pages are placed side by side, each one view width wide
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childHeight = child.getMeasuredHeight();
				int childleft = h;
				int childright = h + width;
				int childtop = 0;
				int childbottom = childHeight;
				child.layout(childleft, childtop, childright, childbottom);
				h += width;
			}
		}
		// The scroll position is reset only after the pages are placed; the scroller's screen
		// count is then set to match pageCount.
		if (needsScrollReset) {
			scroller.setCurrentScreen(0);
			needsScrollReset = false;
		}
		scroller.setScreenCount(pageCount);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * Repeated values return early, so the indicator is updated only when the page changes.
	 */
	public void setDisplayedPage(int page) {
		if (this.displayedPage == page)
			return;
		this.displayedPage = page;
		pageIndicator.setType(page);
	}

	public void setIndicatorValues(int[] values) {
		pageIndicator.setRandomIndexes1(values);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.updateScroll();
		canvas.save();
		int l = getScrollX();
		final int r = l + getWidth();
		int t = 0;
		final int b = Math.max(contentHeight, getHeight() - bottomPadding);
		canvas.clipRect(l, t, r, b);
		if (scroller.isFinished()) {
			super.dispatchDraw(canvas);
		} else {
			scroller.draw(canvas);
		}

		canvas.restore();
	}

	/**
	 * Covers only the pages present at call time, so it belongs after appendFolderInfo; every
	 * child is cast to CellGridView.
	 */
	public void setItemListeners(final AdapterView.OnItemClickListener controller,
			final AdapterView.OnItemLongClickListener dragController) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final CellGridView cell = (CellGridView) getChildAt(i);
			if (cell != null) {
				cell.setOnItemLongClickListener(dragController);
				cell.setOnItemClickListener(controller);

			}
		}
	}

	/*
	 * The view container should can call the method to get the current page. (non-Javadoc)
	 */
	public int getCurrentPage2() {

		return currentPage;
	}

	/*
	 * The view container should can call the method to get the current page. (non-Javadoc)
	 */
	public CellGridView getCurrentPageView() {

		// Relies on child index matching page index; ViewGroup.getChildAt returns null when
		// currentPage is past the last child.
		return (CellGridView) getChildAt(currentPage);

	}

	@Override
	public boolean isOpen() {

		return dragging;
	}

	/**
	 * Linear search through the current page only; returns -1 when the icon is not there or there
	 * is no page.
	 */
	public int getItemPosition(View icon) {
		CellGridView curPage = getCurrentPageView();
		if (curPage != null) {
			final int count = curPage.getChildCount();
			for (int i = 0; i < count; i++) {
				if (curPage.getChildAt(i) == icon) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Snapshots the icon and records its page and slot. dropPosition starts equal to that origin,
	 * so moveItem changes nothing until the target moves. captureDragSize reads its size from the
	 * first icon of the first page.
	 */
	public void startDrag(View v) {
		setDragging(true);
		dragView = v;

		dragInfo.bitmap = LauncherImageSaver.capture(v, 1.0f);
		dragInfo.tag = v.getTag();
		dragInfo.cellIndex = getCurrentPage2();
		dragInfo.pageIndex = getItemPosition(v);
		dropPosition.column = dragInfo.cellIndex;
		dropPosition.row = dragInfo.pageIndex;

		interceptEnabled = false;
		captureDragSize();
		updateDragPosition();
		
		invalidate();
	}

	/**
	 * Targets the last item index (itemCount-1) when countLastItem is off, and itemCount when it
	 * is on. For 12 items at 12 per page, both 11 and 12 become page value 1 in scrollToItem.
	 */
	private void updateDragPosition() {
		int scrollToPage = currentPage;
		int current;
		if (!GOLauncherApp.getSettingsManager().getStyleInfo().countLastItem) {
			current = itemCount - 1;
		} else {
			current = itemCount;
		}
		scrollToItem(current, scrollToPage);
	}

	/**
	 * Rounds p/itemsPerPage up: p 25 at 12 per page gives 2 with remainder 1, so 3. A negative p,
	 * such as -1 from an empty folder, is skipped. pageScroller must be set through
	 * setPageScroller first, or this throws NullPointerException.
	 */
	private void scrollToItem(int p, int k) {

		if (p >= 0) {
			int page = p / itemsPerPage;
			int curPos = p % itemsPerPage;
			page = curPos > 0 ? page + 1 : page;
			pageScroller.onScrollChanged(page, k);
		}

	}

	/**
	 * If the first page or its first icon is missing, the exception is caught and a toast asks for
	 * another long press; the previous sizes are kept.
	 */
	private void captureDragSize() {
		try {
			dragWidth = ((CellGridView) getChildAt(0)).getChildAt(0).getWidth();
			dragHeight = ((CellGridView) getChildAt(0)).getChildAt(0).getHeight();
		} catch (Exception e) {
			Toast.makeText(this.getContext(), "ERROR:getDragData,please long press again.",
					Toast.LENGTH_LONG).show();
		}
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	private boolean dragging = false;

	/**
	 * Takes over the gesture once touchState is nonzero. At ACTION_DOWN a scroll still in motion
	 * sets it, so the new touch continues that scroll. A move beyond the slop starts a swipe. UP
	 * and CANCEL reset the state and end dragging.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		final int action = ev.getAction();
		float x = ev.getX();
		// touchState: 0 idle, 1 scrolling
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				if (touchState != 0) {
					return true;
				}
				// Only horizontal distance counts. The scroller is handed this move as an
				// ACTION_DOWN, so it starts tracking from the point where the swipe was
				// recognised.
				if (Math.abs((int) (x - downX)) > ActivityUtils.touchSlop && interceptEnabled) {
					touchState = 1;
					scroller.handleTouch(ev, MotionEvent.ACTION_DOWN);
				}
				break;

			case MotionEvent.ACTION_DOWN:
				downX = x;
				// Whoops, it looks like we're currently in the midst of a
				// scroll--
				// gobble it down!

				touchState = scroller.isFinished() ? 0 : 1;
				interceptEnabled = true;
				if (this.getCurrentPageView() != null) {
					getCurrentPageView().setTouchPoint(0, 0);
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				touchState = 0;
				CellGridView view = getCurrentPageView();
				if (view != null) {
					view.updateDragState();
				}
				// At the end of every gesture the page listener is told the page count needed for
				// itemCount, rounded up as in scrollToItem.
				scrollToItem(itemCount, currentPage);
				setDragging(false);
				break;
			default :
				break;
		}
		if (touchState != 0) {
			intercept = true;
		}

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_MOVE :
				scroller.handleTouch(ev, action);
				break;
			case MotionEvent.ACTION_DOWN : {
				scroller.handleTouch(ev, action);
				break;
			}
			case MotionEvent.ACTION_UP :
				scroller.handleTouch(ev, action);
				touchState = 0;
				break;

			case MotionEvent.ACTION_CANCEL :
				touchState = 0;
				break;

			default :
				break;
		}

		result = true;

		return result;
	}

	/**
	 * The fourth argument tells the messages apart: 1 carries "offset" here, 2 carries "current",
	 * and removeItem sends 0 with "total".
	 */
	private void sendOffsetMessage() {
		if (callback != null) {
			final int scrollOffset = scroller.getOffset();
			Bundle bundle = new Bundle();
			bundle.putInt("offset", scrollOffset);
			callback.handleCommand(this, 0, 9002, 1, bundle, null);
		}
	}

	private void sendCurrentPageMessage(final int index) {
		if (callback != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("current", index);
			callback.handleCommand(this, 0, 9002, 2, bundle, null);
		}
	}

	/**
	 * Columns are refreshed first because itemsPerPage depends on them. This is a ceiling
	 * division: 25 items at 12 per page give 2 plus 1 for the remainder, so 3; 24 give 2; 0 give
	 * 0.
	 */
	private void updatePageCount(final int count) {

		updateColumns();
		pageCount = count / itemsPerPage;
		pageCount = count % itemsPerPage > 0 ? ++pageCount : pageCount;
	}

	public int getPageCount2() {
		return pageCount;
	}

	/**
	 * The theme path is used only when a theme is loaded and the chain from bean to shadowStyle is
	 * complete. Custom app background colours take priority over the theme drawable. If no
	 * selector results, the custom colours are used, or else the bundled selector drawable.
	 */
	private void loadSelector() {
		ThemeInfo themeInfo = GOLauncherApp.getSettingsManager().getSettingInfo();
		Resources resources = getContext().getResources();
		DeskThemeManager themeManager = DataManager.getInstance().getThemeManager();
		if (themeManager != null && themeManager.isThemeLoaded()) {
			DeskThemeBean bean = themeManager.getDeskTheme();
			if (bean != null && bean.mScreen != null && bean.mScreen.mIconStyle != null
					&& bean.mScreen.mIconStyle.shadowStyle != null) {
				if (themeInfo.customAppBg) {
					selector = StateDrawables.createStateDrawable(1, themeInfo.focusColor,
							themeInfo.pressColor);
				} else {
					selector = themeManager.getDrawable(bean.mScreen.mIconStyle.shadowStyle.text);
				}
			}
		}
		// fall back to the custom colours or the default selector
		if (selector == null) {
			if (themeInfo.customAppBg) {
				selector = StateDrawables.createStateDrawable(1, themeInfo.focusColor,
						themeInfo.pressColor);
			} else {
				selector = resources.getDrawable(R.drawable.shortcut_selector);
			}
		}
	}

	/**
	 * Builds each page's drawing cache before snapToPage starts the scroll; releaseCells turns the
	 * caches off again. Every child is cast to CellGridView.
	 */
	private void buildCellCaches() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final CellGridView cell = (CellGridView) getChildAt(i);
			cell.buildDrawingCache(true);
		}
	}

	public void releaseCells() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final CellGridView cell = (CellGridView) getChildAt(i);
			cell.disableDrawingCache();
		}

	}

	public void snapToPage(int index, boolean animate, int whichScreen) {
		buildCellCaches();
		scroller.gotoScreen(index, whichScreen, animate);
		if (getCurrentPageView() != null) {
			getCurrentPageView().setMode(1);
		}
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setBottomPadding(int spacing) {
		this.bottomPadding = spacing;
	}

	/**
	 * Forwarded unconditionally, unlike the threshold and scrollable setters, which forward only
	 * on a change.
	 */
	public void setMaxSpeed(int speed) {
		maxSpeed = speed;
		scroller.setMaxSpeed(maxSpeed);
	}

	public void setScrollThreshold(int threshold) {
		if (scrollThreshold != threshold) {
			scrollThreshold = threshold;
			scroller.setScrollThreshold(scrollThreshold);
		}
	}

	public void setScrollEnabled(boolean enabled) {
		scroller.setScrollEnabled(enabled);
	}

	/**
	 * Registers the new state with PageScroller and passes this view to the indicator, only when
	 * the value differs.
	 */
	public void setScrollable(boolean enabled) {
		if (scrollable != enabled) {
			scrollable = enabled;
			PageScroller.setHostScrollable(this, scrollable);
			pageIndicator.forwardEvent(this);
		}
	}

	@Override
	public void computeScroll() {
		scroller.computeScrollOffset();
	}

	/**
	 * Keeps the scroller's page size equal to the view size, which onLayout also uses as the page
	 * width.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scroller.setSize(w, h);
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
	public void showIndicator() {
		setIndicatorState(true);
	}

	@Override
	public void invalidateView() {
		postInvalidate();
	}

	/**
	 * Clears focus when the scroller's page differs from currentPage, then sets the indicator to
	 * variant 0.
	 */
	@Override
	public void onDragEnd() {
		View focusView = getFocusedChild();
		if (focusView != null && scroller.getCurrentPage() != currentPage) {
			focusView.clearFocus();
		}
		setIndicatorState(false);
	}

	@Override
	public void onScrollOffset(int start, int offset) {
		sendOffsetMessage();
	}

	@Override
	public void onPageSelected(int index, int deltaPage) {
		currentPage = index;
		sendCurrentPageMessage(currentPage);
	}

	@Override
	public void onPageChanged(int offset) {
		currentPage = offset;
		setIndicatorState(true);
		if (getCurrentPageView() != null) {
			getCurrentPageView().destroyDrawingCache();
		}
	}

	public void setCallback(Receiver callback) {
		this.callback = callback;
	}

	@Override
	public void drawPageView(Canvas canvas, int pageIndex) {

		// Pages past the last child are skipped. The cache is enabled only while the scroller is
		// still moving.
		CellGridView pageView = (CellGridView) getChildAt(pageIndex);

		if (pageView != null) {
			if (!scroller.isFinished()) {
				pageView.enableDrawingCache();
			}
			pageView.draw(canvas);
		}

	}

	@Override
	public void drawPageItems(Canvas canvas, int pageIndex, int alpha) {
		CellGridView pageView = (CellGridView) getChildAt(pageIndex);
		if (pageView != null) {

			if (!scroller.isFinished()) {
				pageView.enableDrawingCache();
			}
			BubbleTextView icon;
			int oldAlpha, count = pageView.getChildCount();
			for (int i = 0; i < count; i++) {
				icon = (BubbleTextView) pageView.getChildAt(i);
				if (icon != null) {
					oldAlpha = icon.getIconAlpha();
					if (alpha != oldAlpha) {
						icon.setIconAlpha(alpha);
					}
					canvas.save();
					canvas.translate(icon.getLeft(), icon.getTop());
					icon.draw(canvas);
					canvas.restore();
					if (oldAlpha != alpha) {
						icon.setIconAlpha(oldAlpha);
					}

				}
			}
		}
	}

	@Override
	public void drawPage(Canvas canvas, int offset) {
		int slot = offset % itemsPerPage;
		CellGridView pageView = (CellGridView) getChildAt(offset / itemsPerPage);
		float left = slot % columnCount * cellWidth;
		float top = (slot / columnCount) * cellHeight;

		if (pageView != null) {
			View icon = pageView.getChildAt(slot);
			if (icon != null) {
				canvas.save();
				canvas.translate(-left, -top);
				if (!scroller.isFinished()) {
					pageView.enableDrawingCache();
				}
				drawChild(canvas, icon, this.getDrawingTime());

				canvas.restore();
			}
		}
	}

	@Override
	public void drawPageWithAlpha(Canvas canvas, int offset, int alpha) {
		Bitmap cache;
		int oldAlpha;
		int slot = offset % itemsPerPage;
		CellGridView pageView = (CellGridView) getChildAt(offset / itemsPerPage);
		float left = slot % columnCount * cellWidth;
		float top = (slot / columnCount) * cellHeight;

		if (pageView != null) {
			View icon = pageView.getChildAt(slot);
			if (icon != null) {
				cache = icon.getDrawingCache();

				if (cache != null) {
					canvas.save();
					canvas.translate(-left, -top);
					oldAlpha = paint.getAlpha();
					if (oldAlpha != alpha) {
						paint.setAlpha(alpha);
					}
					canvas.drawBitmap(cache, icon.getLeft(), icon.getTop(), paint);
					canvas.restore();
					if (oldAlpha != alpha) {
						paint.setAlpha(oldAlpha);
					}
				}
			}
		}
	}

	@Override
	public int getCurrentPage() {

		return getColumnCount();
	}

	@Override
	public GridPosition getFolder() {
		return dropPosition;
	}

	@Override
	public void refreshPreview() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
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
		return itemsPerPage / columnCount;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Selects variant 2 for true and 0 for false.
	 */
	public void setIndicatorState(boolean show) {
		int state = show ? 2 : 0;
		pageIndicator.setVariant(state);
	}

	/**
	 * After the move, a drag still in progress takes the drop position as its new origin, so the
	 * next move starts from where the item now sits.
	 */
	@Override
	public void invalidateLayout() {
		dropped = true;

		moveItem();

		if (dragging) {
			dragInfo.cellIndex = dropPosition.column;
			dragInfo.pageIndex = dropPosition.row;
		}
	}

	/**
	 * Example at 12 per page: page 0 slot 3 gives fromIndex 3, and page 1 slot 2 gives toIndex 14.
	 * After the removal shifts later items down, the add puts the item at 14. An index out of
	 * range shows a toast instead of throwing.
	 */
	private void moveItem() {
		int fromIndex = dragInfo.cellIndex * itemsPerPage + dragInfo.pageIndex;
		int toIndex = dropPosition.column * itemsPerPage + dropPosition.row;
		ShortCutInfo info;
		try {
			info = (ShortCutInfo) shortcutInfos.remove(fromIndex);
			shortcutInfos.add(toIndex, info);
			refreshAdapters();
		} catch (Exception e) {
			Toast.makeText(this.getContext(), "update position info ERROR", Toast.LENGTH_LONG)
			.show();
		}
	}

	// refills every page adapter from shortcutInfos, keeping each page's item count
	private void refreshAdapters() {
		// The counter runs across pages: sizes 12, 12 and 5 take indices 0-11, 12-23 and 24-28.
		// Slots past the end of shortcutInfos are skipped, so a page can shrink. Each adapter's
		// own list is cleared and refilled in place.
		int count = this.getChildCount();
		FolderAppAdapter adapter;
		ArrayList apps;
		int counter = 0;
		int k;
		for (int i = 0; i < count; i++) {
			adapter = ((FolderAppAdapter) ((CellGridView) getChildAt(i)).getAdapter());

			apps = adapter.getItems();
			k = apps.size();
			apps.clear();
			for (int l = 0; l < k; l++) {
				try {
					apps.add(shortcutInfos.get(counter));
				} catch (Exception e) {
				}
				counter++;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public PreviewBitmapHolder getPreviewHolder() {
		return dragInfo;
	}

	public boolean isDropped() {
		return dropped;
	}

	@Override
	public int getPageCount() {
		return dragWidth;
	}

	@Override
	public int getCellCount() {
		return dragHeight;
	}

	/**
	 * Puts itemInfo in the dragged item's slot in that page's adapter and removes the flat entry
	 * at currentPage*itemsPerPage plus the slot. It then appends itemInfo, or inserts it before
	 * the last entry when that entry has no intent. refreshAdapters then rewrites every page from
	 * the flat list. Any exception sends a message to GoLauncher.
	 */
	public void dropItem(ShortCutInfo itemInfo) {
		try {
				if (dragInfo != null && dragInfo.cellIndex >= 0 && dragInfo.pageIndex >= 0
						&& dragInfo.tag != null) {
					CellGridView p = (CellGridView) getChildAt(dragInfo.cellIndex);

				ArrayList items =  ((FolderAppAdapter) p.getAdapter()).getItems();

					items.remove(dragInfo.pageIndex);

					items.add(dragInfo.pageIndex,itemInfo);
						int position = getCurrentPage2()*itemsPerPage + dragInfo.pageIndex;
						shortcutInfos.remove(position);
					// keep an intent-less last item at the end
					if (((ShortCutInfo) shortcutInfos.get(shortcutInfos.size() - 1)).mIntent != null) {
						shortcutInfos.add(shortcutInfos.size(), itemInfo);
					} else {
						shortcutInfos.add(shortcutInfos.size() - 1, itemInfo);
					}

					refreshAdapters();
				}

		} catch (Exception e) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 16000, null, null);
		}
	}

	/**
	 * Removes by ArrayList equality and decrements itemCount. A message goes to GoLauncher when
	 * one or fewer items remain, or two with an intent-less second. Trailing page views beyond the
	 * rounded-up page count are removed: 13 items down to 12 leave 1 page of 2, so one view goes.
	 * currentPage falls back to 0 if it is out of range.
	 */
	public void removeItem(ItemInfo info) {
		shortcutInfos.remove(info);
		itemCount--;

		int counter = shortcutInfos.size();
		if (counter <= 1) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 16000, null, null);

		} else if (counter == 2 && ((ShortCutInfo) shortcutInfos.get(1)).mIntent == null) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 16000, null, null);
		}

		refreshAdapters();
		int pages = counter / itemsPerPage;
		pages += counter % itemsPerPage != 0 ? 1 : 0;
		int k = getChildCount();
		int l = k - pages;
		if (l > 0) {
			this.removeViews(k - l, l);

			pageCount = pages;

			scroller.setScreenCount(pageCount);
			currentPage = currentPage < pageCount ? currentPage : 0;
			scroller.setCurrentScreen(currentPage);
			
			// callback is used here without a null check, so setCallback must come first whenever
			// a page can be removed.
			Bundle bundle = new Bundle();
			bundle.putInt("total", pageCount);
			bundle.putInt("current", currentPage);
			callback.handleCommand(this, 0, 9002, 0, bundle, null);
			callback.handleCommand(this, 0, 9002, 2, bundle, null);
			if (!GOLauncherApp.getSettingsManager().getStyleInfo().countLastItem
					&& getChildCount() > 0) {
				FolderAppAdapter adapter = ((FolderAppAdapter) ((CellGridView) getChildAt(this.getChildCount() - 1)).getAdapter());
			}

			postInvalidate();
		}

	}

	public void setPageDragEnabled(boolean enabled) {
		pageDragEnabled = enabled;

	}

	/**
	 * Listener told the page count by scrollToItem at each drag start and gesture end.
	 */
	public void setPageScroller(ScrollListener scroller) {
		pageScroller = scroller;
	}

	public void setCurrentPage(int index) {
		currentPage = index;
	}

	@Override
	public boolean isAnimating() {

		return pageDragEnabled;
	}

	@Override
	public boolean isScrolling() {

		return scroller.isFinished();
	}

	/**
	 * With the grid setting on, the column count comes from settings with three rows per page; a
	 * failure keeps the previous values. Otherwise as many line heights as fit across the screen
	 * become columns on a single row: 720 wide at 180 gives 4 columns and 4 per page.
	 */
	private void updateColumns() {
		if (GoLauncher.isGridSettingEnabled()) {
			try {
				columnCount = DataManager2.getInstance(this.getContext()).getSettingInfo().gridColumn;
				itemsPerPage = columnCount * 3;
			} catch (Exception e) {

			}
		} else {
			int resource;
			if (GoLauncher.isLargeScreen()) {
				resource = R.dimen.user_folder_line_height_large;
			} else {
				resource = R.dimen.user_folder_line_height;
			}

			int itemHeight = context.getResources().getDimensionPixelSize(resource);
			int screenW = GoLauncher.getScreenWidth();
			columnCount = screenW / itemHeight;
			itemsPerPage = columnCount;
		}

	}

	public void setNeedsRelayout(boolean flag) {
		needsRelayout = flag;
	}

	public void refreshShortcuts() {
		if (shortcutInfos == null) {
			return;
		}
		refreshAdapters();

	}

}
