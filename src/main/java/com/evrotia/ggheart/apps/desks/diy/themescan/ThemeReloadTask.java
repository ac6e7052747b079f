/*
 * Works like the load task but skips the theme cache. It shows the loading view, recomputes only
 * the container's top themes in the background from the list it already holds, and then shows the
 * themes again on the UI thread.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.os.AsyncTask;
import android.view.View;

class ThemeReloadTask extends AsyncTask<Void, Void, Void> {

	final ThemeContainer container;
	ThemeReloadTask(ThemeContainer container) {
		this.container = container;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return reloadThemes(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishReload(result);
	}

	@Override
	protected void onPreExecute() {
		if(container.themeList.getVisibility() == View.VISIBLE) {
			container.themeList.setVisibility(View.GONE);
		}

		if(container.loadingView.getVisibility() == View.GONE){
			container.loadingView.setVisibility(View.VISIBLE);
		}
	}

	protected Void reloadThemes(Void... params) {
		container.cacheTopThemes();
		return null;
	}

	protected void finishReload(Void result) {
		container.showThemes();
	}
}
