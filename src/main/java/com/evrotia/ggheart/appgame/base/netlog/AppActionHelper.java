package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * The actions of the centers' buttons: open the app center, the network settings (the
 * "feedback" button of the network-error tips) or a screen given by an intent.
 */
public class AppActionHelper {

	public static void openAppCenter(Context context) {
		AppsManagementActivity.launch(context, 0);
	}

	/** Opens the system's network settings, where the user can mend the connection. */
	public static void openStore(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Starts the screen the intent names; nothing for null. */
	public static void handleAction(Intent action) {
		if (action != null) {
			action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GOLauncherApp.getAppContext().startActivity(action);
		}
	}
}
