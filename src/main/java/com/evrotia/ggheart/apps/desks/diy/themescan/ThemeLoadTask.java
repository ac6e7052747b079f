/*
 * Background loader for one ThemeContainer. On the UI thread it first hides the theme list and
 * shows the loading view. In the background it fills the cache for the container's category,
 * stores the resulting list, which may be null, and caches the top themes. Finally it calls
 * showThemes back on the UI thread.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.os.AsyncTask;
import android.view.View;

class ThemeLoadTask extends AsyncTask<Void, Void, Void> {

	final ThemeContainer container;
	ThemeLoadTask(ThemeContainer container) {
		this.container = container;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadThemes(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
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

	protected Void loadThemes(Void...params) {
		container.themeManager.loadThemesByType(container.category);
		container.themes = container.themeManager.getThemeList(container.category);
		container.cacheTopThemes();
		return null;
	}

	protected void finishLoading(Void result) {
		container.showThemes();
	}
}
