/*
 * Entry activity that tests whether a fixed package is installed by trying to create its package
 * context. If it is, the activity starts that package's launch intent and finishes; otherwise it
 * shows an ExitDialog whose positive button runs MarketDownloadListener. Destroying the activity
 * kills the app's whole process.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import go.launcher.theme.KissMe.R;

/**
 * If com.sytadex.go.launcherex is installed it is launched and this activity finishes; otherwise a
 * dialog offers a market download.
 */
public class GoStoreWidgetActivity extends Activity {

	private ExitDialog dialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is an empty full-screen frame; the only visible UI is the dialog.
		setContentView(new FrameLayout(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		String packageName = "com.sytadex.go.launcherex";
		boolean isInstalled =  isPackageInstalled(packageName);
		if (isInstalled) {
			launchPackage(packageName);
			// Finishes even when no launch intent exists or starting it fails, since launchPackage
			// ignores both cases.
			finish();
		} else {
			dialog = new ExitDialog(this, this);
			dialog.setTitle(R.string.dialogtitle);
			dialog.setMessage(getResources().getString(R.string.dialogcontent));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dialogok), new MarketDownloadListener(this));
			
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing the process after destruction also discards static state, such as SortButton's
		// shared image map.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * @param packageName
	 * @return boolean
	 */
	private boolean isPackageInstalled(String packageName) {
		boolean isInstalled = true;
		Context context = this;
		try {
			// Only success or failure matters here: NameNotFoundException means not installed, and
			// any successful call counts as installed.
			context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		
		return isInstalled;
	}
	
	private void launchPackage(String packageName) {
		PackageManager packageManager = getPackageManager();
		Intent targetIntent = packageManager.getLaunchIntentForPackage(packageName);
		if (targetIntent != null) {
			try {
				startActivity(targetIntent);
			} catch (ActivityNotFoundException e) {
				
			}
		}
	}
}
