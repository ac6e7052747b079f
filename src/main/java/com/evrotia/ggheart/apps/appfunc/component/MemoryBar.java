/*
 * Shows used against total memory as a progress bar whose fill drawable changes with load, with
 * the figures drawn as text over it. refreshMemory reads the memory manager and feeds maxProgress
 * and currentProgress of the parent bar. toggleAnimation(true) plays a two-leg animation: the fill
 * sweeps from the last shown value down to 10% of total, then MemoryBarListener starts a second
 * leg back up to a fresh reading. When the last shown value is already below that 10%, only the
 * rising leg runs. Each animation step writes its value back through dispose.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.DataManager;

import go.launcher.theme.KissMe.R;

public class MemoryBar extends ProgressBarComponent {

	/**
	 * Fraction of total memory that the animation dips to.
	 */
	private float triggerRatio = 0.1f;
	/**
	 * True while the rising leg runs; MemoryBarListener reads it to decide whether the animation
	 * has finished.
	 */
	boolean reverseMode;
	private float memoryRatio;
	long usedMemory;
	private long totalMemory;
	/**
	 * The fresh reading that the rising leg ends at.
	 */
	long savedUsed;
	CurveMotion memoryAnimation;
	private ElementListener animationListener;
	private Drawable lowDrawable;
	private Drawable midDrawable;
	private Drawable highDrawable;
	private Rect textBounds = new Rect();
	private StringBuilder textBuilder = new StringBuilder();

	private AppFuncThemeProvider drawableLoader;
	private AppFuncHelper sizeHelper;

	public MemoryBar(Activity activity, int left, int top, int width,
			int height, int z, int mode) {

		super(activity, left, top, width, height, z, mode, 0,
				0);
		init();
	}

	private void init() {
		sizeHelper = AppFuncHelper.getInstance(context);
		drawableLoader = AppFuncContainer.getAppFuncHelper();
		// The text is 18 scaled by screen density and coloured like the theme's app icon labels.
		final int textSize = sizeHelper.scaleByDensity(18.0F);
		final int textColor = drawableLoader.getThemeBean().mAppIconBean.textColor;
		drawPaint.setTextSize(textSize);
		drawPaint.setColor(textColor);
		drawPaint.setAntiAlias(true);
		animationListener = new MemoryBarListener(this);

	}

	/**
	 * Each animation step calls this through MemoryBarListener.onEnterAt, so the bar and its text
	 * show the animated figure rather than the real reading.
	 */
	final void dispose() {
		if (this.memoryAnimation != null) {
			long animatedUsed = this.memoryAnimation.getCurrentX();
			this.currentProgress = animatedUsed;
			this.usedMemory = animatedUsed;
			refresh();
		}
	}

	public void setDockDrawables(String themePackage) {

		// 背景
		backgroundDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mRuningDockBean.memoryBgIcon,
				themePackage);
		// 低占用
		lowDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mRuningDockBean.memoryGreenIcon, themePackage);
		// 中占用
		midDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mRuningDockBean.memoryOrangeIcon, themePackage);
		// 高占用
		highDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mRuningDockBean.memoryRedIcon, themePackage);

	}

	private Drawable isSelectMode() {
		// Example: 1800 used of 2000 is 0.9, so the high drawable is chosen.
		if (this.memoryRatio < 0.7f)
			return lowDrawable;
		if ((this.memoryRatio >= 0.7f) && (this.memoryRatio < 0.9f)) {
			return midDrawable == null ? lowDrawable : midDrawable;
		}
		return highDrawable == null ? lowDrawable : highDrawable;
	}

	final void refreshMemory() {
		long freeMemory = DataManager.getInstance().getMemoryManager().getFreeMemory() / 1024L;
		// Total is queried until it reads non-zero, which keeps the ratio division off zero; once
		// it is set, it is never read again.
		while (this.totalMemory == 0L) {
			this.totalMemory = DataManager.getInstance().getMemoryManager().getTotalMemory() / 1024L;
		}
		// Used is total minus free, both divided by 1024.
		this.usedMemory = (this.totalMemory - freeMemory);
		this.memoryRatio = (1.0F * this.usedMemory / this.totalMemory);
		this.maxProgress = this.totalMemory;
		this.currentProgress = this.usedMemory;
	}

	public void toggleAnimation(boolean animate) {
		if (animate) {
			// A second toggle while animating cancels the animation and shows the real reading.
			if (memoryAnimation != null) {
				detach(memoryAnimation);
				memoryAnimation = null;
				reverseMode = false;
				refreshMemory();
				refresh();
				return;
			}
			// previousUsed is what the bar last showed, read before refreshMemory overwrites it.
			long previousUsed = this.usedMemory;
			refreshMemory();
			savedUsed = usedMemory;
			long triggerUsed = (long) (triggerRatio * totalMemory);
			// Example: total 2000 gives trigger 200. A previous 1500 animates from 1500 down to
			// 200 and then back up to savedUsed, while a previous 150 skips the fall and rises
			// from 200 straight to savedUsed.
			if (previousUsed < triggerUsed) {
				reverseMode = true;
				startAnimation(triggerUsed, savedUsed);
				return;
			}
			startAnimation(previousUsed, triggerUsed);
			return;
		}
		refreshMemory();
		refresh();
	}

	void startAnimation(long from, long to) {
		if (memoryAnimation != null)
			detach(memoryAnimation);
		// Values are narrowed to int; dispose reads the moving value back through getCurrentX.
		memoryAnimation = new CurveMotion(1, 2, Long.valueOf(from).intValue(), 0, Long
				.valueOf(to).intValue(), 0, 35, 2.0f, 0.0f);
		ActionItem task = new ActionItem(0, this, memoryAnimation,
				animationListener);
		ActionDispatcher.getInstance(activity).start(task, null);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Orientation 0 pads with offsetX and offsetY of 15 scaled by density; the other
		// orientation puts that 15 into dirtyFlag and revision instead.
		if (this.orientation == 0) {
			this.offsetX = this.offsetY = sizeHelper.scaleByDensity(15.0F);
			this.dirtyFlag = 0;
			this.revision = 0;
		} else {
			this.dirtyFlag = sizeHelper.scaleByDensity(15.0F);
			this.revision = this.dirtyFlag;
			this.offsetY = 0;
			this.offsetX = 0;
		}
		super.setBounds(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill drawable is chosen from memoryRatio on every draw, before the parent paints the
		// bar.
		this.progressDrawable = isSelectMode();
		super.onDraw(canvas);
		drawMemoryText(canvas);
	}

	private void drawMemoryText(Canvas canvas) {
		// The horizontal bar (orientation 0, portrait) draws one vertically centred line, "label
		// used M / total M". On the vertical bar total is drawn near the bar bottom and used is
		// drawn just inside the top of the fill.
		if (this.orientation == 0) {
			this.textBuilder.delete(0, this.textBuilder.length());
			this.textBuilder.append(context.getString(R.string.btns_memory));
			this.textBuilder.append(usedMemory).append("M");
			this.textBuilder.append("/");
			this.textBuilder.append(totalMemory).append("M");
			String str = this.textBuilder.toString();
			drawPaint.getTextBounds(str, 0, str.length(), textBounds);
			canvas.drawText(str, this.offsetX + sizeHelper.scaleByDensity(10.0F), Math
					.round(height - (height - textBounds.height()) / 2.0F), drawPaint);
			return;
		}
		this.textBuilder.delete(0, this.textBuilder.length());
		String str = this.textBuilder.append(totalMemory).append("M").toString();
		drawPaint.getTextBounds(str, 0, str.length(), textBounds);
		canvas.drawText(str, (int) ((this.width - textBounds.width()) / 2.0F),
				innerBounds.bottom - sizeHelper.scaleByDensity(5.0F), drawPaint);
		this.textBuilder.delete(0, this.textBuilder.length());
		str = this.textBuilder.append(usedMemory).append("M").toString();
		drawPaint.getTextBounds(str, 0, str.length(), textBounds);
		// The used figure's baseline sits 5 scaled px plus one text height below the fill's top
		// edge, bottom - progressLength.
		canvas.drawText(str, (int) ((this.width - textBounds.width()) / 2.0F),
				this.innerBounds.bottom - this.progressLength
						+ sizeHelper.scaleByDensity(5.0F) + textBounds.height(), drawPaint);
	}
}
