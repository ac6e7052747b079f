package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * Locks the phone's screen at once. The first time, it asks to make the launcher a device
 * administrator, which locking needs.
 */
public class LockScreenActivity extends Activity {
	/** The launcher's device administrator. */
	static final ComponentName adminComponent = new ComponentName(
			GOLauncherApp.getAppContext(), AdminReceiver.class);

	/** Receives the device administrator's state; locking needs nothing more of it. */
	public static class AdminReceiver extends DeviceAdminReceiver {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!lockNow()) {
			new AlertDialog.Builder(this).setMessage(R.string.lock_screen_tips)
					.setPositiveButton(R.string.ok, new DeviceAdminRequestListener(this))
					.setNegativeButton(R.string.cancel, new LockScreenCloseListener(this))
					.setOnCancelListener(new LockScreenCancelListener(this)).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (!lockNow()) {
				finish();
			}
		}
	}

	/** Locks the screen and ends; false while the launcher may not lock it. */
	private boolean lockNow() {
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (!dpm.isAdminActive(adminComponent)) {
			return false;
		}
		dpm.lockNow();
		finish();
		return true;
	}
}
