/*
 * Listener for one recommended app on the detail screen: a click passes the activity, the app, the
 * AppBean's id as a string, the activity's gostoreType and the stored position to
 * AppClickHandler.handleRecommendedApp.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

/**
 * 推荐应用点击监听器
 */
class RecommendedAppRightClickListener implements View.OnClickListener {
	
	final AppDetailActivity activity;
	final RecommendedApp app;
	final AppBean info;
	final int position;

	RecommendedAppRightClickListener(AppDetailActivity activity, RecommendedApp app, AppBean info, int position) {
    	this.activity = activity;
    	this.app = app;
    	this.info = info;
    	this.position = position;
    }
	
    public void onClick(View view) {
    	AppClickHandler.handleRecommendedApp(activity, app, String.valueOf(info.id), activity.gostoreType, position);
    }

}
