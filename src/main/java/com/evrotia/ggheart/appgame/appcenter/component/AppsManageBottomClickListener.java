package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

/**
 * Acts on the current tab only. It returns quietly when there are no tabs or currentIndex is out
 * of range.
 */
class AppsManageBottomClickListener implements View.OnClickListener {
	final AppsManageView owner;

	AppsManageBottomClickListener(AppsManageView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
            if (owner.tabInfo.hotList == null
			|| owner.currentIndex < 0
			|| owner.currentIndex > owner.tabInfo.hotList.size() - 1) {
            	return;
            }
            // The tab's viewType picks the action. 3 posts one event, 1 opens the sort dialog,
            // and any other value posts another event and records statistic 6.
            int tabType = ((AppListResult) owner.tabInfo.hotList.get(owner.currentIndex)).viewType;
            switch (tabType) {
			case 3:
					AppsManagementActivity.postEvent(this, 26001, 13013, 0, null, null);
					break;
			case 1:
					owner.showSortDialog();
					break;
			default:
				AppsManagementActivity.postEvent(this, 26001, 13017, 0, null, null);
				StatisticsManager.init();
				StatisticsManager.record(owner.getContext(), 6, null);
				break;
		}
	}
}
