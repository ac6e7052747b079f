/*
 * Draws an app's icon on a card whose bounds grow or shrink around a fixed anchor point as a
 * progress value changes. setProgress drives a three-state machine held in animState (0 idle, 1
 * animating, 2 settled at a non-zero size). It either starts a CurveMotion through startAnimation
 * or resizes the card directly, and onTick steps the running motion into setBounds and settles the
 * state when the motion finishes. onDraw picks a background from the pressed flag and the item's
 * active state, while onTouchEvent sets that flag and posts launcher messages on a release that
 * hits the widget.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppItem;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 封装缩小预览效果的图元
 */
public class AppFuncScreenView extends Widget {
	/**
	 * 文件夹的数据
	 */
	private AppItem appInfo = null;
	/**
	 * 标识orbit动画状态 可选值：<br>
	 * 0：空闲 1：orbit动画播放中 2：orbit动画播放结束，ANCHOR状态锁定
	 */
	private volatile int animState = 0;
	/**
	 * 动画进度
	 */
	private volatile float progress = 0.0f;
	/**
	 * 本图元大小
	 */
	private int horizontalPadding = 0;
	/**
	 * The two paddings are the card's size at progress 0; every bounds calculation adds them to
	 * the progress-scaled cell size, and onDraw divides by them to scale the insets.
	 */
	private int verticalPadding = 0;
	/**
	 * 桌面定位的锚点
	 */
	private int anchorX = 0;
	private int anchorY = 0;
	/**
	 * 缩小预览效果周围的空白区域
	 */
	private float cardPadding = 0;
	/**
	 * Backgrounds chosen in onDraw: normal when not pressed, pressed when pressed on an active
	 * item, full when pressed on an inactive item.
	 */
	private Drawable normalBackground;
	private Drawable pressedBackground;
	private Drawable fullBackground;//表示这个图标不能被触发
	/**
	 * layoutHelper
	 */
	private AppFuncHelper layoutHelper = null;
	private Activity activity = null;

	/**
	 * Cell size reached at progress 1; the constructor replaces both with density-scaled values,
	 * and landscape swaps their roles.
	 */
	private int cellWidth = 32;
	private int cellHeight = 42;

	/**
	 * 标识有重绘请求
	 */
	private boolean resetPending = false;
	/**
	 * Running CurveMotion, or null when none; its current X and Y are used as the card's width and
	 * height in portrait, and swapped in landscape.
	 */
	private Transition animation = null;

	/**
	 * 缩小左右的偏移
	 */
	public float insetX = 0.0f;
	/**
	 * 缩小上下的偏移
	 */
	public float insetY = 0.0f;
	/**
	 * 标识是否屏蔽触摸事件
	 */
	private boolean locked = false;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param id
	 * @param anchorX
	 * @param anchorY
	 * @param horizontalPadding
	 * @param verticalPadding
	 */
	public AppFuncScreenView(Activity activity, int id, int anchorX, int anchorY,
			int horizontalPadding, int verticalPadding) {
		super(id, anchorX, anchorY, horizontalPadding, verticalPadding);
		this.activity = activity;
		layoutHelper = AppFuncHelper.getInstance(this.activity);
		cellWidth = layoutHelper.scaleByDensity(32.0f);
		cellHeight = layoutHelper.scaleByDensity(42.0f);
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.horizontalPadding = horizontalPadding;
		this.verticalPadding = verticalPadding;
		cardPadding = (int) context.getResources()
				.getDimension(R.dimen.app_screen_card_padding);
		normalBackground = context.getResources().getDrawable(
				R.drawable.appdraw_screen_bg);
		pressedBackground = context.getResources().getDrawable(
				R.drawable.appdraw_screen_pressed_bg);
		fullBackground = context.getResources().getDrawable(
				R.drawable.appdraw_screen_full_bg);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (appInfo != null) {
			/**
			 * 绘制背景
			 */
			if (pressed && !appInfo.isActive()) {
				//绘制图标不能被触发的样式
				DrawUtils.drawDrawable(c, fullBackground, 1, 0, 0, getWidth(), getHeight(), null);
			} else if (pressed) {
				DrawUtils.drawDrawable(c, pressedBackground, 1, 0, 0, getWidth(), getHeight(), null);
			} else {
				DrawUtils.drawDrawable(c, normalBackground, 1, 0, 0, getWidth(), getHeight(), null);
			}

			/**
			 * 绘制文件夹大图标
			 */
			if (appInfo.getIcon() != null) {
				
				// The inset scales cardPadding by how far the card has grown past its base size,
				// e.g. width 100, horizontalPadding 50 and cardPadding 4 give insetX 8. These
				// public insets are read by pixelToColumn and pixelToRow, which therefore see the
				// values from the last draw.
				insetX = (float) getWidth() / horizontalPadding * cardPadding;
				insetY = (float) getHeight() / verticalPadding * cardPadding;
				BitmapDrawable bd = new BitmapDrawable(appInfo.getIcon());
				DrawUtils.drawDrawable(c, bd, 1, (int) insetX, (int) insetY,
						(int) (getWidth() - insetX), (int) (getHeight() - insetY),
						null);
			}
		}
	}

	@Override
	protected synchronized boolean onTick() {
		boolean result = false;

		//播放OrbitMotion动画
		if (animation != null) {
			if (animation.isFinished()) {
				detach(animation);
				animation = null;
				// Progress 0 means the card has collapsed: restore the base rectangle at the
				// anchor and return to idle, so a later non-zero progress animates again.
				if (progress == 0.0f) {
					setBounds(anchorX, anchorY, anchorX + horizontalPadding,
							anchorY + verticalPadding);
					animState = 0;
				} else {
					int w;
					int h;
					int x;
					int y;
					// Portrait example: progress 0.5 with cells 32 by 42 gives w 16 and h 21, so
					// an anchor of (100, 200) puts the card at x 92, y 179, growing upward and
					// centred on the anchor. Bounds come from progress rather than the motion's
					// last position, so the card lands exactly on the target size, and state 2
					// lets setProgress resize without animating.
					if (layoutHelper.isPortrait()) {
						w = Math.round(progress * cellWidth);
						h = Math.round(progress * cellHeight);
						x = anchorX - w / 2;
						y = anchorY - h;
					} else {
						w = Math.round(progress * cellHeight);
						h = Math.round(progress * cellWidth);
						x = anchorX - w;
						y = anchorY - h / 2;
					}
					setBounds(x, y, x + w + horizontalPadding,
							y + h + verticalPadding);
					animState = 2;
				}
			} else {
				int w;
				int h;
				int x;
				int y;
				if (layoutHelper.isPortrait()) {
					w = animation.getCurrentX();
					h = animation.getCurrentY();
					x = anchorX - w / 2;
					y = anchorY - h;
				} else {
					w = animation.getCurrentY();
					h = animation.getCurrentX();
					x = anchorX - w;
					y = anchorY - h / 2;
				}
				setBounds(x, y, x + w + horizontalPadding, y
						+ h + verticalPadding);
			}
			result = true;
		}
		if (resetPending) {
			resetPending = false;
			result = true;
		}

		return result;
	}

	public void setAppInfo(AppItem info) {
		appInfo = info;
	}

	public AppItem getScroller() {
		return appInfo;
	}

	/**
	 * Maps an x in this view to a column using the last drawn insetX and the per-column width from
	 * isSelectMode.
	 */
	public int pixelToColumn(int left) {
		return (int) ((left - insetX) / isSelectMode());
	}

	public int pixelToRow(int top) {
		return (int) ((top - insetY) / getCellHeight());
	}

	public float isSelectMode() {
		float result = 0.0f;
		int temp = GoLauncher.getColumnCount();
		if (temp > 0) {
			// For example, a width of 320, an insetX of 8 and 4 columns give (320-16)/4 = 76 per
			// column.
			result = 1.0f * (width - 2 * insetX) / temp;
		}
		return result;
	}

	public float getCellHeight() {
		float result = 0.0f;
		int temp = GoLauncher.getRowCount();
		if (temp > 0) {
			result = 1.0f * (height - 2 * insetY) / temp;
		}
		return result;
	}

	public int[] getCenter() {
		return new int[]{getX() + width / 2, getY() + height / 2};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		// While locked the event is ignored entirely: pressed stays as it was, the superclass does
		// not receive it and false is returned.
		if (!locked) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					pressed = true;
					break;
				// Release clears the pressed look first; the two launcher messages go out only if
				// the release point still hits the widget, and the second carries the item's app
				// id.
				case MotionEvent.ACTION_UP :
					pressed = false;
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (hitTest(x, y)) {
						MessageCenter.getInstance().send(6L, 7, null);
						GoLauncher.sendMessage(this,
								1000,
								2052,
								appInfo.appId,
								250, null);
					}
					break;
				case MotionEvent.ACTION_CANCEL :
					pressed = false;
					break;
			}
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * 设置orbit动画轨迹
	 * 
	 * @param progress
	 */
	public void setProgress(float progress) {
		// A repeated value is ignored. In state 0 only a non-zero value starts growing. While
		// animating, only 0 interrupts, and other values are dropped without updating progress. In
		// state 2, 0 animates back and any other value resizes at once.
		if (this.progress != progress) {
			switch (animState) {
				case 0 :
					if (progress != 0.0f) {
						startAnimation(progress);
					}
					break;
				case 1 :
					if (progress == 0.0f) {
						startAnimation(progress);
					}
					break;
				case 2 :
					if (progress == 0.0f) {
						startAnimation(progress);
					} else {
						this.progress = progress;
						int w;
						int h;
						int x;
						int y;
						if (layoutHelper.isPortrait()) {
							w = Math.round(this.progress * cellWidth);
							h = Math.round(this.progress * cellHeight);
							x = anchorX - w / 2;
							y = anchorY - h;
						} else {
							w = Math.round(this.progress * cellHeight);
							h = Math.round(this.progress * cellWidth);
							x = anchorX - w;
							y = anchorY - h / 2;
						}
						setBounds(x, y, x + w + horizontalPadding,
								y + h + verticalPadding);
					}
					break;
				default :
					break;
			}
		}
	}

	/**
	 * 播放Orbit动画
	 * 
	 * @param progress
	 */
	private synchronized void startAnimation(float progress) {
		if (animation != null) {
			detach(animation);
			animation = null;
		}
		animState = 1;
		int x1;
		int y1;
		int x2;
		int y2;
		// The start size comes from the old progress and the end size from the new one, so
		// this.progress must be updated only after these lines; e.g. going from 0.5 to 1 with
		// cells 32 by 42 animates from 16 by 21 to 32 by 42.
		x1 = Math.round(this.progress * cellWidth);
		y1 = Math.round(this.progress * cellHeight);
		x2 = Math.round(cellWidth * progress);
		y2 = Math.round(cellHeight * progress);
		animation = new CurveMotion(1, 2, x1, y1, x2, y2,
				5, 1.0f, 1.0f);
		attach(animation);
		this.progress = progress;
	}

	public void setPressed2(boolean pressed) {
		this.pressed = pressed;
	}

	public void setLocked(boolean lock) {
		locked = lock;
	}
}
