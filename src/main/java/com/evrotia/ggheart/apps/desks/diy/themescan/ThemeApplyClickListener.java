/*
 * Click handler for the detail view's apply button. It checks which parts the theme carries:
 * launcher, widget and lock screen. For each part whose option is ticked in the options panel, it
 * broadcasts the package name to that component. The dialog is dismissed in every case, even when
 * the theme info or context is missing.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ThemeApplyClickListener implements View.OnClickListener {

	final ThemeDetailView detailView;
	final ThemeDetailOptions options;
	final String packageName;
	ThemeApplyClickListener(ThemeDetailView detailView, ThemeDetailOptions options, String packageName) {
		this.detailView = detailView;
		this.options = options;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(View v) {
		Context context = detailView.getContext();
		if (detailView.mThemeInfo != null && context != null) {
        	if (detailView.mThemeInfo.ismExistGolauncher()) {
				// Unboxing the stored state needs an entry for this key in the options map, so the
				// options panel must have registered it.
				if (options.getOptionStates().get(detailView.newThemeLauncherName).booleanValue()) {
					// The launcher activity is started first, then the theme-change broadcast is
					// sent with type 1 and the package name.
					Intent themeIntent = new Intent();
					themeIntent.setClass(context, GoLauncher.class);
					context.startActivity(themeIntent);
					Intent intent = new Intent("com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
		            intent.putExtra("type", 1);
		            intent.putExtra("pkgname", packageName);
					context.sendBroadcast(intent);
				}
        	}
			if (detailView.mThemeInfo.getGoWidgetPkgName() != null) {
				if (options.getOptionStates().get(detailView.newThemeWidgetName).booleanValue()) {
					Intent intent = new Intent("com.sytadex.gowidget.kim_action_change_widgets_theme");
					intent.putExtra("widget_theme_key", packageName);
					context.sendBroadcast(intent);
				}
			}
			if (detailView.mThemeInfo.ismExistGolock()) {
				if (options.getOptionStates().get(detailView.newThemeLockName).booleanValue()) {
					// It only broadcasts when some component handles the screen lock intent.
					// Exceptions from building or sending the intent are swallowed so the dialog
					// still closes below.
					if (PackageUtils.isIntentAvailable(context, new Intent("com.evrotia.goscreenlock"))) {
						try {
							String pkgName = detailView.mThemeInfo.getPackageName();
							if (pkgName != null) {
								Intent intent = new Intent(ThemeDetailView.sendToGolockAction);
								intent.putExtra(ThemeDetailView.newThemeType, pkgName);
								context.sendBroadcast(intent);
							}
						}catch (Exception e) {
						}
						
					}
				}
			}
		}
		detailView.dismissDialog();
	}

}
