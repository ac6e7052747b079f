/*
 * Hosts the app management screen, starting with a FrameLayout that holds an AppsManageView and
 * later swapping in an uninstall view. One Handler is passed to the app manager, the manage view
 * and the uninstall view, and the back key sends messages to that same Handler. Installs and
 * uninstalls go through two append-only queues, each drained one entry at a time. A queue call
 * starts the system installer or uninstaller only when no request is in flight, and
 * onActivityResult clears the in-flight flag and starts the next entry.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsDataAnalysisManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Apps Management Activity
 */
public class AppsManagementActivity extends Activity {
	/**
	 * Instance Count
	 */
	public static int sInstanceCount = 0;
	/**
	 * Main Content View
	 */
	FrameLayout contentLayout;

	/**
	 * Update View
	 */
	AppsManageView manageView;

	/**
	 * No Update View
	 */
	AppsNoUpdateViewContainer noUpdateContainer;

	/**
	 * Uninstall View
	 */
	AppsUninstallView uninstallView;

	/**
	 * Uninstall View Show State
	 */
	boolean uninstallShown = false;

	/**
	 * The single handler shared with the app manager and the views; onDestroy detaches it from the
	 * app manager.
	 */
	Handler handler = new AppsManagementActivityHandler(this);

	/**
	 * apk install queue
	 */
	private ArrayList apkInstallQueue = new ArrayList();

	/**
	 * app uninstall queue
	 */
	private ArrayList uninstallQueue = new ArrayList();

	/**
	 * Index of the last queue entry started, -1 before any; entries are never removed, so an entry
	 * is pending only while the index is below size - 1.
	 */
	private int apkIndex = -1;
	private int uninstallIndex = -1;
	/**
	 * True from startActivityForResult until the matching onActivityResult arrives, so a second
	 * request is not stacked on top of a running one.
	 */
	private boolean apkInstalling = false;
	private boolean uninstalling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules closing; the rest of onCreate still runs, and getAppManager
		// falls back to AppManagementDialog when DataManager is missing.
		if (DataManager.getInstance() == null) {
			finish();
		}

		getAppManager().setHandler(handler);

		Intent intent = getIntent();
		// Missing extras default to -1 for the entrance and 0 for the view key and start mode; the
		// first two are passed straight to AppsManageView.
		int entrance = intent.getIntExtra("APPS_MANAGEMENT_ENTRANCE_KEY", -1);
		int viewKey = intent.getIntExtra("APP_MANAGEMENT_VIEW_KEY", 0);
		int startMode = intent.getIntExtra("APPS_MANAGEMENT_START_TYPE_KEY", 0);
		// Start mode 1 records two extra statistics entries; every start records the user entry
		// below.
		if (startMode == 1) {
			StatisticsDataAnalysisManager seManager = StatisticsDataAnalysisManager.getInstance();
			seManager.record(this, 2);
			StatisticsPrefs.recordEntryCount(this, 1, 2, 4);
		}
		AppStatisticsManager.getInstance().recordUserEntry(this, 1);

		contentLayout = new FrameLayout(this);

		manageView = new AppsManageView(this, entrance, viewKey);
		manageView.setHandler(handler);

		contentLayout.addView(manageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		setContentView(contentLayout);
	}

	/**
	 * open application in application details panel
	 * 
	 * @param pakageName
	 */
	final void openAppDetails(String pakageName) {
		if (pakageName == null || "".equals(pakageName))
			return;

		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// API 9 and up use the public details-settings action with a package: URI; older releases
		// open the settings class directly, with the extra key differing between API 8 and
		// earlier.
		if (apiLevel >= 9) { // 2.3 and above
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", pakageName, null);
			intent.setData(uri);
		} else {
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, pakageName);
		}
		// A failure to start the settings screen, such as no matching activity, is printed and
		// otherwise ignored.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the app list when the user returns, for example from the installer or
		// uninstaller.
		manageView.refreshMyApps();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manageView.unregisterMediaReceiver(this);
		manageView.destroy();
		// Detaches the shared handler so the app manager stops holding this destroyed activity's
		// handler.
		getAppManager().setHandler((Handler) null);
	}

	/**
	 * Uses DataManager's app manager when one exists, otherwise the AppManagementDialog instance
	 * for the application context.
	 */
	public static AppManagementDialog getAppManager() {

		if (DataManager.getInstance() == null) {
			return AppManagementDialog.getInstance(GOLauncherApp.getAppContext());
		} else {
			return DataManager.getInstance().getAppManager();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 match installApk and uninstallApp; the result code is ignored, so
		// a cancelled request also moves on to the next entry.
		if (requestCode == 1) {
			apkInstalling = false;
			installNextApk();
		} else if (requestCode == 2) {
			uninstalling = false;
			uninstallNext();
		}
	}

	public void queueApkInstall(String path, String packagename) {
		synchronized (apkInstallQueue) {
			apkInstallQueue.add(new String[] { path, packagename });
			// Returns when nothing new is pending or a request is running; for example, the first
			// add makes size 1 and index -1, so -1 >= 0 is false and the install starts.
			if (apkIndex >= apkInstallQueue.size() - 1 || apkInstalling) {
				return;
			}
			installNextApk();
		}
	}

	// install the next queued apk
	private void installNextApk() {
		synchronized (apkInstallQueue) {
			if (apkIndex >= apkInstallQueue.size() - 1) {
				return;
			}
			apkIndex++;
			// The index advances before the start, so it names the entry in flight; element 0 is
			// the path, and the stored package name is not read here.
			installApk(((String[]) apkInstallQueue.get(apkIndex))[0]);
			apkInstalling = true;
		}
	}

	// install apk from local path
	public void installApk(final String path) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivityForResult(intent, 1);
	}

	public void queueUninstall(String packagename) {
		synchronized (uninstallQueue) {
			uninstallQueue.add(packagename);
			if (uninstallIndex >= uninstallQueue.size() - 1 || uninstalling) {
				return;
			}
			uninstallNext();
		}
	}

	// uninstall app
	private void uninstallNext() {
		synchronized (uninstallQueue) {
			if (uninstallIndex >= uninstallQueue.size() - 1) {
				return;
			}
			uninstallIndex++;
			// Same stepping as installNextApk, but each entry is a bare package name.
			uninstallApp((String) uninstallQueue.get(uninstallIndex));
			uninstalling = true;
		}
	}

	// unistall specific app
	public void uninstallApp(String packagename) {
		Uri packageUri = Uri.parse("package:" + packagename);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivityForResult(uninstallIntent, 2);
	}

	/**
	 * show uninstall view
	 */
	final void showUninstallView() {
		// Repeated calls keep the existing view; the view is built once and then reused.
		if (uninstallShown)
			return;

		uninstallShown = true;

		if (uninstallView == null) {
			uninstallView = new AppsUninstallView(this);
			// set uninstall View Handler
			uninstallView.setHandler(handler);
		}
		// The uninstall view takes focus and then replaces the whole content view, detaching
		// contentLayout and the manage view.
		uninstallView.setClickable(true);
		uninstallView.setFocusable(true);
		uninstallView.requestFocus();

		// Set uninstall View as main content view
		setContentView(uninstallView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActivityUtils.adjustWindow(this);
		if (noUpdateContainer != null) {
			noUpdateContainer.refresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The no-update container takes precedence and sends message 7 with arg1 1; otherwise,
		// once an uninstall view exists, message 10 is sent and the key is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (noUpdateContainer != null) {

				Message msg = handler.obtainMessage(7);
				msg.arg1 = 1;
				handler.sendMessage(msg);

				return true;

			} else if (uninstallView != null) {
				Message msg = new Message();
				msg.what = 10;
				handler.sendMessage(msg);

				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
