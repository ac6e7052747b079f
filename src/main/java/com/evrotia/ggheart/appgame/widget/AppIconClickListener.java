/*
 * Handles a tap on a widget app icon: reads the AppInfo2 stored as the view's tag, records the
 * entry state with the statistics recorder matching the icon view's viewType, replaces appId with
 * the typeid saved by the last server fetch, and passes app, entry id and position to
 * AppClickHandler.
 */
package com.evrotia.ggheart.appgame.widget;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.component.AppClickHandler;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

 class AppIconClickListener implements View.OnClickListener {

	final AppGameWidgetAppIconView iconView;
	
	
	
	AppIconClickListener(AppGameWidgetAppIconView iconView) {
		super();
		this.iconView = iconView;
	}

	@Override
	public void onClick(View view) {
		AppInfo2 appInfo = (AppInfo2) view.getTag();
		if(appInfo != null){
			// viewType 1 switches to entry id 14 and StatisticsRecorder; every other type keeps 13
			// and uses AppStatisticsManager.
			int enterId = 13;
			if(iconView.viewType == 1){
				enterId = 14;
				StatisticsRecorder.getInstance().setEnterState(iconView.context, 9);
			}else{
				AppStatisticsManager.getInstance().setEnterState(iconView.context, 9);
				
			}
			
			String widgetAppId = AppCacheCleaner.getPreference(iconView.context, "key_appcenter_widget_typeid");
			if(widgetAppId != null && !"".equals(widgetAppId)){
				appInfo.appId = Integer.parseInt(widgetAppId);
			}

			// One is added to the index from resolvePosition before it is passed on.
			int pos = iconView.resolvePosition(view) +1;
			AppClickHandler.handleAppBean(iconView.context, appInfo, enterId, pos);
		}
	}
	
}
