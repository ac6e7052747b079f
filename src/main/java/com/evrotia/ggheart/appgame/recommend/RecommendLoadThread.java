/*
 * Loads the recommended apps off the main thread and reports the result to uiHandler as message 1
 * (loading), then 0 (failed, null list) or 2 (loaded). Both fields are written before the result
 * message is sent, so the handler reads the new values.
 */
package com.evrotia.ggheart.appgame.recommend;

class RecommendLoadThread extends Thread
{
	final AppKitsActivity activity;
	RecommendLoadThread(AppKitsActivity activity) {
		this.activity = activity;
	}

	public void run()
	{
		activity.uiHandler.sendEmptyMessage(1);
		activity.recommendedApps = activity.recommendManager
				.loadRecommendedApps(activity.type);
		activity.pageIndex = activity.recommendManager.getTypeId();
		if (activity.recommendedApps == null) {
			//发送失败讯息
			activity.uiHandler
					.sendEmptyMessage(0);
		} else {
			//获取成功
			activity.uiHandler
					.sendEmptyMessage(2);
		}
	}
}
