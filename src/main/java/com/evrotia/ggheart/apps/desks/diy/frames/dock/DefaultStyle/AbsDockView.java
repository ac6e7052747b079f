/*
 * Hosts a row-based dock, a ViewGroup holding one DockLineLayoutContainer whose children are line
 * layouts, one per dock row. Item data comes from DockDataManager as a map from row index to lists
 * of FolderIconInfo; subclasses turn each row into DockIconView lists through createRowIcons,
 * these are cached in iconRows, and populateLines moves them into line layouts. Drawing is chosen
 * by drawMode: plain lines, a move animation, or a folder-opening animation, and resetState
 * returns to plain drawing and clears the drag and animation fields. Clicks, long clicks and the
 * numeric codes in handleMessage are routed to the data manager or to the launcher receiver. init
 * must run before any path that touches dataManager, and subclasses supply row building, layout
 * and drop handling through the abstract methods.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.go.util.DipUtil.ActivityUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.ScreenLockNotifier;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit.UnfitLineLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.FolderRelativeLayout;
import com.evrotia.ggheart.apps.desks.settings.AppIconDialog;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.FeatureItemInfo;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenFolderInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherImageSaver;
import com.evrotia.ggheart.plugin.notification.NotificationMonitor;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Class AbsDockView.
 */
public abstract class AbsDockView extends ViewGroup implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnLongClickListener, DockListener, DockIntentListener, DockStateListener {
	
	/** The context. */
	protected Context context;
	
	/** The touch position of the folder animation. */
	protected int touchX, touchY;

	/** The launcher message receiver. */
	private Receiver launcherView;
	
	/** The activity. */
	private Activity activity;
	
	/** The Constant moveDuration. */
	protected final int moveDuration = 200;
	
	/** The move start time. */
	protected long moveStartTime = 0;
	
	/** The fade start time. */
	protected long fadeStartTime = 0;
	
	/** The Constant fadeDuration. */
	protected final int fadeDuration = 300;
	
	/** The pending icon. */
	protected DockIconView pendingIcon, draggedIcon, hoverIcon, folderTarget;
	
	/** The pending item. */
	protected FolderIconInfo pendingItem;

	/** The background drawable. */
	protected Drawable backgroundDrawable, animDrawable, folderBackDrawable;
	
	/** The start rect. */
	protected Rect startRect, endRect;

	/** The line container. */
	protected DockLineLayoutContainer lineContainer;
	
	/** The icon rows. */
	protected HashMap iconRows;

	/** The data manager. */
	protected DockDataManager dataManager;

	/**
	 * Current drawing mode.
	 * 1: drawing lines
	 * 2: moving animation
	 * 3: folder opening animation.
	 */
	protected int drawMode = 1;
	
	/** The vertical. */
	public static boolean vertical;

	/** The height. */
	protected int width, height;
	
	/** The cell size. */
	protected int cellSize;
	
	/** The bottom inset. */
	protected int bottomInset;
	
	/** The right inset. */
	protected int rightInset;
	
	/** The drag controller. */
	public DockTouchCallback dragController;
	
	/** The focus helper. */
	protected DockHelper focusHelper;
	
	/**
	 * onIconLayout reads this view's tag and goes on only when that tag is a ShortCutInfo, so the
	 * field must be non-null by the time that callback runs.
	 */
	protected View anchorView = null;
	
	/**
	 * Set by showLocationPicker and read by onShow, addShortcutFromInfo and addExistingItem as the
	 * row id and folder screen id of a newly created icon.
	 */
	public int targetRow, targetColumn;
	/**
	 * Last index reported through onIconLayout, reset to -1 by resetState; getDragIndex returns it
	 * and onDropView uses it to pick a child of the current line.
	 */
	protected int targetIndex;
	
	protected ArrayList tempItems;

	/**
	 * DockHandler bound to this view; the code here posts messages with what 3, 5 and 6 to it, and
	 * resetState cancels any pending 6.
	 */
	Handler handler;
	
	/**
	 * Instantiates a new abs dock view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public AbsDockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new DockHandler(this);
		// The dock background height is the size of one row, so both insets equal it: the line
		// container gets a band one cell tall at the bottom in portrait and one cell wide at the
		// right in landscape.
		cellSize = DockUtils.getDockBgHeight();
		bottomInset = cellSize;
		rightInset = cellSize;
		// Created before init runs, so getLineContainer and the layout code can rely on it
		// existing even before the data manager is set.
		lineContainer = new DockLineLayoutContainer(context);
		this.context = context;
		focusHelper = new DockHelper();
	}

	/**
	 * Order matters: populateLines, reached through relayout, reads iconRows, so the rows must be
	 * rebuilt first.
	 */
	public void refreshAll() {
		rebuildIconRows();
		updateBackground();
		relayout();
	}

	protected void rebuildIconRows() {
		// Old icons stop observing their item infos before the cache is dropped, so views that are
		// thrown away no longer receive item updates.
		if (iconRows != null) {
			for (int i = 0, size = iconRows.size(); i < size; i++) {
				// Rows are looked up by Integer keys 0 to size-1, so the map must hold consecutive
				// row indices with no gaps.
				for (int j = 0, subSize = ((ArrayList) (iconRows.get(Integer.valueOf(i)))).size(); j < subSize; j++) {
					DockIconView icon = (DockIconView) ((ArrayList) (iconRows.get(Integer
							.valueOf(i)))).get(j);

					final FolderIconInfo itemInfo = icon.getItemInfo();
					itemInfo.unRegisterObserver(icon);
				}
			}
			iconRows.clear();
			iconRows = null;
		}
		// 生成行数据
		iconRows = new HashMap();
		// One cached row is built per data-manager row; createRowIcons is supplied by the subclass
		// and decides which views make up row i.
		for (int i = 0, size = dataManager.getDockIcons().size(); i < size; i++) {
			ArrayList list = createRowIcons(i);
			iconRows.put(Integer.valueOf(i), list);
		}
	}

	private void updateBackground() {
		backgroundDrawable = dataManager.getDockBackground();
		updateBackgroundBounds();
	}

	/**
	 * Bounds are recomputed whenever width, height or the drawable change; onLayout calls this
	 * after storing the new size.
	 */
	private void updateBackgroundBounds() {
		if (backgroundDrawable != null) {
			if (vertical) {
				// Portrait: a full-width band one cell tall along the bottom edge.
				backgroundDrawable.setBounds(0, height - cellSize, width, height);
			} else {
				// Landscape: a strip as long as the view is tall and one cell thick, centred
				// horizontally and ending at the vertical centre. For width 100, height 800,
				// cellSize 80 it is left -350, top 320, right 450, bottom 400;
				// drawBackgroundAndChildren then rotates the canvas -90 degrees about the centre
				// before drawing it.
				int left = (width - height) / 2;
				int right = (width + height) / 2;
				int top = (height / 2) - cellSize;
				int bottom = height / 2;
				backgroundDrawable.setBounds(left, top, right, bottom);
			}
		}
	}

	public void relayout() {
		// Lines are rebuilt first because the scroll limit is taken from the container's new child
		// count, one child per row.
		populateLines();
		lineContainer.setMaxScroll(lineContainer.getChildCount());
		// Page index 0 is shown in portrait and 1 in landscape; onOrientationChanged uses the same
		// choice.
		int drawIndex = vertical ? 0 : 1;
		lineContainer.setPageIndex(drawIndex);
	}

	public void populateLines() {
		// 如果iconRows不可用，则返回
		if (iconRows == null)
			return;
		// Padding is set on the cached icons before they are attached, so each line measures them
		// with their row's centring already in place.
		applyPadding();
		// 删除所有子节点
		removeAllViews();
		// One LayoutParams instance is shared by every line layout added below.
		final ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0, size = iconRows.size(); i < size; i++) {
			ArrayList arrayList = ((ArrayList) iconRows.get(Integer.valueOf(i)));
			int subSize = arrayList.size();
			AbsLineLayout layout = createLineLayout();
			layout.setIndex(i);
			if (layout != null) {
				for (int j = 0; j < subSize; j++) {
					DockIconView icon = (DockIconView) arrayList.get(j);
					layout.addView(icon);
				}
				lineContainer.addView(layout, params);
			}
		}
		// The container itself is re-added to this view last, after the override of removeAllViews
		// took it out.
		addView(lineContainer);
	}

	/**
	 * Apply padding.
	 */
	protected void applyPadding() {
		// 计算每一行所需要的空间
		int prevItemPadding = 0;
		// Centres each row's icons in one cell: vertically in portrait, horizontally in landscape.
		// For cellSize 80 and a line length of 60 the padding on each side is (80-60)/2 = 10.
		if (iconRows == null)
			return;
		for (int i = 0, size = iconRows.size(); i < size; i++) {
			final ArrayList items = (ArrayList) iconRows.get(Integer.valueOf(i));
			final int numOfItems = items.size();
			int top = 0, bottom = 0, left = 0, right = 0;
			// An empty row has no views to pad; it only passes the previous row's bottom padding
			// on to the next row.
			if (numOfItems == 0) {
				bottom = prevItemPadding;
			} else {
				// The subclass reports how much space a row of this many icons needs; a value
				// larger than cellSize gives negative padding.
				final int length = getLineLength(numOfItems);

				if (vertical) {
					// 垂直居中
					top = bottom = (cellSize - length) / 2;
				} else {
					// 水平居中
					left = right = (cellSize - length) / 2;
				}
			}
			for (int j = 0; j < numOfItems; j++) {
				final DockIconView iconView = (DockIconView) items.get(j);
				// Every icon in a row gets the same four paddings, so the row is centred as a
				// block.
				iconView.setPadding(left, top, right, bottom);
			}
			// In landscape a non-empty row resets this to 0, because only left and right are set
			// there.
			prevItemPadding = bottom;
		}
	}

	/**
	 * Gets the selected icon.
	 *
	 * @return the selected icon
	 */
	public DockIconView getSelectedIcon() {
		// Many handlers act on this pressed icon; it is null when nothing has been pressed.
		return lineContainer.getPressedIcon();
	}

	/**
	 * Marks the icon as the pressed icon of the line container.
	 *
	 * @param iconView the icon view
	 */
	public void addIcon(DockIconView iconView) {
		// Only changes which icon counts as pressed; applyDroppedIcon uses it so the new folder
		// icon becomes the target of later messages.
		lineContainer.setPressedIcon(iconView);
	}

	/**
	 * Update and invalidate.
	 */
	public void updateAndInvalidate() {
		updateBackground();
		// postInvalidate lets this be triggered from a message that may arrive off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Size is stored before padding and background bounds are worked out, since both read
		// width, height and vertical.
		height = b - t;
		width = r - l;
		if (changed) {
			// Padding is recomputed only when the bounds changed.
			applyPadding();
		}
		if (vertical) {
			layoutVertical(changed, l, t, r, b);
		} else {
			layoutHorizontal(changed, l, t, r, b);
		}
		updateBackgroundBounds();
	}

	protected void layoutVertical(boolean changed, int l, int t, int r, int b) {
		// The container gets the bottom band of height bottomInset across the full width.
		int top = b - bottomInset;
		int bottom = b;
		lineContainer.layout(l, top, r, bottom);
	}
	
	protected void layoutHorizontal(boolean changed, int l, int t, int r, int b) {
		// The container gets the right-hand band of width rightInset across the full height.
		int left = r - rightInset;
		int right = r;
		lineContainer.layout(left, t, right, b);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Each drawing mode has its own path; a value other than 1, 2 or 3 draws nothing at all,
		// not even the children.
		switch (drawMode) {
			case 1:
				drawBackgroundAndChildren(canvas);
				break;
			case 2:
				drawMovingAnimation(canvas);
				break;
			case 3:
				drawOpeningAnimation(canvas);
				break;
			default:
				break;
		}

	}

	public void drawOpeningAnimation(Canvas canvas) {
		int elapsed = 0;
		final int DURATION = fadeDuration;
		// The first frame after a reset records the start time and uses elapsed 0, so the
		// animation always starts from its first state.
		if (fadeStartTime == 0) {
			fadeStartTime = SystemClock.uptimeMillis();
		} else {
			elapsed = (int) (SystemClock.uptimeMillis() - fadeStartTime);
		}
		float scale = 0;
		// Progress runs from 0 to 1 over 300 ms and then stays at 1; for example 150 ms elapsed
		// gives 0.5.
		if (elapsed >= DURATION) {
			scale = 1.0f;
		} else {
			scale = elapsed / (float) DURATION;
		}
		if (folderBackDrawable != null) {
			final float start = getStartScale();
			final float end = 0.6f;
			// Both axes use the same easing between 0.6 and the subclass's start scale, so the
			// drawable keeps its square shape.
			final float scaleX = DockHelper.easeOut(end, start, scale);
			final float scaleY = DockHelper.easeOut(end, start, scale);
			final float alpha = DockHelper.easeOut(100, 255, scale);
			// The base size is 48 dp scaled by the eased factor; the local width and height hide
			// the view's own fields here.
			final int width = (int) (scaleX * ActivityUtils.dipToPx(48.0f));
			final int height = (int) (scaleY * ActivityUtils.dipToPx(48.0f));
			// The square is centred on the touch point stored by startFolderAnimation.
			int left = touchX - (width / 2);
			int top = touchY - (height / 2);
			int right = left + width;
			int bottom = top + height;
			folderBackDrawable.setBounds(left, top, right, bottom);
			folderBackDrawable.setAlpha((int) alpha);
			folderBackDrawable.draw(canvas);
		}
		// 如果动画完成
		if (scale >= 1) {
			// The base onFadeAnimationEnd does nothing, so the view stays in mode 3 and draws the
			// final frame on each redraw until resetState runs.
			onFadeAnimationEnd();
		} else {
			// Each unfinished frame asks for another redraw, which is what drives the animation
			// forward.
			postInvalidate();
		}
		// Children are drawn after the folder drawable, so the icons appear on top of it.
		drawBackgroundAndChildren(canvas);
	}

	/**
	 * Dock背景绘制
	 *
	 * @param canvas
	 */
	protected void drawBackgroundAndChildren(Canvas canvas) {
		//如果背景未禁止&背景资源不空
		if (getSettings() != null && getSettings().showBackground && backgroundDrawable != null) {
			// save and restore keep the rotation and translation away from the children drawn by
			// super.dispatchDraw below.
			canvas.save();
			if (vertical) {
				backgroundDrawable.draw(canvas);
			} else {
				// In landscape the horizontal strip set up by updateBackgroundBounds is turned -90
				// degrees about the view's centre and shifted by half the width.
				float degrees = -90.0f;
				canvas.rotate(degrees, width / 2, height / 2);
				canvas.translate(0.0f, width / 2);
				backgroundDrawable.draw(canvas);
			}
			canvas.restore();
		}
		super.dispatchDraw(canvas);
	}

	protected void drawMovingAnimation(Canvas canvas) {
		// Background and icons are drawn first so the moving drawable appears above them.
		drawBackgroundAndChildren(canvas);
		int elapsed = 0;
		final int DURATION = moveDuration;
		if (moveStartTime == 0) {
			moveStartTime = SystemClock.uptimeMillis();
		} else {
			elapsed = (int) (SystemClock.uptimeMillis() - moveStartTime);
		}
		float scale = 0;
		// Progress runs over 200 ms and is clamped at 1; for example 100 ms elapsed gives 0.5.
		if (elapsed >= DURATION) {
			scale = 1.0f;
		} else {
			scale = elapsed / (float) DURATION;
		}
		if (startRect != null && endRect != null && animDrawable != null) {
			// Size and top-left corner are each eased on their own from startRect to endRect, and
			// the right and bottom edges follow from them.
			int easeWidth = (int) DockHelper.easeOut(startRect.width(), endRect.width(), scale);
			int easeHeight = (int) DockHelper.easeOut(startRect.height(), endRect.height(), scale);
			int easeLeft = (int) DockHelper.easeOut(startRect.left, endRect.left, scale);
			int easeTop = (int) DockHelper.easeOut(startRect.top, endRect.top, scale);
			animDrawable.setBounds(easeLeft, easeTop, easeLeft + easeWidth, easeTop + easeHeight);
			animDrawable.draw(canvas);
		}
		// The test is strictly greater, so the frame at exactly 200 ms still posts one more redraw
		// before finishing.
		if (elapsed > DURATION) {
			finishMoveAnimation();
		} else {
			postInvalidate();
		}
	}

	protected void finishMoveAnimation() {
		// Subclasses may override this; the base version clears all drag and animation state.
		resetState();
	}

	protected void onFadeAnimationEnd() {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus lets the focus helper update the icon, and losing focus clears its
		// highlight.
		if (view instanceof DockIconView) {
			DockIconView icon = (DockIconView) view;
			if (hasFocus) {
				focusHelper.updateEnabled(icon);
			} else {
				icon.setHighlighted(false);
			}
		}
	}

	protected DockIconView createIconAt(int row, int col) {
		FolderIconInfo itemInfo = null;
		// Any failure in the lookup, such as a missing row, an index out of range, no data manager
		// or a wrong element type, leaves itemInfo null and the method returns null.
		try {
			ArrayList rowItems = (ArrayList) (getDockRows().get(Integer.valueOf(row)));
			itemInfo = (FolderIconInfo) rowItems.get(col);
		} catch (Exception e) {
		}
		if (itemInfo == null)
			return null;
		return createIconView(itemInfo);
	}

	protected DockIconView createIconView(FolderIconInfo itemInfo) {
		DockIconView dockIcon = null;
		if (itemInfo == null)
			return null;
		// The bitmap comes from the data manager; the touch, click, long-click and focus listeners
		// then route every interaction with the icon back to the container and to this view.
		Bitmap iconBitmap = dataManager.loadIconBitmap(itemInfo);
		DockIconView icon = new DockIconView(getContext());
		icon.setImageBitmap(iconBitmap);
		icon.setOnTouchListener(lineContainer);
		icon.setOnClickListener(this);
		icon.setOnLongClickListener(this);
		icon.setFocusable(true);
		icon.setOnFocusChangeListener(this);
		icon.setItemInfo(itemInfo);
		dockIcon = icon;
		return dockIcon;
	}

	/**
	 * Send view event.
	 *
	 * @param what the what
	 * @param target the target
	 */
	private void sendViewEvent(final int what, final View target) {
		// Touch on the container is turned off before the event goes out, so no further touch
		// reaches the dock during the hand-off.
		disableTouch();
		GoLauncher.sendMessage(launcherView, 1000, 6001, what, target, null);
	}

	public void setIconTag(DockIconView iconView) {
		FolderIconInfo folderInfo = iconView.getItemInfo();
		// The tag becomes the item's feature info; drop handling and launchShortcut later read a
		// view's tag as an ItemInfo or ShortCutInfo.
		iconView.setTag(folderInfo.featureItemInfo);
	}

	@Override
	public void onIntentSelected(Intent intent) {
		final DockIconView iconView = getSelectedIcon();
		if (iconView != null) {
			// The selected icon's on-screen rectangle goes with the intent as the launch origin.
			List<Rect> rects = new ArrayList<Rect>();
			Rect rect = new Rect();
			iconView.getGlobalVisibleRect(rect);
			rects.add(rect);
			
			// The icon is redrawn only when the network utility asks for a screen-guard refresh
			// and the intent carries that one action.
			if (NetworkUtils.needsScreenGuardRefresh()) {
				if (intent != null) {
					String action = intent.getAction();
					if ("com.evrotia.intent.action.ENABLE_SCREEN_GUARD".equals(action)) {
						iconView.invalidate();
					}
				}
			}
			
			GoLauncher.sendMessage(launcherView, GoLauncher.ID, 1010, -1, intent, rects);
			// The list is cleared after the send returns, so a receiver must not keep it.
			rects.clear();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base measure sets this view's size and measureChildren measures the line container
		// with the same specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both dimensions must be bounded; an UNSPECIFIED mode in either one throws.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
		}
		// 判断是否是竖屏
		boolean previous = vertical;
		// Portrait means taller than wide; a square spec counts as landscape, and for a 1080x1920
		// spec vertical becomes true. The field is static, so every instance shares it.
		vertical = heightSpecSize > widthSpecSize;
		// 如果横竖屏发生切换
		if (vertical != previous) {
			// Only a real change triggers the rebuild; a repeated measure in the same orientation
			// does nothing more.
			onOrientationChanged();
		}
	}

	protected void onOrientationChanged() {
		// The selected icon may be hidden during a drag, so it is made visible again before the
		// layout is rebuilt.
		if (getSelectedIcon() != null) {
			getSelectedIcon().setVisibility(View.VISIBLE);
		}
		// 重置缓存
		resetState();
		// The subclass refreshes its layout before the lines are rebuilt, and the page index
		// follows the same portrait/landscape rule as relayout.
		refreshLayout();
		populateLines();
		int drawIndex = !vertical ? 1 : 0;
		lineContainer.setPageIndex(drawIndex);
	}

	/**
	 * On attached.
	 */
	public void onAttached() {

	}

	/**
	 * Clear all views.
	 */
	public void clearAllViews() {
		removeAllViews();
	}

	/**
	 * Remove all views.
	 */
	@Override
	public void removeAllViews() {
		// 删除吸附栏的所有子节点
		final int lineContainerCount = lineContainer.getChildCount();
		// Each line is emptied first so its icons are free of that parent.
		for (int i = 0; i < lineContainerCount; ++i) {
			final AbsLineLayout line = (AbsLineLayout) lineContainer.getChildAt(i);
			line.removeAllViews();
		}

		// 删除吸附栏的所有子节点
		lineContainer.removeAllViews();

		// Cached icons that are still attached somewhere else are detached from whatever parent
		// holds them, so populateLines can add them again.
		if (iconRows != null) {
			for (int i = 0, size = iconRows.size(); i < size; i++) {
				ArrayList arrayList = ((ArrayList) iconRows.get(Integer.valueOf(i)));
				int subSize = arrayList.size();
				AbsLineLayout layout = createLineLayout();
				if (layout != null) {
					for (int j = 0; j < subSize; j++) {
						DockIconView icon = (DockIconView) arrayList.get(j);
						if (icon.getParent() != null) {
							((ViewGroup) icon.getParent()).removeView(icon);
						}
					}
				}
			}
		}

		// Finally the line container itself is removed from this view.
		super.removeAllViews();
	}
	
	private void reloadRowSetting() throws IllegalArgumentException {
		// Row settings are reloaded before the cache is adjusted, so createRowIcons sees the new
		// rows.
		dataManager.loadRowSettings();
		if (iconRows != null) {
			final int row = GOLauncherApp.getSettingsManager().getChannelConfig3().dockRows;
			// Only 1 to 3 rows are accepted; any other count throws, and handleMessage does not
			// catch it. Nothing happens when the cache has not been built yet.
			if (row > 0 && row <= 3) {
				int old = iconRows.size();
				if (row > old) {
					// Growing adds the missing rows at the next indices, keeping the keys
					// consecutive.
					for(int i = old; i < row; i++) {
						final ArrayList iconArray = createRowIcons(i);
						iconRows.put(Integer.valueOf(i), iconArray);
					}
				} else if (row < old) {
					// Shrinking removes the highest rows first and releases their icons; going
					// from 3 rows to 1 removes row 2 and then row 1.
					for(int i= old - 1; i >= row; i--) {
						ArrayList rows = (ArrayList) iconRows.remove(Integer.valueOf(i));
						for (Iterator it = rows.iterator(); it.hasNext();) {
							DockIconView icon = (DockIconView) it.next();
							icon.release();
						}
					}
				}
				relayout();
				// After the rebuild scrolling may start again from the first row.
				lineContainer.setMinScroll(0);
			} else {
				throw new IllegalArgumentException("setting row is wrong." + "row = " + row); 
			}
		}
	}

	public void resetState() {
		// Leaving the folder-open mode asks for a redraw so the folder drawable is erased.
		if (drawMode == 3) {
			drawMode = 1;
			postInvalidate();
		}
		drawMode = 1;
		pendingItem = null;
		animDrawable = null;
		startRect = null;
		endRect = null;
		moveStartTime = 0;
		draggedIcon = null;
		folderBackDrawable = null;
		fadeStartTime = 0;
		hoverIcon = null;
		targetIndex = -1;
		// The data manager is told the folder target is no longer in use before the reference is
		// dropped.
		if (folderTarget != null) {
			dataManager.releaseFolderTarget(folderTarget.getItemInfo());
		}
		folderTarget = null;
		// A pending hover message from onIconLayout is cancelled so it cannot fire after the drag
		// is over.
		handler.removeMessages(6);
	}

	/**
	 * Gets the draw mode.
	 *
	 * @return the draw mode
	 */
	public int getDrawMode() {
		return drawMode;
	}

	/**
	 * Gets the dragged icon.
	 *
	 * @return the dragged icon
	 */
	public DockIconView getDraggedIcon() {
		return draggedIcon;
	}

	/**
	 * Gets the drag index.
	 *
	 * @return the drag index
	 */
	public int getDragIndex() {
		return targetIndex;
	}

	@Override
	public void onStart() {
		// Start, stop and refresh all clear state, so no animation or drag survives these
		// callbacks.
		resetState();
	}

	@Override
	public void onStop() {
		resetState();
	}

	@Override
	public void onRefresh() {
		resetState();
	}

	@Override
	public void onIconLayout(DockIconView iconView, Rect target, int targetIndex) {
		Object tag = anchorView.getTag();
		// Nothing happens unless the anchor view's tag is a ShortCutInfo and both arguments are
		// present.
		if (tag == null || iconView == null || target == null || !(tag instanceof ShortCutInfo)) {
			return;
		}
		if (iconView.getItemInfo().featureItemInfo instanceof ShortCutInfo) {
			// Hovering over another shortcut schedules message 6 for 300 ms later with the
			// target's centre; staying over the same icon keeps the earlier timer instead of
			// restarting it.
			if (iconView != hoverIcon) {
				handler.removeMessages(6);
				Message message = new Message();
				message.what = 6;
				message.obj = iconView;
				message.arg1 = target.centerX();
				message.arg2 = target.centerY();
				handler.sendMessageDelayed(message, 300);
				hoverIcon = iconView;
			}
		} else if (iconView.getItemInfo().featureItemInfo instanceof UserFolderInfo) {
			// Hovering over a folder marks it as the data manager's folder target, once per change
			// of folder.
			if (iconView != folderTarget) {
				dataManager.setFolderTarget(iconView.getItemInfo());
				folderTarget = iconView;
			}
		}
		//已选中的目标图标位置
		this.targetIndex = targetIndex;
	}

	/**
	 * Start folder animation.
	 *
	 * @param dockIconView the dock icon view
	 * @param x the x
	 * @param y the y
	 */
	public void startFolderAnimation(DockIconView dockIconView, int x, int y) {
		// A call made while the folder animation is already running is ignored.
		if (drawMode != 3) {
			touchX = x;
			touchY = y;
			try {
				draggedIcon = dockIconView;
				// The folder background drawable is loaded once and kept until resetState clears
				// it.
				if (folderBackDrawable == null) {
					folderBackDrawable = getContext().getResources().getDrawable(R.drawable.appfunc_folderback_4_def3);
				}
				// A zero start time makes the next frame record the start, so the fade begins from
				// its first state.
				fadeStartTime = 0;
				drawMode = 3;
			} catch (Exception e) {
			}
			// The redraw is requested even if loading failed, in which case the mode stays
			// unchanged.
			postInvalidate();
		}
	}

	public void init(DockTouchCallback dockDragController, Activity activity,
			Receiver launcherView, DockDataManager dataManager) {
		// Must be called before any path that uses dataManager, launcherView or dragController;
		// the container also reports selected intents back to this view.
		this.dragController = dockDragController;
		this.launcherView = launcherView;
		this.activity = activity;
		this.dataManager = dataManager;
		lineContainer.setIntentListener(this);
	}

	public void disableTouch() {
		lineContainer.disableTouch();
	}

	/**
	 * Gets the line container.
	 *
	 * @return the line container
	 */
	public DockLineLayoutContainer getLineContainer() {
		// Creates the container lazily if it is missing.
		if (lineContainer == null) {
			lineContainer = new DockLineLayoutContainer(context);
		}
		return lineContainer;
	}
	
	/**
	 * Gets the rows.
	 *
	 * @return the rows
	 */
	public HashMap getCachedRows() {
		return iconRows;
	}

	/**
	 * Gets the folder target.
	 *
	 * @return the folder target
	 */
	public DockIconView getFolderTarget() {
		return folderTarget;
	}

	public boolean canDropIcon(DockIconView iconView, int targetIndex) {
		// The base class never accepts a drop here; subclasses may override it.
		return false;
	}

	public boolean canAddFolderItems() {
		ArrayList items = getFolderItems();
		// The subclass supplies the folder items and the data manager decides whether they can be
		// added.
		return dataManager.canAddItems(items);
	}

	/**
	 * 以dataManager为基准，如果不一致，则重新从dataManager中获取数据并刷新lines view。
	 */
	public void syncIconRows() {
		boolean isSync = true;
		// The data manager's rows are the reference: a different row count, a different row
		// length, or a cached icon with no view or no item info marks the cache as out of date.
		final int groups = getDockRows().size();
		final int curGroups = getCachedRows().size();
		if (groups == curGroups) { //组数一致的情况下，检查每组的成员是否有差别
			for (int i = 0; i < curGroups; i++) {
				ArrayList cachedRows = (ArrayList) getCachedRows().get(Integer.valueOf(i));
				final int items = cachedRows.size();
				final int curItems = ((ArrayList) getDockRows().get(Integer.valueOf(i))).size();
				if (items != curItems) {
					isSync = false;
					break;
				}
				// A break here leaves only this inner loop, but isSync is already false, so the
				// outer rows no longer change the result.
				for (int j = 0; j < items; j++) {
					DockIconView dockIconView = (DockIconView) cachedRows.get(j);
					if (dockIconView == null || dockIconView.getItemInfo() == null) {
						isSync = false;
						break;
					}
				}
			}
		} else {
			isSync = false;
		}
		//如果不同步，则重新刷新一次
		if (!isSync) {
			// Rows with the same sizes but different items count as in sync; only a mismatch
			// rebuilds everything and resizes every row's cells.
			refreshAll();
			final int rows = getDockRows().size();
			for (int i = 0; i < rows; i++) {
				updateRowCells(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof DockIconView) {
			DockIconView iconView = (DockIconView) v;
			FolderIconInfo folderIconInfo = iconView.getItemInfo();
			if (folderIconInfo != null) {
				// The related app info is read for every clicked item; for a shortcut, its intent
				// is used in place of the shortcut's own when both are present.
				AppInfo2 info = folderIconInfo.featureItemInfo.getRelativeItemInfo();
				if (folderIconInfo.featureItemInfo instanceof UserFolderInfo) {
					// Folders open through the data manager, which receives the icon, the receiver
					// and the container.
					dataManager.openFolder((ScreenFolderInfo) folderIconInfo.featureItemInfo, iconView,
							launcherView, getLineContainer());
				} else {
					// A blank shortcut triggers the clean-up of all blank items, and no launch
					// happens.
					final boolean handled = removeIfBlank(iconView);
					if (!handled && folderIconInfo.featureItemInfo instanceof ShortCutInfo) {
						ShortCutInfo tInfo = (ShortCutInfo) folderIconInfo.featureItemInfo;
						Intent intent = ((info != null) && (info.mIntent != null)) ? info.mIntent : tInfo.mIntent;

						List<Rect> rects = new ArrayList<Rect>();
						Rect rect = new Rect();
						iconView.getGlobalVisibleRect(rect);
						rects.add(rect);

						// The intent is adjusted for the item type before it is sent together with
						// the icon's screen rectangle.
						intent = DockUtils.resolveIntentForPosition(getContext(), folderIconInfo.featureItemInfo.mItemType, intent);
						GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, intent, rects);

						rects.clear();
					}
				}
			}
		} else if (v instanceof UnfitLineLayout) {
			final UnfitLineLayout unfitView = (UnfitLineLayout) v;
			DockLineLayoutContainer container = getLineContainer();
			// On a placeholder line the container's scroll offset is the row and the line reports
			// the clicked column.
			int row = container.getScrollOffset();
			showLocationPicker(row, unfitView.getClickedColumn());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean consumed = true;
		// When the screen lock setting is on, a long press only shows the unlock toast and still
		// counts as consumed.
		if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
			ScreenLockNotifier.showScreenUnlockToast(activity);
			consumed = true;
		} else if (v instanceof DockIconView) {
			// This query goes out before the blank check, so it is sent even for a blank icon.
			boolean handled = GoLauncher.sendMessage(launcherView, 1000, 2088, -1, null, null);

			final boolean bHandled = removeIfBlank((DockIconView) v);
			// Removing a blank icon ends the long press as consumed, without any drag.
			if (bHandled) {
				return consumed;
			}
			// If the launcher reports the query as handled, a loading toast is shown and no drag
			// starts.
			if (handled) {
				Toast.makeText(activity, R.string.loading_screen, Toast.LENGTH_SHORT).show();
				consumed = false;
			} else {
				final DockIconView iconView = (DockIconView) v;
				iconView.setHighlighted(false);
				consumed = false;
				// Drag start order: tag the view, hand it to the drag controller, let the subclass
				// react, then send event 2. Any failure leaves consumed false.
				try {
					setIconTag(iconView);
					dragController.acceptView(iconView);
					onIconPicked(iconView);
					sendViewEvent(2, iconView);
					consumed = true;
				} catch (Throwable e) {
				}
			}
		} else if (v instanceof UnfitLineLayout) {
			final UnfitLineLayout unfitView = (UnfitLineLayout) v;
			DockLineLayoutContainer container = getLineContainer();
			int row = container.getScrollOffset();
			// A long press on a placeholder is consumed only when a location picker is actually
			// shown.
			consumed = tryShowLocationPicker(row, unfitView.getLongClickedColumn());
		} else {
			consumed = false;
		}
		// Haptic feedback is played only for consumed presses and ignores the view's own feedback
		// setting.
		if (consumed) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		return consumed;
	}
	
	private void showLocationPicker(int row, int col) {
		// Positions outside 3 rows by 5 columns are ignored.
		if (row < 0 || row >= 3 || col < 0 || col >= 5) {
			return;
		}
		// The target cell is stored even when the lock setting then blocks the dialog.
		targetRow = row;
		targetColumn = col;
		if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
			ScreenLockNotifier.showScreenUnlockToast(context);
		} else {
			try {
				// The dialog receives this view through its dockStyle field; any failure to show
				// it is ignored.
				AppIconDialog dialog = AppIconDialog.getInstance(activity);
				dialog.dockStyle = this;
				dialog.showDialog();
			} catch (Throwable e) {
			}
		}
	}
	
	private boolean tryShowLocationPicker(int row, int col) {
		if (row < 0 || row >= 3 || col < 0 || col >= 5) {
			return false;
		}
		ConcurrentHashMap positionMap = dataManager.getPositionMap();
		// The picker is shown only when the data manager's position map has an entry for this row
		// and that entry contains the column.
		if (positionMap != null && row < positionMap.size()) {
			ArrayList arrayList = (ArrayList) positionMap.get(row);
			if (arrayList.contains(col)) {
				showLocationPicker(row, col);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes all blank shortcuts if the given icon is a blank shortcut.
	 *
	 * @param iconView
	 * @return true if the icon was blank
	 */
	public boolean removeIfBlank(DockIconView iconView) {
		if (iconView != null) {
			FolderIconInfo folderIconInfo = iconView.getItemInfo();
			if (folderIconInfo != null && folderIconInfo.featureItemInfo != null) {
				// Item types 1 and 2 are treated as shortcuts; a missing intent or the blank
				// action counts as blank.
				if (folderIconInfo.featureItemInfo.mItemType == 1
						|| folderIconInfo.featureItemInfo.mItemType == 2) {
					Intent intent = ((ShortCutInfo) folderIconInfo.featureItemInfo).mIntent;
					if (intent == null
							|| "com.evrotia.intent.action.BLANK".equals(intent.getAction())) {
						// A blank hit clears blank items in the data manager and then in the dock
						// views, and returns true so callers stop their normal handling.
						dataManager.removeBlankItems(launcherView);
						removeBlankShortcuts();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Remove blank shortcuts.
	 */
	private void removeBlankShortcuts() {
		// Works on the data manager's rows rather than the cached views; shortcuts with no intent
		// or with either of two placeholder actions are removed.
		final ConcurrentHashMap rows = dataManager.getDockIcons();
		final int rowCount = rows.size();
		boolean removed = false;
		for (int i = 0; i < rowCount; i++) {
			final ArrayList rowItems = (ArrayList) rows.get(Integer.valueOf(i));
			for (int j = 0, subSize = rowItems.size(); j < subSize; j++) {
				FolderIconInfo folderIconInfo = (FolderIconInfo) rowItems.get(j);
				if (folderIconInfo.featureItemInfo instanceof ShortCutInfo) {
					ShortCutInfo info = (ShortCutInfo) folderIconInfo.featureItemInfo;
					if (info.mIntent == null
							|| "com.evrotia.intent.action.BLANK".equals(info.mIntent.getAction())
							|| "com.evrotia.intent.action.NONE".equals(info.mIntent.getAction())) {
						dataManager.removeItem(folderIconInfo.featureItemInfo.mInScreenId);
						removed = true;
						// When removal shrank this same row list, the index steps back to look at
						// the item that moved into the slot. For [A, blank, B], removing index 1
						// leaves size 2, j goes back to 0 and then 1, which is now B.
						int newSize = rowItems.size();
						if (subSize != newSize) {
							j--;
							subSize = newSize;
						}
					}
				}
			}
		}
		// Views are rebuilt only when something was removed, but every row's cell sizes are
		// refreshed in either case.
		if (removed) {
			refreshAll();
		}
		for (int i = 0; i < rowCount; i++) {
			updateRowCells(i);
		}
	}

	/**
	 * Gets the dock rows.
	 *
	 * @return the dock rows
	 */
	public ConcurrentHashMap getDockRows() {
		// Null until init has supplied a data manager.
		return dataManager != null ? dataManager.getDockIcons() : null;
	}

	/**
	 * Gets the all icons.
	 *
	 * @return the all icons
	 */
	public ArrayList getAllIcons() {
		// Walks the attached views rather than the cache, line by line and left to right, so icons
		// not currently in a line are left out.
		final ArrayList icons = new ArrayList();
		final int count = lineContainer.getChildCount();
		for (int i = 0; i < count; ++i) {
			final AbsLineLayout line = (AbsLineLayout) lineContainer.getChildAt(i);
			final int subCount = line.getChildCount();
			for (int j = 0; j < subCount; j++) {
				final DockIconView iconView = (DockIconView) line.getChildAt(j);
				icons.add(iconView);
			}
		}
		return icons;
	}

	@Override
	public void onPageChanged(int scrollOffset) {
		// Switching page records the selected icon's new row position in the data manager.
		if (getSelectedIcon() != null) {
			final FolderIconInfo iconInfo = getSelectedIcon().getItemInfo();
			dataManager.updateIconPosition(scrollOffset, iconInfo);
		}
	}

	@Override
	public void onShow() {
		// Builds a new shortcut of type 2 at the cell chosen in the location picker, with the
		// current time as its id.
		final FolderIconInfo icon = new FolderIconInfo(2, DockUtils.getDockIconSize(5));
		icon.setRowId(targetRow);
		icon.setFolderScreenId(targetColumn);
		
		ShortCutInfo shortCut = new ShortCutInfo();
		shortCut.mIntent = new Intent("com.evrotia.intent.action.SHOW_FUNCMENU");
		shortCut.mItemType = 2;
		shortCut.mFeatureIconType = 2;
		shortCut.mInScreenId = System.currentTimeMillis();
		
		// The item is registered with the data manager before it is wrapped, inserted and
		// announced to the handler with message 3.
		dataManager.registerItem((ItemInfo) shortCut);
		
		icon.setFeatureItemInfo(shortCut);
		
		insertIcon(icon);
		canAcceptItem(icon);
		Message message = new Message();
		message.what = 3;
		message.obj = icon;
		handler.sendMessage(message);
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onEditModeChanged(boolean edit) {
		if (edit) {
			// Entering and leaving edit mode each send their own code.
			GoLauncher.sendMessage(Integer.valueOf(0), GoLauncher.ID, 3102, -1, null, null);
		} else {
			GoLauncher.sendMessage(Integer.valueOf(0), GoLauncher.ID, 3106, -1, null, null);
		}
	}

	/**
	 * Refresh selected icon.
	 */
	public void refreshSelectedIcon() {
		if (getSelectedIcon() != null && dataManager != null) {
			// Writes the selected icon's item info back through the data manager.
			dataManager.write(getSelectedIcon().getItemInfo());
		}
	}

	/**
	 * Apply dropped icon.
	 */
	public void applyDroppedIcon() {
		// pendingIcon is set by tryCreateFolder; here the folder bitmap is built from the folder
		// background and scaled to the icon size.
		if (pendingIcon != null && pendingIcon.getItemInfo() != null) {
			FolderIconInfo info = pendingIcon.getItemInfo();
			BitmapDrawable folderBackground = info.getFolderBackground();
			Bitmap backgroundBitmap = null;
			if (folderBackground != null) {
				backgroundBitmap = info.createFolderBitmap((Drawable) folderBackground);
			}
			Bitmap bitmapIcon = null;
			if (backgroundBitmap != null) {
				bitmapIcon = LauncherImageSaver.scaleBitmap(backgroundBitmap, 
						info.getIconSize(), info.getIconSize());
			}
			// If the background or its bitmap is missing, a null bitmap is set on the icon.
			pendingIcon.setImageBitmap(bitmapIcon);
			// The simulated click goes through onClick, which opens the new folder, and then the
			// icon is marked as pressed.
			pendingIcon.performClick();
			addIcon(pendingIcon);
			pendingIcon = null;
			dataManager.refreshFolderIcon(info, false);

		}
	}

	/**
	 * Hide drag layer.
	 */
	public void hideDragLayer() {
		dragController.onDragEnd();
	}

	/**
	 * Insert icon.
	 *
	 * @param iconInfo the icon info
	 * @return true, if successful
	 */
	public boolean insertIcon(FolderIconInfo iconInfo) {
		int row = iconInfo.getRowId();
		// Rows outside 0 to DockDataManager.ROWS-1 are rejected without touching the data manager.
		if (row < 0 || row >= DockDataManager.ROWS) {
			return false;
		} else {
			return dataManager.insertIcon(iconInfo);
		}
	}

	// 处理消息 来自屏幕logic
	public boolean handleMessage(Object uiManager, final int flag, final int what, int param,
			final Object object, final List objects) {
		// Stays false for every code that only breaks out of the switch; codes that need a result
		// return directly.
		boolean result = false;
		switch (what) {
		case 1082: {
			// Every attached icon with this id goes through removeIconOrHide, which acts only on
			// folders; failures are swallowed and the code always returns false.
			if (object != null && object instanceof Long) {
				try {
					final long inScreenId = (Long) object;
					List icons = getAllIcons();
					for (Iterator it = icons.iterator(); it.hasNext();) {
						final DockIconView iconView = (DockIconView) it.next();
						final FolderIconInfo iconInfo = iconView.getItemInfo();
						if (iconInfo.featureItemInfo.mInScreenId == inScreenId) {
							removeIconOrHide(iconView, true);
						}
					}
					icons.clear();
					return false;
				} catch (Exception e) {
					return false;
				}
			}
			break;
		}
		case 2070: {
			// Passes param as the event type to dispatchEvent and reports the message as handled.
			dispatchEvent(param, object, objects);
			return true;
		}
		case 2074: {
			if (object instanceof Long) {
				// With param 0, the listed items are detached from every folder whose ref id
				// matches, and those folders are redrawn; any Long reports handled.
				if (param == 0) {
					ArrayList list = (ArrayList) objects;
					final List icons = getAllIcons();
					for (int i = 0, size = icons.size(); i < size; i++) {
						final FolderIconInfo iconInfo = ((DockIconView) icons.get(i)).getItemInfo();
						if (iconInfo.featureItemInfo instanceof UserFolderInfo
								&& ((Long) object).longValue() == iconInfo.featureItemInfo.mRefId) {
							dataManager.detachFolderItems((UserFolderInfo) iconInfo.featureItemInfo, list);
							dataManager.refreshFolderIcon(iconInfo, false);
						}
					}
					icons.clear();
				}
				return true;
			}
			break;
		}
		case 2075: {
			if (object instanceof Long) {
				ArrayList addedObjects = (ArrayList) objects;
				final List icons = getAllIcons();
				for (int i = 0, size = icons.size(); i < size; i++) {
					final FolderIconInfo iconInfo = ((DockIconView) icons.get(i)).getItemInfo();
					if (iconInfo != null && iconInfo.featureItemInfo != null
							&& iconInfo.featureItemInfo instanceof UserFolderInfo
							&& ((Long) object).longValue() == iconInfo.featureItemInfo.mRefId) {
						// Items are appended to the matching folder, which may then be emptied or
						// collapsed by removeIconOrHide before it is redrawn.
						dataManager.appendFolderItems((UserFolderInfo) iconInfo.featureItemInfo, addedObjects);
						removeIconOrHide((DockIconView) icons.get(i), true);
						dataManager.refreshFolderIcon(iconInfo, false);
					}
				}
				icons.clear();
				return true;
			}
			break;
		}
		case 2076: {
			// The data manager decides the drop and its result, using the attached icons.
			return dataManager.handleIconDrop(objects, object, getAllIcons());
		}
		case 2102: {
			return dataManager.handleDrop(objects, object);
		}
		case 3101: {
			applyIconFromBundle((Bundle) object);
			break;
		}
		case 3103: {
			addShortcutFromInfo(object);
			break;
		}
		case 3104: {
			addExistingItem(object);
			break;
		}
		case 3105: {
			// Inserts the shortcut in mode 3 relative to the selected icon; the next code is
			// handled the same way.
			if (getSelectedIcon() == null || object == null || !(object instanceof ShortCutInfo)) {
				break;
			}
			final ShortCutInfo info = (ShortCutInfo) object;
			DockIconView iconView = getSelectedIcon();
			if (iconView.getItemInfo() != null && iconView.getItemInfo().featureItemInfo != null) {
				dataManager.insertShortcut(iconView.getItemInfo().featureItemInfo.mInScreenId, info, 3);
			}
			break;
		}
		case 3107: {
			if (getSelectedIcon() == null || object == null || !(object instanceof ShortCutInfo)) {
				break;
			}
			final ShortCutInfo info = (ShortCutInfo) object;
			DockIconView iconView = getSelectedIcon();
			if (iconView.getItemInfo() != null && iconView.getItemInfo().featureItemInfo != null) {
				dataManager.insertShortcut(iconView.getItemInfo().featureItemInfo.mInScreenId, info, 3);
			}
			break;
		}
		case 3115: {
			updateAndInvalidate();
			break;
		}
		case 3118: {
			// Row changes are applied first, so badges are refreshed on the rebuilt icons; an
			// out-of-range row count throws out of this method.
			reloadRowSetting();
			refreshNotifications();
			break;
		}
		case 3119: {
			// Copies the scroll setting onto the container, as updateDockLayout does.
			getLineContainer().setScrollEnabled(getSettings().scrollEnabled);
			break;
		}
		case 3120: {
			return handleDragPoint(objects, object, param);
		}
		case 3122: {
			fillDragRect(objects, object);
			break;
		}
		case 3124: {
			return removeFromFolder(objects, object);
		}
		case 3127: {
			hideIconOrUpdate(object, param);
			break;
		}
		case 3129: {
			// In edit mode the icon is removed and the views re-synced; otherwise it is only
			// hidden.
			if (object != null && object instanceof Long) {
				final Long inScreenId = (Long) object;
				if (getSettings().inEditMode) {
					removeIconById(inScreenId);
				} else {
					hideIconById(inScreenId);
					canAddFolderItems();
				}
			}
			// Blank items are cleared in every case, even when the object is not a Long.
			dataManager.removeBlankItems(launcherView);
			break;
		}
		case 3132: {
			// Used as an output: the selected icon is appended to the caller's list.
			if (objects != null && getSelectedIcon() != null) {
				objects.add(getSelectedIcon());
			}
			break;
		}
		case 3133: {
			removeBlankShortcuts();
			break;
		}
		case 3134: {
			applyDroppedIcon();
			break;
		}
		case 3135: {
			refreshSelectedIcon();
			break;
		}
		case 3136: {
			if (object != null && object instanceof Long) {
				long folderId = (Long) object;
				dataManager.clearFolderContents(folderId);
			}
			break;
		}
		case 3137: {
			// The background stays empty until updateBackground runs again, for example through
			// the update-and-invalidate code.
			backgroundDrawable = null;
			break;
		}
		case 6003: {
			if (object != null && object instanceof View && objects != null && objects instanceof ArrayList) {
				// The first element of the list is taken as the drop rectangle.
				return onDropView(param, (View) object, (Rect) objects.get(0));
			}
			break;
		}
		case 6004: {
			dataManager.fillChildBounds((View) object, getSelectedIcon());
			break;
		}
		case 6019: {
			restoreAfterDrag();
			break;
		}
		case 9006: {
			if (getSelectedIcon() == null || getSelectedIcon().getItemInfo() == null) {
				break;
			}
			FolderIconInfo iconInfo = getSelectedIcon().getItemInfo();
			// Only folder icons are redrawn.
			if (iconInfo.featureItemInfo instanceof UserFolderInfo) {
				//图标更新
				dataManager.refreshFolderIcon(iconInfo, false);
			}
			break;
		}
		case 9008: {
			try {
				UserFolderInfo info = (UserFolderInfo) object;
				ArrayList tempList = (ArrayList) objects;
				
				//读取文件夹列表，写入临时容器
				dataManager.loadFolderContents(info.mInScreenId, tempList);
				
				final FolderIconInfo iconInfo = getSelectedIcon().getItemInfo();
				if (iconInfo != null && iconInfo.featureItemInfo instanceof UserFolderInfo) {
					UserFolderInfo userFolderInfo = (UserFolderInfo) iconInfo.featureItemInfo;
					userFolderInfo.mContentsInit = false;
					
					// With param 1 the folder entry in the data manager is replaced as well, and
					// the redraw forces a reload. Failures are swallowed and the code returns
					// false.
					if (param == 1) {
						dataManager.replaceIcon(userFolderInfo.mInScreenId, iconInfo);
					}
					
					//图标更新
					dataManager.refreshFolderIcon(iconInfo, true);
				}
				return false;
			} catch (Exception e) {
				return false;
			}
		}
		case 9019: {
			setDrawingCacheEnabled(false);
			break;
		}
		case 9020: {
			// Only in portrait: the dock band is drawn into a bitmap as wide as the view and one
			// background height tall.
			if (object != null && object instanceof FolderRelativeLayout && vertical) {
				FolderRelativeLayout folderLayout = (FolderRelativeLayout) object;
				int snapshotWidth = width;
				int snapshotHeight = DockUtils.getDockBgHeight();
				Bitmap snapshot;
				try {
					snapshot = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888);
				} catch (Throwable e) {
					return false;
				}
				if (snapshot != null) {
					Canvas canvas = new Canvas(snapshot);
					if (getSettings().showBackground && backgroundDrawable != null) {
						Rect bounds = backgroundDrawable.getBounds();
						// The background is drawn at the snapshot's bounds and its old bounds
						// restored afterwards, so live drawing is not affected.
						Rect oldBounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
						backgroundDrawable.setBounds(0, 0, snapshotWidth, snapshotHeight);
						backgroundDrawable.draw(canvas);
						backgroundDrawable.setBounds(oldBounds);
					}
					int scrollOffset = lineContainer.getScrollOffset();
					// Only the line currently scrolled into view is drawn, and only when the
					// offset is a valid child index.
					if (scrollOffset >= 0 && scrollOffset < lineContainer.getChildCount()) {
						((AbsLineLayout) lineContainer.getChildAt(scrollOffset)).draw(canvas);
					}
					// The overlay is placed at the container's own bounds in this view.
					folderLayout.setOverlay(snapshot, new Rect(lineContainer.getLeft(), lineContainer.getTop(),
							lineContainer.getRight(), lineContainer.getBottom()));
				}
			}
			break;
		}
		case 9023: {
			if (object == null || !(object instanceof Long) || objects == null) {
				break;
			}
			long folderId = (Long) object;
			ArrayList list = (ArrayList) objects;
			// Each listed shortcut is bound to the given folder id.
			for (int i = 0, size = list.size(); i < size; i++) {
				ShortCutInfo itemInfo = (ShortCutInfo) list.get(i);
				dataManager.bindShortcutToFolder(folderId, itemInfo);
			}
			break;
		}
		default:
			break;
		}

		return result;
	}

	/**
	 * Adds the shortcut from info.
	 *
	 * @param object the object
	 */
	private void addShortcutFromInfo(final Object object) {
		if (object != null && object instanceof AppInfo2) {
			final AppInfo2 info = (AppInfo2) object;
			// Builds a type 1 shortcut with the app's intent at the picker's target cell and a
			// time-based id; unlike onShow it does not call canAcceptItem.
			final FolderIconInfo icon = new FolderIconInfo(1, DockUtils.getDockIconSize(5));
			icon.setRowId(targetRow);
			icon.setFolderScreenId(targetColumn);
			
			ShortCutInfo shortCut = new ShortCutInfo();
			shortCut.mItemType = 1;
			shortCut.mIntent = info.mIntent;
			shortCut.mFeatureIconType = 2;
			shortCut.mInScreenId = System.currentTimeMillis();
			
			dataManager.registerItem((ItemInfo) shortCut);
			
			icon.setFeatureItemInfo(shortCut);
			
			insertIcon(icon);
			Message message = new Message();
			message.what = 3;
			message.obj = icon;
			handler.sendMessage(message);
		}
	}

	/**
	 * Adds the existing item.
	 *
	 * @param object the object
	 */
	private void addExistingItem(final Object object) {
		if (object != null && object instanceof ShortCutInfo) {
			final ShortCutInfo shortcut = (ShortCutInfo) object;
			// The data manager builds the wrapper; the shortcut gets a fresh time-based id before
			// being placed at the picker's target cell.
			final FolderIconInfo icon = dataManager.createIconInfo(shortcut);
			if (icon != null) {
				shortcut.mInScreenId = System.currentTimeMillis();
				icon.setRowId(targetRow);
				icon.setFolderScreenId(targetColumn);
				insertIcon(icon);
				canAcceptItem(icon);
				Message message = new Message();
				message.what = 3;
				message.obj = icon;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Handle drag point.
	 *
	 * @param objects the objects
	 * @param object the object
	 * @param dragDestId the drag dest id
	 * @return true, if successful
	 */
	public boolean handleDragPoint(final List objects, final Object object, int dragDestId) {
		// Acts only when the drag feature flag is on, the point and a list with the drag view
		// first are given, and this view is visible.
		if (object != null && object instanceof Point && objects != null && objects instanceof ArrayList && AppFeatureFlags.dragEnabled) {
			Point point = (Point) object;
			View dragView = (View) objects.get(0);
			if (getVisibility() == VISIBLE) {
				return handleDropPoint(dragDestId, point, dragView);
			}
		}
		return false;
	}

	/**
	 * Fill drag rect.
	 *
	 * @param objects the objects
	 * @param object the object
	 */
	private void fillDragRect(final List objects, final Object object) {
		if (object != null && object instanceof Rect && getSelectedIcon() != null) {
			// The rectangle is written in this view's coordinates: the container's offset plus the
			// icon's position inside its line.
			Rect rect = (Rect) object;
			final DockIconView iconView = getSelectedIcon();
			final DockLineLayoutContainer lineContainer = getLineContainer();
			rect.left = lineContainer.getLeft() + iconView.getLeft();
			rect.top = lineContainer.getTop() + iconView.getTop();
			rect.right = lineContainer.getLeft() + iconView.getRight();
			rect.bottom = lineContainer.getTop() + iconView.getBottom();
		}

		if (objects != null && objects instanceof ArrayList
				&& getSelectedIcon() != null) {
			// A full-scale snapshot of the selected icon is appended to the caller's list when
			// capture succeeds.
			Bitmap snapshot = LauncherImageSaver.capture(getSelectedIcon(), 1f);
			if (snapshot != null) {
				objects.add(snapshot);
			}
		}
	}

	/**
	 * Restore after drag.
	 */
	private void restoreAfterDrag() {
		try {
			// In edit mode the layout is refreshed, state cleared, the selected icon shown and the
			// collapse hook called.
			if (getSettings().inEditMode) {
				refreshLayout();
				resetState();
				if (getSelectedIcon() != null) {
					getSelectedIcon().setVisibility(View.VISIBLE);
				}
				onFolderCollapsed();
			} else {
				// Outside edit mode the expand hook runs only when folder items can be added, and
				// the current line's state is cleared after the selected icon is shown.
				if (canAddFolderItems()) {
					onFolderExpanded();
				}
				refreshLayout();
				resetState();
				if (getSelectedIcon() != null) {
					getSelectedIcon().setVisibility(View.VISIBLE);
					DockLineLayoutContainer lineContainer = getLineContainer();
					int scrollOffset = lineContainer.getScrollOffset();
					final AbsLineLayout absLineLayout = (AbsLineLayout) lineContainer
							.getChildAt(scrollOffset);
					absLineLayout.clearState();
				}
			}
		} catch (Throwable e) {
			// Any failure is printed and ignored.
			e.printStackTrace();
		}
	}

	/**
	 * Apply animation type.
	 *
	 * @param object the object
	 * @param transitionEffect the transition effect
	 */
	public void applyAnimationType(Object object, int transitionEffect) {
		// The object must be an Integer; effects 0 to 5 each refresh with their own flag, followed
		// by a forced mode 6 refresh with flag 0. Any other effect does nothing.
		final int changingFlag = ((Integer) object).intValue();
		boolean success = false;
		if (transitionEffect == 0) {
			updateIcons(0, AppFeatureFlags.refreshFlag0, changingFlag);
			success = true;
		} else if (1 == transitionEffect) {
			updateIcons(1, AppFeatureFlags.refreshFlag1, changingFlag);
			success = true;
		} else if (2 == transitionEffect) {
			updateIcons(2, AppFeatureFlags.refreshFlag2, changingFlag);
			success = true;
		} else if (3 == transitionEffect) {
			updateIcons(3, AppFeatureFlags.refreshFlag3, changingFlag);
			success = true;
		} else if (4 == transitionEffect) {
			updateIcons(4, AppFeatureFlags.refreshFlag4, changingFlag);
			success = true;
		} else if (5 == transitionEffect) {
			updateIcons(5, AppFeatureFlags.refreshFlag5, changingFlag);
			success = true;
		}
		if (success) {
			updateIcons(6, true, 0);
		}
	}

	/**
	 * Update icons.
	 *
	 * @param mode the mode
	 * @param force the force
	 * @param changingFlag the changing flag
	 */
	public void updateIcons(int mode, boolean force, int changingFlag) {
		final ArrayList icons = getAllIcons();
		// The data manager refreshes the attached icons and the temporary list is cleared
		// afterwards.
		dataManager.refreshIcons(mode, force, changingFlag, icons);
		icons.clear();
	}
	
	/**
	 * Refresh notifications.
	 */
	public void refreshNotifications() {
		final NotificationMonitor notificationMonitor = DataManager.getInstance().getNotificationManager();
		// Badges are refreshed only when a notification monitor exists.
		if (notificationMonitor != null) {
			final ArrayList icons = getAllIcons();
			dataManager.refreshBadges(notificationMonitor, icons);
		}
	}

	/**
	 * Update row cells.
	 *
	 * @param row the row
	 */
	public void updateRowCells(int row) {
		ArrayList rowItems = (ArrayList) (getDockRows().get(Integer.valueOf(row)));
		final int col = rowItems.size();
		// In edit mode the icon size depends on how many icons the row holds; otherwise every row
		// uses the size for 5.
		final int cellSize = getSettings().inEditMode
				? DockUtils.getDockIconSize(col) : DockUtils.getDockIconSize(5);
		for (int j = 0; j < col; j++) {
			FolderIconInfo itemInfo = (FolderIconInfo) rowItems.get(j);
			itemInfo.setIconSize(cellSize);
			if (itemInfo.featureItemInfo instanceof UserFolderInfo) {
				// Folder icons have their current icon set again after the size change, before the
				// data manager applies it.
				itemInfo.setIcon(itemInfo.getIcon());
			}
			dataManager.applyIcon(itemInfo);
		}
	}

	/**
	 * Gets the settings.
	 *
	 * @return the settings
	 */
	private AppFeatureFlags getSettings() {
		return GOLauncherApp.getSettingsManager().getChannelConfig3();
	}

	/**
	 * On drop view.
	 *
	 * @param dockDestId the dock dest id
	 * @param object the object
	 * @param rect the rect
	 * @return true, if successful
	 */
	public boolean onDropView(int dockDestId, View object, Rect rect) {
		boolean result = false;
		// The dropped view must carry a tag and a rectangle; the drag layer is hidden first.
		if (object != null && object.getTag() != null && rect != null) {
			hideDragLayer();
			try {
				DockLineLayoutContainer lineContainer = getLineContainer();
				AbsLineLayout line = (AbsLineLayout) lineContainer
						.getChildAt(lineContainer.getScrollOffset());
				int dragIndex = getDragIndex();
				// If the icon at the drag index on the current line is blank, blank items are
				// cleared and false is returned without reaching resetState. Lookup errors are
				// printed and the drop goes on.
				DockIconView iconView = (DockIconView) line.getChildAt(dragIndex);
				boolean removed = removeIfBlank(iconView);
				if (removed)
					return result;
			} catch (Exception e) {
				e.printStackTrace();
			}

			ItemInfo itemInfo = (ItemInfo) object.getTag();
			// An item with id 0 or -1 gets a time-based id before folder logic uses it.
			if (itemInfo.mInScreenId == 0 || itemInfo.mInScreenId == -1)
				itemInfo.mInScreenId = System.currentTimeMillis();
			// A new folder is tried first; adding to an existing folder is tried only when none
			// was created.
			boolean folderCreated = tryCreateFolder(dockDestId, object);
			boolean added = false;
			// 如果没有创建文件夹，则加入文件夹
			if (!folderCreated) {
				added = addToFolder(dockDestId, object);
			}
			DockLineLayoutContainer lineContainer = getLineContainer();
			int scrollOffset = lineContainer.getScrollOffset();
			// The subclass finishes the drop with both outcomes, its drop index, the current line
			// and its row, and its answer becomes the result.
			result = handleDrop(dockDestId, folderCreated, added, getDropIndex(),
					(AbsLineLayout) lineContainer.getChildAt(scrollOffset), scrollOffset, object);
			resetState();
		}
		return result;
	}

	/**
	 * Remove from folder.
	 *
	 * @param objects the objects
	 * @param object the object
	 * @return true, if successful
	 */
	public boolean removeFromFolder(final List objects, final Object object) {
		DockIconView iconView = getSelectedIcon();
		// Needs a selected icon; otherwise nothing is removed.
		if (iconView == null) {
			return false;
		} else {
			View subIcon = (View) object;
			ItemInfo itemInfo = (ItemInfo) subIcon.getTag();
			final FolderIconInfo folderInfo = iconView.getItemInfo();
			if (folderInfo != null && folderInfo.featureItemInfo instanceof UserFolderInfo) {
				UserFolderInfo userFolderInfo = (UserFolderInfo) folderInfo.featureItemInfo;
				// The child is removed from the folder by id and stops observing the folder
				// wrapper.
				userFolderInfo.remove(itemInfo.mInScreenId);
				
				itemInfo.unRegisterObserver(folderInfo);
				
				// The folder reference defaults to the item's id unless the caller's list provides
				// one.
				Long folderId = itemInfo.mInScreenId;
				if (objects != null && !objects.isEmpty()) {
					folderId = (Long) objects.get(0);
				}
				
				dataManager.replaceFolderRef(folderId.longValue(), userFolderInfo.mInScreenId);
				GoLauncher.sendMessage(launcherView, 16000, 9011, -1, itemInfo, null);
				// After the launcher is notified, the folder may be deleted if now empty or
				// collapsed if it has one child. Returns true whenever a selected icon exists,
				// even if it is not a folder.
				removeIconOrHide(iconView, true);
				try {
					dataManager.refreshFolderIcon(folderInfo, false);
				} catch (Exception e) {
				}
			}
			return true;
		}
	}

	/**
	 * Removes the icon or hide.
	 *
	 * @param iconView the icon view
	 * @param hide the hide
	 * @return true, if successful
	 */
	private boolean removeIconOrHide(final DockIconView iconView, boolean hide) {
		if (iconView == null || iconView.getItemInfo() == null
				|| iconView.getItemInfo().featureItemInfo == null) {
			return false;
		}
		// Only folder icons are handled; any other icon returns false.
		if (!(iconView.getItemInfo().featureItemInfo instanceof UserFolderInfo)) {
			return false;
		}
		boolean handled = false;
		final UserFolderInfo folderInfo = (UserFolderInfo) iconView.getItemInfo().featureItemInfo;
		// memo: 此处需要对文件夹进行加锁
		int count = 0;
		// The child count is read while holding the folder object's lock.
		synchronized (folderInfo) {
			count = folderInfo.getChildCount();
		}
		if (count == 0) {
			if (iconView != null) {
				// An empty folder goes through the same path as the remove-or-hide message for its
				// id.
				handleMessage(this, -1, 3129, -1,
						Long.valueOf(iconView.getItemInfo().featureItemInfo.mInScreenId), null);
			}
			return true;
		} else if (hide && count == 1) {
			ShortCutInfo itemInfo = folderInfo.getChildInfo(0);
			dataManager.insertShortcut(folderInfo.mInScreenId, itemInfo, 6);
			dataManager.clearFolderContents(folderInfo.mInScreenId);
			Message message = new Message();
			message.what = 5;
			message.obj = iconView;
			handler.sendMessage(message);
			return true;
		}
		return handled;
	}

	/**
	 * Hide icon or update.
	 *
	 * @param object the object
	 * @param flag the flag
	 */
	public void hideIconOrUpdate(Object object, int flag) {
		try {
			if (object != null && object instanceof Long) {
				final Long packageId = (Long) object;
				final ConcurrentHashMap iconRows = getDockRows();
				// Searches the data manager's rows for the id and acts only on folder entries.
				for (int i = 0, size = iconRows.size(); i < size; i++) {
					final ArrayList rowItems = (ArrayList) iconRows.get(Integer.valueOf(i));
					for (int j = 0, subSize = rowItems.size(); j < subSize; j++) {
						final FolderIconInfo iconInfo = (FolderIconInfo) rowItems.get(j);
						if (packageId.longValue() == iconInfo.featureItemInfo.mInScreenId) {
							if (iconInfo.featureItemInfo instanceof UserFolderInfo) {
								// Flag 0 removes the folder through the remove-or-hide message;
								// any other flag marks its contents for reload and forces a
								// redraw.
								if (flag == 0) {
									handleMessage(this, -1, 3129, -1, packageId, null);
								} else {
									((UserFolderInfo) iconInfo.featureItemInfo).mContentsInit = false;
									dataManager.refreshFolderIcon(iconInfo, true);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the walk is printed and ignored.
			e.printStackTrace();
		}
	}

	public void saveState() {
		dataManager.saveData();
	}

	/**
	 * Removes the icon by id.
	 *
	 * @param inScreenId the in screen id
	 */
	public void removeIconById(Long inScreenId) {
		if (dataManager.removeItem(inScreenId)) {
			// The current line's column count is read before anything is released; 5 is assumed
			// when no line exists.
			final int scrollOffset = getLineContainer().getScrollOffset();
			final AbsLineLayout line = (AbsLineLayout) getLineContainer().getChildAt(scrollOffset);
			int oldCol = line != null ? line.getChildCount() : 5;
			final DockIconView iconView = findIconById(inScreenId);
			if (iconView != null) {
				iconView.release();
				dragController.setDragMode(false);
				// Cell sizes are refreshed only if the line held 5 icons, and views are re-synced
				// afterwards in every case.
				if (oldCol == 5) {
					updateRowCells(scrollOffset);
				}
			}
		}
		syncIconRows();
	}

	/**
	 * Hide icon by id.
	 *
	 * @param inScreenId the in screen id
	 */
	public void hideIconById(Long inScreenId) {
		// Same removal as removeIconById, but without resizing cells or re-syncing the views.
		if (dataManager.removeItem(inScreenId)) {
			final DockIconView iconView = findIconById(inScreenId);
			if (iconView != null) {
				iconView.release();
				dragController.setDragMode(false);
			}
		}
	}

	/**
	 * Try create folder.
	 *
	 * @param dockDestId the dock dest id
	 * @param object the object
	 * @return true, if successful
	 */
	protected boolean tryCreateFolder(int dockDestId, View object) {
		// A folder is created only while the folder-open animation runs and when both the dragged
		// icon's item and the dropped item are shortcuts.
		if (getDrawMode() == 3) {
			DockIconView dragIcon = getDraggedIcon();
			final FolderIconInfo dragIconInfo = dragIcon != null ? dragIcon.getItemInfo() : null;
			ItemInfo itemInfo = object != null ? (ItemInfo) object.getTag() : null;
			if (dragIcon != null && dragIconInfo != null && dragIconInfo.featureItemInfo != null
					&& dragIconInfo.featureItemInfo instanceof ShortCutInfo && object != null
					&& itemInfo != null && itemInfo instanceof ShortCutInfo) {
				ItemInfo dragItemInfo = dragIconInfo.featureItemInfo;
				UserFolderInfo folderInfo = new UserFolderInfo();
				folderInfo.mTitle = getContext().getString(R.string.folder_name);
				folderInfo.mInScreenId = System.currentTimeMillis();
				// The dragged icon's wrapper now holds a new folder with a localized title and a
				// time-based id, and the data manager entry is replaced under the old shortcut id.
				dragIconInfo.setFeatureItemInfo(folderInfo);
				dataManager.replaceIcon(dragItemInfo.mInScreenId, dragIconInfo);
				if (dragItemInfo.mInScreenId == 0 || dragItemInfo.mInScreenId == -1)
					dragItemInfo.mInScreenId = System.currentTimeMillis() + 1;

				dataManager.bindFolder(dragItemInfo, folderInfo);
				dataManager.bindFolder(itemInfo, folderInfo);
				// Both shortcuts are bound to the new folder; applyDroppedIcon later gives this
				// icon its folder image.
				pendingIcon = dragIcon;
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the to folder.
	 *
	 * @param dockDestId the dock dest id
	 * @param object the object
	 * @return true, if successful
	 */
	public boolean addToFolder(int dockDestId, View object) {
		boolean handled = false;
		try {
			// With no folder target this throws, the exception is swallowed and false is returned.
			FolderIconInfo targetIconInfo = getFolderTarget().getItemInfo();
			ItemInfo droppedInfo = (ItemInfo) object.getTag();
			// 是否是在本地拖动
			final boolean inLocalDrop = dockDestId == 3
					&& getSelectedIcon() != null
					&& targetIconInfo == getSelectedIcon().getItemInfo();
			if (targetIconInfo != null && targetIconInfo.featureItemInfo != null
					&& targetIconInfo.featureItemInfo instanceof UserFolderInfo && droppedInfo != null
					&& droppedInfo instanceof ShortCutInfo && !inLocalDrop) {
				UserFolderInfo userFolderInfo = (UserFolderInfo) targetIconInfo.featureItemInfo;
				// The dropped shortcut's intent is added, the item bound to the folder, and the
				// folder image refreshed.
				dataManager.addIntentToFolder(userFolderInfo, ((ShortCutInfo) droppedInfo).mIntent);
				dataManager.bindFolder(droppedInfo, userFolderInfo);
				dataManager.refreshFolderIcon(targetIconInfo, false);
				invalidate();
				handled = true;
			}
		} catch (Exception e) {
		}
		return handled;
	}

	/**
	 * Dispatch event.
	 *
	 * @param what the what
	 * @param target the target
	 * @param targetIndex the target index
	 */
	private void dispatchEvent(final int what, Object target, List targetIndex) {
		switch (what) {
			case 2:
				// Event 2 is forwarded as view event 3, which also turns off touch on the
				// container.
				sendViewEvent(3, (View) target);
				break;
			case 3:
				// Event 3 sends an intent directly, or launches a view through its shortcut tag.
				if (target instanceof Intent) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, target, null);
				} else if (target instanceof View) {
					launchShortcut((View) target);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Launch shortcut.
	 *
	 * @param view the view
	 * @return true, if successful
	 */
	private boolean launchShortcut(View view) {
		Object object = view.getTag();
		boolean handled = false;
		if (object != null && object instanceof ShortCutInfo) {
			ShortCutInfo info = (ShortCutInfo) object;
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			List rects = new ArrayList();
			rects.add(rect);
			// The intent is adjusted for the item type, and the launcher's answer becomes the
			// result.
			Intent intent = DockUtils.resolveIntentForPosition(getContext(), info.mItemType, info.mIntent);
			handled = GoLauncher.sendMessage(launcherView, GoLauncher.ID, 1010, -1, intent, rects);
			rects.clear();
		}
		return handled;
	}

	/**
	 * Apply icon from bundle.
	 *
	 * @param object the object
	 */
	private void applyIconFromBundle(final Bundle object) {
		DockIconView iconView = getSelectedIcon();
		if (iconView != null && iconView.getItemInfo() != null
				&& iconView.getItemInfo().featureItemInfo != null) {
			FolderIconInfo itemInfo = iconView.getItemInfo();
			final FeatureItemInfo featureItemInfo = itemInfo.featureItemInfo;
			// Reads the icon type, image package and image path from the bundle and updates the
			// selected item's feature icon.
			int type = object.getInt("type");
			String pkgName = object.getString("imagepackagename");
			String iconPath = object.getString("imagepath");
			dataManager.updateFeatureIcon(featureItemInfo.mInScreenId, type, 0, pkgName, iconPath);
			Drawable icon = featureItemInfo.getFeatureIcon();
			// A bitmap icon replaces the shortcut's icon and its wrapper's icon; a folder is
			// redrawn instead.
			if (icon != null && icon instanceof BitmapDrawable) {
				if (featureItemInfo instanceof ShortCutInfo) {
					ShortCutInfo shortCutInfo = (ShortCutInfo) featureItemInfo;
					shortCutInfo.setIcon(icon, true);
					
					iconView.getItemInfo().setIcon((BitmapDrawable) icon);
					
				} else if (featureItemInfo instanceof UserFolderInfo) {
					dataManager.refreshFolderIcon(iconView.getItemInfo(), false);
				}

			}

		}
	}

	public void updateDockLayout() {
		if (lineContainer != null) {
			// Copies the scroll setting onto the container when it exists.
			lineContainer.setScrollEnabled(getSettings().scrollEnabled);
		}
	}

	/**
	 * On folder collapsed.
	 */
	public void onFolderCollapsed() {
	}

	/**
	 * On folder expanded.
	 */
	public void onFolderExpanded() {
	}

	/**
	 * Drop index that onDropView passes on to handleDrop.
	 */
	public abstract int getDropIndex();

	/**
	 * Called during the long-press drag start, after the drag controller accepts the icon and
	 * before view event 2 is sent.
	 */
	public abstract void onIconPicked(DockIconView iconView);

	/**
	 * Finishes a drop for the current line and row; its result is what onDropView returns.
	 */
	public abstract boolean handleDrop(int dockDestId, boolean folderCreated, boolean added,
			int dropIndex, AbsLineLayout line, int row, View view);

	/**
	 * Called right after a new icon is inserted by onShow and addExistingItem.
	 */
	public abstract boolean canAcceptItem(FolderIconInfo item);

	/**
	 * Called from handleDragPoint only while this view is visible.
	 */
	public abstract boolean handleDropPoint(int dropRow, Point point, View targetView);

	/**
	 * Called on orientation change and when a drag ends.
	 */
	public abstract void refreshLayout();

	/**
	 * Builds the cached icon list for row i; used by rebuildIconRows and by reloadRowSetting when
	 * rows are added.
	 */
	protected abstract ArrayList createRowIcons(int i);

	/**
	 * Supplies the line layout used for each row in populateLines.
	 */
	public abstract AbsLineLayout createLineLayout();

	/**
	 * Looked up after a data removal so the matching view can be released.
	 */
	public abstract DockIconView findIconById(Long itemId);

	/**
	 * Space a row of childCount icons needs across one cell; applyPadding centres the row with it.
	 */
	public abstract int getLineLength(int childCount);

	/**
	 * Items checked by canAddFolderItems.
	 */
	public abstract ArrayList getFolderItems();

	/**
	 * Starting scale for the folder-opening animation's ease toward 0.6.
	 */
	public abstract float getStartScale();
	
}
