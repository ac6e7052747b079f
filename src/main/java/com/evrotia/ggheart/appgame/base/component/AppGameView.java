/*
 * Contract for an app or game list screen: disposal, tab and menu handling, load and state change
 * listening, plus calls to push counts, list pages, download progress and install changes into the
 * view and to switch between loading and empty states.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.apps.download.DownloadTask;

import java.util.List;

public interface AppGameView extends Disposable, AppGameActionHandler, LoadStateListener, StateChangeListener {

	void updateItemCount(int tab, int count);
	void updateAppInfo(AppListResult result, boolean firstPage);
	void onDownloadProgress(DownloadTask task);
	void onInstallStatus(String pkgName, int action);
	void setAppList(List appInfos);
	void showLoading();
	void hideLoading();
	void showEmptyView();
	int getSelectedTab();
}
