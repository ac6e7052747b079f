/*
 * Background task that restores default launcher data while a progress dialog is showing.
 * onPreExecute shows the dialog, doInBackground runs the reset steps in order, and onPostExecute
 * dismisses the dialog. Only if every step finished does it ask the settings activity to exit. Any
 * Throwable skips the remaining steps and is printed, leaving succeeded false, so the activity
 * stays open.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.evrotia.ggheart.apps.desks.diy.DeskPreferences;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.ThemeManager;

import go.launcher.theme.KissMe.R;

class ResetDefaultDataTask extends AsyncTask<Void, Void, Void> {
	final BackUpSettingActivity activity;
	ProgressDialog progressDialog;

	private boolean succeeded = false;
	ResetDefaultDataTask(BackUpSettingActivity activity) {
		this.activity = activity;
		// The dialog is built with the given settings activity's activity field, while its message
		// string comes from the settings activity itself.
		progressDialog = new ProgressDialog(activity.activity);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage(activity.getString(R.string.restore_default_golauncher));
		progressDialog.show();
	}
	@Override
	protected void onPostExecute(Void result) {
		finishReset(result);
	}
	@Override
	protected Void doInBackground(Void... params) {
		return resetDefaultData(params);
	}
	protected Void resetDefaultData(Void... params) {
		try {
			activity.deleteAppDatabase();
			activity.clearTutorialPrefs();
			activity.deleteGestureFile();
			DataManager.getInstance().getGoWidgetManager().resetToDefault();
			DeskPreferences.getInstance().clearDeskPreferences(activity);
			ThemeManager.resetToDefault(activity);
			// Sent last, and only when every earlier step has returned without throwing.
			activity.activity.sendBroadcast(new Intent("com.evrotia.intent.action.RESET_TO_DEFAULT_DATA"));
			succeeded = true;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
	protected void finishReset(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (succeeded) {
			activity.finishWithExit(true);
		}

	}
}
