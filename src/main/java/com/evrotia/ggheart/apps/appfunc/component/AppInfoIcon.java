/*
 * Shows one application's icon and title, and launches the application's intent when the icon is
 * tapped or activated by key. Pressing the icon dims it to half alpha and draws a rounded
 * highlight behind it. Releasing restores full alpha. needsRelayout serves as the press flag
 * between handleIntEvent and onDraw. The icon observes its AppInfo2, so broadcasts with a new
 * bitmap or title update the sprite and the label in place.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.evrotia.core.mars.BitmapSprite;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.List;

public class AppInfoIcon extends BaseIcon implements BroadcastChangeListener {
	private AppInfo2 appInfo;

	public AppInfoIcon(Activity activity, int left, int top, int width,
			int height, int locIndex, AppInfo2 appInfo, BitmapDrawable flashDrawable,
			boolean isVertical) {
		super(activity, left, top, width, height, locIndex, appInfo.mIcon,
				null, flashDrawable, null, appInfo.mTitle, isVertical);
		// Registration with the message center and with the AppInfo2 happens at construction, so
		// updates can arrive before the icon is first shown.
		MessageCenter.getInstance().registerPoint(10001, this);
		this.appInfo = appInfo;
		this.appInfo.registerObserver(this);
	}

	@Override
	protected boolean handleObjectEvent(Object param, int curIndex, Object object) {
		// With a MotionEvent the launch depends on a hit test, and object must hold the key state
		// as an Integer. Without one the call comes from key input and launches unless an
		// animation is running.
		if (param != null) {
			int keyState = ((Integer) object).intValue();
			MotionEvent event = (MotionEvent) param;
			if (hitTestIcon((int) event.getX(), (int) event.getY(), curIndex, keyState)) {
                GoLauncher.sendMessage(this, GoLauncher.ID, 1010, 
                		-1, appInfo.mIntent, null);
				// This marks the touch as consumed so that RecentAppsPanel skips its back-key
				// message for this interaction.
				AppFuncIconElement.touchConsumed = true;
				return true;
			}
		} else if (!animating) {
            GoLauncher.sendMessage(this, GoLauncher.ID, 1010, 
            		-1, appInfo.mIntent, null);
			return true;
		}
		return false;
	}

	@Override
	protected boolean handleIntEvent(Object param, int curIndex, int keyState) {
		if (param != null) {
			MotionEvent event = (MotionEvent) param;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press on the icon dims the icon, and the label unless in edit mode, to alpha
				// 128 out of 255.
				if (hitTestIcon((int) event.getX(), (int) event.getY(), curIndex, keyState)) {
					if (iconDrawable != null) {
						iconDrawable.setAlpha(128);
					}
					if (labelItem != null && !GoLauncher.isInEditMode()) {
						labelItem.setTextAlpha(128);
					}
					needsRelayout = true;
					return true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && needsRelayout) {
				if (iconDrawable != null) {
					iconDrawable.setAlpha(255);
				}
				if (labelItem != null && !GoLauncher.isInEditMode()) {
					labelItem.setTextAlpha(255);
				}
				needsRelayout = false;
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The highlight is drawn before super.onDraw, so the icon and label paint over it.
		if (needsRelayout) {
			backgroundPaint.setColor(iconBackgroundColor);
			canvas.drawRoundRect(iconBounds, 5, 5, backgroundPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected boolean onTick() {
		return false;
	}

	public void setListener(AppInfo2 appInfo) {
		// Rebinding happens only for a different non-null info. The old observer registration is
		// removed first, so updates from the previous info no longer reach this icon.
		if (appInfo != null && appInfo != this.appInfo) {
			if (this.appInfo != null) {
				this.appInfo.unRegisterObserver(this);
			}
			this.appInfo = appInfo;
			this.appInfo.registerObserver(this);
			if (iconDrawable == null) {
				// The existing sprite is reused when present, and only its bitmap is replaced.
				iconDrawable = new BitmapSprite(appInfo.mIcon);
			} else {
				iconDrawable.setBitmapFromDrawable(appInfo.mIcon);
			}
			title = appInfo.mTitle;
			if (labelItem != null) {
				labelItem.setText(appInfo.mTitle);
			}
		}
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objList) {
		switch (msgId) {
			// For message 0, object must be a BitmapDrawable, or the cast throws.
			case 0 : {
				if (iconDrawable == null) {
					iconDrawable = new BitmapSprite((BitmapDrawable) object);
				} else {
					iconDrawable
							.setBitmapFromDrawable((BitmapDrawable) object);
				}
				break;
			}
			case 1 : {
				if (labelItem != null) {
					// For message 1, object is the new title string, but only the label is
					// updated, not the title field.
					labelItem.setText((String) object);
				}
				break;
			}
			default :
				break;
		}
	}
}
