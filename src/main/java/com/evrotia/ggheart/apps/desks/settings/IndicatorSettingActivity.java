/*
 * Lets the user edit three screen-indicator settings: a show mode whose list holds built-in modes
 * plus each installed theme, a position, and a merge mode that stands for two booleans. onCreate
 * loads the installed themes, fills the show-mode list and shows the stored values. A change only
 * updates the list and its summary. Nothing is written back until cleanupOnStop, which compares
 * each list with the stored value, writes any that differ and notifies the launcher.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.info.ThemeSlotStore;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class IndicatorSettingActivity extends BaseSettingPreference implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private ListPreference mShowModePreference;
	private ListPreference mMergePreference;
	private ListPreference mPositionPreference;
	private ScreenIndicatorSettings mIndicatorInfo;
	private ThemeSlotStore mScreenInfo;
	private FuncAppSettings mThemeHelper;
	/**
	 * Parallel arrays: index i in both describes the same installed theme. loadThemeList fills
	 * them, and fillThemeEntries reads them afterwards.
	 */
	String[] packageNames, themeNames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.indicator_setting);
		setTitle(R.string.indicators_setting);
		DataManager2 manager = GOLauncherApp.getSettingsManager();
		// Must run before fillThemeEntries, which reads themeNames.length and packageNames.
		loadThemeList();
		mIndicatorInfo = manager.getStyleInfo();
		mThemeHelper = manager.getAppFuncManager();
		mScreenInfo = manager.getIconInfo2();

		// 指示器显示模式
		mShowModePreference = (ListPreference) findPreference(getString(
				R.string.key_indicator_showmode));
		mShowModePreference.setOnPreferenceChangeListener(this);

		// 指示器位置设置
		mPositionPreference = (ListPreference) findPreference(getString(
				R.string.key_indicator_position));
		mPositionPreference.setOnPreferenceChangeListener(this);

		// 指示器合并
		mMergePreference = (ListPreference) findPreference(getString(R.string.key_merge_indicator));
		mMergePreference.setOnPreferenceChangeListener(this);
		// Entries are filled before refreshPreferenceValues so that setValue can find a matching
		// entry; otherwise getEntry returns null and the summary is blank.
		fillThemeEntries(mShowModePreference);
		refreshPreferenceValues();
	}

	/**
	 * The show mode is read from mScreenInfo, while merge and position come from mIndicatorInfo;
	 * all three are skipped when mIndicatorInfo is null.
	 */
	private void refreshPreferenceValues() {
		if (mIndicatorInfo != null) {
			setPreferenceValue(mShowModePreference, mScreenInfo.getSlotFour());
			setPreferenceValue(mMergePreference, getMergeValue());
			mPositionPreference.setValue(mIndicatorInfo.indicatorPosition);
			mPositionPreference.setSummary(mPositionPreference.getEntry());
		}
	}

	/**
	 * Maps the two stored booleans to one value of the three-item array, and autoHide wins over
	 * enable. For example, autoHide=true gives item 2 whatever enable is; autoHide=false with
	 * enable=true gives item 0; both false gives item 1. With fewer than three items it returns
	 * "", which matches no list value.
	 */
	private String getMergeValue() {
		String[] mergeValues = getResources().getStringArray(R.array.screen_indicator_values);
		if (mergeValues != null && mergeValues.length >= 3) {
			if (mIndicatorInfo.autoHide) {
				return mergeValues[2];
			} else if (mIndicatorInfo.enable) {
				return mergeValues[0];
			} else {
				return mergeValues[1];
			}
		}
		return "";
	}

	/**
	 * Inverse of getMergeValue: it starts from enable=true and autoHide=false. Item 2 sets
	 * autoHide and keeps enable true, item 0 keeps the defaults, and any other value clears
	 * enable. If the array is short, the defaults are kept.
	 */
	private void applyMergeValue(String value) {
		String[] mergeValues = getResources().getStringArray(R.array.screen_indicator_values);
		mIndicatorInfo.enable = true;
		mIndicatorInfo.autoHide = false;
		if (mergeValues != null && mergeValues.length >= 3) {
			if (value.equals(mergeValues[2])) {
				mIndicatorInfo.autoHide = true;
			} else if (value.equals(mergeValues[0])) {
				mIndicatorInfo.enable = true;
			} else {
				mIndicatorInfo.enable = false;
			}
		}
	}

	/**
	 * Copies each theme's package and name into the parallel arrays, then clears the returned
	 * list.
	 */
	private void loadThemeList() {
		ArrayList<ThemeInfoBean> themes = GOLauncherApp.getThemeBridge().getAllThemeInfos();
		int i = 0;
		int themesize = themes.size();
		packageNames = new String[themesize];
		themeNames = new String[themesize];
		for (i = 0; i < themesize; i++) {
			packageNames[i] = themes.get(i).getPackageName();
			themeNames[i]=themes.get(i).getThemeName();
		}
		if (themes != null) {
			themes.clear();
		}
	}

	/**
	 * The list is built with the built-in modes first, followed by one row per theme, whose value
	 * is the package name and whose label is the theme name. pos records which row is the current
	 * theme. Example: with 2 built-ins and 3 themes, where the current package is packageNames[1],
	 * pos=3 and label 3 gets the "current" suffix. If no package matches, pos stays 0 and the
	 * first built-in row is marked instead. This only happens when the two resource arrays have
	 * equal length; otherwise the list keeps its XML entries.
	 */
	private void fillThemeEntries(ListPreference preference) {
		int pos = 0;
		int size = themeNames.length;
		String currentThemeName = ThemeManager.getInstance(this).getCurrentThemePackage();
		String[] defaultThemes = getResources().getStringArray(
				R.array.screen_indicator_showmode_array);
		String[] defaultThemeValues = getResources().getStringArray(
				R.array.screen_indicator_showmode_values);
		String[] entryValues = new String[defaultThemeValues.length + size];
		String[] entries = new String[size + defaultThemes.length];
		if (defaultThemeValues.length == defaultThemes.length) {
			int length = defaultThemes.length;
			for (int i = 0; i < length; i++) {
				entries[i] = defaultThemes[i];
				entryValues[i] = defaultThemeValues[i];
			}

			if (currentThemeName.equals("go.launcher.theme.KissMe")) {
			}

			for (int i = 0; i < packageNames.length; i++) {
				entryValues[defaultThemes.length + i] = packageNames[i];
				if (currentThemeName.equals(entryValues[defaultThemes.length + i])) {
					pos = (defaultThemes.length + i);
				}
			}
			preference.setEntryValues(entryValues);
			if (pos == 0) {
				entries[0] = entries[0] + "(" + getString(R.string.current) + ")";
			}
			for (int i = 0; i < themeNames.length; i++) {
				entries[defaultThemeValues.length + i] = themeNames[i];
				if (defaultThemeValues.length + i == pos) {
					entries[defaultThemeValues.length + i] = entries[defaultThemeValues.length + i] + "("
							+ getString(R.string.current) + ")";
				}
			}
			preference.setEntries(entries);
		}
	}

	/**
	 * The settings are stored here rather than on each change. needSave covers only the style info
	 * (merge and position). A show-mode change goes straight into mScreenInfo and mThemeHelper and
	 * is followed by a broadcast.
	 */
	@Override
	protected void cleanupOnStop() {
		super.cleanupOnStop();
		boolean needSave = false;
		String entrytitle = mShowModePreference.getValue();
		String title = mScreenInfo.getSlotFour();

		String position = mPositionPreference.getValue();

		String mergeValue = mMergePreference.getValue();
		// getMergeValue has to read mIndicatorInfo before applyMergeValue changes it, otherwise
		// the comparison would see the new state.
		if (!getMergeValue().equals(mergeValue)) {
			applyMergeValue(mergeValue);
			needSave = true;
		}

		// 指示器位置
		if (!mIndicatorInfo.indicatorPosition.equals(position)) {
			mIndicatorInfo.indicatorPosition = position;
			needSave = true;
			// A position change is also sent to the launcher as a message carrying the new value.
			GoLauncher.sendMessage(this, 1000, 2099, -1, position, null);
		}

		if (!title.equals(entrytitle)) {
			mScreenInfo.setSlotFour(entrytitle);
			mThemeHelper.setTitleSecond(entrytitle);
			GoLauncher.broadcastDefault(this, 1137, -1, null, null);
		}
		if (needSave) {
			GOLauncherApp.getSettingsManager().setStyleInfo(mIndicatorInfo);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference pre) {
		return false;
	}

	/**
	 * Returning false stops the framework from applying the value itself. The value is set here
	 * instead, so the summary is refreshed together with it.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		if (preference == mShowModePreference) {
			setPreferenceValue(mShowModePreference, value.toString());
		} else if (preference == mPositionPreference) {
			setPreferenceValue(mPositionPreference, value.toString());
		} else if (preference == mMergePreference) {
			setPreferenceValue(mMergePreference, value.toString());
		}
		return false;
	}

	/**
	 * The summary shows the label of the entry whose value matches, or nothing if none does.
	 */
	private void setPreferenceValue(ListPreference preference, String value) {
		preference.setValue(value);
		preference.setSummary(preference.getEntry());
	}

}
