/*
 * Keeps an icon element in step with the app item it shows. bindAppInfo registers this binder as
 * an observer on a FunAppItemInfo, and unbindAppInfo removes it again. A broadcast with funId 2 or
 * 3 flags the owner for refresh, refreshes the host and recomputes whether the owner lies on
 * screen.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.go.util.CommonUtils;
import com.go.util.device.ActivityUtils;
import com.go.util.debug.DebugLog;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

import java.util.List;

class AppIconBinder implements BroadcastChangeListener {
	FunAppItemInfo appInfo;
	AppFuncIconElement host;
	final AppFuncIconElement owner;
	BitmapDrawable icon;
	Matrix matrix;
	
	public AppIconBinder(AppFuncIconElement appFuncIconElement, AppFuncIconElement host) {
		super();
		owner = appFuncIconElement;
		this.host = host;
		
		DebugLog.log("ApplicationIcon new 1152");
		matrix = new Matrix();
	}
	
	public void bindAppInfo(FunAppItemInfo info) {
		// A second bind swaps the info only when its intent is equal to the current one; an info
		// with a different intent is ignored and the old registration stays.
		if (appInfo == null) {
			appInfo = info;
			appInfo.registerObserver(this);
		} else {
			if (CommonUtils.isIntentEqual(appInfo.getIntent(), info.getIntent())) {
				appInfo.unRegisterObserver(this);
				appInfo = info;
				appInfo.registerObserver(this);
			}
		}
	}
	
	public void unbindAppInfo() {
		if (appInfo != null) {
			appInfo.unRegisterObserver(this);
			appInfo = null;
		}
	}
	
	@Override
	public void onBCChange(int funId, int param, Object object, List objects) {
		switch (funId) {
		case 2:
		case 3:{
			owner.needsRefresh = true;
			host.refresh();
			// The owner counts as on screen when both x and y lie from 0 up to the screen size,
			// inclusive.
			if (owner.getX() >= 0 && 
	        	owner.getX() <= ActivityUtils.screenWidth && owner.getY() >= 0 &&
	        	owner.getY() <= ActivityUtils.screenHeight) {
				owner.inScreen = true;
			} else {
				owner.inScreen = false;
			} 
		break;}
		}
	}

}
