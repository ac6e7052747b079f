/*
 * Draws one application entry as a touchable icon and drives its press, drag and drop feedback.
 * Touch handlers set alpha and pressed flags and start transitions. Each frame, onTick reads a
 * single active transition, with drop taking precedence over move and move over press, and stores
 * the alpha and scale that onDraw applies around the base drawing. setAlpha also swaps the drawn
 * bitmaps: the theme kill icons at full opacity, and the folder and thumb images below it. Icon
 * and title changes arrive through onBCChange, and message 10001 reloads the kill icons.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.go.util.debug.DebugLog;
import com.evrotia.core.mars.BitmapSprite;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.EasedTransition;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.Transition;
import com.evrotia.ggheart.apps.desks.appfunc.ActionCallback;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.DefaultValues;
import com.evrotia.ggheart.data.info.ObserverItemInfo;
import com.evrotia.ggheart.data.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用程序图标,作为应用程序抽屉中的应用程序的图标表现
 */
public class AppIcon extends BaseIcon implements BroadcastChangeListener {
	/** Wobble shown while the icon is pressed in edit mode. */
	private EasedTransition touchEffect;

	/**
	 * 当前对象对应的应用信息
	 */
	private ObserverItemInfo appInfo = null;

	/* 图标表现方式 begin */
	private Transition dropAnim = null;
	/**
	 * Drives the slide to the drop position; onTick derives scale and alpha from how far it has
	 * travelled.
	 */
	private Transition moveAnim = null;
	/**
	 * Its current x feeds the alpha field, and its current y times 0.012 gives the scale.
	 */
	private CurveMotion pressAnim = null;
	/* 图标表现方式 end */

	/**
	 * 当前所处的位置是否是targetv对准的位置
	 */
	private boolean atTargetSlot;
	/**
	 * Alpha held across one scaled draw so onDraw can restore it afterward.
	 */
	private int savedAlpha;
	/**
	 * Alpha taken from the drop transition each tick and applied at the start of onDraw.
	 */
	private int tapAlpha;
	private float scale;
	/**
	 * Percent-style opacity from 0 to 100 that onDraw multiplies by 2.55 while scaling, so 100
	 * gives 255.
	 */
	private volatile int alpha;
	/**
	 * When set, onDraw scales the canvas about the icon centre and draws with the alpha field.
	 */
	private boolean scaling;
	private RunningDockItem host = null;
	/**
	 * Set by onBCChange so the next onTick asks for a redraw even with no transition running;
	 * cleared there.
	 */
	private boolean refreshPending = false;
	// 未按下状态图标
	private BitmapDrawable normalIcon = null;
	// 按下状态图标
	private BitmapDrawable pressedIcon = null;

	/**
	 * 设置当前icon的位置 不等同于setPostion,这个值不参与比较当前对象是否在目标的位置
	 * 
	 * @param x
	 *            int
	 */
	public void setX(int x) {
		this.iconState = x;
	}

	/**
	 * 构造一个应用程序图标
	 * 
	 * @param activity
	 *            Activity
	 * @param host
	 *            RunningDockItem
	 * @param appInfo
	 *            ObserverItemInfo
	 * @param showLabel
	 *            boolean
	 */
	public AppIcon(Activity activity, RunningDockItem host, int location, int x, int y,
			int cellWidth, int cellHeight, ObserverItemInfo appInfo, BitmapDrawable iconMask,
			BitmapDrawable appIcon, BitmapDrawable pressedAppIcon, boolean showLabel) {
		// The super call reads icon and title from appInfo's owner, so appInfo and its owner must
		// be non-null when constructing.
		super(activity, location, x, y, cellWidth, cellHeight, appInfo.getOwner().mIcon, iconMask,
				appIcon, pressedAppIcon, appInfo.getOwner().mTitle, showLabel);

		// Subscribes to message 10001, which onMessage answers by reloading the kill icons.
		MessageCenter.getInstance().register(10001, this);

		this.host = host;
		this.appInfo = appInfo;
		if (null != appInfo) {
			// Lets onBCChange receive the owner's icon and title updates.
			appInfo.getOwner().registerObserver(this);
		}

		// Fills normalIcon and pressedIcon, which setAlpha swaps in at full opacity.
		loadIcons();

		selectedState = true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns a new icon built by copy that shares the same bitmaps.
		return this.copy();
	}

	@Override
	protected boolean handleObjectEvent(Object paraEvent, int scrollX, Object scrollYObj) {
		if (paraEvent != null) {
			// The scroll y arrives boxed and is unboxed here.
			int scrollY = (Integer) scrollYObj;
			MotionEvent event = (MotionEvent) paraEvent;
			// In the animating state a tap on the close badge ends the app unless it is locked; a tap
			// elsewhere sends the icon's on-screen bounds. Badge tests take absolute coordinates
			// (event plus scroll), while icon tests take the scroll separately.
			if (animating) {
				if (hitTestBadge((int) event.getX() + scrollX, (int) event.getY() + scrollY)) {
					// Wraps the single app in a mutable list for the process kill call.
					DataManager.getInstance().getIgnoredAppManager().killProcesses(new ArrayList(Collections.singletonList(appInfo)));
				} else {
					int left = getX() - scrollX;
					// Example: getY 100, status bar 24 and scrollY 20 give top 100 + 36 - 20 =
					// 116, shifting the bounds down by one and a half status bar heights.
					int top = (int) (getY() + GoLauncher.getStatusBarHeight() * 1.5 - scrollY);
					Rect rect = new Rect(left, top, width + left, height + top);
					IconClickTarget target = new IconClickTarget(this, rect, appInfo);
					// Hands the on-screen rectangle and the app to the receiver of message 33,
					// addressed with 9.
					MessageCenter.getInstance().send(9L, 33, target);
				}
			} else if (hitTestIcon((int) event.getX(), (int) event.getY(), scrollX, scrollY)) {
				AppFuncIconElement.appLaunched = true;
				// Flags the launch, then asks the launcher to start the app's intent with message
				// 1010.
				GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, appInfo.getOwner().mIntent, null);
			}
		}
		// Reports the event as unconsumed whichever branch ran.
		return false;
	}

	@Override
	protected boolean handleIntEvent(Object paraEvent, int scrollX, int scrollY) {
		if (paraEvent != null) {
			MotionEvent event = (MotionEvent) paraEvent;

			// down
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (hitTestIcon((int) event.getX(), (int) event.getY(), scrollX, scrollY)) {
					// Outside the edit animation, a press dims the icon to half opacity and marks
					// needsRelayout so the matching up restores it.
					if (!animating) {
						setAlpha(128);
						needsRelayout = true;
						return true;
					} else {
						// In the animating state only a press on the badge is consumed; a press
						// elsewhere on the icon falls through to false.
						if (hitTestBadge((int) event.getX() + scrollX, (int) event.getY() + scrollY)) {
							iconPressed = true;
							return true;
						}
					}
				}
				// up
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Consumes only the up that follows a dimmed press; host.clearPressed runs before
				// opacity returns to 255.
				if (needsRelayout && !animating) {
					host.clearPressed();
					setAlpha(255);
					needsRelayout = false;
					return true;
				}
				// Any other up, including one in the animating state, just clears the badge press.
				iconPressed = false;
			}
		}

		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While a drop animation runs, content is drawn once at the drop alpha by the regular pass
		// below.
		if (dropAnim != null) {// only for drop animation
			// Applied before the scaling block so savedAlpha captures the drop alpha.
			setAlpha(tapAlpha);
		}
		if (scaling) {
			canvas.save();
			// width / 2 and height / 2 are integer divisions, so an odd size pivots half a pixel
			// left or up.
			canvas.scale(scale, scale, width / 2, height / 2);
			savedAlpha = getAlpha();
			if (!highlighted) {
				// Highlighted icons keep their current alpha; otherwise an alpha field of 50 draws
				// at 127.
				setAlpha((int) (2.55F * alpha));
			}
		}

		if (selected) {
			backgroundPaint.setColor(iconBackgroundColor);
			canvas.drawRoundRect(iconBounds, 5.0F, 5.0F, backgroundPaint);
		}

		// The base drawing runs inside the scale, so the label scales along with the icon.
		super.onDraw(canvas);
		if (scaling) {
			// Restores alpha before the canvas so the next frame starts from the pre-scale
			// opacity.
			setAlpha(savedAlpha);
			canvas.restore();
		}
	}

	@Override
	protected boolean onTick() {
		boolean toRefresh = false;
		// The branches are exclusive: while dropAnim exists, a running move or press transition is
		// not read this tick.
		if (dropAnim != null) {
			scaling = false;
			if (dropAnim.isFinished()) {
				stopTransition(dropAnim);
				// Clearing the field lets later ticks reach the move and press branches.
				dropAnim = null;
			} else {
				tapAlpha = dropAnim.getCurrentX();
			}
			toRefresh = true;
		} else if (moveAnim != null) {
			if (moveAnim.isFinished()) {
				stopTransition(moveAnim);
				moveAnim = null;
				scaling = false;

				if (labelVisible) {
					applyLabelVisible(true);
				}
			} else {
				int curX = moveAnim.getCurrentX();
				int curY = moveAnim.getCurrentY();

				if (!atTargetSlot) {
					// 记录当前的move x,y到posX,posY
					// 这使得,当icon改变位置后,图标会从拖动过的位置开始,滑动到当前对准的位置
					posX = moveAnim.getCurrentX();
					posY = moveAnim.getCurrentY();
				}
				// The ratio runs from 0 to 1 as the icon moves, so scale eases 1.2 to 1.0 and alpha
				// 128 to 255.
				float moveProgress = 0;
				// Uses the horizontal span unless the slide is purely vertical, so a slide along
				// one axis avoids a zero span.
				if (moveAnim.getEndX() != moveAnim.getStartX()) {
					moveProgress = Math.abs((float) (curX - moveAnim.getStartX())
							/ (moveAnim.getEndX() - moveAnim.getStartX()));
				} else {
					moveProgress = Math.abs((float) (curY - moveAnim.getStartY())
							/ (moveAnim.getEndY() - moveAnim.getStartY()));
				}
				scale = 1.2f - 0.2f * moveProgress;
				// Example: start x 0, end 100 and current 50 give progress 0.5, scale 1.1 and
				// alpha 63 + 128 = 191.
				int targetAlpha = (int) (moveProgress * 127) + 128;
				// Caps alpha at 255 should the position pass the end.
				if (targetAlpha > 255) {
					targetAlpha = 255;
				}
				setAlpha(targetAlpha);

			}
			toRefresh = true;
		} else if (pressAnim != null) {
			if (pressAnim.isFinished()) {
				stopTransition(pressAnim);
				pressAnim = null;
			} else {
				alpha = pressAnim.getCurrentX();
				// Example: a current y of 85 gives scale 1.02, and 100 gives 1.2.
				scale = pressAnim.getCurrentY() * 1.2f * 0.01f;
			}
			toRefresh = true;
		}

		// force refresh to adjust alpha instantly
		if (refreshPending) {
			// Forces a single redraw after onBCChange; the reset lets later idle ticks return
			// false.
			toRefresh = true;
			refreshPending = false;
		}
		return toRefresh;
	}

	public void addComponent(ObserverItemInfo fi) {
		// Only a different or null item triggers the swap; an equal item changes nothing.
		if (appInfo == null || fi == null || !fi.equals(appInfo)) {
			if (appInfo != null) {
				// Drops the old registration so the previous item's changes no longer reach this
				// icon.
				appInfo.getOwner().unRegisterObserver(this);
			}
			// A null argument leaves appInfo null after unregistering, with icon and title
			// unchanged.
			appInfo = fi;
			if (appInfo != null && appInfo.getOwner() != null) {
				if (iconDrawable == null) {
					// An existing sprite is reused, with only its bitmap replaced.
					iconDrawable = new BitmapSprite(appInfo.getOwner().mIcon);
				} else {
					iconDrawable.setBitmapFromDrawable(appInfo.getOwner().mIcon);
				}
				title = appInfo.getOwner().mTitle;
				if (labelItem != null) {
					labelItem.setText(appInfo.getOwner().mTitle);
				}
				appInfo.getOwner().registerObserver(this);
			}
		}
	}

	public ObserverItemInfo getAppInfo() {
		return appInfo;
	}

	@Override
	public void onBCChange(int msgId, int viewId, Object obj, List listenObj) {
		switch (msgId) {
			// Message 0 carries a BitmapDrawable with the new icon, message 1 the new title
			// string; other ids are ignored.
			case 0 : {
				if (iconDrawable == null) {
					iconDrawable = new BitmapSprite((BitmapDrawable) obj);
				} else {
					iconDrawable.setBitmapFromDrawable((BitmapDrawable) obj);
				}
				refreshPending = true;
				break;
			}

			case 1 : {
				if (labelItem != null) {
					labelItem.setText((String) obj);
				}
				refreshPending = true;
				break;
			}

			default :
				break;
		}
	}

	@Override
	protected boolean handleOtherEvent(Object paraEvent, int scrollX, int scrollY) {
		boolean toRefresh = false;
		if (paraEvent != null) {
			MotionEvent mevent = (MotionEvent) paraEvent;
			// A badge press in the edit animation also needs selectedState; otherwise a hit on the
			// icon starts the press effect and asks for a redraw.
			if (animating && selectedState
					&& hitTestBadge((int) mevent.getX() + scrollX, (int) mevent.getY() + scrollY)) {
				iconPressed = true;
			} else if (hitTestIcon((int) mevent.getX(), (int) mevent.getY(), scrollX, scrollY)) {
				// With false, the host is unlocked only when the app is selected.
				setHostVisible(false);
				refreshDefaultColor();

				toRefresh = true;
			}
		}

		return toRefresh;
	}

	public void refreshDefaultColor() {
		setAlpha(255);
		// Matches the press transition's first frame: 85 * 1.2 * 0.01 = 1.02.
		scale = 1.0200001F;
		// A press already running is stopped so the new one starts from its first frame.
		stopTransition(pressAnim);
		pressAnim = null;
		// Gives onDraw full opacity (100 * 2.55 = 255) until the first tick.
		alpha = 100;
		// Going by how onTick reads it, x eases from 100 to 50 (drawn alpha 255 to 127) and y from
		// 85 to 100 (scale 1.02 to 1.2).
		pressAnim = new CurveMotion(1, 2, 100, 85, 50, 100, 6, 1.0f, 1.0f);
		ActionItem callback = new ActionItem(0, this, pressAnim, null);
		dragManager.start(callback, this);
		// Turns on scaled drawing so the press values take effect.
		scaling = true;
	}

	public void setHost(RunningDockItem host) {
		this.host = host;
	}

	public void setHostVisible(boolean isVisible) {
		if (isVisible) {
			host.setLockState(true);
		} else {
			if (appInfo.isSelected()) {
				host.setLockState(false);
			} else {
				host.setLockState(true);
			}
		}
	}

	@Override
	public void setSelectable(boolean selectable) {
		if (animating != selectable) {
			// The flag changes even without a painter; only starting or clearing the animation
			// needs iconPainter.
			animating = selectable;
			if (iconPainter != null) {
				if (animating) {
					// The shake starts only when the global shake setting is on.
					if (DefaultValues.shakeEnabled) {
						startShakeAnimation();
					}
				} else {
					if (touchEffect != null) {
						iconPainter.setAnimation(null);
						touchEffect = null;
					}
					// Clears the painter's animation even when no shake was stored.
					iconPainter.setAnimation(null); // clear state
				}
			}
		}
	}

	private void startShakeAnimation() {
		touchEffect = new EasedTransition(1, 5, -4, 0, 4, 0, 24);

		touchEffect.setRepeat(true);


		// Cycles sharedMode through 0 to 7: from 6 it becomes 7, and from 7 it wraps to 0.
		if (sharedMode > 6) {
			sharedMode = 0;
		} else {
			sharedMode++;
		}
		iconPainter.setAnimation(touchEffect);
	}

	/**
	 * rest 当前的位置
	 * 
	 * @param finalX
	 *            dst x
	 * @param finalY
	 *            dst y
	 * @param hintListener
	 *            ElementListener
	 * @param callback
	 *            ActionCallback
	 */
	@Override
	public void onDragEnd(int finalX, int finalY, ElementListener hintListener,
			ActionCallback callback) {

		setHostVisible(true);
		iconPressed = false;
		// Already at the target: a two-pixel transition still runs and receives the callback, and
		// atTargetSlot true stops onTick from writing its positions into posX and posY.
		if (posX == finalX && posY == finalY) {
			setAlpha(255);

			atTargetSlot = true;

			DebugLog.log("ApplicationIcon new 565");
			moveAnim = new CurveMotion(1, 2, posX, posY, posX + 2, posY + 2, 4, 0, 0);
			ActionItem animCallback = new ActionItem(0, this, moveAnim, null);
			ActionDispatcher.getInstance(activity).start(animCallback, callback);
		} else {
			// A slide still in progress is stopped so onTick reads only the new one.
			if (moveAnim != null) {
				stopTransition(moveAnim);
				moveAnim = null;
			}

			atTargetSlot = false;

			DebugLog.log("ApplicationIcon new 557");
			// onTick copies each frame's coordinates into posX and posY, so a later drag starts
			// from wherever the icon has reached.
			moveAnim = new CurveMotion(1, 2, posX, posY, finalX, finalY, 6, 0, 0);
			ActionItem animCallback = new ActionItem(0, this, moveAnim, hintListener);
			ActionDispatcher.getInstance(activity).start(animCallback, callback);
		}

		// Ends any press effect on release, which also idles onTick's press branch.
		stopTransition(pressAnim);
		pressAnim = null;

	}

	/**
	 * 获得scroller显示用的字符串
	 * 
	 * @return String scroller显示用的字符串
	 */
	@Override
	public String getScroller() {
		return ((appInfo != null && appInfo.getOwner() != null) ? appInfo.getOwner().mTitle
				: "Unknown App");
	}

	@Override
	public void onDragStart(int initialX, int initialY, ElementListener hintListener,
			ActionCallback callback) {
		// initialX serves as the starting alpha, clamped to 0..255, so 300 becomes 255 and -5
		// becomes 0.
		int startAlpha = initialX < 0 ? 0 : (initialX > 255 ? 255 : initialX);
		setAlpha(startAlpha);

		if (dropAnim != null) {
			stopTransition(dropAnim);
			dropAnim = null;
		}

		// x runs from the clamped alpha toward initialY; onTick copies it into tapAlpha, which
		// onDraw applies.
		dropAnim = new CurveMotion(1, 2, startAlpha, startAlpha, initialY, initialY, 60, 1.0f, 1.0f);
		ActionItem animCallback = new ActionItem(0, this, dropAnim, hintListener);
		// Started through dragManager, while onDragEnd uses ActionDispatcher.
		dragManager.start(animCallback, callback);
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void setAlpha(int targetAlpha) {
		// Equal values return early, so drawables and bitmaps are touched only on a change.
		if (iconAlpha == targetAlpha) {
			return;
		}
		this.iconAlpha = targetAlpha;

		if (iconDrawable != null) {
			iconDrawable.setAlpha(iconAlpha);
		}

		if (normalDrawable != null) {
			// At exactly 255 the kill icons from loadIcons replace the drawn bitmaps; identity
			// checks skip swaps that are already done.
			if (targetAlpha == 255 && iconAlpha == 255) { // 透明度为255,才用得到应用图标
				normalDrawable.setAlpha(iconAlpha);
				if (pressedDrawable != null) {
					pressedDrawable.setAlpha(iconAlpha);
				}
				// 切换图标
				if (normalIcon != null && normalDrawable != null
						&& normalDrawable.getBitmap() != normalIcon.getBitmap()) {
					normalDrawable.setBitmapFromDrawable(normalIcon);
				}
				if (pressedIcon != null && pressedDrawable != null
						&& pressedDrawable.getBitmap() != pressedIcon.getBitmap()) {
					pressedDrawable.setBitmapFromDrawable(pressedIcon);
				}
			} else {
				// 透明度为0~254,用文件夹图标
				BitmapDrawable folderDrawable = AppFuncHelper.getInstance(activity)
						.getFolderDrawable();
				// Any alpha below 255 swaps in the folder and thumb images from AppFuncHelper,
				// then applies that alpha to both.
				if (normalDrawable != null && folderDrawable != null
						&& normalDrawable.getBitmap() != folderDrawable.getBitmap()) {
					normalDrawable.setBitmapFromDrawable(folderDrawable);
				}
				// 切换图标
				BitmapDrawable thumbDrawable = AppFuncHelper.getInstance(activity)
						.getThumbDrawable();
				if (pressedDrawable != null && thumbDrawable != null
						&& pressedDrawable.getBitmap() != thumbDrawable.getBitmap()) {
					pressedDrawable.setBitmapFromDrawable(thumbDrawable);
				}
				if (normalDrawable != null) {
					normalDrawable.setAlpha(iconAlpha);
				}
				if (pressedDrawable != null) {
					pressedDrawable.setAlpha(iconAlpha);
				}
			}
		}

		if (labelItem != null) {
			// With a cached label bitmap, opacity goes on the bitmap and the text stays at full
			// alpha; without one it goes on the text, except in low performance mode.
			if (isBitmapCacheEnabled() && labelItem.getBitmap() != null) {
				if (!GoLauncher.isLowPerformanceMode()) {
					labelItem.setTextAlpha(255);
				}
				labelItem.setAlpha(iconAlpha);
			} else {
				if (!GoLauncher.isLowPerformanceMode()) {
					labelItem.setTextAlpha(iconAlpha);
				}
			}
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onMessage(int msgId, Object obj) {
		super.onMessage(msgId, obj);
		switch (msgId) {
			case 10001 :
				// Bitmaps already on screen change only when a later alpha change reaches 255.
				loadIcons();
				break;

			default :
				break;
		}
	}

	/**
	 * 加载正常状态和按下状态的图标
	 */
	private void loadIcons() {
		// Both drawables come from the current theme's app icon settings.
		normalIcon = (BitmapDrawable) appFuncManager
				.getDrawable(appFuncManager.getThemeBean().
						mAppIconBean.killIcon);
		pressedIcon = (BitmapDrawable) appFuncManager
				.getDrawable(appFuncManager.getThemeBean().
						mAppIconBean.killLightIcon);
	}

	public BaseIcon copy() {
		// The copy wraps the same bitmaps in new drawables and registers itself again with
		// MessageCenter and the app's observers.
		return new AppIcon(activity, host, itemIndex, posX, posY, width, height, appInfo,
				new  BitmapDrawable(
						overlayDrawable.getBitmap()), new  BitmapDrawable(
						normalDrawable.getBitmap()), new  BitmapDrawable(
						pressedDrawable.getBitmap()), labelVisible);
	}

}
