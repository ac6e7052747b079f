/*
 * Forwards a tap on a recommended app to AppClickHandler.handleRecommendedApp. It passes the id of
 * appBean as the column id, the activity's gostoreType read at click time, and categoryIndex as
 * the click type.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

/**
 * <br>
 * 类描述:推荐应用的点击监听器
 */
class RecommendedAppLeftClickListener implements View.OnClickListener {
	final AppBean appBean;
	final AppDetailActivity activity;
	final RecommendedApp app;
	final int categoryIndex;

	RecommendedAppLeftClickListener(AppDetailActivity activity, RecommendedApp app, AppBean appBean, int categoryIndex) {
		this.activity = activity;
		this.app = app;
		this.appBean = appBean;
		this.categoryIndex = categoryIndex;
	}

	@Override
	public void onClick(View v) {

		AppClickHandler.handleRecommendedApp(activity, app
				, String.valueOf(appBean.id), activity.gostoreType, categoryIndex);
	}
}
