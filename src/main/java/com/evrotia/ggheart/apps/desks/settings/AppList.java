/*
 * Shows a list of apps and returns the one the user taps. onCreate builds the adapter and the
 * lock, sets up the list view, then shows a progress dialog and starts AppListLoadThread with this
 * activity and the data manager. appList, the lock and the handler are package-visible. A tap puts
 * the item's title, position, intent, intent URI and id into the launching intent and finishes
 * with RESULT_OK.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.components.DeskListActivity;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class AppList extends DeskListActivity implements AdapterView.OnItemClickListener {

	AppListAdapter adapter = null;

	List appList;
	/**
	 * Monitor that onDestroy holds while it clears appList and drops the adapter.
	 */
	Object lock;

	private ProgressDialog progressDialog = null;
	Handler handler = new AppListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(R.string.applist);
		adapter = new AppListAdapter(this, this);
		lock = new Object();
		setupListView();
		loadApps();
	}

	private void setupListView() {

		ListView listView = getListView();
		//设置快速滚动条可用
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(this);
	}

	public void loadApps() {

		showProgress();
		AppInfoProvider mDataManager = GOLauncherApp.getDataManager();
		AppListLoadThread loadThread = new AppListLoadThread(this,
				"dock_init_applist", mDataManager);
		loadThread.start();

	}

	private void showProgress() {

		if (progressDialog == null) {
			// Only created when none exists, so repeated calls keep one dialog; dismissProgress
			// nulls it so a later call can show a new one.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.sort_processing),
					true);
		}
	}
	final void dismissProgress() {

		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	final void sortAppList() {

		if (null != appList) {
			try {
				// Sorts the list in place by title, ascending, using the method name getTitle; any
				// exception is printed and ignored.
				DatabaseHelper2.sort(appList, "getTitle", null, null, "ASC");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {

		// Clears the list, removes pending what=1000 messages and dismisses progress, all under
		// the lock and before super.onDestroy.
		synchronized (lock) {
			if (appList != null) {
				appList.clear();
				appList = null;
				adapter.notifyDataSetChanged();
			}
			adapter = null;
			cancelPendingMessages();
			dismissProgress();
			super.onDestroy();
		}

	}

	private void cancelPendingMessages() {

		if (handler != null) {
			handler.removeMessages(1000);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// With no list loaded, the activity finishes without setting a result, so the caller gets
		// RESULT_CANCELED.
		if (appList != null) {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();

			AppInfo2 item = (AppInfo2) appList.get(position);
			// A null item still returns RESULT_OK, with an empty bundle.
			if (item != null) {
				bundle.putString("title", item.mTitle);
				bundle.putInt("row", position);
				bundle.putParcelable("intent", item.mIntent);
				// item.mIntent must not be null here, because toURI is called on it.
				bundle.putString("uri", item.mIntent.toURI());
				bundle.putLong("id", item.mID);
			}
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}
