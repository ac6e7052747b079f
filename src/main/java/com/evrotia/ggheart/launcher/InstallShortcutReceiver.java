/*
 * Handles the install-shortcut broadcast by first passing the shortcut's target intent to the
 * launcher under message 2022. Unless duplicates are disallowed and that send succeeded, it then
 * builds a ShortCutInfo from the broadcast and sends it under message 2046.
 */
package com.evrotia.ggheart.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ShortCutInfoHelper;

public class InstallShortcutReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent data) {
		final String action = data.getAction();
		if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
			Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			// A broadcast without a target intent is ignored.
			if (intent == null) {
				return;
			}

			data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			// Intents without an action get ACTION_VIEW so they can still be launched.
			if (intent.getAction() == null) {
				intent.setAction(Intent.ACTION_VIEW);
			}

			// A missing extra counts as duplicates allowed, which always leads on to the second
			// message.
			boolean isDuplicate = data.getBooleanExtra("duplicate", true);

			boolean addToRecentAppsSuccess = GoLauncher.sendMessage(
					this, 1000, 2022,
					-1, intent, null);

			// duplicates not allowed and already handled: nothing more to do
			if (!isDuplicate && addToRecentAppsSuccess) {
				return;
			} else {
				ShortCutInfo shortcut = ShortCutInfoHelper.createShortCutInfo(context, data);
				if (shortcut != null) {
					GoLauncher
							.sendMessage(this, 1000,
									2046,
									-1, shortcut, null);
				}
			}
		}
	}
}
