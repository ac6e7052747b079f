/*
 * Runs once on its own thread for a single app id. It flushes the recorder for that id, routes the
 * id through AppIdRouter, then updates three statistics stores and finally stops the owning
 * service. When the saved status code is "200" or no network is available, each store marks the
 * download finished before reporting pending downloads; otherwise each store only reports pending
 * downloads.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.services;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder2;

class InstallStatsThread extends Thread {
	
	final GoStoreUpdateInstallService service;
	final String appId;
	
	InstallStatsThread(GoStoreUpdateInstallService service, String appId) {
		super();
		this.service = service;
		this.appId = appId;
	}
	
	@Override
	public void run() {
	    super.run();
	    
	    StatisticsRecorder2.getInstance(service.getApplicationContext()).flush(appId);
	    AppIdRouter.route(service, appId);
	    
	    // The status code is compared as the string "200", and a missing network also counts as
	    // finished, so only a reachable network with any other code skips the finish step.
	    if ("200".equals(NetworkUtil.getStatusCode(service)) || !NetworkUtils.isNetworkAvailable(service)) {
		StatisticsManager.getInstance().setUiEnterState(service, 1);
		StatisticsManager.getInstance().finishDownload(service, appId, 
				StatisticsManager.getInstance().getDownloadingSource(service, appId), 1);
		StatisticsManager.getInstance().reportPendingDownload(service, appId);
		
		AppStatisticsManager.getInstance().setUiEnterState(service, 1);
		AppStatisticsManager.getInstance().finishDownload(service, appId,
				AppStatisticsManager.getInstance().getDownloadingSource(service, appId),
				1);
		AppStatisticsManager.getInstance().reportPendingDownload(service, appId);
		
		StatisticsRecorder.getInstance().setUiEnterState(service, 1);
		StatisticsRecorder.getInstance().finishDownload(service, appId,
				StatisticsRecorder.getInstance().getDownloadingSource(service, appId),
				1);
		StatisticsRecorder.getInstance().reportPendingDownload(service, appId);
        } else {
        	StatisticsManager.getInstance().reportPendingDownload(service, appId);
        	AppStatisticsManager.getInstance().reportPendingDownload(service, appId);
        	StatisticsRecorder.getInstance().reportPendingDownload(service, appId);
        }
	    
        // Reached on both branches, so the service stops after every run of this thread.
        service.stopSelf();
	}

}
