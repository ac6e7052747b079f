/*
 * Lets the user pick several apps and returns their intents. The limit comes from the
 * curscreenleftcount extra of the launching intent. Loading runs on AppListMultipleLoadThread,
 * given this activity, while a progress dialog shows. checkedStates holds each row's check state
 * by position, and selectedIntents collects the chosen intents in tap order. Confirm returns them
 * under intentlist with RESULT_OK, cancel returns RESULT_CANCELED, and onDestroy clears every list
 * under the lock.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.go.util.DatabaseHelper2;
import com.go.util.orientation.OrientationHelper;
import com.evrotia.ggheart.components.DeskActivity;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.components.ProgressDialogHelper;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class AppListMultiple extends DeskActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	AppListMultipleAdapter adapter = null;
	private DeskTextView leftCountText;

	ListView listView;
	List appList;
	private ArrayList selectedIntents;
	/**
	 * Needs an entry for each row index that can be tapped, because onItemClick replaces an entry
	 * by removing and re-adding it at the same position.
	 */
	ArrayList checkedStates;
	Object lock;
	private Button confirmButton;
	private Button cancelButton;

	private ProgressDialog progressDialog = null;
	private int selectedCount = 0;
	/**
	 * Limit read from the intent; when the extra is missing it stays 0, and every attempt to check
	 * a row is refused with the full warning.
	 */
	private int leftCount = 0;
	Handler handler = new AppListMultipleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(R.string.applist);
		leftCount = getIntent().getIntExtra("curscreenleftcount", 0);
		setContentView(R.layout.applist_multiple);
		initViews();
		adapter = new AppListMultipleAdapter(this, this);
		lock = new Object();
		selectedIntents = new ArrayList();
		checkedStates = new ArrayList();
		loadApps();
	}

	private void updateCountText() {

		// For example, 2 selected with a limit of 5 gives a text ending in "2/5".
		leftCountText.setText(getString(R.string.homescreen_available_for_app) + selectedCount	+ "/" + leftCount);
	}

	private void initViews() {

		leftCountText = (DeskTextView) findViewById(R.id.leftcount);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		confirmButton = (Button) findViewById(R.id.yes);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.no);
		cancelButton.setOnClickListener(this);
		updateCountText();
	}

	private void loadApps() {

		showProgress();
		AppInfoProvider mDataManager = GOLauncherApp.getDataManager();
		AppListMultipleLoadThread loadThread = new AppListMultipleLoadThread(this,
				"screen_init_applist", mDataManager);
		loadThread.start();
	}

	private void showProgress() {

		if (progressDialog == null) {
			progressDialog = ProgressDialogHelper.createProgressDialog(this, null, getString(R.string.sort_processing),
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
				DatabaseHelper2.sort(appList, "getTitle", null, null, "ASC");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {

		synchronized (lock) {
			if (appList != null) {
				appList.clear();
				appList = null;
				adapter.notifyDataSetChanged();
			}
			if (selectedIntents != null) {
				selectedIntents.clear();
				selectedIntents = null;
			}

			if (checkedStates != null) {
				checkedStates.clear();
				checkedStates = null;
			}

			adapter = null;
			dismissProgress();
			cancelPendingMessages();
			super.onDestroy();
		}
	}

	private void cancelPendingMessages() {

		if (handler != null) {
			handler.removeMessages(1000);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		OrientationHelper.restoreOrientation(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		if (appList != null) {
			AppInfo2 item = (AppInfo2) appList.get(position);

			CheckBox box = (CheckBox) v.findViewById(R.id.checkbox);
			if (box != null && !box.isChecked()) {
				// Checking is allowed only while selectedCount is below leftCount; with a limit of
				// 3 and three selected, a fourth tap shows the warning and changes nothing.
				if (selectedCount < leftCount) {
					selectedIntents.add(item.mIntent);
					box.setChecked(true);
					// remove(int) followed by add at the same index keeps the list size and
					// updates only this row's state.
					checkedStates.remove(position);
					checkedStates.add(position, true);
					selectedCount++;
					updateCountText();
				} else {
					ToastMaker.makeText(this, getString(R.string.homescreen_full_warning),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Also runs when the row has no checkbox view: it removes the first intent equal
				// to this item's, records false and decrements selectedCount.
				selectedIntents.remove(item.mIntent);
				if (box != null) {
					box.setChecked(false);
				}
				checkedStates.remove(position);
				checkedStates.add(position, false);
				selectedCount--;
				updateCountText();
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == confirmButton) {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			// selectedIntents goes into the bundle as a parcelable list, so its elements must be
			// Parcelable intents.
			bundle.putParcelableArrayList("intentlist", selectedIntents);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (v == cancelButton) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
