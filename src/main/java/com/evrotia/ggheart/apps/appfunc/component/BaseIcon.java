/*
 * Builds and lays out one launcher grid cell: an IconRenderer child that paints the icon sprite
 * and its badges, and an AppNameLabel child under it for the title. The constructor and layoutIcon
 * run measureIcon first and then updateIconPainter, updateLabelItem and updateIconBounds, because
 * those three read the margins and sizes that measureIcon leaves in fields. Touch events come in
 * through handleEvent, and moves run as ActionItem transitions through the shared
 * ActionDispatcher. Theme changes arrive as message 10001. Static fields such as iconSize,
 * defaultColor and iconBackgroundColor are shared by every icon, so a constructor or a refresh
 * updates them for all icons.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.go.util.DrawableUtil;
import com.go.util.DipUtil;
import com.go.util.debug.DebugLog;
import com.go.util.orientation.OrientationControl;
import com.evrotia.core.mars.BitmapSprite;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.EasedTransition;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.ActionCallback;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;

import go.launcher.theme.KissMe.R;

/**
 * 基础Icon类，负责组织并管理Icon的图标、文字、以及Icon相关的交互动画效果
 */
public class BaseIcon extends ComponentContainer
		implements
			EventHandler,
			ActionCallback,
			MessageListener,
			Cloneable
{

	/**
	 * Child that paints the sprites; it reads this object's fields directly, so state set here
	 * shows on its next draw.
	 */
	protected IconRenderer iconPainter;
	protected AppNameLabel labelItem;
	protected BitmapSprite iconDrawable;
	public FunItemInfo itemInfo;
	protected boolean labelVisible;

	/**
	 * Shared by all icons, fetched once by the first constructor and then used for theme colors.
	 */
	protected static AppFuncThemeProvider appFuncManager;
	protected AppFuncHelper densityHelper;

	/**
	 * Area from about a tenth of the way down the icon to the bottom of the label, rebuilt by
	 * updateIconBounds.
	 */
	protected RectF iconBounds;
	protected Transition animator;

	/**
	 * Overwritten by every constructor; used as the icon width wherever an icon has no sprite.
	 */
	protected static int iconSize;
	protected static int sharedMode = 0;

	protected String title;

	public static int defaultColor = Color.WHITE;

	public static int iconBackgroundColor = 0x66FFFFFF;

	protected Paint backgroundPaint;

	protected Drawable notifyDrawable;
	protected Drawable appCountDrawable;
	String notifyText;
	String appCountText;
	protected Paint textPaint;

	/**
	 * Vertical extent of the icon area, about 1.194 times the sprite height, used as the painter's
	 * height.
	 */
	protected int innerWidth;
	/**
	 * Horizontal extent of the icon area, about 1.388 times the sprite width, used as the
	 * painter's width.
	 */
	protected int innerHeight;

	protected boolean needsRelayout;
	/**
	 * Top margin that centres icon, gap and label vertically in the cell; clamped so it is never
	 * negative.
	 */
	protected int offsetX2;
	/**
	 * Left margin that centres the icon area horizontally; clamped so it is never negative.
	 */
	protected int offsetY2;
	protected int itemIndex;
	protected Activity activity;

	protected boolean multiLine;

	protected int labelPadding;
	protected int gapSize;

	protected boolean iconPressed;
	protected boolean animating;

	/**
	 * When not animating, this picks what IconRenderer draws beside the icon: 1 overlay, 2 upper,
	 * 3 app count, 4 lower, 5 notify, and any other value the icon alone.
	 */
	protected int iconState = 0;
	/**
	 * Last alpha applied, so setIconAlpha skips calls that repeat it.
	 */
	protected int iconAlpha = 255;
	int counterPadding;

	private final float iconScale = 0.18333334f;
	protected int counterFontSize;

	protected boolean highlighted;
	/**
	 * Shared by the app-count and notify badges, so whichever setter ran last decides where both
	 * are drawn.
	 */
	final Rect countBounds = new Rect();

	protected EasedTransition deformationCache = null;

	protected boolean selectedState;
	protected BitmapSprite overlayDrawable;
	protected BitmapSprite upperDrawable;
	protected BitmapSprite lowerDrawable;
	protected BitmapSprite normalDrawable;
	protected BitmapSprite pressedDrawable;

	/**
	 * Height kept under the icon for the title: label text size plus 4 dp, or twice the text size
	 * plus 4 dp when multi-line.
	 */
	public int labelBlockHeight;
	protected ActionDispatcher dragManager;

	protected boolean badgeEnabled = false;

	/**
	 * Children and paints are built only when an icon drawable is given. Without one there is no
	 * painter, label or textPaint, so methods that use labelItem or textPaint need an icon built
	 * with a drawable. Optional sprites are wrapped only when non-null.
	 */
	protected BaseIcon(
			Activity activity,
			int index,
			int posX,
			int posY,
			int width,
			int height,
			BitmapDrawable iconDrawable,
			BitmapDrawable overlayDrawable,
			BitmapDrawable normalDrawable,
			BitmapDrawable pressedDrawable,
			String title,
			boolean showLabel)
	{
		super(index, posX, posY, width, height);

		this.activity = activity;
		this.itemIndex = index;

		densityHelper = AppFuncHelper.getInstance(this.activity);

		if (appFuncManager == null)
		{
			appFuncManager = AppFuncContainer.getAppFuncHelper();
		}
		if (overlayDrawable != null)
		{
			this.overlayDrawable = new BitmapSprite(overlayDrawable);
		}
		if (normalDrawable != null)
		{
			this.normalDrawable = new BitmapSprite(normalDrawable);
		}
		if (pressedDrawable != null)
		{
			this.pressedDrawable = new BitmapSprite(pressedDrawable);
		}

		// Written to a static field, so the latest constructor sets the fallback size for every
		// icon.
		iconSize = DrawableUtil.getIconSize(this.activity);

		iconPressed = false;

		animating = false;
		selectedState = false;

		labelVisible = showLabel;
		if (iconDrawable != null)
		{
			this.iconDrawable = new BitmapSprite(iconDrawable);
		}
		this.title = title;

		refreshDefaultColor();
		iconBackgroundColor = appFuncManager.getThemeBean().mAppIconBean.alphaColor;
		if (this.iconDrawable != null)
		{
			// Must run before the three update calls, which place the children from the margins
			// and sizes it computes.
			measureIcon();

			updateIconPainter();
			updateLabelItem();
			backgroundPaint = new Paint();
			backgroundPaint.setStyle(Paint.Style.FILL);
			backgroundPaint.setAntiAlias(true);

			updateIconBounds();

			textPaint = new Paint();
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);

			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setTextAlign(Paint.Align.CENTER); //居中
			if (iconPainter != null)
			{
				addComponent(iconPainter);
			}

			if (labelVisible && labelItem != null)
			{
				addComponent(labelItem);
				// Marks the label so it redraws its cached bitmap once shown.
				labelItem.setCacheDirty(true);
			}
		}

		dragManager = ActionDispatcher.getInstance(activity);
	}

	/**
	 * A custom title color of 0 counts as unset and falls back to white; without a custom color
	 * the theme's text color is used.
	 */
	private void refreshDefaultColor()
	{
		if (GoLauncher.isCustomTitleColor())
		{
			int c = GoLauncher.getCustomTitleColor();
			if (c != 0)
			{
				defaultColor = c;
			}
			else
			{
				defaultColor = Color.WHITE;
			}
		}
		else
		{
			defaultColor = appFuncManager.getThemeBean().mAppIconBean.textColor;
		}
	}

	/**
	 * relayout first adds or removes the label child; applyLabelVisible then marks its cache dirty
	 * only when the label is shown.
	 */
	public void setLabelVisible(boolean visible)
	{
		if (labelVisible != visible)
		{
			labelVisible = visible;

			relayout();

			applyLabelVisible(labelVisible);
		}
	}

	public void setSelectable(boolean isSelected)
	{

	}

	/**
	 * 是否可以接受拖动的组件
	 */
	public boolean canDrop()
	{
		return false;
	}

	/**
	 * Hiding removes the label and reflows the painter and bounds. Showing re-adds the label only
	 * if it is not already a child, so an already visible label keeps its old position and only
	 * gets recolored.
	 */
	protected void relayout()
	{
		if (iconDrawable != null)
		{
			measureIcon();

			if (!labelVisible)
			{
				removeComponent(labelItem);
				updateIconPainter(); // 由于高度可能发生变化，所以必须update
				updateIconBounds();
			}
			else
			{
				if (indexOfComponent(labelItem) < 0)
				{
					addComponent(labelItem);
					updateIconPainter(); // 由于高度可能发生变化，所以必须update
					updateLabelItem();
					updateIconBounds();
				}
			}

			refreshDefaultColor();
			labelItem.setColor(defaultColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawChildren(canvas);
	}

	@Override
	protected boolean onTick()
	{
		return false;
	}

	protected void measureIcon()
	{
		if (iconDrawable != null)
		{
			// Example: a 72 by 72 sprite gives innerWidth (int)85.968 = 85 and innerHeight
			// (int)99.936 = 99.
			innerWidth = (int) (iconDrawable.getHeight() * 1.194);
			innerHeight = (int) (iconDrawable.getWidth() * 1.388);
		}
		else
		{
			innerWidth = (int) (iconSize * 1.194);
			innerHeight = (int) (iconSize * 1.388);
		}

		gapSize = densityHelper.scaleByDensity(2.0f);

		if (labelVisible)
		{
			computeLabelPadding();
		}
		else
		{
			labelPadding = 0;
		}

		labelBlockHeight = labelPadding + densityHelper.scaleByDensity(4.0f);
		if (multiLine)
		{
			labelBlockHeight = labelPadding * 2 + densityHelper.scaleByDensity(4.0f);
		}

		// 默认上下放其一半padding 
		offsetX2 = (height - gapSize - labelBlockHeight - innerWidth) / 2;
		if (offsetX2 < 0)
		{
			offsetX2 = 0;
		}
		offsetY2 = (width - innerHeight) / 2;
		if (offsetY2 < 0)
		{
			offsetY2 = 0;
		}
	}

	/**
	 * Moves and resizes the cell, repeats the measure-then-update sequence, and recolors the label
	 * from the current title color settings.
	 */
	public void layoutIcon(int posX, int posY, int width, int height)
	{
		this.posX = posX;
		this.posY = posY;
		setSize(width, height);

		if (iconDrawable != null)
		{
			measureIcon();

			updateIconPainter(); // 由于高度可能发生变化，所以必须update
			updateLabelItem();
			updateIconBounds();

			refreshDefaultColor();
			labelItem.setColor(defaultColor);
		}
	}

	/**
	 * The painter is centred horizontally at the top margin and spans innerHeight across by
	 * innerWidth down. It is created once and after that only moved and resized.
	 */
	protected void updateIconPainter()
	{
		int posX = (width - innerHeight) / 2;
		int posY = offsetX2;

		if (iconPainter == null)
		{
			DebugLog.info("BaseIcon new 347");
			iconPainter = new IconRenderer(this, itemIndex, posX, posY, innerHeight, innerWidth);
		}
		else
		{
			iconPainter.setPosition(posX, posY);
			iconPainter.setSize(innerHeight, innerWidth);
		}
	}

	/**
	 * The label spans the full cell width and starts below the icon area plus gapSize; with the
	 * numbers above it starts at 17 + 85 + 4 = 106.
	 */
	protected void updateLabelItem()
	{
		int width = this.width;
		int posX = 0;
		int posY = offsetX2 + innerWidth + gapSize;

		if (labelItem == null)
		{
			DebugLog.info("BaseIcon new 379");
			labelItem = new AppNameLabel(activity, itemIndex, posX, posY, width, labelBlockHeight,
					labelPadding, title, multiLine);
		}
		else
		{
			labelItem.setPosition(posX, posY);
			labelItem.setSize(width, labelBlockHeight);
			labelItem.setTextSize(labelPadding);
			labelItem.setMultiLine(multiLine);
		}
	}

	/**
	 * Top is pushed down by 10% of the icon-plus-label height. With the numbers above, (85 + 36 +
	 * 4) * 0.1 + 17 gives 29, and bottom is 125 + 17 = 142.
	 */
	protected void updateIconBounds()
	{
		int left = offsetY2;
		int top = (int) ((innerWidth + labelBlockHeight + gapSize) * 0.1 + offsetX2);
		int right = width - offsetY2;
		int bottom = innerWidth + labelBlockHeight + gapSize + offsetX2;
		if (offsetY2 == 0)
		{
			left = 0;
			right = this.width;
		}
		if (iconBounds == null)
		{
			DebugLog.info("BaseIcon new 408");
			iconBounds = new RectF(left, top, right, bottom);
		}
		else
		{
			iconBounds.set(left, top, right, bottom);
		}
	}

	/**
	 * Events 5, 1 and 6 go to hooks that return false here, so only subclasses that override them
	 * report an event as handled.
	 */
	@Override
	public boolean handleEvent(Widget source, byte eventType, Object eventData, int touchOffsetX, Object touchOffsetY)
	{
		boolean handled = false;
		// Only events from AppFuncLayout are handled. Events 1 and 6 need touchOffsetY to be a non-null
		// Integer because it is unboxed. Event 3 needs a non-null eventData, and only Boolean.TRUE
		// selects. Event 3 still returns false.
		if (source instanceof AppFuncLayout)
		{
			if (eventType == 5)
			{
				handled = handleObjectEvent(eventData, touchOffsetX, touchOffsetY);
			}
			else if (eventType == 1)
			{
				handled = handleIntEvent(eventData, touchOffsetX, (Integer) touchOffsetY);
			}
			else if (eventType == 6)
			{
				handled = handleOtherEvent(eventData, touchOffsetX, (Integer) touchOffsetY);
			}
			else if (eventType == 3)
			{
				if (eventData.equals(Boolean.TRUE))
				{
					this.selected = true;
				}
				else
				{
					this.selected = false;
				}
			}
		}
		return handled;
	}

	/**
	 * Starts a CurveMotion to (x, y) through the shared dispatcher. The two trailing arguments
	 * scale the displacement by 2.1 / 9, so moving 90 px right and 0 down passes 21 and 0. The
	 * motion is not stored in animator.
	 */
	public void animateTo(int x, int y, ElementListener listener, ActionCallback callback)
	{
		DebugLog.info("BaseIcon new 446");
		CurveMotion m = new CurveMotion(1, 3, this.posX, this.posY, x, y, 9,
				(int) (2.1 * (x - this.posX) / 9.0), (int) (2.1 * (y - this.posY) / 9.0));

		ActionItem anim = new ActionItem(1, this, m, listener);
		ActionDispatcher.getInstance(activity).start(anim, callback);
	}

	protected boolean handleObjectEvent(Object eventData, int touchOffsetX, Object touchOffsetY)
	{
		return false;
	}

	protected boolean handleIntEvent(Object eventData, int touchOffsetX, int touchOffsetY)
	{
		return false;
	}

	protected boolean handleOtherEvent(Object eventData, int touchOffsetX, int touchOffsetY)
	{
		return false;
	}

	/**
	 * Fades the icon, normal and pressed sprites and the label; upper, lower and overlay sprites
	 * keep their own alpha.
	 */
	public void setIconAlpha(int alpha)
	{
		if (iconAlpha != alpha)
		{
			iconAlpha = alpha;
			if (iconDrawable != null)
			{
				iconDrawable.setAlpha(alpha);
			}
			if (normalDrawable != null)
			{
				normalDrawable.setAlpha(alpha);
			}
			if (pressedDrawable != null)
			{
				pressedDrawable.setAlpha(alpha);
			}

			if (labelItem != null)
			{
				// While the label cache is dirty, its content alpha stays at 255 and the fade goes
				// to the widget alpha. Otherwise the fade goes into setTextAlpha. getIconAlpha reads the
				// label back the same way.
				if (isBitmapCacheEnabled() && labelItem.isCacheDirty())
				{
					labelItem.setTextAlpha(255);
					labelItem.setAlpha(alpha);
				}
				else
				{
					labelItem.setTextAlpha(alpha);
				}
			}
		}
	}

	public int getIconAlpha()
	{
		// The alpha is read from the sprites, not from the iconAlpha field. Precedence is icon, then
		// normal, then label, and 255 when none exist.
		int currentAlpha = 255;
		if (iconDrawable != null)
		{
			currentAlpha = iconDrawable.getAlpha();
		}
		else if (normalDrawable != null)
		{
			currentAlpha = normalDrawable.getAlpha();
		}
		else if (labelItem != null)
		{
			if (isBitmapCacheEnabled() && labelItem.isCacheDirty())
			{
				currentAlpha = labelItem.getAlpha();
			}
			else
			{
				currentAlpha = labelItem.getTextAlpha();
			}
		}

		return currentAlpha;
	}

	public void onDragEnd(int x, int y, ElementListener listener, ActionCallback callback)
	{
	}

	/**
	 * The touch point is shifted by offsetX and offsetY before the test. The box starts 19.4% of
	 * the sprite width in from both margins, where IconRenderer draws the sprite, so a 72 px
	 * sprite gives an inset of 13. It runs down through the gap and the label, so taps on the
	 * title also count. The result is false when there is no sprite.
	 */
	protected boolean hitTestIcon(int x, int y, int offsetX, int offsetY)
	{
		boolean isHitTest = false;
		if (iconDrawable != null)
		{
			int iconLeft = getX() + offsetY2 + (int) (iconDrawable.getWidth() * 0.194f);
			int iconTop = getY() + offsetX2 + (int) (iconDrawable.getWidth() * 0.194f);
			int iconRight = iconLeft + iconDrawable.getWidth();
			int iconBottom = iconTop + iconDrawable.getHeight() + labelBlockHeight + gapSize;
			if (x + offsetX >= iconLeft && x + offsetX <= iconRight && y + offsetY >= iconTop
					&& y + offsetY <= iconBottom)
			{
				isHitTest = true;
			}
		}
		return isHitTest;
	}

	public void onTouchUp()
	{

	}

	@Override
	protected void onHide()
	{
		super.onHide();
		// The new-app flag is cleared only when the icon hides while the app drawer is no longer
		// showing.
		if (!AppFuncContainer.appFuncShowing)
		{
			if (itemInfo instanceof FunAppItemInfo)
			{
				((FunAppItemInfo) itemInfo).setIsNew(false);
			}
		}
	}

	@Override
	public void onMessage(int id, Object param)
	{
		switch (id)
		{
			// Theme change: reloads the shared background alpha color and the title color, then
			// recolors the label.
			case 10001:
				iconBackgroundColor = appFuncManager.getThemeBean().mAppIconBean.alphaColor;
				refreshDefaultColor();
				if (labelItem != null)
				{
					labelItem.setColor(defaultColor);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Updates the existing sprite in place; a new sprite is created only for a non-null drawable.
	 * The other sprite setters below follow the same rule.
	 */
	public void setNormalDrawable(BitmapDrawable drawable)
	{
		if (normalDrawable != null)
		{
			normalDrawable.setBitmapFromDrawable(drawable);
		}
		else if (drawable != null)
		{
			normalDrawable = new BitmapSprite(drawable);
		}
	}

	public void setPressedDrawable(BitmapDrawable drawable)
	{
		if (pressedDrawable != null)
		{
			pressedDrawable.setBitmapFromDrawable(drawable);
		}
		else if (drawable != null)
		{
			pressedDrawable = new BitmapSprite(drawable);
		}
	}

	public boolean hitTestBadge(int x, int y)
	{
		// Box at the top-right of the icon area, sized like normalDrawable or a 47 dp square
		// without it, grown by 2 dp only leftward and upward. With cell width 120, offsetY2 10, a
		// 40 px badge and density 2, it spans getX() + 66 to getX() + 110.
		int badgeHeight = densityHelper.scaleByDensity(47.0f);
		int badgeWidth;

		if (normalDrawable != null)
		{
			badgeWidth = normalDrawable.getWidth();
			badgeHeight = normalDrawable.getHeight();
		}
		else
		{
			badgeWidth = badgeHeight;
		}

		int left = getX() + (width - offsetY2 - badgeWidth) - (int) (DipUtil.density * 2.0f);
		int top = getY() + offsetX2 - (int) (DipUtil.density * 2.0f);
		int right = left + badgeWidth + (int) (DipUtil.density * 2.0f);
		int bottom = top + badgeHeight + (int) (DipUtil.density * 2.0f);
		if (x >= left && x <= right && y >= top && y <= bottom)
		{
			return true;
		}

		return false;
	}

	public void setUpperDrawable(BitmapDrawable drawable)
	{
		if (upperDrawable == null)
		{
			if (drawable != null)
			{

				upperDrawable = new BitmapSprite(drawable);
			}
		}
		else
		{
			upperDrawable.setBitmapFromDrawable(drawable);
		}

	}

	public void setLowerDrawable(BitmapDrawable drawable)
	{
		if (lowerDrawable == null)
		{
			if (drawable != null)
			{
				lowerDrawable = new BitmapSprite(drawable);
			}
		}
		else
		{
			lowerDrawable.setBitmapFromDrawable(drawable);
		}
	}

	public void setOverlayDrawable(BitmapDrawable drawable)
	{
		if (overlayDrawable == null)
		{
			if (drawable != null)
			{
				overlayDrawable = new BitmapSprite(drawable);
			}
		}
		else
		{
			overlayDrawable.setBitmapFromDrawable(drawable);
		}
	}

	/**
	 * Shows the app-count badge only when the count is positive, the "desk" preference flag equals
	 * 1 and a drawable is given. Otherwise both fields are cleared, so IconRenderer draws no badge
	 * in state 3.
	 */
	public void setAppCountDrawable(Drawable drawable)
	{
		int iconWidth = iconSize;
		if (iconDrawable != null)
		{
			iconWidth = iconDrawable.getWidth();
		}

		int count = AppFuncContainer.getAppFuncManager().getGoStoreCount();
		int showMessage = context.getSharedPreferences("desk",
				Context.MODE_PRIVATE).getInt(AppFuncManager2.KEY_GOSTORE_SHOW_MESSAGE, 0);
		if (count > 0 && showMessage == 1 && drawable != null)
		{
			this.appCountDrawable = drawable;
			appCountText = String.valueOf(count);

			// Measures every character except the last and clamps at 0, so a one-digit count adds
			// no width.
			int fontWidth = (int) textPaint.measureText(appCountText, 0, appCountText.length() - 1);
			fontWidth = Math.max(fontWidth, 0);

			int width = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dock_notify_width);
			int height = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dock_notify_height);
			counterPadding = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.counter_circle_padding);
			counterFontSize = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dock_notify_font_size);

			// The badge top is 10% of the icon width and its right edge is 79.1% of the icon width
			// plus the drawable's minimum width. A 72 px icon with a 20 px drawable gives top 7
			// and right (int)76.952 = 76; the left edge moves further left by the text width and
			// the dimen width.
			countBounds.top = (int) (iconWidth * 0.1f);
			countBounds.right = (int) (iconWidth * 0.791f + appCountDrawable.getMinimumWidth());
			countBounds.bottom = countBounds.top + height;
			countBounds.left = countBounds.right - fontWidth - width;

			appCountDrawable.setBounds(countBounds.left, countBounds.top, countBounds.right,
					countBounds.bottom);
			textPaint.setTextSize(counterFontSize);
		}
		else
		{
			appCountText = null;
			appCountDrawable = null;
		}
	}

	/**
	 * Uses the same layout as setAppCountDrawable but takes the given count; a count of 0 or less,
	 * or a null drawable, clears the notify badge.
	 */
	public void setNotifyDrawable(Drawable drawable, int count)
	{
		int iconWidth = iconSize;
		if (iconDrawable != null)
		{
			iconWidth = iconDrawable.getWidth();
		}

		if (count > 0 && drawable != null)
		{
			notifyDrawable = drawable;

			notifyText = String.valueOf(count);
			int fontWidth = (int) textPaint.measureText(notifyText, 0, notifyText.length() - 1);
			fontWidth = Math.max(fontWidth, 0);
			int width = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dock_notify_width);
			int height = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dock_notify_height);
			counterPadding = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.counter_circle_padding);
			counterFontSize = activity.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dock_notify_font_size);

			countBounds.top = (int) (iconWidth * 0.1f);
			countBounds.right = (int) (iconWidth * 0.791f + notifyDrawable.getMinimumWidth());
			countBounds.bottom = countBounds.top + height;
			countBounds.left = countBounds.right - fontWidth - width;

			notifyDrawable.setBounds(countBounds.left, countBounds.top, countBounds.right,
					countBounds.bottom);
			textPaint.setTextSize(counterFontSize);
		}
		else
		{
			notifyText = null;
			notifyDrawable = null;
		}
	}

	/**
	 * Showing marks the label cache dirty so the label redraws; hiding only clears the flag.
	 */
	public void applyLabelVisible(boolean labelVisible)
	{
		if (labelItem != null)
		{
			labelItem.setCacheDirty(labelVisible);
		}
	}

	public void setHighlightMode(boolean highlightMode)
	{
		if (iconDrawable != null)
		{
			iconDrawable.setQuality(highlightMode ? 3 : 1);
		}
	}

	/**
	 * Title text size from the settings, scaled by screen density; used as the label text size and
	 * in labelBlockHeight.
	 */
	protected void computeLabelPadding()
	{
		labelPadding = (int) (GoLauncher.getTitleTextSize() * DipUtil.density);
	}

	public void setBadgeEnabled(boolean enabled)
	{
		badgeEnabled = enabled;
	}

	public void setLabelHighlight(boolean isHighLight)
	{
		if (labelItem != null)
		{
			labelItem.setLabelVisible(isHighLight);
		}
	}

	/**
	 * While highlighted, the icon gets a 0xA112FF00 SRC_ATOP filter and the label that color.
	 * Clearing resets the tint to 0 and restores the shared title color. Repeating the current
	 * value does nothing.
	 */
	public void setHighlighted(boolean highlighted)
	{
		if (this.highlighted != highlighted)
		{
			this.highlighted = highlighted;
			if (highlighted)
			{
				if (iconDrawable != null)
				{
					iconDrawable.setColorFilter(0xA112FF00, PorterDuff.Mode.SRC_ATOP);
				}
				if (labelItem != null)
				{
					labelItem.setColor(0xA112FF00);
				}
			}
			else
			{
				if (iconDrawable != null)
				{
					iconDrawable.setTintColor(0);
				}
				if (labelItem != null)
				{
					labelItem.setColor(defaultColor);
				}
			}
		}
	}

	public String getScroller()
	{
		return "";
	}

	public void onDragStart(int x, int y, ElementListener listener, ActionCallback callback)
	{
	}

	public void onSwipe(float toX, float toY, float fromX, float fromY, ElementListener listener)
	{
	}

	synchronized public void notifyIconChanged()
	{
		// Only unregisters this icon from message 10001, so later theme changes no longer recolor
		// its label.
		MessageCenter.getInstance().removePointListener(10001, this);
	}

	/**
	 * Only stores the flag; it takes effect at the next measureIcon and updateLabelItem, for
	 * example through layoutIcon.
	 */
	public void setMultiLine(boolean multiLine)
	{
		this.multiLine = multiLine;
	}

	public boolean isMultiLine()
	{
		return multiLine;
	}

	/**
	 * The title is kept for a label created later and is applied at once to an existing label.
	 */
	public void setTitle(String title)
	{
		this.title = title;
		if (labelItem != null)
		{
			labelItem.setText(this.title);
		}
	}

	/**
	 * Detaches the running transition and attaches the given one; null only detaches.
	 */
	public void setAnimation(Transition transition)
	{
		if (animator != null)
		{
			stopTransition(animator);
		}
		animator = transition;
		if (transition != null)
		{
			startTransition(transition);
		}
	}

	/**
	* 根据传入的type，设置移动的动画效果，需要传入坐标起始位置，结束位置
	*/
	public ActionItem createAnimation(Class type, int motionType, int fromX, int fromY, int toX,
			int toY, int time, int swipeXOffset, int swipeYOffset, ElementListener listener,
			ActionCallback callback, boolean force)
	{
		// Stops any current transition before replacing it. EasedTransition gets fixed trailing
		// values 0.1 and 1.0 and ignores the swipe offsets; any other type builds a CurveMotion.
		// The new motion is stored in animator but not attached with startTransition. With force
		// true the item is only returned, and the caller must start it.
		if (animator != null)
		{
			stopTransition(animator);
			animator = null;
		}
		if (type == EasedTransition.class)
		{
			animator = new EasedTransition(1, motionType, fromX, fromY, toX, toY, time, 0.1f, 1.0f);
		}
		else
		{
			animator = new CurveMotion(1, motionType, fromX, fromY, toX, toY, time, swipeXOffset,
					swipeYOffset);
		}
		ActionItem anim = new ActionItem(1, this, animator,
				listener);
		if (!force)
		{
			ActionDispatcher.getInstance(activity).start(anim, callback);
		}
		return anim;
	}

	@Override
	public void onPrepare()
	{
		// Locks screen orientation while a dispatched action runs; onFinish restores it, so the
		// two calls pair up.
		OrientationControl.lockOrientation(activity);
	}

	@Override
	public void onFinish()
	{
		OrientationControl.restoreOrientation(activity);
	}
}
