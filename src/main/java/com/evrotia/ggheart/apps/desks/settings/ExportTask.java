/*
 * Backs up launcher data to external storage on a background thread while a progress dialog is
 * shown. onPreExecute shows the dialog and closes the shared desktop database. doInBackground then
 * backs up the tutorial preferences and gestures, deletes an earlier theme package copy and copies
 * the database directory. onPostExecute dismisses the dialog, toasts the result string and
 * refreshes the parent's backup time and restore option.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.io.IOException;

class ExportTask extends AsyncTask<Void, Void, String> {

	final BackUpSettingActivity activity;
	private final ProgressDialog progressDialog;

	ExportTask(BackUpSettingActivity parent) {
		this.activity = parent;
		progressDialog = new ProgressDialog(parent.activity);
	}

	protected void onPreExecute() {
		progressDialog.setMessage(
				activity.getResources().getString(R.string.dbfile_export_dialog));
		progressDialog.show();
		// The database is closed on the UI thread before doInBackground starts copying its
		// directory.
		DesktopDatabaseManager.getInstance(activity.activity).close();
	}

	protected String doInBackground(Void... params) {
		String result = null;
		// 保存导出导入引导数据
		activity.backupPrefsFile("tutorial.xml");
		String cachePath = StoragePaths.sdcardRoot + "/GOLauncherKim/preferences";
		// Removes an earlier exported theme package copy from the preferences backup folder. A
		// failure here is only logged and the export carries on.
		File themeFile = new File(cachePath + "/themepackage.xml");
		try {
			if (themeFile != null) {
				if (themeFile.exists())
					themeFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.backupGestures();
		// 把数据库单独备份
		try {
			String databaseDir = activity.databaseFile().getParent();
			String destDir = StoragePaths.sdcardRoot + "/GOLauncherKim/db";
			// Copies the whole directory that holds the database file, not only the file itself,
			// into the db backup folder.
			activity.copyFiles(databaseDir, destDir, true, 10);
			// The success string is set only when the copy returns normally. Any exception gives
			// the error string, so every path returns a non-null result.
			result = activity.getResources().getString(R.string.dbfile_export_success);
		} catch (IOException e) {
			result = activity.getResources().getString(R.string.dbfile_export_error);
		} catch (Exception e) {
			e.printStackTrace();
			result = activity.getResources().getString(R.string.dbfile_export_error);
		}
		return result;
	}

	protected void onPostExecute(String result) {
		showExportResult(result);
	}

	protected void showExportResult(String result) {
		if (progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ToastMaker.makeText(activity.activity, result, Toast.LENGTH_SHORT).show();
		activity.showBackupTime();
		// The restore option is selectable and enabled only if a backup file exists after this
		// export.
		boolean selectable = activity.hasBackupFile();
		activity.restorePreference.setSelectable(selectable);
		activity.restorePreference.setEnabled(selectable);
	}

}
