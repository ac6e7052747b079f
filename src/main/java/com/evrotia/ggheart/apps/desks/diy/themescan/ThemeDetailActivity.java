/*
 * Shows the detail view for one theme, chosen by the "pkgname" intent extra and looked up through
 * ThemeManager. The orientation flag in ThemeLayoutHelper is set before the view is inflated and
 * again on configuration changes. The theme info is pushed to the view on every resume and after
 * every orientation change. A receiver for package add and remove broadcasts is registered in
 * onCreate and unregistered in onDestroy, after the view is disposed.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 类描述:进入主题预览/详情界面 功能详细描述:
 */
public class ThemeDetailActivity extends Activity {

	private ThemeInfoBean themeInfo = null;
	private ThemeDetailView detailView = null;
	private String packageName = null;
	private BroadcastReceiver packageReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateOrientation();
		registerPackageReceiver();
		Intent intent = getIntent();
		packageName = intent.getStringExtra("pkgname");
		// themeInfo may be null if the extra is missing or no theme matches; it is passed on to
		// the view as it is.
		themeInfo = ThemeManager.getInstance(this).getThemeInfo(packageName);
		LayoutInflater inflater = LayoutInflater.from(this);
		detailView = (ThemeDetailView) inflater.inflate(R.layout.theme_detail, null);
		setContentView(detailView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		detailView.setThemeInfo(themeInfo);
	}

	private void registerPackageReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		// The highest priority puts this receiver first among ordered receivers for these
		// broadcasts.
		intentFilter.setPriority(Integer.MAX_VALUE);
		packageReceiver = new PackageChangeReceiver(this);
		try {
			registerReceiver(packageReceiver, intentFilter);
		} catch (Throwable t) {
			try {
				// If the first registration throws, the receiver is unregistered and registered
				// once more; a second failure is only logged.
				unregisterReceiver(packageReceiver);
				registerReceiver(packageReceiver, intentFilter);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onDestroy() {
		detailView.dispose();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		super.onDestroy();
	}

	private void updateOrientation() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A square screen counts as portrait.
		if (dm.widthPixels <= dm.heightPixels) {
			ThemeLayoutHelper.isPortrait = true;
		} else {
			ThemeLayoutHelper.isPortrait = false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (detailView != null) {
				detailView.goBack();
			}
		}
		// super.onKeyUp is never called, so Activity's default back handling does not run; goBack
		// decides what back does.
		return false;
	}

	public static void killProcess() {
		// Ends the whole application process, not just this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than portrait and landscape leave the flag as it was.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ThemeLayoutHelper.isPortrait = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ThemeLayoutHelper.isPortrait = false;
		}
		detailView.setThemeInfo(themeInfo);
	}
}
