/*
 * Restores launcher data from external storage on a background thread while a progress dialog is
 * shown. doInBackground first copies a theme package file back into preferences and writes the
 * current theme name to the database. It then restores tutorial preferences and gestures and
 * replaces the database from the first backup it finds. onPostExecute toasts any message and
 * finishes the parent only when the database copy succeeded.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.io.IOException;

class ImportTask extends AsyncTask<Void, Void, String> {

	final BackUpSettingActivity activity;
	private final ProgressDialog progressDialog;
	/**
	 * Written only in doInBackground after the database copy completes, and read in onPostExecute,
	 * which AsyncTask runs after the background work ends.
	 */
	private boolean importSucceeded = false;

	ImportTask(BackUpSettingActivity parent) {
		this.activity = parent;
		progressDialog = new ProgressDialog(parent.activity);
	}

	protected void onPreExecute() {
		progressDialog.setMessage(
				activity.getResources().getString(R.string.dbfile_import_dialog));
		progressDialog.show();
		DesktopDatabaseManager.getInstance(activity.activity).close();
	}

	protected String doInBackground(Void... params) {
		String result = null;
		//导入主题文件

		File dbFile = new File(StoragePaths.sdcardRoot
				+ "/GOLauncherKim/preferences/themepackage.xml");
		// The theme package in the preferences backup folder is preferred, and the copy in the db
		// folder is the fallback.
		if (dbFile == null || !dbFile.exists()) {
			dbFile = new File(StoragePaths.sdcardRoot
					+ "/GOLauncherKim/db/themepackage.xml");
		}
		if (dbFile != null && dbFile.exists()) {
			// The target preferences file is deleted and recreated empty before the copy. A
			// failure in this theme step is only logged and changes neither result nor
			// importSucceeded.
			File toDir = activity.prefsFile("themepackage.xml");
			if (toDir.exists()) {
				toDir.delete();
			}
			try {
				toDir.createNewFile();
				MoreMainSetting.copyFileFrom(dbFile, toDir, 0);
				String themeName = ThemeManager.getCurrentThemeName(activity.activity);
				DesktopDatabaseManager.getInstance(activity.activity)
						.updateThemeName(themeName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.restorePrefsFile("tutorial.xml");
		activity.restoreGestures();
		// Backups are searched in this order: db/androidheart.db, then db/gauGO, then gauGO at the
		// storage root. The first one found is used.
		dbFile = new File(StoragePaths.sdcardRoot + "/GOLauncherKim/db/androidheart.db");
		if (dbFile == null || !dbFile.exists()) {
			dbFile = new File(StoragePaths.sdcardRoot + "/GOLauncherKim/db/gauGO");
			if (dbFile == null || !dbFile.exists()) {
				dbFile = new File(StoragePaths.sdcardRoot, "gauGO");
			}
		}
		if (dbFile != null && dbFile.exists()) {
			if (!dbFile.canRead()) {
				result = activity.getResources().getString(R.string.dbfile_not_readable);
			} else {
				File toDir = activity.clearDbFiles(activity.databaseFile().getPath());
				try {
					// A backup named gauGO is a single file copied onto the database path.
					// Otherwise the whole db backup folder is copied into the database's
					// directory.
					if (dbFile.getName().equals("gauGO")) {
						toDir.createNewFile();
						MoreMainSetting.copyFileFrom(dbFile, toDir, 10);
					} else {
						String fromDir = StoragePaths.sdcardRoot + "/GOLauncherKim/db";
						String sourceDir = toDir.getParent();
						activity.copyFiles(fromDir, sourceDir, false, 10);
					}
					importSucceeded = true;
				} catch (IOException e) {
					result = activity.getResources().getString(R.string.dbfile_import_error);
				}
			}
		} else {
			result = activity.getResources().getString(R.string.dbfile_not_found);
		}
		return result;
	}

	protected void onPostExecute(String result) {
		showImportResult(result);
	}

	protected void showImportResult(String result) {
		if (progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A successful import returns null, so a toast appears only for an unreadable, missing or
		// failed backup.
		if (result != null && result.length() > 0) {
			ToastMaker.makeText(activity.activity, result, Toast.LENGTH_SHORT).show();
		}
		if (importSucceeded) {
			// The parent is finished with exit only after the database copy has completed.
			activity.finishWithExit(true);
		}
	}
}
