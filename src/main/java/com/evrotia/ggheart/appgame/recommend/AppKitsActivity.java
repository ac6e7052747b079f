/*
 * Shows a list of recommended apps for either the app center or the game center, lets the user
 * select several and downloads them as a batch. onCreate builds the views and the handlers, then
 * starts a background load whose result reaches the screen through UiHandler messages. Download
 * tasks report back through DownloadProgressListener into downloadHandler, which redraws single
 * grid cells. The adapter's checkStates array, indexed like recommendedApps, holds each item's
 * STATE_* value and is shared by the list, the apply button and the download callbacks. Listeners
 * added to download tasks are tracked in pendingDownloads so onDestroy can remove them.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.component.AppsDownloadActivity;
import com.evrotia.ggheart.appgame.base.component.DownloadItem;
import com.evrotia.ggheart.appgame.base.component.FinishedTaskList;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.AppDownloadListener;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppKitsActivity extends Activity implements View.OnClickListener
{

	int type; // 0是应用中心 1是游戏中心
	/**
	 * Taken from the launching intent, defaulting to 1002; the value 1001 changes which header
	 * buttons show and turns on tab-click statistics once loading succeeds.
	 */
	int entrance = -1;
	/**
	 * Overwritten by the loader's type id after each load and passed to the statistics calls as a
	 * string.
	 */
	int pageIndex = 0; //tab点击

	private ImageButton backButton = null;
	private ImageButton appCenterButton = null;
	private ImageButton downloadManagerButton = null;
	private Button applyButton = null;
	private Button gotoCenterButton = null;

	RelativeLayout progressView = null;
	ListView listView = null;
	AppKitsActivity context = null;

	RecommendAppsLoader recommendManager = null;
	ArrayList recommendedApps = null;
	Handler uiHandler = null;
	LoadStateHelper progressHelper = null;
	LayoutInflater layoutInflater = null;
	DownloadManager downloadManager = null;
	RecommendGridAdapter adapter = null;
	AsyncImageManager appGameManager = null;
	private BroadcastReceiver packageReceiver = null;
	/**
	 * Maps each task key (the app's packageName parsed as a long) to the progress listener this
	 * activity added to that task.
	 */
	private HashMap pendingDownloads = new HashMap();
	/**
	 * Created while the activity is constructed, so the handler is bound to the main thread's
	 * looper and listener callbacks from other threads are redrawn there.
	 */
	public Handler downloadHandler = new ItemUpdateHandler(this);

	/**
	 * Values stored in adapter.checkStates: idle, picked by the user, or handed to the download
	 * manager.
	 */
	public static int STATE_IDLE = 0;
	public static int STATE_SELECTED = 1;
	public static int STATE_DOWNLOADING = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView, or the window feature call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.appkits_layout);

		Intent originalIntent = getIntent();
		type = originalIntent.getIntExtra("AppKitsActivity_Type_Key", 0);
		entrance = originalIntent.getIntExtra("AppKitsActivity_Entrance_Key", 1002);

		context = this;
		layoutInflater = LayoutInflater.from(AppKitsActivity.this);
		downloadManager = DownloadManager.getInstance(this);
		recommendManager = RecommendAppsLoader.getInstance(this);
		appGameManager = AsyncImageManager.getInstance();
		// Order matters: initViews creates progressHelper and initHandler creates uiHandler, and
		// the load thread started next posts to uiHandler and uses progressHelper right away.
		initViews();
		initHandler();
		loadRecommendData();

		// Registered here and unregistered in onDestroy; the data scheme is needed because
		// package-added broadcasts carry a package: URI and would not match otherwise.
		packageReceiver = new PackageAddedReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes this activity's listeners from still-running tasks so later progress callbacks
		// stop posting to a destroyed screen.
		detachDownloadListeners();
		unregisterReceiver(packageReceiver);
		AppCacheCleaner.clean();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The adapter exists only after a successful load; message 3 refreshes the apply button
		// count and the list, so states changed while away show up.
		if (adapter != null) {
			uiHandler.sendEmptyMessage(3);
		}
	}

	private void initViews()
	{
		backButton = (ImageButton) findViewById(R.id.yjzj_back);
		appCenterButton = (ImageButton) findViewById(R.id.app_center);
		downloadManagerButton = (ImageButton) findViewById(R.id.download_manager);
		gotoCenterButton = (Button) findViewById(R.id.gotocenter);

		applyButton = (Button) findViewById(R.id.apply);
		listView = (ListView) findViewById(R.id.recommend_listview);
		progressView = (RelativeLayout) findViewById(R.id.progress_view);
		// True only when a channel config exists and it asks for the center matching type; a null
		// config leaves both center buttons hidden.
		boolean isNeedGotoCenter = false;
		ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
		if (channelConfig != null) {
			if ((type == 0 && channelConfig.isNeedAppCenter())
					|| (type == 1 && channelConfig
							.isNeedGameCenter())) {
				isNeedGotoCenter = true;
			}
		}
		// For entrance 1001 the header center button is always hidden and the larger goto-center
		// row is shown only when a center is wanted.
		if (entrance == 1001) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.gotocenterLayout);

			if (isNeedGotoCenter) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			appCenterButton.setVisibility(View.GONE);
		}
		if (!isNeedGotoCenter) {
			appCenterButton.setVisibility(View.GONE);
		}

		TextView title = (TextView) findViewById(R.id.textViewTitle);
		if (type == 1) {
			title.setText(R.string.recommended_yjwj);
			gotoCenterButton.setText(R.string.gamecenter_title);
		} else {
			title.setText(R.string.recommended_yjzj);
			gotoCenterButton.setText(R.string.appcenter_title);
		}
		backButton.setOnClickListener(this);
		appCenterButton.setOnClickListener(this);
		downloadManagerButton.setOnClickListener(this);
		gotoCenterButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);

		progressHelper = new LoadStateHelper(progressView);
	}

	final void loadRecommendData()
	{
		new RecommendLoadThread(this).start();
	}

	private void initHandler()
	{
		uiHandler = new UiHandler(this);
	}

	boolean isPackageInstalled(String packageName)
	{
		return PackageUtils.isPackageInstalled(this, packageName);
	}

	/**
	 * Removes, in place, each app whose description field names an installed package, then redraws
	 * if the adapter is already set.
	 */
	void removeInstalledApps(ArrayList apps)
	{
		if (apps == null) {
			return;
		}

		Iterator appIter = apps.iterator();
		while (appIter.hasNext()) {
			RecommendedApp app = (RecommendedApp) (appIter.next());
			if (isPackageInstalled(app.description)) {
				appIter.remove();
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts STATE_SELECTED entries and appends the count to the label; for example three selected
	 * gives the install string followed by "(3)" and an enabled button. With no adapter only the
	 * plain label is set and the enabled state is left as it was.
	 */
	final void updateApplyButton()
	{
		String selectedNum = getString(R.string.recommended_install);
		if (adapter != null && adapter.checkStates != null) {
			int num = 0;
			for (int a = 0; a < adapter.checkStates.length; a++) {
				if (adapter.checkStates[a] == STATE_SELECTED) {
					num++;
				}
			}
			if (num > 0) {
				selectedNum += "(" + num + ")";
				applyButton.setBackgroundResource(R.drawable.yjzj_selector);
				applyButton.setEnabled(true);
			} else {
				applyButton.setBackgroundResource(R.drawable.yjzi_btn_disable);
				applyButton.setEnabled(false);
			}
		}

		applyButton.setText(selectedNum);
	}

	/**
	 * Hooks a new progress listener onto each download that already exists for a listed app, so
	 * items whose downloads began earlier keep getting progress updates; apps without a task are
	 * skipped. Long.valueOf throws if a packageName is not numeric.
	 */
	void attachDownloadListeners(ArrayList apps)
	{
		for (RecommendedApp app : (ArrayList<RecommendedApp>) apps) {
			long key = Long.valueOf(app.packageName);
			DownloadTask task = downloadManager.getTask(key);
			if (task != null) {
				DownloadListener listener = createDownloadListener();
				pendingDownloads.put(key, listener);
				task.addListener(listener);
			}
		}
	}

	/**
	 * Removes each tracked listener from its task when the task still exists, and empties the map
	 * as it goes through the iterator's remove.
	 */
	private void detachDownloadListeners()
	{
		for (Iterator iter = pendingDownloads.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Long key = (Long) entry.getKey();
			DownloadListener listener = (DownloadListener) entry.getValue();
			DownloadTask task = downloadManager.getTask(key);
			if (task != null) {
				task.removeListener(listener);
			}
			iter.remove();
		}
	}

	/**
	 * Linear scan of FinishedTaskList.pendingItems that compares each item's iconUrl with the
	 * given string and stops at the first match; an empty list gives false.
	 */
	boolean isInDownloadList(String savePath)
	{
		boolean exist = false;
		for (int i = 0; i < FinishedTaskList.pendingItems.size(); i++) {
			DownloadItem item = (DownloadItem) FinishedTaskList.pendingItems.get(i);
			if (item.iconUrl.equals(savePath)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * Runs only after a load, since it needs both checkStates and recommendedApps; the loop bound
	 * takes the shorter of the two so a mismatch in length cannot overrun either.
	 */
	private void startSelectedDownloads()
	{
		if (adapter.checkStates == null || recommendedApps == null) {
			return;
		}

		for (int a = 0; a < recommendedApps.size() && a < adapter.checkStates.length; a++) {
			if (adapter.checkStates[a] == STATE_SELECTED) {
				RecommendedApp app = (RecommendedApp) recommendedApps.get(a);
				// An app already in the pending list is skipped with a toast and keeps
				// STATE_SELECTED, so the final refresh re-enables the apply button for it.
				if (isInDownloadList(app.description)) {
					Toast
							.makeText(context, app.title + getString(R.string.has_download), 1000)
							.show();
					continue;
				}
				// Marked before any download starts so a second pass over checkStates does not
				// pick it up again.
				adapter.checkStates[a] = STATE_DOWNLOADING;
				if (type == 0) {
					// Position is reported 1-based, so the item at index 0 is recorded as 1.
					AppStatisticsManager.getInstance().recordIssued(context, app.description,
							String.valueOf(pageIndex), a + 1);
					AppStatisticsManager.getInstance().recordDownloadEvent(AppKitsActivity.this, app.description,
							Integer.valueOf(app.packageName).intValue(), String.valueOf(pageIndex),
							1);
				} else if (type == 1) {
					StatisticsRecorder.getInstance().recordIssued(context, app.description,
							String.valueOf(pageIndex), a + 1);
					StatisticsRecorder.getInstance().recordDownloadEvent(this, app.description,
							Integer.valueOf(app.packageName).intValue(), String.valueOf(pageIndex),
							1);
				}
				// The file name is built from the app's description and screenshotUrl fields; an
				// old file at that path is deleted first so the download starts from nothing.
				final String targetPath = StoreDownloader.DOWNLOAD_PATH + app.description + "_"
						+ app.screenshotUrl + ".apk";
				File target = new File(targetPath);
				if (target.exists()) {
					target.delete();
				}
				DownloadListener listener = createDownloadListener();
				long key = Long.valueOf(app.packageName);
				// A task is created only when none exists for this key, which keeps one download
				// per app. Each new task gets two listeners: the tracked progress listener and an
				// AppDownloadListener that is not stored in pendingDownloads.
				if (downloadManager.getTask(key) == null) {
					pendingDownloads.put(key, listener);
					DownloadTask task;
					if (type == 0) {
						task = new DownloadTask(Long.valueOf(app.packageName), app.updateTime,
								app.title, targetPath, app.description, 101,
								app.iconUrl, 2);
					} else {
						task = new DownloadTask(Long.valueOf(app.packageName), app.updateTime,
								app.title, targetPath, app.description, 101,
								app.iconUrl, 12);
					}
					task.addListener(listener);
					task.addListener(new AppDownloadListener(context));
					downloadManager.enqueue(task);
				}
			}
		}

		// Refreshes the button and the list once, after every selected item has been handled.
		uiHandler.sendEmptyMessage(3);
	}

	@Override
	public void onClick(View v)
	{
		if (v == gotoCenterButton || v == appCenterButton) {
			if (type == 0) {
				StatisticsManager.getInstance().setEnterState(this, 6);
				AppsManagementActivity.launch(AppKitsActivity.this, 5);
			} else if (type == 1) {
				StatisticsRecorder.getInstance().setEnterState(this, 6);
				GameCenterActivity.launch(AppKitsActivity.this, 5);
			}
		} else if (v == downloadManagerButton) {
			Intent intent = new Intent(AppKitsActivity.this, AppsDownloadActivity.class);
			startActivity(intent);
		} else if (v == backButton) {
			ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
			if (channelConfig != null) {
				if (type == 0
						&& channelConfig.isNeedAppCenter()) {
					StatisticsManager.getInstance().setEnterState(this, 6);
					AppsManagementActivity.launch(AppKitsActivity.this, 5);
				} else if (type == 1
						&& channelConfig.isNeedGameCenter()) {
					StatisticsRecorder.getInstance().setEnterState(this, 6);
					GameCenterActivity.launch(AppKitsActivity.this, 5);
				}
			}
		} else if (v == applyButton) {
			if (adapter != null) {
				// The button is disabled before the downloads start so a quick second tap cannot
				// enqueue them twice; the message 3 sent at the end of startSelectedDownloads
				// enables it again if any item is still selected.
				applyButton.setBackgroundResource(R.drawable.yjzi_btn_disable);
				applyButton.setEnabled(false);
				startSelectedDownloads();
			} else {
				Toast.makeText(this, getString(R.string.themestore_download_fail), 1000).show();
			}
		}
	}

	/**
	 * Receives the task's URL as appId and compares it with each app's updateTime field; every
	 * matching app, not just the first, gets a finish-download record in the statistics store
	 * chosen by type.
	 */
	final void reportDownloadComplete(String path, String appId, String packageName)
	{
		for (int a = 0; a < recommendedApps.size(); a++) {
			if (((RecommendedApp) recommendedApps.get(a)).updateTime.equals(appId)) {
				if (type == 0) {
					AppStatisticsManager.getInstance().finishDownload(this,
							((RecommendedApp) recommendedApps.get(a)).description,
							((RecommendedApp) recommendedApps.get(a)).packageName,
							1);
				} else {
					StatisticsRecorder
							.getInstance()
							.finishDownload(
									this,
									((RecommendedApp) recommendedApps.get(a)).description,
									((RecommendedApp) recommendedApps.get(a)).packageName,
									1);
				}
			}
		}
	}

	/**
	 * Sets the first app whose description equals condition back to STATE_IDLE; with no match
	 * nothing changes.
	 */
	final void resetAppState(String condition)
	{
		for (int a = 0; a < recommendedApps.size(); a++) {
			RecommendedApp app = (RecommendedApp) recommendedApps.get(a);
			if (app.description.equals(condition)) {
				adapter.checkStates[a] = STATE_IDLE;
				break;
			}
		}
	}

	private DownloadListener createDownloadListener()
	{
		DownloadListener listener = null;
		if (listener == null) {
			listener = new DownloadProgressListener(this);
		}
		return listener;
	}

	/**
	 * Each list row holds four apps; i is the column 0 to 3 and any other value returns null. The
	 * three getters below follow the same layout for other views.
	 */
	final ImageView getCheckBox(int i, View view)
	{
		ImageView cBox = null;
		switch (i) {
			case 0 :
				cBox = (ImageView) view.findViewById(R.id.Recommend_checkbox1);
				break;
			case 1 :
				cBox = (ImageView) view.findViewById(R.id.Recommend_checkbox2);
				break;
			case 2 :
				cBox = (ImageView) view.findViewById(R.id.Recommend_checkbox3);
				break;
			case 3 :
				cBox = (ImageView) view.findViewById(R.id.Recommend_checkbox4);
				break;
		}
		return cBox;
	}

	final RelativeLayout getItemLayout(int i, View view)
	{
		RelativeLayout r = null;
		switch (i) {
			case 0 :
				r = (RelativeLayout) view.findViewById(R.id.Recommend_relativeLayout1);
				break;
			case 1 :
				r = (RelativeLayout) view.findViewById(R.id.Recommend_relativeLayout2);
				break;
			case 2 :
				r = (RelativeLayout) view.findViewById(R.id.Recommend_relativeLayout3);
				break;
			case 3 :
				r = (RelativeLayout) view.findViewById(R.id.Recommend_relativeLayout4);
				break;
		}
		return r;
	}

	final TextView getItemNameView(int i, View view)
	{
		TextView r = null;
		switch (i) {
			case 0 :
				r = (TextView) view.findViewById(R.id.Recommend_appname1);
				break;
			case 1 :
				r = (TextView) view.findViewById(R.id.Recommend_appname2);
				break;
			case 2 :
				r = (TextView) view.findViewById(R.id.Recommend_appname3);
				break;
			case 3 :
				r = (TextView) view.findViewById(R.id.Recommend_appname4);
				break;
		}
		return r;
	}

	final TextView getProgressTextView(int i, View view)
	{
		TextView r = null;
		switch (i) {
			case 0 :
				r = (TextView) view.findViewById(R.id.Recommend_progressTextView1);
				break;
			case 1 :
				r = (TextView) view.findViewById(R.id.Recommend_progressTextView2);
				break;
			case 2 :
				r = (TextView) view.findViewById(R.id.Recommend_progressTextView3);
				break;
			case 3 :
				r = (TextView) view.findViewById(R.id.Recommend_progressTextView4);
				break;
		}
		return r;
	}
}
