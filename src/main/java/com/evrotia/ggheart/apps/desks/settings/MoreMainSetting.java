/*
 * Top-level "more settings" screen. Some rows open their screen through an intent attached to the
 * preference. Others go through onPreferenceClick, which starts a screen for a result with request
 * codes 1–4. onActivityResult reads the returned "exit" extra and may exit the launcher. The exit
 * row first offers to clear the default-launcher choice when this package owns a preferred
 * activity. Two static helpers copy part of a file through FileChannels.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;

import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.go.util.orientation.OrientationHelper;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class MoreMainSetting extends BaseSettingPreference implements
		Preference.OnPreferenceClickListener {
	private Preference showPreference;
	private Preference advancePreference;
	private Preference backupPreference;
	private Preference themePreference;
	private Preference aboutPreference;
	private Preference appDrawerPreference;
	private Preference operationPreference;
	private Preference exitPreference;
	private Preference effectsPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menuitem_moresetting);
		addPreferencesFromResource(R.xml.more_main_setting);

		showPreference = findPreference(getString(R.string.key_show_setting));
		showPreference.setOnPreferenceClickListener(this);

		appDrawerPreference = findPreference(getString(
				R.string.key_appdrawer_setting));
		Intent intent = new Intent(this, FunAppUISetting.class);
		intent.putExtra("entrance", 0);
		appDrawerPreference.setIntent(intent);

		operationPreference = findPreference(getString(
				R.string.key_operation_setting));
		operationPreference.setIntent(new Intent(this, OperateSetting.class));

		advancePreference = findPreference(getString(
				R.string.key_advance_setting));
		advancePreference.setOnPreferenceClickListener(this);
		themePreference = findPreference(getString(
				R.string.key_theme_setting));
		themePreference.setOnPreferenceClickListener(this);

		aboutPreference = findPreference(getString(
				R.string.key_about_go_destop));
		aboutPreference.setIntent(new Intent(this, AboutSettingActivity.class));
		backupPreference = findPreference(getString(R.string.key_backup_setting));
		backupPreference.setOnPreferenceClickListener(this);
		exitPreference = findPreference(getString(R.string.key_exit_go_destop));
		exitPreference.setOnPreferenceClickListener(this);
		effectsPreference = findPreference(getString(R.string.key_go_effects));
		effectsPreference.setIntent(new Intent(this,
				GoEffectsSettingActivity.class));
	}
	
	/**
	 * The dialog's buttons are handled by the two listener objects, each given this activity.
	 */
	synchronized void showClearDefaultDialog() {
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(this);
		builder.setTitle(getString(R.string.clearDefault_title));
		builder.setMessage(getString(R.string.clearDefault));
		builder.setPositiveButton(getString(R.string.ok),
				new MoreSettingClearListener(this));
		builder.setNegativeButton(getString(R.string.cancel),
				new MoreSettingConfirmListener(this));
		builder.show();
	}

	/**
	 * Clears the preferred-activity defaults of this package only.
	 */
	final void clearPreferredActivities() {
		getPackageManager().clearPackagePreferredActivities(getPackageName());
	}

	/**
	 * 退出桌面
	 */
	void exitLauncher(boolean restart) {
		// Sends exit=1 back in this activity's own intent with RESULT_OK. This is the same
		// contract that onActivityResult here reads from the screens it starts.
		GOLauncherApp.getInstance().sendSwitchMode(restart);
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// 传值需要切换模式
		bundle.putInt("exit", 1);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * <br>功能描述:是否已经设置go为默认桌面
	 */
	private boolean isDefaultLauncher() {
		// Passes no package filter, so every preferred activity is listed. Any entry from this
		// package counts, not only a home-screen entry.
		boolean ret = false;

		PackageManager pm = getPackageManager();
		List<ComponentName> priorities = new ArrayList<ComponentName>();
		pm.getPreferredActivities(new ArrayList<IntentFilter>(), priorities,
				null);
		if (priorities.size() != 0) {
			for (int i = 0; i < priorities.size(); i++) {
				ComponentName cn = priorities.get(i);
				if (getPackageName().equals(cn.getPackageName())) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes come from onPreferenceClick: 1 advanced, 2 backup, 3 display, 4 theme.
		// With RESULT_OK, data must carry extras, because getExtras is used without a null check.
		switch (requestCode) {
			case 1 : {
				if (resultCode == RESULT_OK) { // 高级设置
					final Bundle b = data.getExtras();
					final int exit = b.getInt("exit");
					if (exit == 1) {
						exitLauncher(b.getBoolean("restart"));
					}
				} else if (resultCode == 100) { // 高级设置
					finish();
					exitLauncher(true);
				} else if (resultCode == 1001) {
					finish();
				}
			}
				break;

			// The display screen restores orientation and then deliberately falls through into the
			// shared exit check.
			case 3 : { // 显示设置
				OrientationHelper.restoreOrientation(this);
				// 继续执行下面的退出判断
			}
			case 2 : // 备份设置
			case 4 : { // 主题设置
				if (resultCode == RESULT_OK) {
					Bundle b = data.getExtras();
					int exit = b.getInt("exit");
					if (exit == 1) {
						exitLauncher(true);
						finish();
					}
				}
				break;
			}
			
			default :
				break;
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == advancePreference) {
			startActivityForResultSafely(new Intent(this,
					AdvancedSettingActivity.class), 1);
		} else if (preference == themePreference) {
			startActivityForResultSafely(new Intent(this, ThemePrefSettingActivity.class), 4);
		} else if (preference == backupPreference) {
			startActivityForResultSafely(new Intent(this, BackUpSettingActivity.class), 2);
		} else if (preference == showPreference) {
			startActivityForResultSafely(new Intent(this, DisplaySettingActivity.class), 3);
		} else if (preference == exitPreference) {
			if (isDefaultLauncher()) {
				showClearDefaultDialog();
			} else {
				exitLauncher(false);
			}
		}
		// Returning false lets any intent attached to the row still run.
		return false;
	}
	
	public static void copyFileTail(File src, File des, int from)
			throws IOException {
		// If the output stream cannot be opened, the already opened input is closed before the
		// exception is rethrown.
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(des);
		} catch (IOException e) {
			fis.close();
			throw e;
		}
		FileChannel in = fis.getChannel();
		FileChannel out = fos.getChannel();

		try {
			if (from < 0) {
				from = 0;
			}
			in.transferTo(in.size() - from, in.size(), out);
			out.transferFrom(in, out.size(), in.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fis.close();
			fos.close();
		}
	}

	/**
	 * Copies src from byte offset from to its end into des, replacing its contents, and treats a
	 * negative offset as 0. For example, from=10 on a 100-byte file writes 90 bytes. Copy errors
	 * are logged rather than thrown, and both streams are closed in finally.
	 */
	public static void copyFileFrom(File src, File des, int from)
			throws IOException {
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(des);
		} catch (IOException e) {
			fis.close();
			throw e;
		}
		FileChannel in = fis.getChannel();
		FileChannel out = fos.getChannel();

		try {
			if (from < 0) {
				from = 0;
			}
			in.transferTo(from, in.size(), out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fis.close();
			fos.close();
		}
	}
}
