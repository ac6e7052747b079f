/*
 * Shows a strip of screen thumbnails that scrolls a page at a time, horizontally in portrait and
 * vertically in landscape, and accepts items dragged onto those screens. setBounds asks
 * AppListModel for up to five AppFuncScreenView children per page and places them at pageIndex
 * times the page size, then sizes the PageScroller and the arrow buttons. Touches go either to the
 * pressed child or to the scroller, and scroll callbacks update the shared scrollOffsetX/Y that
 * drawing and hit tests subtract. Drag hover schedules delayed TaskScheduler tasks for hovering
 * over a screen or an edge, and a drop sends messages to GoLauncher before animating a copy of the
 * item into its cell.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.scheduler.TaskScheduler;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncFolderInfoToDesk;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppItem;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppListModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.info.FeatureItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ScrollHost of its own PageScroller, so the scroll position lives in this class, and
 * as a MessageListener registered with MessageCenter in the constructor.
 */
public class AppFuncPagedView extends AppFuncPanel implements ScrollHost, MessageListener {
	private Drawable backgroundDrawable;
	private Drawable highlightDrawable;
	/**
	 * Stored by setBackgrounds; releaseResources sets it to -1.
	 */
	private byte indicatorMode;
	private boolean needsLayout;
	// page indicator images
	private Drawable nextPageVertical = null; // 右向翻页箭头V
	private Drawable prevPageVertical = null; // 左向翻页箭头V
	private Drawable nextPageHorizontal = null; // 右向翻页箭头H
	private Drawable prevPageHorizontal = null; // 左向翻页箭头H
	/**
	 * A single instance, recomputed by each startEdgeSwitch and sent as the data of message 56, so
	 * receivers see it change on later calls.
	 */
	private Rect indicatorRect = new Rect();
	private AppListModel iconFactory = null;// icon显示view的加工工厂
	/**
	 * Number of items per page rather than columns: min(count, 5), as set in setBounds.
	 */
	private int columnCount = 1; // 每page的view个数
	private AppFuncHelper deviceHelper = null;
	/**
	 * Ceiling of count / columnCount, e.g. 12 items at 5 per page give (12 - 1) / 5 + 1 = 3.
	 */
	private int pageCount = 1; // 总共的屏幕数量
	private AppFuncIconButton nextPageButton = null;
	/** 向前翻页的按钮 */
	private AppFuncIconButton prevPageButton = null;
	private TaskScheduler animationManager = null;
	PageScroller scroller = null;
	/**
	 * Scroll position stored negated: drawing translates by it, and touch points become content
	 * points by subtracting it; getScrollX/getScrollY return its negation.
	 */
	private volatile int scrollOffsetX = 0;
	private volatile int scrollOffsetY = 0;
	/**
	 * Restored into the scroller on each setBounds and read by updatePageFlags; in this class only
	 * setPageIndex assigns it.
	 */
	volatile int currentPage = 0;/* 目前所处在的Screen的index */
	private Paint fillPaint;
	private Paint textPaint;
	/**
	 * Set by invalidate, markDirty and scrollBy; onTick clears it and calls
	 * scroller.invalidateScroll once per set.
	 */
	private boolean scrollDirty = false;
	private boolean showNextButton = false;
	private boolean showPrevButton = false;
	/**
	 * The child that accepted the last ACTION_DOWN; later UP or CANCEL events go to it unless a
	 * scroll has started.
	 */
	private Widget pressedChild = null;
	private int downX = 0;
	private int downY = 0;
	private float downTouchY = 0f;
	private float downTouchX = 0f;
	/**
	 * Becomes true once movement along the paging axis exceeds touchSlop, after which the pressed
	 * child is cancelled and moves go to the scroller.
	 */
	private boolean scrollStarted = false;
	private int touchSlop = 12;
	/**
	 * Panel rectangle in parent coordinates used by hitTest; setSlideProgress can extend it by up
	 * to slideDistance.
	 */
	private Rect hitBounds = null;
	private int iconSpacing = 32;
	private int slideDistance = 42;
	private float slideProgress = 0f;
	/**
	 * Handle of the pending hover task; its what field holds the appId of the hovered screen.
	 */
	MessageDispatchListener moveAnimation = null;
	/**
	 * Handle of the pending page-switch task; non-null means one is already scheduled.
	 */
	PageScrollListener edgeAnimation = null;
	/**
	 * finishDrop does nothing unless both this and isVisible are true.
	 */
	boolean animationsReady = false;
	boolean isVisible = false;
	private int textSize;

	private int itemGap = 0;
	private int itemWidth = 0;
	private int itemHeight = 0;
	/**
	 * Copy of the dropped icon, drawn in onDraw, advanced in onTick and recycled in finishDrop.
	 */
	AppFuncIconElement draggedView;
	/**
	 * Size of the indicator rectangle centred on an edge zone in startEdgeSwitch.
	 */
	private int dropWidth = 231;
	private int dropHeight = 231;
	private Activity hostActivity;

	public AppFuncPagedView(Activity context, int left, int top, int w, int h, int index) {
		super(context, left, top, w, h, index);
		hostActivity = context;
		deviceHelper = AppFuncHelper.getInstance(hostActivity);
		fillPaint = new Paint();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textSize = deviceHelper.scaleByDensity(22.0F);
		// Unlike the other sizes, the slide threshold is scaled with scaleToScreen, not by
		// density.
		touchSlop = deviceHelper.scaleToScreen(touchSlop); // 捕获Move事件的滑动距离上限
		iconSpacing = deviceHelper.scaleByDensity(32.0F);
		slideDistance = deviceHelper.scaleByDensity(42.0F);
		dropWidth = deviceHelper.scaleByDensity(231.0F);
		dropHeight = deviceHelper.scaleByDensity(231.0F);
		textPaint.setTextSize(textSize);
		maxFrames = 10;
		frame = 0;
		iconFactory = new AppListModel();
		animationManager = TaskScheduler.getInstance();
		hitBounds = new Rect();
		// The scroller is set up for bounded page snapping: bounce allowed with up to 10%
		// overshoot, no friction, and a 650 ms decelerating settle.
		scroller = new PageScroller(hostActivity, this);
		scroller.setBounceEnabled(true);
		scroller.setMaxOvershootPercent(10);
		scroller.setFriction(0.f);
		scroller.setInterpolator(new DecelerateInterpolator(2.5f));
		scroller.setDuration(650);
		// Messages 49 and 60 are subscribed here; onMessage acts on ids 52 and 60.
		MessageCenter.getInstance().register(49l, this);
		MessageCenter.getInstance().register(60l, this);
	}

	public void setTextColor(int color) {
		if (textPaint != null) {
			textPaint.setColor(color);
		}
	}

	/**
	 * 触屏事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses getAction without masking, so pointer-down and pointer-up actions fall to default
		// and are ignored.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				onPressDown(event);
				break;
			case MotionEvent.ACTION_UP :
				onPressUp(event);
				break;
			case MotionEvent.ACTION_MOVE :
				onPressMove(event);
				break;
			case MotionEvent.ACTION_CANCEL :
				onPressCancel(event);
				break;
			default :
				break;
		}
		// Always claims the event so that the later moves and the UP of the gesture keep arriving
		// here.
		return true;
	}

	private boolean onPressDown(MotionEvent event) {
		boolean result = false;
		// A running fling is stopped so that the finger takes over the page at its current offset.
		if (!(scroller.isFinished())) {
			scroller.abortAnimation();
		}
		scroller.onTouchEvent(event, MotionEvent.ACTION_DOWN);
		if (pressedChild != null) {
			pressedChild = null;
		}
		scrollStarted = false;
		float x = event.getX();
		float y = event.getY();
		float viewX = x - getX();
		float viewY = y - getY();
		// Converts to content coordinates: with scrollOffsetX = -480 (second page, width 480), a
		// touch at viewX 100 maps to cx 580, inside a child laid out on page two.
		float cx = -scrollOffsetX + viewX;
		float cy = -scrollOffsetY + viewY;
		downX = (int) viewX;
		downY = (int) viewY;
		downTouchX = viewX;
		downTouchY = viewY;
		int cxInt = (int) cx;
		int cyInt = (int) cy;
		ArrayList list = this.componentList;
		// 由后向前出发Onclick事件
		for (int i = list.size() - 1; i >= 0; i--) {
			Widget component = (Widget) list.get(i);
			if ((cxInt > component.posX)
					&& (cxInt < component.posX + component.getWidth() && (cyInt > component.posY) && (cyInt < component.posY
							+ component.getHeight()))) {
				// Children receive coordinates relative to their own top-left corner.
				event.setLocation(cx - component.posX, cy - component.posY);
				result = component.onTouchEvent(event);
				if (result) {
					pressedChild = component;
				}
			}
		}
		return result;
	}

	private boolean onPressMove(MotionEvent event) {
		boolean result = false;
		float x = event.getX();
		float y = event.getY();
		float viewX = x - getX();
		float viewY = y - getY();
		float deltaY = downTouchY - viewY;
		float distanceX = Math.abs(downTouchX - viewX);
		float distanceY = Math.abs(deltaY);
		// Only the axis the pages move along counts: x in portrait, y in landscape; movement
		// across it never starts a scroll.
		if (!scrollStarted) {
			if (deviceHelper.isPortrait()) {
				if (distanceX > touchSlop) {
					scrollStarted = true;
				}
			} else {
				if (distanceY > touchSlop) {
					scrollStarted = true;
				}
			}
		}
		if (scrollStarted) {
			// The child is told about the cancel so it drops its pressed state, then the action is
			// set back to MOVE before the scroller sees the event.
			if (pressedChild != null) {
				event.setAction(MotionEvent.ACTION_CANCEL);
				pressedChild.onTouchEvent(event);
				pressedChild = null;
				event.setAction(MotionEvent.ACTION_MOVE);
			}
			// Moves before the slop is exceeded reach neither the scroller nor the child.
			result = scroller.onTouchEvent(event, MotionEvent.ACTION_MOVE);
		}
		return result;
	}

	private boolean onPressUp(MotionEvent event) {
		boolean result = false;
		boolean clicked = false;
		float x = event.getX();
		float y = event.getY();
		// Here the raw event point is only shifted by the scroll offset, unlike ACTION_DOWN and
		// ACTION_CANCEL, which subtract the panel origin and the child position.
		float cx = -scrollOffsetX + x;
		float cy = -scrollOffsetY + y;
		Widget pressedChildTemp = pressedChild;
		pressedChild = null;
		// A release counts as a click only when no scroll started during the gesture.
		if (!scrollStarted && pressedChildTemp != null) {
			event.setLocation(cx, cy);
			clicked = pressedChildTemp.onTouchEvent(event);
			// restore event
			event.setLocation(x, y);
		}
		// 处理完Onclick事件后再通知scroller
		result = scroller.onTouchEvent(event, MotionEvent.ACTION_UP);
		// The result is true if either the scroller or the clicked child handled the release.
		result |= clicked;
		return result;
	}

	/**
	 * Mirrors onPressUp but passes the cancel to the pressed child in its local coordinates.
	 */
	private boolean onPressCancel(MotionEvent event) {
		boolean result = false;
		boolean cancelHandled = false;
		float x = event.getX();

		float y = event.getY();
		float viewX = x - getX();
		float viewY = y - getY();
		float cx = viewX + -scrollOffsetX;
		float cy = viewY + -scrollOffsetY;
		Widget child = pressedChild;
		pressedChild = null;
		if (!scrollStarted && child != null) {
			event.setLocation(cx - child.posX, cy - child.posY);
			cancelHandled = child.onTouchEvent(event);
			event.setLocation(x, y);
		}
		result = scroller.onTouchEvent(event, MotionEvent.ACTION_CANCEL);
		result |= cancelHandled;
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Advances the scroller's animation before the offsets are used to translate this frame.
		scroller.computeScrollOffset();
		int layer = canvas.save();
		canvas.translate(scrollOffsetX, scrollOffsetY);
		super.onDraw(canvas);
		// The canvas is restored before the arrows and the dragged copy are drawn, so they stay
		// fixed to the panel while the pages scroll.
		canvas.restoreToCount(layer);
		// showPrevButton is true whenever a later page exists, so here it gates nextPageButton,
		// the forward arrow.
		if (showPrevButton && nextPageButton != null) {
			nextPageButton.drawAt(canvas, nextPageButton.posX, nextPageButton.posY);
		}
		if (showNextButton && prevPageButton != null) {
			prevPageButton.drawAt(canvas, prevPageButton.posX, prevPageButton.posY);
		}
		if (draggedView != null) {
			draggedView.drawAt(canvas, draggedView.posX, draggedView.posY);
		}
	}

	/**
	 * 布置所有view的在屏幕中的位置及大小 通过AppListModel所提供的数量<br>
	 * 来判断图标的显示位置、数量等<br>
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		hitBounds.set(getX(), getY(), getX() + width, getY() + height);
		iconFactory.refresh();
		int count = iconFactory.getCount();
		// With no items the method returns before removing children, so the old children, page
		// count and arrows stay as they were.
		if (count <= 0) {
			return;
		}
		// 计算每页放置的view的行或列数
		if (count >= 5) {
			columnCount = 5;
		} else {
			columnCount = count;
		}
		// Children are rebuilt from scratch on every layout.
		removeAllComponents();
		pageCount = (count - 1) / columnCount + 1;
		/**************** 计算一个view的大小 *************************/
		// 如果是竖屏布局，计算icon所占的空间
		if (deviceHelper.isPortrait()) {
			// In portrait the inherited dirtyFlag/revision serve as 1 dp top and bottom margins
			// and offsetX/offsetY as 34 dp left and right margins, which also form the edge zones
			// used by checkEdgeSwitch.
			dirtyFlag = deviceHelper.scaleByDensity(1.0F);
			revision = deviceHelper.scaleByDensity(1.0F);
			offsetX = deviceHelper.scaleByDensity(34.0F);
			offsetY = deviceHelper.scaleByDensity(34.0F);
			itemWidth = deviceHelper.scaleByDensity(68.0F);
			itemHeight = height - revision - dirtyFlag;
			if (columnCount >= 4) {
				// With four or five per page the icons are spread evenly: width 480, margins
				// 34+34, 5 x 68 gives gap (480 - 68 - 340) / 4 = 18 at density 1.
				itemGap = (width - offsetX - offsetY - columnCount * itemWidth) / (columnCount - 1);
				for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
					for (int j = 0; j < columnCount; j++) {
						int itemIndex = j + pageIndex * columnCount;
						if (itemIndex >= count)
							break;
						// Pages sit side by side, so item 7 (page 1, j 2) lands at 480 + 34 + 136
						// + 36 = 686.
						int posx = pageIndex * width + offsetX + j * itemWidth + j * itemGap;
						int posy = dirtyFlag;
						AppFuncScreenView item = (AppFuncScreenView) iconFactory
								.createAppView(hostActivity, itemIndex, posx, posy, itemWidth,
										itemHeight, null, this);
						addComponent(item);
					}
				}
			} else {
				// With fewer than four, the span is split into equal cells and each icon is
				// centred: 3 items, width 480 give cell 137 and item 1 at 34 + 137 + 34 = 205.
				itemGap = (width - offsetX - offsetY) / columnCount;
				for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
					for (int j = 0; j < columnCount; j++) {
						int itemIndex = j + pageIndex * columnCount;
						if (itemIndex >= count)
							break;
						int posx = pageIndex * width + offsetX + j * itemGap + (itemGap - itemWidth)
								/ 2;
						int posy = dirtyFlag;
						AppFuncScreenView item = (AppFuncScreenView) iconFactory
								.createAppView(hostActivity, itemIndex, posx, posy, itemWidth,
										itemHeight, null, this);
						addComponent(item);
					}
				}
			}
			// Orientation 0 with a screen per page matches the side-by-side pages above;
			// currentPage is re-applied so a relayout keeps the page shown.
			scroller.setOrientation(0);
			scroller.setScreenCount(pageCount);// 水平方向多屏
			scroller.setSize(width, height);
			scroller.setCurrentScreen(currentPage);
		}
		// 如果是横屏布局，计算icon所占的空间
		else {
			// Landscape swaps the roles: dirtyFlag/revision become 34 dp top and bottom margins
			// and pages stack vertically at pageIndex * height.
			dirtyFlag = deviceHelper.scaleByDensity(34.0F);
			revision = deviceHelper.scaleByDensity(34.0F);
			offsetX = deviceHelper.scaleByDensity(1.0F);
			offsetY = deviceHelper.scaleByDensity(1.0F);
			itemWidth = width - offsetX - offsetY;
			itemHeight = deviceHelper.scaleByDensity(68.0F);
			if (columnCount >= 4) {
				itemGap = (height - dirtyFlag - revision - columnCount * itemHeight)
						/ (columnCount - 1);
				for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
					for (int j = 0; j < columnCount; j++) {
						int itemIndex = j + pageIndex * columnCount;
						if (itemIndex >= count) {
							break;
						}
						int posx = offsetX;
						int posy = pageIndex * height + dirtyFlag + j * itemHeight + j * itemGap;
						AppFuncScreenView item = (AppFuncScreenView) iconFactory
								.createAppView(hostActivity, itemIndex, posx, posy, itemWidth,
										itemHeight, null, this);
						addComponent(item);
					}
				}
			} else {
				itemGap = (height - dirtyFlag - revision) / columnCount;
				for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
					for (int j = 0; j < columnCount; j++) {
						int itemIndex = j + pageIndex * columnCount;
						if (itemIndex >= count)
							break;
						int posx = offsetX;
						int posy = pageIndex * height + dirtyFlag + j * itemGap
								+ (itemGap - itemHeight) / 2;
						AppFuncScreenView item = (AppFuncScreenView) iconFactory
								.createAppView(hostActivity, itemIndex, posx, posy, itemWidth,
										itemHeight, null, this);
						addComponent(item);
					}
				}
			}
			scroller.setOrientation(1);
			scroller.setScreenCount(pageCount);
			scroller.setSize(width, height);
			scroller.setCurrentScreen(currentPage);
		}
		// Arrows are laid out last because updatePageFlags needs the new pageCount.
		layoutNavButtons();
	}

	/**
	 * 布置翻页的箭头的位置及大小<br>
	 */
	private void layoutNavButtons() {
		// Both arrows are 34 dp squares.
		int sides = deviceHelper.scaleByDensity(34.0F);
		// 箭头的高度
		int heights = deviceHelper.scaleByDensity(34.0F);
		updatePageFlags();
		// The buttons are created once and only moved and re-skinned on later layouts; their icons
		// come from fields filled by applyTheme, so they are null if applyTheme has not run yet.
		if (nextPageButton == null) {
			nextPageButton = new AppFuncIconButton(hostActivity, 1, 0, 0, 0, 0);
		}
		if (prevPageButton == null) {
			prevPageButton = new AppFuncIconButton(hostActivity, 1, 0, 0, 0, 0);
		}
		// 如果是竖屏布局，计算(一、二...)view到右面(三、四...)的箭头
		if (deviceHelper.isPortrait()) {
			int posx = width - sides;
			int posy = (height - heights) / 2;
			nextPageButton.setIconDrawable(nextPageVertical);
			nextPageButton.setBounds(posx, posy, posx + sides, posy + heights);
		}
		// 如果是横屏布局，计算(一、二...)view到下面(三、四...)的箭头
		else {
			int posx = (width - sides) / 2;
			int posy = height - heights;
			nextPageButton.setIconDrawable(nextPageHorizontal);
			nextPageButton.setBounds(posx, posy, posx + sides, posy + heights);
		}
		// 如果是竖屏布局，计算(三、四...)view到左面(一、二...)的箭头
		if (deviceHelper.isPortrait()) {
			int posx = 0;
			int posy = (height - heights) / 2;
			prevPageButton.setIconDrawable(prevPageVertical);
			prevPageButton.setBounds(posx, posy, posx + sides, posy + heights);
		}
		// 如果是横屏布局，计算(三、四...)view到上面(一、两...)的箭头
		else {
			int posx = (width - sides) / 2;
			int posy = 0;
			prevPageButton.setIconDrawable(prevPageHorizontal);
			prevPageButton.setBounds(posx, posy, posx + sides, posy + heights);
		}
	}

	/**
	 * 判断当前箭头是否需要显示
	 */
	private void updatePageFlags() {
		// 当前screen的容量大于一屏
		if (pageCount > 1) {
			// 如果当前Screen在第一屏
			if (currentPage == 0) {
				showPrevButton = true;
				showNextButton = false;
			}
			// 如果当前Screen在最后屏
			else if (currentPage == pageCount - 1) {
				showPrevButton = false;
				showNextButton = true;
			}
			// 当都处于中间屏的时候
			else {
				showPrevButton = true;
				showNextButton = true;
			}
		}
		// 当容量不超过一屏的时候
		else {
			showNextButton = false;
			showPrevButton = false;
		}
	}

	@Override
	public boolean isWithinBounds() {
		// Only the top-left corner is tested against the parent's size.
		return (posX < getParent().getWidth() && posY < getParent().getHeight());
	}

	@Override
	public void setVisible(boolean needsLayout) {
		this.needsLayout = needsLayout;
	}

	public void setBackgrounds(Drawable background, Drawable highlight, byte indicator) {
		backgroundDrawable = background;
		highlightDrawable = highlight;
		indicatorMode = indicator;
	}

	@Override
	public void applyTheme(String themeName) {
		// The same theme icon is used for both the background and the highlight.
		setBackgrounds(appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mMoveToDeskBean.moveToDeskIcon, themeName), appFuncData
				.loadThemeDrawable(appFuncData.getThemeBean().mMoveToDeskBean.moveToDeskIcon, themeName), (byte) appFuncData.getThemeBean().mMoveToDeskBean.index);
		setTextColor(appFuncData.getThemeBean().mAppIconBean.textColor);
		// Arrow images come from the app's own resources, and only reach the buttons at the next
		// layoutNavButtons.
		nextPageVertical = hostActivity.getResources().getDrawable(R.drawable.appfunc_nextpage_v);
		nextPageHorizontal = hostActivity.getResources().getDrawable(R.drawable.appfunc_nextpage_h);
		prevPageVertical = hostActivity.getResources().getDrawable(R.drawable.appfunc_prepage_v);
		prevPageHorizontal = hostActivity.getResources().getDrawable(R.drawable.appfunc_prepage_h);
	}

	@Override
	public void releaseResources() {
		setBackgrounds(null, null, (byte) -1);
	}

	/**
	 * posx/posy are panel coordinates; each call updates icon scaling and the highlighted screen,
	 * then either arms the edge page switch or the hover task for the screen under the pointer,
	 * and returns true when one of them was started.
	 */
	public boolean handleDragMove(int posx, int posy, ComponentContainer dragsource, Widget dragitem) {
		boolean result = false;
		int cx = posx - scrollOffsetX;
		int cy = posy - scrollOffsetY;
		scaleIconsNear(cx, cy);
		AppFuncScreenView dst = null;
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView) {
				AppFuncScreenView src = (AppFuncScreenView) w;
				// Only the first screen containing the point is highlighted; all others are
				// cleared.
				if (dst == null && src.hitTest(cx, cy)) {
					dst = src;
					src.setPressed2(true);
				} else {
					src.setPressed2(false);
				}
			}
		}
		// 判断是否处于翻页边缘
		if (checkEdgeSwitch(posx, posy)) {
			cancelAnimations(1);
			result = true;
		} else {
			cancelAnimations(2);
			if (dst != null) {
				if (moveAnimation == null) {
					startMoveAnimation(dragsource, dst);
					result = true;
				} else if (dst.getScroller().appId != moveAnimation.what) {
					cancelAnimations(1);
					startMoveAnimation(dragsource, dst);
					result = true;
				}
			} else {
				cancelAnimations(1);
				MessageCenter.getInstance().send(42L, 57, null);
			}
		}
		return result;
	}

	private void startMoveAnimation(ComponentContainer dragsource, AppFuncScreenView dstView) {
		// dragsource must be a MessageListener, as the cast requires; it becomes the model the
		// task reports to.
		moveAnimation = new MessageDispatchListener(this);
		long appId = animationManager.getClock().getValue();
		moveAnimation.model = (MessageListener) dragsource;
		moveAnimation.what = dstView.getScroller().appId;
		// Fires about 1000 ms from now; taskId is the handle cancelAnimations uses.
		moveAnimation.taskId = animationManager.submit(100, appId + 1000l, 100, 75, moveAnimation,
				null);
	}

	private void scaleIconsNear(int posx, int posy) {
		// Distance is measured along the paging axis only, in units of one item pitch; icons
		// within two pitches grow linearly, e.g. pitch 86 gives span 172 and a delta of 43 gives
		// progress 1 - 43/172 = 0.75.
		int spacing = deviceHelper.isPortrait() ? itemWidth + itemGap : itemHeight + itemGap;
		int factorSpan = spacing * 2;
		float maxScale = 0f;
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView) {
				AppFuncScreenView src = (AppFuncScreenView) w;
				int center[] = src.getCenter();
				int delta;
				if (deviceHelper.isPortrait()) {
					delta = Math.abs(posx - center[0]);
				} else {
					delta = Math.abs(posy - center[1]);
				}
				if (delta < factorSpan) {
					float progress = 1f - (float) delta * 1f / factorSpan;
					src.setProgress(progress);
					maxScale = (progress > maxScale) ? progress : maxScale;
				} else {
					src.setProgress(0f);
				}
			}
		}
		// The strongest scale also drives setSlideProgress, extending hitBounds.
		setSlideProgress(maxScale);
	}

	private void setAllIconsScale(float scale) {
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView) {
				AppFuncScreenView src = (AppFuncScreenView) w;
				src.setProgress(scale);
			}
		}
		setSlideProgress(scale);
	}

	/**
	 * In portrait the right margin (beyond width - offsetY) switches forward when a later page
	 * exists and the left margin back; landscape uses the bottom and top margins. Returns true
	 * only when a switch was armed.
	 */
	private boolean checkEdgeSwitch(int posx, int posy) {
		boolean result = true;
		if (deviceHelper.isPortrait()) {
			if (posx > width - offsetY && showPrevButton) {
				startEdgeSwitch(0);
				return result;
			} else if (posx < offsetX && showNextButton) {
				startEdgeSwitch(1);
				return result;
			}
		} else {
			if (posy > height - revision && showPrevButton) {
				startEdgeSwitch(0);
				return result;
			} else if (posy < dirtyFlag && showNextButton) {
				startEdgeSwitch(1);
				return result;
			}
		}
		// Outside every edge zone, message 57 is sent with no data.
		MessageCenter.getInstance().send(42L, 57, null);
		result = false;
		return result;
	}

	private void startEdgeSwitch(int edge) {
		// Edge 0 is the forward zone, edge 1 the back zone; the rectangle is centred on the middle
		// of that margin in parent coordinates, e.g. portrait edge 0 with x 0, width 480, margin
		// 34 and dropWidth 231 gives left = 463 - 115 = 348.
		if (edge == 0) {
			if (deviceHelper.isPortrait()) {
				int posx = getX() + width - offsetY / 2;
				int posy = getY() + height / 2;
				posx -= dropWidth / 2;
				posy -= dropHeight / 2;
				indicatorRect.set(posx, posy, posx + dropWidth, posy + dropHeight);
			} else {
				int posx = getX() + width / 2;
				int posy = getY() + height - revision / 2;
				posx -= dropWidth / 2;
				posy -= dropHeight / 2;
				indicatorRect.set(posx, posy, posx + dropWidth, posy + dropHeight);
			}
		} else if (edge == 1) {
			if (deviceHelper.isPortrait()) {
				int posx = getX() + offsetX / 2;
				int posy = getY() + height / 2;
				posx -= dropWidth / 2;
				posy -= dropHeight / 2;
				indicatorRect.set(posx, posy, posx + dropWidth, posy + dropHeight);
			} else {
				int posx = getX() + width / 2;
				int posy = getY() + dirtyFlag / 2;
				posx -= dropWidth / 2;
				posy -= dropHeight / 2;
				indicatorRect.set(posx, posy, posx + dropWidth, posy + dropHeight);
			}
		}
		MessageCenter.getInstance().send(42L, 56, indicatorRect);
		// Only the first call while over an edge schedules a task, about 500 ms ahead with the
		// edge as its argument; later calls just move the rectangle until cancelAnimations(2) or
		// (3) clears edgeAnimation.
		if (edgeAnimation == null) {
			edgeAnimation = new PageScrollListener(this);
			long appId = animationManager.getClock().getValue();
			edgeAnimation.taskId = animationManager.submit(100, appId + 500l, 100, 75,
					edgeAnimation, Integer.valueOf(edge));
		}
	}

	public void onDropEnd(int posx, int posy, ComponentContainer dragsource, Widget dragitem,
			boolean removed) {
		cancelAnimations(3);
		// When the item was removed the icon states are left as they are.
		if (!removed) {
			resetIconStates();
		}
		MessageCenter.getInstance().send(42L, 57, null);
	}

	/**
	 * Drops onto the first screen under the point; returns true when the drop was consumed,
	 * including the case where the screen has no room, and false for a miss or for an item that is
	 * not an AppFuncIconElement.
	 */
	public boolean handleDrop(int posx, int posy, ComponentContainer dragsource, Widget dragitem) {
		cancelAnimations(3);
		int cx = posx - scrollOffsetX;
		int cy = posy - scrollOffsetY;
		int count = getComponentCount();
		AppFuncScreenView dstView = null;
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView && ((AppFuncScreenView) w).hitTest(cx, cy)) {
				dstView = (AppFuncScreenView) w;
				break;
			}
		}
		if (dstView != null) {
			AppItem app = dstView.getScroller();
			if (app != null) {
				int appId = app.appId;
				int space[] = new int[1];
				// Message 2021 fills space[0] for the target appId; zero or less means no room, so
				// the drop ends with a toast and reset icons.
				GoLauncher.sendMessage(this, 1000, 2021, appId, space, null);
				if (space[0] <= 0) {
					ToastMaker.makeText(hostActivity, R.string.no_enough_room, 0).show();
					resetIconStates();
					return true;
				}
				if (dragitem != null && dragitem instanceof AppFuncIconElement) {
					MessageListener model = null;
					if (dragsource instanceof MessageListener) {
						model = (MessageListener) dragsource;
					}
					// Sends 53 to the drag source and locks every screen until notifyDragEnd.
					notifyDragStart(model);
					AppFuncIconElement view = (AppFuncIconElement) dragitem;
					draggedView = view.cloneView();
					// 计算起始位置的方法，
					int viewX = draggedView.getX();
					int viewY = draggedView.getY();
					// The copy is moved from parent to panel coordinates so onDraw can draw it
					// after the canvas is restored.
					draggedView.setPosition(viewX - getX(), viewY - getY());
					// 计算下落位置
					int dropCell[] = {
							dstView.pixelToColumn(cx - dstView.getX()),
							dstView.pixelToRow(cy - dstView.getY()) };
					FeatureItemInfo itemInfo;
					// 根据原控件是否为文件夹，来定义控件的消息对象信息
					if (view.isFolder()) {
						itemInfo = makeFolderInfo(view);
					}
					// 否则作为快捷方式，来定义控件的消息对象信息
					else {
						itemInfo = makeShortCutInfo(view);
					}
					List<FeatureItemInfo> itemInfos = new ArrayList<FeatureItemInfo>(1);
					itemInfos.add(itemInfo);
					// Message 4011 carries the target appId, the cell and a one-element list
					// describing the dropped item.
					GoLauncher.sendMessage(this, 1000, 4011, appId, dropCell, itemInfos);
					// 计算下落完成时的终点位置
					int dropX = (int) (dstView.getX() + scrollOffsetX + dstView.insetX + dropCell[0]
							* dstView.isSelectMode() - draggedView.getWidth() / 2 - getX());
					int dropY = (int) (dstView.getY() + scrollOffsetY + dstView.insetY + dropCell[1]
							* dstView.getCellHeight() - draggedView.getHeight() / 2 - getY());
					draggedView.animateResize(-1f, -1f, dstView.isSelectMode(), dstView.getCellHeight(),
							new LockFlagListener(this, dstView, model));
					draggedView.createAnimation(CurveMotion.class, 2, draggedView.posX,
							draggedView.posY, dropX, dropY, 40, 1, 1, new RefreshFlagListener(this,
									dstView, model), null, false);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Ends a drop when both gating flags are set: frees the copy, clears the target's highlight,
	 * asks the model to update that screen, schedules a DataChangeListener about 300 ms ahead and
	 * sends 54 while unlocking the screens.
	 */
	void finishDrop(AppFuncScreenView dstView, MessageListener model) {
		if (animationsReady && isVisible) {
			if (draggedView != null) {
				draggedView.recycle();
				draggedView = null;
			}
			if (dstView != null) {
				dstView.setPressed2(false);
				iconFactory.notifyItemUpdate(dstView.getScroller());
			}
			long appId = animationManager.getClock().getValue();
			animationManager.submit(100, appId + 300l, 100, 75, new DataChangeListener(this), null);
			notifyDragEnd(model);
		}
	}

	public void resetIconStates() {
		// Scale 0 also resets slideProgress and so shrinks hitBounds back to the panel.
		setAllIconsScale(0.0f);
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView) {
				AppFuncScreenView src = (AppFuncScreenView) w;
				src.setPressed2(false);
				src.setLocked(false);
			}
		}
	}

	private void notifyDragStart(MessageListener model) {
		if (model != null) {
			// 53 and 54 bracket a drop so the source knows when the animation begins and ends.
			model.onMessage(53, null);
		}
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView) {
				AppFuncScreenView src = (AppFuncScreenView) w;
				src.setLocked(true);
			}
		}
	}

	private void notifyDragEnd(MessageListener model) {
		if (model != null) {
			model.onMessage(54, null);
		}
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Widget w = getComponentAt(i);
			if (w instanceof AppFuncScreenView) {
				AppFuncScreenView src = (AppFuncScreenView) w;
				src.setLocked(false);
			}
		}
	}

	// 获得桌面数据ShortCutInfo信息
	private ShortCutInfo makeShortCutInfo(AppFuncIconElement appFuncView) {
		ShortCutInfo shortCutInfo = new ShortCutInfo();
		// Both ids are -1 and the item type is 1.
		shortCutInfo.mId = -1l;
		shortCutInfo.mInScreenId = -1l;
		shortCutInfo.mIcon = appFuncView.getIcon();
		shortCutInfo.mIntent = appFuncView.getIntent();
		shortCutInfo.mItemType = 1;
		shortCutInfo.mTitle = appFuncView.getTitle();
		return shortCutInfo;
	}

	// 获得桌面数据UserFolderInfo信息
	private UserFolderInfo makeFolderInfo(AppFuncIconElement view) {
		// Requires that a folder view's info is a FunFolderItemInfo, as the cast demands.
		FunFolderItemInfo funFolderItemInfo = (FunFolderItemInfo) view.getInfo();
		AppFuncFolderInfoToDesk appFuncFolderInfoToDesk = new AppFuncFolderInfoToDesk(
				funFolderItemInfo);
		return appFuncFolderInfoToDesk.toUserFolderInfo();
	}

	private void cancelAnimations(int mode) {
		// Mode 1 cancels the hover task, mode 2 the page-switch task, mode 3 both. moveAnimation
		// stays referenced after its cancel, so handleDragMove still compares against its target
		// id; edgeAnimation is cleared so the next edge hover schedules anew.
		switch (mode) {
			case 1 : {
				if (moveAnimation != null) {
					animationManager.cancel(moveAnimation.taskId);
				}
				break;
			}
			case 2 : {
				if (edgeAnimation != null) {
					animationManager.cancel(edgeAnimation.taskId);
					edgeAnimation = null;
				}
				break;
			}
			case 3 : {
				if (moveAnimation != null) {
					animationManager.cancel(moveAnimation.taskId);
				}
				if (edgeAnimation != null) {
					animationManager.cancel(edgeAnimation.taskId);
					edgeAnimation = null;
				}
				break;
			}
		}
	}

	@Override
	public PageScroller getScroller2() {
		return scroller;
	}

	@Override
	public int getScrollX() {
		return -scrollOffsetX;
	}

	@Override
	public int getScrollY() {
		return -scrollOffsetY;
	}

	public void onPauseCallback() {
		// Empty
	}

	public void onResumeCallback() {
		// Empty
	}

	@Override
	protected boolean onTick() {
		boolean result = false;
		boolean previous = false;
		if (scrollDirty) {
			scrollDirty = false;
			previous = true;
			scroller.invalidateScroll();
		}
		result = super.onTick();
		result |= previous;
		if (animation != null) {
			// While the panel itself animates, hitBounds follows the new position.
			if ((hitBounds.left != getX()) || (hitBounds.top != getY())) {
				hitBounds.set(getX(), getY(), getX() + width, getY() + height);
			}
		}
		if (draggedView != null) {
			draggedView.updateAnimation();
		}
		return result;
	}

	@Override
	public void onScrollChanged(int x, int y) {
		// Empty
	}

	@Override
	public void onPageChanged(int page) {
		// Arrow flags follow the scroller's page change; currentPage itself is not updated here.
		updatePageFlags();
		MessageCenter.getInstance().send(42L, 57, null);
	}

	public void setPageIndex(int page, int total) {
		// Only stores the page; the scroller and arrow flags pick it up at the next setBounds or
		// onPageChanged.
		currentPage = page;
	}

	@Override
	public void onScrollEnd() {
		markDirty();
	}

	@Override
	public void invalidate() {
		// Does not redraw at once; the flag is consumed on the next onTick.
		scrollDirty = true;
	}

	public void markDirty() {
		scrollDirty = true;
	}

	@Override
	public void scrollBy(int dx, int dy) {
		// Offsets are stored negated, so a positive dx moves scrollOffsetX down; a zero move
		// leaves the dirty flag alone.
		if (dx != 0 || dy != 0) {
			scrollOffsetX -= dx;
			scrollOffsetY -= dy;
			markDirty();
		}
	}

	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onMessage(int id, Object data) {
		switch (id) {
			case 52 : {
				iconFactory.refresh();
				invalidate();
				break;
			}
			// Jumps the scroller back to currentPage; nothing follows this case.
			case 60 : {
				scroller.gotoScreen(currentPage, -1, true);
			}
		}
	}

	@Override
	public boolean hitTest(int posx, int posy) {
		// Inclusive on all four edges, using hitBounds, which setSlideProgress may extend.
		return (posx >= hitBounds.left && posx <= hitBounds.right && posy >= hitBounds.top && posy <= hitBounds.bottom);
	}

	@Override
	public void setPosition(int posx, int posy) {
		super.setPosition(posx, posy);
		// Rebuilding the rectangle drops any extension added by setSlideProgress.
		hitBounds.set(getX(), getY(), getX() + width, getY() + height);
	}

	/**
	 * Grows hitBounds towards the top in portrait and the left in landscape by slideDistance times
	 * progress, e.g. 42 x 0.75 = 31.5, rounded to 32; unchanged progress leaves the rectangle
	 * alone.
	 */
	private void setSlideProgress(float progress) {
		if (slideProgress != progress) {
			slideProgress = progress;
			if (deviceHelper.isPortrait()) {
				int y = Math.round(slideDistance * progress);
				hitBounds.set(getX(), getY() - y, getX() + width, getY() + height);
			} else {
				int x = Math.round(slideDistance * progress);
				hitBounds.set(getX() - x, getY(), getX() + width, getY() + height);
			}
		}
	}
}
