/*
 * Applies item broadcasts to an icon element. funId 1 forwards the object to the owner's handler
 * as message 1, which sets the label text. funId 2 and 3 put a new bitmap into the owner's sprite,
 * creating and laying out the sprite on first use, then recompute the on-screen flag from the
 * owner's position. Any exception in these two cases, such as a failed cast of an unexpected
 * object, is logged and swallowed.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;

import com.go.util.device.ActivityUtils;
import com.go.util.debug.DebugLog;
import com.evrotia.core.mars.BitmapSprite;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.List;

class IconUpdateObserver implements BroadcastChangeListener {
	final AppFuncIconElement owner;

	IconUpdateObserver(AppFuncIconElement appFuncIconElement) {
		owner = appFuncIconElement;
	}

	@Override
	public void onBCChange(int funId, int param, Object object, List objects) {
		switch (funId) {
			case 1 : {
				if (owner.handler != null) {
					Message msg = owner.handler.obtainMessage();
					msg.what = 1;
					msg.obj = object;
					owner.handler.sendMessage(msg);
				}
				break;
			}
			case 2 : {
				try {
					if (owner.iconSprite == null) {
						DebugLog.log("ApplicationIcon new 223");
						// Here object must be a BitmapDrawable, whereas case 3 expects an AppInfo2
						// and uses its mIcon.
						owner.iconSprite = new BitmapSprite((BitmapDrawable) object);
						owner.layoutIcon(owner.posX, owner.posY, owner.width, owner.height);
					} else {
						BitmapDrawable d = (BitmapDrawable) object;
						// A change in intrinsic size triggers layoutIcon again. For example, a 48
						// by 48 sprite given a 72 by 72 drawable is laid out again, while an
						// equal-size drawable only swaps pixels.
						boolean insertUpdate = d.getIntrinsicHeight() != owner.iconSprite
						        .getHeight()
						        || d.getIntrinsicWidth() != owner.iconSprite.getWidth();
						owner.iconSprite.setBitmapFromDrawable(d);
						
						if (insertUpdate) {
							owner.layoutIcon(owner.posX, owner.posY, owner.width, owner.height);
						}
					}
					
					if (owner.getX() >= 0 && 
						owner.getX() <= ActivityUtils.screenWidth && owner.getY() >= 0 &&
						owner.getY() <= ActivityUtils.screenHeight) {
						owner.inScreen = true;
					} else {
						owner.inScreen = false;
					} 
				} catch (Exception ex) {
					Log.d("XViewFrame", "Hoops!");
					ex.printStackTrace();
				}
				break;
			}
			case 3 : {
				try {
					if (owner.iconSprite == null) {
						DebugLog.log("ApplicationIcon new 206");
						// Unlike case 2, this does not recompute bounds when an existing sprite
						// gets a new icon.
						owner.iconSprite = new BitmapSprite(((AppInfo2) object).mIcon);
						owner.layoutIcon(owner.posX, owner.posY, owner.width, owner.height);
					} else {
						owner.iconSprite.setBitmapFromDrawable(((AppInfo2) object).mIcon);
					}
					if (owner.getX() >= 0 && 
						owner.getX() <= ActivityUtils.screenWidth && owner.getY() >= 0 &&
						owner.getY() <= ActivityUtils.screenHeight) {
						owner.inScreen = true;
					} else {
						owner.inScreen = false;
					}
				} catch (Exception ex) {
					Log.d("XViewFrame", "Hoops!");
					ex.printStackTrace();
				}
				break;
			}
		}

	}
}
