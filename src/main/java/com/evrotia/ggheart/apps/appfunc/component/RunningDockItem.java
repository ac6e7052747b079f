/*
 * Draws one bar split into two halves, an info button and a lock button, each with an icon and a
 * label, with a divider between them and a highlight on the pressed half. Portrait splits the bar
 * left and right; landscape splits it top and bottom, puts the lock half first and rotates the
 * labels. applyTheme must run before setBounds and onDraw, because it loads the drawables,
 * strings, paint and sizes they use. setPressedSide marks a half, and handleClick launches, adds
 * or removes the intent, then clears the highlight.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.go.util.graphics.DrawUtils;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.DataManager;

import go.launcher.theme.KissMe.R;

/**
 * 正在运行程序的信息按钮和锁定按钮
 * 
 */
public class RunningDockItem extends AppFuncPanel
{
	private Drawable bgHorizontal;
	private Drawable bgVertical;
	private Drawable normalBgHorizontal;
	private Drawable normalBgVertical;
	private Drawable selectedBgHorizontal;
	private Drawable selectedBgVertical;
	private Drawable runningIcon;
	private Drawable lockIcon;
	private Drawable unlockIcon;
	private String infoText;
	private String actionText;
	private float labelX;
	private float verticalLabelY;
	private float labelY;
	private float lockLabelX;
	private Paint textPaint;
	/**
	 * True while actionText holds the lock string; setLockState(true) sets it and
	 * setLockState(false) clears it, and onDraw picks lockIcon or unlockIcon from it.
	 */
	private boolean unlocked = true;
	private float infoLabelX;
	private float actionLabelY;
	private boolean sidePressed = false;

	private int iconSize;
	private int iconOffset;
	private int iconTop;
	private int iconBottom;
	/**
	 * A strip 2·padding thick centred on the split line, where the divider is drawn.
	 */
	private Rect arrowRect = new Rect();
	private Rect iconBounds = new Rect();
	private Rect lockIconBounds = new Rect();
	private Rect selectedBounds = new Rect();
	private Rect backgroundBounds = new Rect();
	private int textHeight;
	private int padding = 0;

	private AppFuncHelper layoutHelper = null;
	// 0: none, 1: first half, 2: second half
	private int pressedSide = 0;

	private boolean needsRedraw;
	private Activity hostActivity;

	public RunningDockItem(Activity activity, int x, int y, int w, int h, int level)
	{
		super(activity, x, y, w, h, level);
		hostActivity = activity;
		maxFrames = 10;

		frame = 0;
		layoutHelper = AppFuncHelper.getInstance(hostActivity);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		super.setBounds(left, top, right, bottom);
		updateIconPosition();

		// The highlight depends on width and height, so it is emptied here and rebuilt by the next
		// setPressedSide.
		selectedBounds.setEmpty();

		if (layoutHelper.isPortrait())
		{
			// Portrait example with width 400, height 80, iconSize 48, iconOffset 30 and padding
			// 1: iconTop is 16, giving iconBounds (30,16,78,64), lockIconBounds (230,16,278,64)
			// and arrowRect (199,0,201,80).
			iconBounds.set(iconOffset, iconTop, iconOffset + iconSize, iconBottom);
			arrowRect.set(width / 2 - padding, 0, width / 2 + padding, height);
			lockIconBounds.set(width / 2 + iconOffset, iconTop, width / 2 + iconOffset + iconSize,
					iconBottom);
			backgroundBounds.set(0, 0, width, height);
		}
		else
		{
			// In landscape the axes swap: the lock icon takes the top half and the running icon
			// moves to the bottom half.
			lockIconBounds.set(iconTop, iconOffset, iconBottom, iconOffset + iconSize);
			arrowRect.set(0, height / 2 - padding, width, height / 2 + padding);
			iconBounds
					.set(iconTop, height / 2 + iconOffset, iconBottom, height / 2 + iconOffset + iconSize);
			backgroundBounds.set(0, 0, width, height);
		}

		// Must follow the icon rectangles, because label positions are measured from their right
		// or bottom edges.
		updateTextPositions();
	}


	private void updateSelectedBounds()
	{

		// pressedSide 0 leaves selectedBounds untouched, which after setBounds means it stays
		// empty.
		if (layoutHelper.isPortrait())
		{
			if (pressedSide == 1)
			{
				selectedBounds.set(0, 0, width / 2, height);
			}
			else if (pressedSide == 2)
			{
				selectedBounds.set(width / 2, 0, width, height);
			}
		}
		else
		{
			if (pressedSide == 1)
			{
				selectedBounds.set(0, 0, width, height / 2);
			}
			else if (pressedSide == 2)
			{
				selectedBounds.set(0, height / 2, width, height);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();

		// draw background images

		if (layoutHelper.isPortrait())
		{
			// These backgrounds are used without null checks, so applyTheme must have loaded them
			// first.
			normalBgHorizontal.setBounds(backgroundBounds);
			normalBgHorizontal.draw(canvas);

			if (sidePressed)
			{
				selectedBgHorizontal.setBounds(selectedBounds);
				selectedBgHorizontal.draw(canvas);
			}
		}
		else
		{
			normalBgVertical.setBounds(backgroundBounds);
			normalBgVertical.draw(canvas);

			if (sidePressed)
			{
				selectedBgVertical.setBounds(selectedBounds);
				selectedBgVertical.draw(canvas);
			}
		}

		// draw running icon

		if (runningIcon != null)
		{
			runningIcon.setBounds(iconBounds);
			runningIcon.draw(canvas);
		}

		// draw divider

		if (layoutHelper.isPortrait())
		{
			if (bgHorizontal != null)
			{
				DrawUtils.drawDrawable(canvas, bgHorizontal, 2, arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom, null);
			}
			else if (bgVertical != null)
			{
				// Fallback when only the other divider exists: translate, rotate -90 and shift by
				// the strip height h, so the drawable's rectangle (0,0,h,w) maps exactly onto
				// arrowRect turned sideways.
				canvas.save();
				canvas.translate(arrowRect.left, arrowRect.top);
				canvas.rotate(-90);
				canvas.translate(-arrowRect.height(), 0);
				DrawUtils.drawDrawable(canvas, bgVertical, 2, 0, 0, arrowRect.height(), arrowRect.width(), null);
				canvas.restore();
			}
		}
		else
		{
			if (bgVertical != null)
			{
				DrawUtils.drawDrawable(canvas, bgVertical, 2, arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom, null);
			}
			else if (bgHorizontal != null)
			{
				canvas.save();
				canvas.translate(arrowRect.left, arrowRect.top);
				canvas.rotate(-90);
				canvas.translate(-arrowRect.height(), 0);
				DrawUtils.drawDrawable(canvas, bgHorizontal, 2, 0, 0, arrowRect.height(), arrowRect.width(), null);
				canvas.restore();
			}
		}

		// draw lock/unlock button

		if (unlocked && lockIcon != null)
		{
			lockIcon.setBounds(lockIconBounds);
			lockIcon.draw(canvas);
		}
		else if (unlockIcon != null)
		{
			unlockIcon.setBounds(lockIconBounds);
			unlockIcon.draw(canvas);
		}

		// draw labels

		drawLabels(canvas);

		canvas.restore();
	}

	// 文本标签
	private void drawLabels(Canvas canvas)
	{
		if (layoutHelper.isPortrait())
		{
			canvas.drawText(infoText, labelX, labelY, textPaint);
			canvas.drawText(actionText, lockLabelX, labelY, textPaint);
		}
		else
		{
			// After rotate(-90) a point (x, y) lands on screen at (y, -x), so text runs bottom to
			// top at screen x verticalLabelY, and the negative x values place it vertically.
			canvas.save();
			canvas.rotate(-90);
			canvas.drawText(actionText, actionLabelY, verticalLabelY, textPaint);
			canvas.drawText(infoText, infoLabelX, verticalLabelY, textPaint);
			canvas.restore();
		}
	}

	public void setLockState(boolean locked)
	{
		// Each branch acts only on a real change, so repeating the current state neither reloads
		// the string nor requests a redraw.
		if (locked)
		{
			if (!unlocked)
			{
				actionText = hostActivity.getResources().getString(R.string.btns_runninglock);
				unlocked = true;
				needsRedraw = true;
			}
		}
		else
		{
			if (unlocked)
			{
				actionText = hostActivity.getResources().getString(R.string.btns_runningunlock);
				unlocked = false;
				needsRedraw = true;
			}
		}
	}

	private void loadIcons(String themePackage)
	{
		runningIcon = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.infoRunningIcon, themePackage);
		lockIcon = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.lockRunningIcon, themePackage);
		
		bgHorizontal = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.lineVIcon, themePackage);
		bgVertical = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.lineHIcon, themePackage);
		normalBgHorizontal = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.editDockVIcon, themePackage);
		normalBgVertical = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.editDockHIcon, themePackage);
		selectedBgHorizontal = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.editDockTouchVIcon, themePackage);
		selectedBgVertical = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.editDockTouchHIcon, themePackage);
		unlockIcon = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mRuningDockBean.unlockRunningIcon, themePackage);

		infoText = hostActivity.getResources().getString(R.string.btns_runninginfo);
		actionText = hostActivity.getResources().getString(R.string.btns_runninglock);

		// The density-scaled padding times 20 becomes the gap between each icon and its label,
		// while iconOffset scales with the screen instead.
		padding = layoutHelper.scaleByDensity(1.0f);
		iconSize = layoutHelper.scaleByDensity(48.0f);
		iconOffset = layoutHelper.scaleToScreen(30);
		int textSize = layoutHelper.scaleByDensity(22.0f);

		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);

		// The text size is already density-scaled, so the font height is used as measured.
		textHeight = getTextHeight(textPaint);
	}

	private void updateIconPosition()
	{
		if (layoutHelper.isPortrait())
		{
			// Centres the icon across the bar; for example, height 80 and iconSize 48 give iconTop
			// 16 and iconBottom 64. Landscape uses width instead.
			iconTop = (height - iconSize) / 2;
			iconBottom = iconTop + iconSize;
		}
		else
		{
			iconTop = (width - iconSize) / 2;
			iconBottom = iconTop + iconSize;
		}
	}

	@Override
	public void releaseResources()
	{
		// Only drops the highlight; drawables, texts and paint stay loaded.
		sidePressed = false;
	}

	@Override
	public void applyTheme(String theme)
	{
		loadIcons(theme);
	}

	@Override
	protected boolean onTick()
	{
		boolean moreFrames = false;

		// needsRedraw is consumed here, so each state change yields one extra tick on top of
		// whatever the superclass still wants.
		if (needsRedraw)
		{
			needsRedraw = false;
			moreFrames = true;
		}

		return super.onTick() || moreFrames;
	}

	public void setPressedSide(int x, int y)
	{
		if (layoutHelper.isPortrait())
		{
			// A touch exactly on the split line (x equal to width/2) counts as the second half.
			if (x < width / 2)
			{
				pressedSide = 1;
			}
			else
			{
				pressedSide = 2;
			}
		}
		else
		{
			if (y < height / 2)
			{
				pressedSide = 1;
			}
			else
			{
				pressedSide = 2;
			}
		}

		// Runs after pressedSide is assigned, because updateSelectedBounds reads it.
		updateSelectedBounds();
		sidePressed = true;
		needsRedraw = true;
	}

	public void clearPressed()
	{
		sidePressed = false;
		needsRedraw = true;
	}

	public void handleClick(boolean running, Intent intent)
	{
		// A running entry is launched; otherwise the intent is added while unlocked is true and
		// removed after setLockState(false).
		if (running)
		{
			startApp(intent);
		}
		else
		{
			if (unlocked)
			{
				addIntent(intent);
			}
			else
			{
				removeIntent(intent);
			}
		}

		clearPressed();
	}

	private void updateTextPositions()
	{
		if (layoutHelper.isPortrait())
		{
			// Portrait example: with iconBounds.right 78 and padding 1 the info label starts at x
			// 98; with height 80 and textHeight 30 the baseline sits at 40 + 10 = 50.
			labelX = iconBounds.right + padding * 20;
			lockLabelX = lockIconBounds.right + padding * 20;
			labelY = (height / 2) + textHeight / 3;
		}
		else
		{
			verticalLabelY = width / 2 + textHeight / 3;
			// The widths are measured so each rotated label can end a fixed gap from its icon.
			float infoTextWidth = textPaint.measureText(infoText);
			float lockTextWidth = textPaint.measureText(actionText);
			// Negated because of the -90 rotation: the label spans screen y from
			// lockIconBounds.bottom + 20·padding + textWidth up to lockIconBounds.bottom +
			// 20·padding, reading upward and ending 20·padding below the icon.
			actionLabelY = -lockIconBounds.bottom - padding * 20 - lockTextWidth;
			infoLabelX = -iconBounds.bottom - padding * 20 - infoTextWidth;
		}
	}

	public int getTextHeight(Paint textPaint)
	{
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so this gives the full font height; for example, ascent -20.3 and
		// descent 5.2 give ceil(25.5) = 26.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public void startApp(Intent intent)
	{
		AppFuncIconElement.isTouching = true;
		DataManager.getInstance().getIgnoredAppManager().startApp(intent);
	}

	public void addIntent(Intent intent)
	{
		DataManager.getInstance().getIgnoredAppManager().addIntent(intent);
	}

	public void removeIntent(Intent intent)
	{
		DataManager.getInstance().getIgnoredAppManager().removeIntent(intent);
	}
}
