/*
 * Theme settings screen built from the theme_setting preference XML. onCreate reads the request
 * source and loads the names of the installed themes into parallel arrays. It then wires the icon
 * style entry to the click handler and the background, indicator and font entries to fixed
 * intents. When the icon style screen returns OK with "exit" set to 1, this activity returns OK
 * with exit 1, sends a mode switch for request source 2, and finishes.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeManageActivity;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class ThemePrefSettingActivity extends BaseSettingPreference
		implements
			Preference.OnPreferenceChangeListener,
			Preference.OnPreferenceClickListener {
	String[] themeNames;
	String[] packageNames;
	private Preference themeManagePref;
	private ThemeInfo currentThemeInfo;
	private Preference backgroundPref;
	private Preference iconStylePref;
	private Preference indicatorPref;
	private Preference fontPref;
	/**
	 * Defaults to 1; the "requestfrom" extra replaces it unless that extra is 0.
	 */
	private int requestSource = 1;

	/* (non-Javadoc)
	 * @see com.evrotia.ggheart.apps.desks.settings.BaseSettingPreference#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readRequestSource();
		addPreferencesFromResource(R.xml.theme_setting);
		setTitle(R.string.pref_title_theme_settings);
		loadThemes();
		currentThemeInfo = GOLauncherApp.getSettingsManager().getSettingInfo();

		iconStylePref = findPreference(getString(R.string.key_icon_style));
		iconStylePref.setOnPreferenceClickListener(this);

		backgroundPref = findPreference(getString(R.string.key_bg_setting));
		Intent bgIntent = new Intent(this, BackGroundSettingsActivity.class);
		backgroundPref.setIntent(bgIntent);

		indicatorPref = findPreference(getString(R.string.key_indicator_setting));
		Intent indicatorIntent = new Intent(this, IndicatorSettingActivity.class);
		indicatorPref.setIntent(indicatorIntent);

		fontPref = findPreference(getString(R.string.key_font_setting));
		Intent fontIntent = new Intent(this, FontSettingActivity.class);
		fontPref.setIntent(fontIntent);
	}
	private void readRequestSource() {
		try {
			// A value of 0 is ignored, so the source stays 1; any exception while reading the
			// extra is swallowed.
			int paraRequestSource = getIntent().getIntExtra("requestfrom", 1);
			if (paraRequestSource != 0) {
				requestSource = paraRequestSource;
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (themeManagePref != null) {
			themeManagePref.setSummary(getCurrentThemeName());
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
		cleanupOnStop();
	}

	/**
	 * Looks up the current theme package in packageNames and returns the name at the same index;
	 * for example, packages [a, b] with b current give themeNames[1]. Returns null before
	 * loadThemes has filled the arrays, and the theme_title string when no package matches.
	 */
	private String getCurrentThemeName() {
		if (themeNames == null || packageNames == null) {
			return null;
		}
		for (int i = 0; i < packageNames.length; i++) {
			if (ThemeManager.getInstance(this).getCurrentThemePackage().equals(packageNames[i])) {
				return themeNames[i];
			}
		}
		return getResources().getString(R.string.theme_title);
	}

	/**
	 * load theme
	 */
	void loadThemes() {

		ArrayList<ThemeInfoBean> themesList = GOLauncherApp.getThemeBridge().getAllThemeInfos();

		int count = themesList.size();

		packageNames = new String[count];
		themeNames = new String[count];

		for (int i = 0; i < count; i++) {
			packageNames[i] = themesList.get(i).getPackageName();
			themeNames[i] = themesList.get(i).getThemeName();
		}

		if (themesList != null) {
			themesList.clear();
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (themeManagePref == preference) {
			Intent intent = new Intent();
			intent.putExtra("entrance", 2);
			intent.setClass(this, ThemeManageActivity.class);
			startActivity(intent);
		} else if (preference == iconStylePref) {
			Intent intent = new Intent(this, IconStyleSettingActivity.class);
			startActivityForResultSafely(intent, 1);
		}
		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue) {
		objValue.toString();
		return true;
	}

	@Override
	protected void cleanupOnStop() {
		super.cleanupOnStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeHeapMonitor.releaseMemory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1 :
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					boolean restartFlag = bundle.getInt("exit") == 1;
					if (restartFlag) {
						finishWithResult(true, requestSource);
						finish();
					}
				}
				break;
			default :
				break;
		}
	}

	/**
	 * If DataManager has no instance, an out-of-memory toast is shown and the activity stays open.
	 * Otherwise, source 2 sends the app a mode switch carrying the restart flag, and the launching
	 * intent is returned as RESULT_OK with exit 1 before the activity finishes.
	 */
	private void finishWithResult(boolean restart, int requestSource) {

		if (DataManager.getInstance() == null) {
			ToastMaker.makeText(this, R.string.out_of_mem, 1).show();
		} else {
			if (requestSource == 2) {
				final GOLauncherApp app = GOLauncherApp.getInstance();
				app.sendSwitchMode(restart);
			}
			Intent newData = getIntent();
			Bundle extras = new Bundle();
			extras.putInt("exit", 1);
			newData.putExtras(extras);
			setResult(RESULT_OK, newData);
			finish();
		}
	}
}
