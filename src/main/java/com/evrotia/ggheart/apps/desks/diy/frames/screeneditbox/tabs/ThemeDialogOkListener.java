/*
 * Handles OK in the new-theme dialog by applying the theme to the first checked component it
 * supports, checked in this order: launcher, widget, lock. Each is applied through a broadcast.
 * The launcher and widget branches record the selection on the tab, and only the launcher branch
 * also moves the item marker.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeScanDialogAdapter;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

class ThemeDialogOkListener implements DialogInterface.OnClickListener {
	final ThemeEditTab tab;
	final ThemeInfoBean theme;
	final ThemeScanDialogAdapter scanner;
	final View view;
	
	ThemeDialogOkListener(ThemeEditTab tab , ThemeInfoBean theme, ThemeScanDialogAdapter scanner, View selectedView)
	{
		this.tab = tab;
		this.theme = theme;
		this.scanner = scanner;
		this.view = selectedView;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Does nothing when no theme was given or when the tab has been released, since release
		// clears its context.
		if (null != theme && tab.context != null) {
			if (theme.ismExistGolauncher() 
                    && scanner.getSelectionMap().get(tab.goLauncherLabel)) {
				// Stores the theme's list position plus one, so a theme missing from the list
				// gives 0.
				tab.selectedIndex = tab.themes.indexOf(theme) + 1;
				tab.selectedPackage = theme.getPackageName();
				final Intent changeIntent = new Intent(
						"com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
				changeIntent.putExtra("type", 1);
				changeIntent.putExtra("pkgname", theme.getPackageName());
				tab.context.sendBroadcast(changeIntent);
				tab.updateSelection(view);
			} else if (theme.getGoWidgetPkgName() != null 
                    && scanner.getSelectionMap().get(tab.goWidgetLabel)) {
				tab.selectedIndex = tab.themes.indexOf(theme) + 1;
				tab.selectedPackage = theme.getPackageName();
				final Intent changeIntent = new Intent(
						"com.sytadex.gowidget.kim_action_change_widgets_theme");
				changeIntent.putExtra("widget_theme_key", theme.getPackageName());
				tab.context.sendBroadcast(changeIntent);
			} else if (theme.ismExistGolock() 
                    && scanner.getSelectionMap().get(tab.goLockLabel)) {
            	// The lock broadcast goes out only when something answers the screen-lock intent
            	// and the theme has a package name.
            	boolean isExist = PackageUtils.isIntentAvailable(tab.context, new Intent("com.evrotia.goscreenlock"));
            	if (isExist) {
					try {
						String newTheme = theme.getPackageName();
						if (newTheme != null) {
							Intent newtheme =
								new Intent("com.sytadex.go.launcherex_action_send_to_golock");
							newtheme.putExtra("newtheme", newTheme);
							tab.context.sendBroadcast(newtheme);
						}
					} catch (Exception e) {
					
					}
				}
			}
			else {
				// When no checked component applies, the dialog is simply closed.
				dialog.dismiss();		
			}
		}
		
	}
	
}
