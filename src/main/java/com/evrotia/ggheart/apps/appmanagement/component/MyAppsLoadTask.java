/*
 * Loads the app list off the UI thread for a MyAppsContainer, then on the UI thread shows the apps
 * view, refreshes its adapter and hides the progress layout. Cancelling the task releases the apps
 * view instead.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

class MyAppsLoadTask extends AsyncTask<Void, Void, Void> {

	final MyAppsContainer container;

	MyAppsLoadTask(MyAppsContainer myAppsContainer) {
		this.container = myAppsContainer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected Void loadInBackground(Void... params) {
		// 加载数据
		if (container.appsView != null) {
			// Runs on the worker thread; the result handed on to showResult is always null.
			container.appsView.setApps(null);
		}
		return null;
	}

	protected void showResult(Void result) {
		if (container.appsView != null) {
			container.appsView.setVisibility(View.VISIBLE);
			container.appsView.refreshAdapter();
		}
		// 隐藏进度条
		container.progressLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCancelled() {
		if (container.appsView != null) {
			container.appsView.release();
		}
		super.onCancelled();
	}

}
