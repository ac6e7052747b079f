/*
 * Backup, restore and reset screen for the launcher's data. onCreate binds four clickable
 * preferences. Restore is enabled only if a backup file exists at one of three sdcard paths, and
 * the backup summary then shows that file's modification time. Backup, restore and reset each open
 * a confirmation dialog whose OK button hands off to a listener class built with this activity.
 * The package-visible helpers copy, delete or restore the database, shared preferences and gesture
 * file between app storage and fixed sdcard folders. finishWithExit ends the screen with RESULT_OK
 * and "exit" set to 1.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.go.util.PackageUtils;
import com.go.util.file.FileUtil;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.data.DatabaseHelper;
import com.evrotia.ggheart.data.statistics.StatisticsDatabaseHelper;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class BackUpSettingActivity extends BaseSettingPreference implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private Preference backupPreference;
	Preference restorePreference;
	private Preference resetPreference;
	private Preference goBackupPreference;
	/**
	 * Same object as this; databaseFile and prefsFile read it, so they need onCreate to have run.
	 */
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		addPreferencesFromResource(R.xml.backup_setting);
		setTitle(R.string.title_backup_setting);

		backupPreference = findPreference(getString(R.string.key_backup_db));
		backupPreference.setOnPreferenceClickListener(this);

		// Checked once, so restore stays disabled until the screen is created again.
		boolean hasBackupFile = this.hasBackupFile();
		if (hasBackupFile) {
			this.showBackupTime();
		}
		restorePreference = findPreference(getString(R.string.key_restore_db));
		restorePreference.setOnPreferenceClickListener(this);
		restorePreference.setSelectable(hasBackupFile);
		restorePreference.setEnabled(hasBackupFile);

		resetPreference = findPreference(getString(R.string.key_reset_to_default));
		resetPreference.setOnPreferenceClickListener(this);

		goBackupPreference = findPreference(getString(R.string.key_go_backup));
		goBackupPreference.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == backupPreference) {
			showBackupDialog();
		} else if (preference == restorePreference) {
			showRestoreDialog();
		} else if (preference == resetPreference) {
			showResetDialog();
		} else if (preference == goBackupPreference) {
			PackageUtils.openGoBackup(this);
		}
		// Returning false lets a preference's attached intent, if any, still run after the
		// handler.
		return false;
	}

	/**
	 * <br>
	 * 功能简述:备份dialog
	 */
	synchronized void showBackupDialog() {
		AlertDialog.Builder dlg = new ReflectiveDialogBuilder(this);
		dlg.setTitle(getString(R.string.attention_title));
		dlg.setMessage(getString(R.string.backup_db_summary));
		dlg.setPositiveButton(getString(R.string.ok), new BackUpClickListener(BackUpSettingActivity.this));
		dlg.setNegativeButton(getString(R.string.cancel), null);
		dlg.show();
	}

	/**
	 * <br>
	 * 功能简述: 还原dialog
	 */
	synchronized void showRestoreDialog() {
		AlertDialog.Builder dlg = new ReflectiveDialogBuilder(this);
		dlg.setTitle(getString(R.string.attention_title));
		dlg.setMessage(getString(R.string.restore_db_dialog_summary));
		dlg.setPositiveButton(getString(R.string.ok), new RestoreClickListener(BackUpSettingActivity.this));
		dlg.setNegativeButton(getString(R.string.cancel), null);
		dlg.show();
	}

	/**
	 * <br>
	 * 功能简述: 重置桌面dialog
	 */
	synchronized void showResetDialog() {
		AlertDialog.Builder dlg = new ReflectiveDialogBuilder(this);

		dlg.setTitle(getString(R.string.attention_title));
		dlg.setMessage(getString(R.string.resetDefault));
		dlg.setPositiveButton(getString(R.string.ok), new ExtraTaskClickListener(BackUpSettingActivity.this));
		dlg.setNegativeButton(getString(R.string.cancel), null);
		dlg.show();
	}

	/**
	 * <br>
	 * 功能简述:设置带退出标记的结果并关闭界面
	 */
	void finishWithExit(boolean shouldRecreateDb) {
		// Reuses the launching intent, so its extras come back together with exit = 1.
		Intent mIntent = this.getIntent();

		Bundle mBundle = new Bundle();
		mBundle.putInt("exit", 1);
		mIntent.putExtras(mBundle);
		this.setResult(Activity.RESULT_OK, mIntent);
		this.finish();
	}

	/**
	 * 删除数据库
	 */
	final void deleteAppDatabase() {
		deleteDatabase(DatabaseHelper.getDatabaseName());
	}

	/**
	 * 清除tutorial的shared preferences保存的数据
	 */
	final void clearTutorialPrefs() {
		SharedPreferences preferences = getSharedPreferences(
				"tutorial", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		// commit writes synchronously, so the cleared tutorial data is on disk before the next
		// step.
		editor.commit();
	}

	/**
	 * 备份文件是否存在
	 * 
	 * @return boolean
	 */
	final boolean hasBackupFile() {
		// Checks three paths in order and returns true as soon as one exists; getBackupTime
		// follows the same order.
		boolean ret = true;
		// 依次检查可能的备份文件路径
		File file = new File(StoragePaths.sdcardRoot
				+ "/GOLauncherKim/db/androidheart.db");
		if (null == file || !file.exists()) {
			file = new File(StoragePaths.sdcardRoot
					+ "/GOLauncherKim/db/gauGO");
			if (null == file || !file.exists()) {
				file = new File(StoragePaths.sdcardRoot, "gauGO");
			}
		}

		if (null == file || !file.exists()) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 取得备份时间
	 */
	private String getBackupTime() {
		// 依次检查可能的备份文件路径
		File file = new File(StoragePaths.sdcardRoot
				+ "/GOLauncherKim/db/androidheart.db");
		if (null == file || !file.exists()) {
			file = new File(StoragePaths.sdcardRoot
					+ "/GOLauncherKim/db/gauGO");
			if (null == file || !file.exists()) {
				file = new File(StoragePaths.sdcardRoot, "gauGO");
			}
		}

		String str = null;
		if (null != file && file.exists()) {
			long time = file.lastModified();

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			Date date = c.getTime();
			// Formatted in the device's default locale.
			str = date.toLocaleString();
		}

		return str;
	}

	/**
	 * 显示备份时间
	 */
	final void showBackupTime() {
		String time = getBackupTime();
		// With no backup file the summary is left unchanged.
		if (time != null) {
			String detail = getResources().getString(R.string.summary_backupdetail)
					+ time;
			backupPreference.setSummary(detail);
		}
	}

	/** 桌面数据库文件，在应用自己的 databases 目录下 */
	final File databaseFile() {
		return activity.getDatabasePath(DatabaseHelper.getDatabaseName());
	}

	/** 应用自己的 shared_prefs 目录下的文件 */
	final File prefsFile(String filename) {
		// shared_prefs is a sibling of the files directory: files at <data dir>/files gives <data
		// dir>/shared_prefs/filename.
		return new File(activity.getFilesDir().getParentFile(), "shared_prefs/" + filename);
	}

	/**
	 * 删除srcPath路径的文件及其-shm和-wal同名文件
	 */
	final File clearDbFiles(String srcPath) {
		File dsFile = new File(srcPath);
		FileUtil.deleteFile(srcPath);
		FileUtil.deleteFile(srcPath + "-shm");
		FileUtil.deleteFile(srcPath + "-wal");
		// The returned File still names the path after deletion, ready for the caller to write a
		// fresh copy.
		return dsFile;
	}

	/**
	 * 拷贝目录下的文件
	 */
	public void copyFiles(String fsPath, String dsPath, boolean fromTail, int startIndex)
			throws IOException {
		// Null paths return without copying; a source that is not a directory throws. Only regular
		// files directly inside are copied, not subfolders. A negative startIndex is treated as 0.
		if ((fsPath == null) || (dsPath == null))
			return;

		File fsFile = new File(fsPath);
		// 检查fsPath是否存在且是一个目录
		if ((fsFile == null) || !fsFile.exists() || !fsFile.isDirectory())
			throw new FileNotFoundException(fsPath);
		if (startIndex < 0) {
			startIndex = 0;
		}

		final File dsDir = new File(dsPath);
		// The destination folder is created if missing.
		dsDir.mkdirs();

		File[] files = fsFile.listFiles();
		// listFiles returns null on an I/O error; in that case nothing is copied.
		if (files == null)
			return;

		int size = files.length;
		for (int i = 0; i < size; i ++) {
			File file = files[i];
			if (file.isFile()) {
				final String fileName = file.getName();
				// 留出google analytics用到的配置文件
				if (fileName.contains("google_analytics") == false
						&& fileName.contains(StatisticsDatabaseHelper.databaseFileName()) == false) {
					File dsFile = new File(dsPath + "/" + fileName);
					// The target is recreated empty before the copy; fromTail chooses copyFileTail
					// instead of copyFileFrom, with the same start index.
					if (dsFile.exists()) {
						dsFile.delete();
					}
					dsFile.createNewFile();
					if (fromTail) {
						MoreMainSetting.copyFileTail(file, dsFile, startIndex);
					} else {
						MoreMainSetting.copyFileFrom(file, dsFile, startIndex);
					}
				}
			}
		}
	}

	/**
	 * 还原SharedPrefs
	 * 
	 * @param filename
	 *            xml文件名
	 */
	final void restorePrefsFile(String filename) {
		File fsfile = new File(StoragePaths.sdcardRoot
				+ "/GOLauncherKim/preferences/" + filename);
		// Looks in the preferences folder first, then the db folder. The existing app file is
		// replaced only when one of them exists, and copy errors are only printed.
		if (null == fsfile || !fsfile.exists()) {
			fsfile = new File(StoragePaths.sdcardRoot
					+ "/GOLauncherKim/db/" + filename);
		}

		if (null != fsfile && fsfile.exists()) {
			File dsFile = prefsFile(filename);
			if (dsFile.exists()) {
				dsFile.delete();
			}
			try {
				dsFile.createNewFile();
				MoreMainSetting.copyFileFrom(fsfile, dsFile, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 备份SharedPrefs
	 * 
	 * @param filename
	 *            xml文件名
	 */
	final void backupPrefsFile(String filename) {
		// No check that the source exists; errors from creating or copying are only printed.
		File fsfile = prefsFile(filename);
		String dstPath = StoragePaths.sdcardRoot
				+ "/GOLauncherKim/preferences";
		File dsDir = new File(dstPath);
		File dsFile = new File(dstPath + "/" + filename);
		try {
			dsDir.mkdirs();
			dsFile.createNewFile();
			MoreMainSetting.copyFileTail(fsfile, dsFile, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 删除手势文件
	 */
	final void deleteGestureFile() {
		String filePath = StoragePaths.sdcardRoot
				+ "/GOLauncherKim/diygesture/diyGestures";
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 备份手势文件
	 */
	final void backupGestures() {

		String backupPath = StoragePaths.sdcardRoot
				+ "/GOLauncherKim/diygesture/backup";
		File backupFile = new File(backupPath);
		// Any old backup is removed first, so when no gesture file exists no backup remains.
		if (backupFile.exists()) {
			backupFile.delete();
		}
		String filePath = StoragePaths.sdcardRoot
				+ "/GOLauncherKim/diygesture/diyGestures";
		File file = new File(filePath);
		if (file.exists()) {
			try {
				backupFile.createNewFile();
				MoreMainSetting.copyFileFrom(file, backupFile, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 恢复手势文件
	 */
	final void restoreGestures() {
		String filePath = StoragePaths.sdcardRoot
				+ "/GOLauncherKim/diygesture/diyGestures";
		File file = new File(filePath);
		// The current gestures are deleted first, so without a backup the gesture file ends up
		// missing.
		if (file.exists()) {
			file.delete();
		}

		String backupPath = StoragePaths.sdcardRoot
				+ "/GOLauncherKim/diygesture/backup";
		File backupFile = new File(backupPath);
		if (backupFile.exists()) {
			try {
				file.createNewFile();
				MoreMainSetting.copyFileFrom(backupFile, file, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
