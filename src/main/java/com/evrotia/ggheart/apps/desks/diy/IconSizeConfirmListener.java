/*
 * Handles the confirm button of the icon-size dialog. It clears the launcher's dialog-showing
 * flag, then, if the settings manager and its theme info both exist, turns on auto-fit, sets a
 * default icon size, saves the settings and sends message 1001 to the launcher.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

import com.go.util.DipUtil;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

class IconSizeConfirmListener implements DialogInterface.OnClickListener
{
	final GoLauncher launcher;

	IconSizeConfirmListener(GoLauncher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		launcher.setDialogShowing(false);
		DataManager2 dataManager = GOLauncherApp.getSettingsManager();
		if (dataManager != null)
		{
			ThemeInfo themeInfo = dataManager.getSettingInfo();
			if (themeInfo != null)
			{
				themeInfo.autoFitItems = true;
				// The size is 48 dp in pixels, never below 48: density 1.5 gives 72, while density
				// 0.75 gives 36 and is raised to 48.
				themeInfo.iconSize = Math.max(48,
						(int) ((48.0F * DipUtil.density)));
				GOLauncherApp.getSettingsManager().setSettingInfo(themeInfo, false);
				GoLauncher.sendMessage(
								this,
										GoLauncher.ID,
										1001,
										-1, null, null);
			}
		}
	}
}
