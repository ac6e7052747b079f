/*
 * Draws one media tile: a thumbnail clipped to clipRect, an optional label and, in selection mode,
 * a checked or unchecked overlay. While the tile is shown, the thumbnail lives in a strong bitmap
 * field; while it is off screen, it lives in a soft reference. loadThumbnail, onBCChange and
 * cacheThumbnail move it between the two, and drawThumbnail falls back to defaultBitmap when
 * neither holds an image. The animating flag serves as selection mode: touches then toggle the
 * check state and report it to the parent, and otherwise they go out as a plain event. Fades are
 * CurveMotion actions that either start at once or are returned unstarted for a caller to batch.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.graphics.DrawUtils;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.Transition;
import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.BroadcastChangeListener;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class MediaItemView extends BaseIcon implements Disposable, Selectable, BroadcastChangeListener {

	protected boolean itemShown; // ListView显示状态
	protected boolean cacheEnabled; // true =可缓存bitmap, false=不能缓存bitmap
	protected FileInfo fileInfo = null; // 数据

	/**
	 * Shared by all items: the position within a category's files used to pick its thumbnail,
	 * clamped in updateThumbnail.
	 */
	public static int currentIndex = 0;
	private boolean itemChecked = false; // 选择状态
	protected SoftReference cachedBitmapRef = null; // bitmap引用
	protected Bitmap bitmap = null; // 缩略图 

	protected Drawable selectedDrawable = null;
	protected Drawable uncheckedDrawable = null;
	protected NinePatchDrawable ninePatch = null;
	protected Rect rect = new Rect();
	protected Rect clipRect = new Rect();

	protected Rect tmpRect = new Rect();

	// 默认缩略图
	protected Bitmap defaultBitmap = null;
	/**
	 * Set by invalidate and consumed by the next onTick, so one redraw request yields one extra
	 * frame.
	 */
	private boolean needsRedraw = false;
	protected String alias; // Category别名
	protected int fileCount; // Category文件数量

	// 动画侦听器
	protected ElementListener animListener;

	// 画笔
	protected Paint defaultPaint = null;
	protected Paint bitmapPaint = null;

	private Transition pendingAnimation;
	private Transition fadeOutAnimation;
	private Transition alphaAnimation;

	protected int position;

	public MediaItemView(Activity activity, int index, int posX, int posY, int w, int h,
			BitmapDrawable content, BitmapDrawable normal, BitmapDrawable selected,
			BitmapDrawable checkboxBound, String title, boolean showLabel) {
		super(activity, index, posX, posY, w, h, null, null, null, null, title, showLabel);

		defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		defaultPaint.setFilterBitmap(true);

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setFilterBitmap(true);

		initListener();

	}

	public MediaItemView(Activity activity, int index, int posX, int posY, int w, int h,
			BitmapDrawable content, BitmapDrawable normal, BitmapDrawable selected,
			BitmapDrawable checkboxBound, String alias, int fileCount, boolean showLabel) {
		// Passes a null title; the real title is built below from the alias and count.
		this(activity, index, posX, posY, w, h, null, null, null, null, null, showLabel);

		String category = MediaFileUtils.formatNameWithId(alias, fileCount);
		this.alias = alias;
		this.fileCount = fileCount;
		setTitle(category);
	}

	@Override
	protected void updateLabelItem() {
		// 更新label
		int labelWidth = width;

		int labelLeft = 0;
		// The label top is offsetX2 + innerWidth + gapSize, which places it under the icon area
		// across the full width.
		int labelTop = offsetX2 + innerWidth + gapSize;

		// Created on first layout; after that it is only updated, so the same label object is
		// reused.
		if (labelItem == null) {
			labelItem = new AppNameLabel(activity, itemIndex, labelLeft, labelTop, labelWidth,
					labelBlockHeight, labelPadding, title, multiLine);
		} else {
			labelItem.setPosition(labelLeft, labelTop);
			labelItem.setSize(labelWidth, labelBlockHeight);
			labelItem.setTextSize(labelPadding);
			labelItem.setMultiLine(multiLine);
			labelItem.setText(title);
		}

		// category
		if (fileInfo instanceof Category) {
			ellipsizeAlias();
		}
	}

	/**
	 * 省略Category名字
	 */
	protected void ellipsizeAlias() {
		if (alias != null) {
			// 判断文字是否超出范围
			if (labelItem.isTruncated()) {
				// 逐个删除字符，直到不超出labelItem的范围，并添加…
				StringBuilder sb = new StringBuilder(alias);

				int length = alias.length();
				// Trims three characters to leave room for the appended dots. For an 8-character
				// alias "Holidays", sb becomes "Holid". The loop then deletes from index 4 down,
				// giving "Holi...", "Hol..." and so on, until the formatted label fits or the name
				// part is empty.
				sb = sb.delete(sb.length() - 3, sb.length()); // 为了添加“...”而留的空间

				for (int i = length - 4; i >= 0; i--) {
					sb = sb.deleteCharAt(i);
					String category = MediaFileUtils.formatNameWithId(sb.toString() + "...",
							fileCount);
					labelItem.setText(category);

					if (!labelItem.isTruncated()) {
						break;
					}
				}
			}
		}
	}

	private void initListener() {
		// 初始化动画侦听器
		animListener = new ItemAlphaListener(this);
	}

	@Override
	protected boolean handleObjectEvent(Object object, int mask, Object extra) {
		// 点击检测
		if (object != null) {
			// extra carries the touch type as an Integer and object carries the MotionEvent; both
			// casts rely on that.
			int type = ((Integer) extra).intValue();
			MotionEvent event = (MotionEvent) object;
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();

			// 命中检测
			if (hitTestIcon(touchX, touchY, mask, type)) {
				if (animating) {
					// 编辑模式
					setChecked(!itemChecked); // 切换选中状态
					if (parent instanceof EditStateListener)
						((EditStateListener) parent).onEditStateChanged(isChecked(), this); // 通知选中状态
				} else {
					// Outside selection mode, the tap is consumed only when the parent listens for
					// media events.
					if (parent instanceof MediaEventListener) {
						((MediaEventListener) parent).onEvent(this); // 通知事件
						return true;
					}
					return false;
				}
				return true;
			}
		} else {
			// With no event object, true is returned only outside selection mode.
			if (!animating) {
				return true;
			}
		}
		return false;
	}

	/*
	 * 命中检测
	 * 
	 * @param x
	 *            the x-coordinate of the hit point.
	 * 
	 * @param y
	 *            the y-coordinate of the hit point.
	 * 
	 * @param layoutX
	 *            the x-coordinate of the layout.
	 * 
	 * @param layoutY
	 *            the y-coordinate of the layout.
	 * 
	 * @return true if the point hits this item, false otherwise.
	 */
	@Override
	protected boolean hitTestIcon(int x, int y, int layoutX, int layoutY) {
		// Shifts the touch point by the layout offset, then tests strict bounds, so points exactly
		// on an edge miss.
		x = x + layoutX;
		y = y + layoutY;

		// In the layout?
		if ((x > getX()) && (x < getX() + width) && (y > getY()) && (y < getY() + height)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isChecked() {
		return itemChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		itemChecked = checked;
		// Mirrors the state into fileInfo so that refreshFromFileInfo can restore it when the view
		// is rebound to the same data.
		if (fileInfo != null) {
			fileInfo.selected = checked;
		}
	}

	@Override
	public void setSelectable(boolean selectable) {
		if (selectable != animating) {
			animating = selectable;
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param fileInfo
	 */
	public void setFileInfo(final FileInfo fileInfo) {
		// A null argument leaves the view completely untouched, including its caches.
		if (fileInfo != null) {
			this.fileInfo = fileInfo;
			refreshFromFileInfo();
		}
	}

	/**
	 * 根据数据刷新
	 */
	public void refreshFromFileInfo() {
		if (fileInfo != null) {

			if (fileInfo instanceof Category) {
				Category category = (Category) fileInfo;
				this.alias = category.alias;
				// The count in the title is the live size of the file list, so it drops after
				// files are pruned on delete.
				fileCount = category.files.size();

				this.title = MediaFileUtils.formatNameWithId(this.alias, fileCount);

				updateThumbnail(category);
				updateLabelItem();
			} else {
				this.title = fileInfo.fileName;
			}

			// Category labels were already set and ellipsized by updateLabelItem, so only plain
			// files get the raw title here.
			if (labelItem != null && !(fileInfo instanceof Category)) {
				labelItem.setText(title);
			}

			this.itemChecked = fileInfo.selected;

		}

		// 每次刷新都重新加载一下
		clearCache();
	}

	/**
	 * 更新缩略图
	 * 
	 * @param category
	 */
	public void updateThumbnail(Category category) {
		if (!category.files.isEmpty()) {
			// Clamps to the last file; for a 3-file category with currentIndex 5, index 2 is used.
			int index = currentIndex;
			if (index >= category.files.size()) {
				index = category.files.size() - 1;
			}
			fileInfo.thumbnailId = category.files.get(index).dbId;
			fileInfo.thumbnailPath = category.files.get(index).fullFilePath;
		}
	}

	public void setAlias(String alias) {
		this.alias = alias;
		this.title = alias;
		if (labelItem != null) {
			labelItem.setText(alias);
		}
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	public void onBCChange(int style, int infoId, Object thumbnail, List listener) {

		// Only callbacks for this tile's current thumbnail id apply. Style 0 with a bitmap means a
		// loaded image; anything else drops both references.
		if (infoId == fileInfo.thumbnailId) { // 缩略图
			if (style == 0 && thumbnail != null) {
				if (itemShown) { // 显示时，回收
					cachedBitmapRef = null;
					bitmap = (Bitmap) thumbnail;

					// 淡入
					fadeOut(0, 255, animListener, false);
				} else {
					// Off screen the bitmap is only soft-referenced, so its memory can be
					// reclaimed, and a redraw is requested.
					bitmap = null;
					cachedBitmapRef = new SoftReference((Bitmap) thumbnail);
					invalidate();
				}
			} else {
				bitmap = null;
				cachedBitmapRef = null;
			}
		}
	}

	protected void loadThumbnail(String filepath, int action, String fileUri) {
		ThumbnailLoader thumbnailLoader = ThumbnailLoader.getInstance(context);
		Bitmap bmp = thumbnailLoader.load(this, filepath, action, fileUri);
		// A null result leaves the references unchanged. When the view is neither shown nor
		// allowed to cache, a loaded bitmap is not kept at all.
		if (bmp != null) {
			if (itemShown) { // 显示时，不能缓存
				cachedBitmapRef = null;
				bitmap = bmp;
			} else if (cacheEnabled) {
				bitmap = null;
				cachedBitmapRef = new SoftReference(bmp);
			}
		}

		invalidate();
	}

	protected void cacheThumbnail(String filepath, int action) {
		ThumbnailLoader thumbnailLoader = ThumbnailLoader.getInstance(context);
		// Stops the pending load and this view's callbacks before demoting the strong bitmap to a
		// soft reference.
		thumbnailLoader.cancelLoad(filepath, action);
		thumbnailLoader.unRegisterObserver(this);

		if (bitmap != null) {
			cachedBitmapRef = new SoftReference(bitmap);
			bitmap = null;
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		itemShown = true;
		// cacheEnabled is false after both show and hide; only switchToSoftCache turns soft
		// caching on.
		cacheEnabled = false;
	}

	@Override
	public void onHide() {
		super.onHide();
		itemShown = false;
		cacheEnabled = false;
	}

	/**
	 * 切换为软引用缓存
	 */
	public void switchToSoftCache() {
		itemShown = false;
		cacheEnabled = true;
	}

	@Override
	protected boolean onTick() {
		// 可绘制标志位，为了跳过不必要的绘制开销，加快绘制速度
		boolean smallChange = false;
		if (needsRedraw) {
			smallChange = true;
			needsRedraw = false;
		}

		// super.onTick is evaluated first, so its own work runs every tick whether or not a redraw
		// was flagged.
		return super.onTick() || smallChange;
	}

	@Override
	public void invalidate() {
		// Only marks the flag; the redraw happens when onTick next reports a change.
		needsRedraw = true;
	}

	/**
	 * 绘制缩略图
	 * 
	 * @param canvas
	 */
	protected void drawThumbnail(Canvas canvas) {
		canvas.save();
		// The save and restore around the clip keep it from affecting later drawing.
		canvas.clipRect(clipRect);

		if (bitmap != null) {
			DrawUtils.drawBitmap(canvas, bitmap, clipRect.left, clipRect.top, clipRect.right,
					clipRect.bottom, bitmapPaint);
		} else if (cachedBitmapRef != null) { // 非可视化区域显示这里
			// The soft reference may have been cleared by the collector, in which case the default
			// thumbnail is drawn.
			Bitmap cachedBitmap = (Bitmap) cachedBitmapRef.get();
			if (cachedBitmap != null) {
				DrawUtils.drawBitmap(canvas, cachedBitmap, clipRect.left, clipRect.top,
						clipRect.right, clipRect.bottom, bitmapPaint);
			} else {
				drawDefault(canvas);
			}
		} else {
			drawDefault(canvas);
		}

		canvas.restore();
	}

	/**
	 * 绘制默认缩略图
	 * 
	 * @param canvas
	 */
	/** Draws the label when it is not a child component (children are drawn by the container). */
	protected void drawLabel(Canvas canvas) {
		if (labelVisible && labelItem != null && labelItem.getParent() != this) {
			labelItem.draw(canvas);
		}
	}

	protected void drawDefault(Canvas canvas) {
		if (defaultBitmap != null) {
			DrawUtils.drawBitmap(canvas, defaultBitmap, clipRect.left, clipRect.top,
					clipRect.right, clipRect.bottom, defaultPaint);
		}
	}

	/**
	 * 绘制状态，背景等
	 * 
	 * @param canvas
	 */
	protected void drawSelectionOverlay(Canvas canvas) {
		if (animating) {
			if (isChecked()) {
				if (selectedDrawable != null) {
					// Overlays take the icon alpha, so they fade together with the tile.
					selectedDrawable.setAlpha(iconAlpha);
					selectedDrawable.draw(canvas);
				}
			} else {
				if (uncheckedDrawable != null) {
					uncheckedDrawable.setAlpha(iconAlpha);
					uncheckedDrawable.draw(canvas);
				}
			}
		}
	}

	@Override
	public void setIconAlpha(int alpha) {
		super.setIconAlpha(alpha);
		// Both paints follow the icon alpha, so a fade affects the thumbnail and the default image
		// alike.
		defaultPaint.setAlpha(alpha);
		bitmapPaint.setAlpha(alpha);
	}

	/** 
	 * 淡入效果
	 * 
	 * @param fromAlpha
	 * @param toAlpha
	 * @param listener
	 * @param solo
	 * @return
	 */
	public ActionItem fadeIn(int fromAlpha, int toAlpha, ElementListener listener, boolean solo) {
		// Only fromAlpha is clamped to 0..255; toAlpha is used as given.
		if (fromAlpha < 0) {
			fromAlpha = 0;
		} else if (fromAlpha > 255) {
			fromAlpha = 255;
		}

		int speed = 10;
		int accelerate = 1;
		int decelerate = 2;
		// The curve carries the alpha in its x coordinate while y stays 0; finishAnimations reads
		// getEndX as the final alpha.
		alphaAnimation = new CurveMotion(accelerate, decelerate, fromAlpha, 0, toAlpha, 0, speed,
				1.0f, 1.0f);
		// Applied at once so the first frame already shows the start alpha.
		setIconAlpha(fromAlpha);

		// Wraps the caller's listener so the alpha is set on each step before that listener is
		// called.
		FadeAnimationListener animListener = new FadeAnimationListener(this, listener, toAlpha,
				fromAlpha);

		ActionItem animCollection = new ActionItem(0, this, alphaAnimation,
				animListener);
		// With solo true the action is only returned, and the caller must start it, for example as
		// part of a batch.
		if (!solo) {
			ActionDispatcher.getInstance(activity).start(animCollection, null);
		}
		return animCollection;
	}

	/**	
	* 淡出效果
	*/
	protected ActionItem fadeOut(int fromAlpha, int toAlpha,
			ElementListener listener, boolean solo) {
		if (fromAlpha < 0) {
			fromAlpha = 0;
		} else if (fromAlpha > 255) {
			fromAlpha = 255;
		}

		int speed = 10;
		int accelerate = 1;
		int decelerate = 2;
		fadeOutAnimation = new CurveMotion(accelerate, decelerate, fromAlpha, 0,
				toAlpha, 0, speed, 1.0f, 1.0f);

		// Unlike fadeIn, no alpha is set here and the listener is passed unwrapped; onBCChange
		// passes animListener, which drives the bitmap paint alpha.
		ActionItem animCollection = new ActionItem(0, this, fadeOutAnimation,
				listener);
		if (!solo) {
			ActionDispatcher.getInstance(activity).start(animCollection, null);
		}
		return animCollection;
	}

	/**
	 * Adds the view position to the local clip rect to get the clip center in absolute
	 * coordinates.
	 */
	public int getAbsoluteClipCenterX() {
		return clipRect.centerX() + getX();
	}

	public int getAbsoluteClipCenterY() {
		return clipRect.centerY() + getY();
	}

	/**
	 * Finishes the pending and the alpha animation if they are still running
	 * and restores their end state.
	 */
	public void finishAnimations() {
		// stop and cleanup pending animation
		if (pendingAnimation != null && !pendingAnimation.isFinished()) {
			pendingAnimation.pause();
			detach(pendingAnimation);
			// Jumps to the end position rather than leaving the view partway through the move.
			posX = pendingAnimation.getEndX();
			posY = pendingAnimation.getEndY();
			pendingAnimation = null;
		}

		if (alphaAnimation != null && !alphaAnimation.isFinished()) {
			alphaAnimation.pause();
			detach(alphaAnimation);
			// Applies the alpha the fade would have reached.
			setIconAlpha(alphaAnimation.getEndX());
			alphaAnimation = null;
		}

	}

	@Override
	public void layoutIcon(int x, int y, int w, int h) {
		posX = x;
		posY = y;

		// The subclass initialises its resources before sizing and measuring.
		onInitResources();

		setSize(w, h);

		measureIcon();

		updateIconPainter();

		// 更新label
		updateLabelItem();

		updateIconBounds();
		refreshAppIconId();
		// The color is resolved just above; labelItem is non-null here because updateLabelItem
		// creates it when missing.
		labelItem.setColor(defaultColor);
	}

	private void refreshAppIconId() {
		if (GoLauncher.isCustomIconEnabled()) {
			int id = GoLauncher.getCustomIconId();
			// A custom id of 0 falls back to opaque white.
			if (id != 0) {
				defaultColor = id;
			} else {
				defaultColor = 0xffffffff;
			}
		} else {
			defaultColor = appFuncManager.getThemeBean().mAppIconBean.textColor;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.evrotia.core.frame.Disposable#dispose()
	 */

	@Override
	public void dispose() {
		defaultBitmap = null;
		cachedBitmapRef = null;
		bitmap = null;

		// Finishing the animations also snaps position and alpha to their end values.
		finishAnimations();
	}

	/**
	 * 释放缓存
	 */
	public void clearCache() {
		cachedBitmapRef = null;
		bitmap = null;
	}

	protected abstract void onInitResources();

}
