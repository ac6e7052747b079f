/*
 * A preference screen for icon size, desktop, dock, folder and menu icon styles, icon base and
 * highlight colors. onCreate reads three settings objects from the settings manager, wires the
 * list preferences to this listener, shows a loading dialog and starts IconStyleLoadThread. The
 * populate methods fill list entries from the installed themes and need loadThemeList to have
 * filled themePackages and themeNames first. refreshPreferences then copies stored values into the
 * lists. Choices stay in the preferences and working fields until cleanupOnStop compares them with
 * the stored settings, writes back what differs and notifies the launcher.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.go.launcher.colorpicker.ColorPickerCallback;
import com.go.launcher.colorpicker.ColorPickerDialog;
import com.go.util.CommonUtils;
import com.go.util.device.ActivityUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.dock.PkgInfo;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.info.ThemeSlotStore;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.ThemeUtils;
import com.evrotia.ggheart.data.theme.bean.DeskFolderThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconStyleSettingActivity extends BaseSettingPreference implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
		SeekBar.OnSeekBarChangeListener {
	public String logTag = "IconStyle";

	static int stateFlag = 1;
	/**
	 * Id used with showDialog, removeDialog and onCreateDialog for the progress dialog.
	 */
	static int loadingDialogId = 1;

	/**
	 * Assigned only in onCreateDialog, so it is null until showDialog has run once.
	 */
	ProgressDialog loadingDialog;

	/**
	 * Stored icon settings (type, custom size, colors, icon base); cleanupOnStop writes them back
	 * through the settings manager.
	 */
	ThemeInfo iconSettings;
	/**
	 * Holds the stored desk, folder and menu style packages in slots one, two and three.
	 */
	private ThemeSlotStore iconStyleInfo;
	private AppFeatureFlags dockStyleInfo;
	/**
	 * Parallel to themeNames: index i in both arrays describes the same installed theme.
	 */
	String[] themePackages;
	String[] themeNames;
	ListPreference iconSizePref;
	ListPreference deskStylePref;
	private ListPreference dockStylePref;
	private ListPreference folderStylePref;
	private ListPreference ggMenuStylePref;
	/**
	 * Set only by populateGgMenuEntries when the stored menu style is among the offered values;
	 * refreshPreferences otherwise shows the default package.
	 */
	boolean hasCurrentGgMenuTheme = false;
	private Preference highLightPref;
	private Thread loadThread;
	/**
	 * Working copies of customAppBg, pressColor and focusColor, loaded in refreshPreferences and
	 * compared with the stored values in cleanupOnStop.
	 */
	boolean flagOption;
	int extraOptionOne;
	int extraOptionTwo;
	/**
	 * Current icon type; the value 3 selects a custom pixel size.
	 */
	int iconStyle;
	/**
	 * Smallest size the size seek bar offers; seek bar progress is an offset from it.
	 */
	int baseIconSize;
	private int maxIconSize;
	AlertDialog iconSizeDialog = null;
	SeekBar iconSizeSeekBar = null;
	private TextView iconSizeValueView = null;
	private CheckBoxPreference iconBasePref;
	/**
	 * True only between a Back key release and the next onResume; it picks how applyIconSize
	 * refreshes the launcher.
	 */
	private boolean backPressed = false;
	/**
	 * Custom pixel size shown when the size dialog opens, compared with the stored size in
	 * applyIconSize.
	 */
	private int iconPixelSize;

	Handler uiHandler = new IconStyleHandler(this);

	ColorPickerCallback iconPreviewListener = new IconStyleChangeListener(this);
	private ColorPickerDialog iconPreviewDialog;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.iconstyle_setting);
		setTitle(R.string.icon_style);
		
		// Integer truncation of two thirds of the icon dimension, e.g. 72 px gives 48.
		baseIconSize = (int) (getResources().getDimensionPixelSize(R.dimen.screen_icon_size) / 1.5f);
		final int min = ActivityUtils.screenWidth < ActivityUtils.screenHeight 
				? ActivityUtils.screenWidth : ActivityUtils.screenHeight;
		// A 480 px short side gives 120; sides of 240 px or less use a third, e.g. 240 gives 80.
		maxIconSize = min > 240 ? min / 4 : min / 3;

		// With no DataManager the screen closes before any field is set, so later code guards on
		// null settings objects.
		if (DataManager.getInstance() == null) {
			ToastMaker.makeText(this, R.string.out_of_mem, Toast.LENGTH_LONG).show();
			finish();
		} else {

			DataManager2 settingsManager = GOLauncherApp.getSettingsManager();
			iconSettings = settingsManager.getSettingInfo();
			dockStyleInfo = settingsManager.getThemeStyle();
			iconStyleInfo = settingsManager.getIconInfo2();
			iconSizePref = (ListPreference) findPreference(getString(R.string.key_icon_size_setting));
			iconSizePref.setOnPreferenceChangeListener(this);

			deskStylePref = (ListPreference) findPreference(getString(R.string.key_desk_icon_style));
			deskStylePref.setOnPreferenceChangeListener(this);

			dockStylePref = (ListPreference) findPreference(getString(R.string.key_dock_style_setting));
			dockStylePref.setOnPreferenceChangeListener(this);

			folderStylePref = (ListPreference) findPreference(getString(R.string.key_foldericon_style));
			folderStylePref.setOnPreferenceChangeListener(this);

			ggMenuStylePref = (ListPreference) findPreference(getString(R.string.key_ggmenuicon_style));
			ggMenuStylePref.setOnPreferenceChangeListener(this);

			iconBasePref = (CheckBoxPreference) findPreference(getString(R.string.key_icon_base_setting));
			iconBasePref.setOnPreferenceChangeListener(this);

			// showDialog builds the dialog through onCreateDialog on first use, so loadingDialog
			// is set before it is dereferenced below.
			showDialog(loadingDialogId);
			loadingDialog.show();

			// Theme loading runs on its own thread while the progress dialog is up.
			loadThread = new IconStyleLoadThread(this);
			loadThread.start();

			highLightPref = findPreference(getString(R.string.key_high_light));
			highLightPref.setOnPreferenceClickListener(this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns whatever loadingDialog already holds, possibly null.
		if (id == loadingDialogId) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.icon_style_loading_message));
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new IconStyleCancelListener(this));
			loadingDialog.setOnDismissListener(new IconStyleDismissListener(this));
		}

		return loadingDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		backPressed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the managed dialog makes the next showDialog build a fresh one.
		if (loadingDialog != null) {
			removeDialog(loadingDialogId);
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The color picker is closed and its reference cleared before the configuration change is
		// handled.
		dismissPreviewDialog();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * ListPreference.getEntry looks the value up among the entry values, so this must run after
	 * the lists are populated, and after populateGgMenuEntries so hasCurrentGgMenuTheme is set.
	 */
	final void refreshPreferences() {
		if (iconSettings != null) {
			iconStyle = iconSettings.getIconType();
			// The icon type number as a string, matching the size list's entry values.
			setListValue(iconSizePref, Integer.valueOf(iconStyle).toString());

			setListValue(deskStylePref, iconStyleInfo.getSlotOne());
			setListValue(folderStylePref, iconStyleInfo.getSlotTwo());
			setCheckBoxValue(iconBasePref, iconSettings.showIconBase);
			if (hasCurrentGgMenuTheme) {
				setListValue(ggMenuStylePref, iconStyleInfo.getSlotThree());
			} else {
				setListValue(ggMenuStylePref, ThemeManager.defaultThemePackage);
			}
			flagOption = iconSettings.customAppBg;
			extraOptionOne = iconSettings.pressColor;
			extraOptionTwo = iconSettings.focusColor;
		}

		if (dockStyleInfo != null) {
			setListValue(dockStylePref, dockStyleInfo.dockStyle);
		}
	}

	void setListValue(ListPreference pref, String value) {
		pref.setValue(value);
		// The summary shows the label matching the value; getEntry gives null when the value is
		// not one of the entry values.
		pref.setSummary(pref.getEntry());
	}

	private void setCheckBoxValue(CheckBoxPreference pref, boolean value) {
		pref.setChecked(value);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Every branch below sets the value before reading getEntry so the summary shows the new
		// label; returning true lets the framework persist the change, including for the icon base
		// checkbox, which no branch matches.
		String value = newValue.toString();

		if (preference == deskStylePref) {
			deskStylePref.setValue(value);
			deskStylePref.setSummary(deskStylePref.getEntry());
		}

		else if (preference == dockStylePref) {
			dockStylePref.setValue(value);
			dockStylePref.setSummary(dockStylePref.getEntry());

			// The two fixed values are not written here; any other dock choice is stored at once
			// against the current theme package under "dock".
			if (!value.equalsIgnoreCase("com.sytadex.go.launcherex.dock.transparence")
					&& !value.equalsIgnoreCase("defaultstyle")
					&& DataManager.getInstance() != null) {
				GOLauncherApp.getSettingsManager().updateThemeStyle(
						GOLauncherApp.getThemeBridge().getCurrentThemePackage(), value,
						"dock", false);
			}
		}

		else if (preference == folderStylePref) {
			folderStylePref.setValue(value);
			folderStylePref.setSummary(folderStylePref.getEntry());
		}

		else if (preference == ggMenuStylePref) {
			ggMenuStylePref.setValue(value);
			ggMenuStylePref.setSummary(ggMenuStylePref.getEntry());
		}

		else if (preference == iconSizePref) {
			iconSizePref.setValue(value);
			iconSizePref.setSummary(iconSizePref.getEntry());

			// 3 is the custom icon size
			if (Integer.valueOf(value) == 3) {
				// Choosing the custom size leaves iconStyle unchanged, so the dialog starts from
				// the pixel size of the previous type.
				showIconSizeDialog();
			} else {
				// A non-numeric value would make Integer.valueOf throw; the size list's entry
				// values are numbers.
				iconStyle = Integer.valueOf(value);
			}
		}

		return true;
	}

	@Override
	protected void cleanupOnStop() {
		super.cleanupOnStop();

		if (iconStyleInfo != null && DataManager.getInstance() != null) {
			String slotOne = iconStyleInfo.getSlotOne();
			// A null or different slot is overwritten and a slot-specific broadcast tells the
			// launcher which style changed.
			if (slotOne == null || !slotOne.equals(deskStylePref.getValue())) {
				iconStyleInfo.setSlotOne(deskStylePref.getValue());
				GoLauncher.broadcastDefault(this, 1135, -1, null, null);
			}
			String slotTwo = iconStyleInfo.getSlotTwo();
			if (slotTwo == null || !slotTwo.equals(folderStylePref.getValue())) {
				iconStyleInfo.setSlotTwo(folderStylePref.getValue());
				GoLauncher.broadcastDefault(this, 1136, -1, null, null);
			}
			String slotThree = iconStyleInfo.getSlotThree();
			if (slotThree == null || !slotThree.equals(ggMenuStylePref.getValue())) {
				iconStyleInfo.setSlotThree(ggMenuStylePref.getValue());
				GoLauncher.broadcastDefault(this, 1134, -1, null, null);
			}
		}

		if (iconSettings != null) {
			// Collects changes so the three color and flag fields are saved with one call, each
			// marking the settings as customized.
			boolean needSave = false;

			if (iconSettings.customAppBg != flagOption) {
				iconSettings.customAppBg = flagOption;
				iconSettings.setCustomFlag(true);
				needSave = true;
			}

			if (iconSettings.pressColor != extraOptionOne) {
				iconSettings.pressColor = extraOptionOne;
				iconSettings.setCustomFlag(true);
				needSave = true;
			}

			if (iconSettings.focusColor != extraOptionTwo) {
				iconSettings.focusColor = extraOptionTwo;
				iconSettings.setCustomFlag(true);
				needSave = true;
			}

			// Runs before the save so iconSize changes made here are included when needSave is
			// true; it saves on its own when the icon type changes.
			applyIconSize();

			if (needSave) {
				GOLauncherApp.getSettingsManager().setSettingInfo(iconSettings);
			}
		}

		if (iconSettings != null && DataManager.getInstance() != null) {
			String value = dockStylePref.getValue();
			if (value != null) {
				// A changed dock style is stored, the theme flags are set and saved, and a message
				// is sent to the launcher.
				if (dockStyleInfo != null && !dockStyleInfo.dockStyle.equals(value)) {

					dockStyleInfo.dockStyle = value;
					GOLauncherApp.getSettingsManager().setThemeStyleName(value);
					GOLauncherApp.getSettingsManager().setThemeFlag(true);
					GOLauncherApp.getSettingsManager().setThemeOption(true);
					GOLauncherApp.getSettingsManager().saveThemeFlag(false);

					GoLauncher.sendMessage(this,
							6000,
							3111,
							-1,
							null,
							null);
				}
			}
		}

		// The checkbox is compared with the stored flag; the broadcast carries 1 or 0 from
		// booleanToInt.
		if (iconSettings != null && iconSettings.showIconBase != iconBasePref.isChecked()) {
			iconSettings.showIconBase = iconBasePref.isChecked();
			GOLauncherApp.getSettingsManager().setSettingInfo(iconSettings, false);
			GoLauncher.broadcastDefault(this, 1138, CommonUtils.booleanToInt(iconSettings.showIconBase), null, null);
		}
	}

	/**
	 * Copies package and display names of every installed theme into the parallel arrays, then
	 * empties the list returned by the bridge.
	 */
	final void loadThemeList() {
		String themePackage = null;
		ArrayList<ThemeInfoBean> arrPkgs = GOLauncherApp.getThemeBridge().getAllThemeInfos();
		int arrPkgsCount = arrPkgs.size();
		themePackages = new String[arrPkgsCount];
		themeNames = new String[arrPkgsCount];

		for (int i = 0; i < arrPkgsCount; i++) {
			themePackage = arrPkgs.get(i).getPackageName();
			themePackages[i] = themePackage;
			themeNames[i] = arrPkgs.get(i).getThemeName();
		}

		if (arrPkgs != null) {
			arrPkgs.clear();
		}
	}

	/**
	 * Index 0 is the default package and themes follow shifted by one; with themes A and B and
	 * current B, values are default, A, B and only B's label gets the current mark. If no package
	 * matches, currentPkg stays 0 and the default is marked.
	 */
	void populateThemeEntries(ListPreference pref) {
		int max = themeNames.length;
		int currentPkg = 0;
		String pack = ThemeManager.getInstance(this).getCurrentThemePackage();
		String[] entryValues = new String[max + 1];
		entryValues[0] = "go.launcher.theme.KissMe";
		if (pack.equals(entryValues[0])) {
			currentPkg = 0;
		}

		for (int i = 0; i < max; i++) {
			entryValues[i + 1] = themePackages[i];
			if (pack.equals(entryValues[i + 1])) {
				currentPkg = i + 1;
			}
		}

		pref.setEntryValues(entryValues);

		String[] entries = new String[max + 1];
		entries[0] = getString(R.string.defaultstyle);
		if (currentPkg == 0) {
			entries[0] = entries[0] + "(" + getString(R.string.current) + ")";
		}

		for (int i = 0; i < max; i++) {
			entries[i + 1] = themeNames[i];
			if (i + 1 == currentPkg) {
				entries[i + 1] = entries[i + 1] + "(" + getString(R.string.current) + ")";
			}
		}

		pref.setEntries(entries);
	}

	/**
	 * Entries come in three blocks: default, themes, then dock apps; with 2 themes and 3 apps
	 * there are 6 entries and app i sits at index i + 3. The default's value is the word
	 * "defaultstyle" rather than a package.
	 */
	final void populateDockEntries() {
		ArrayList<PkgInfo> allLabels = GOLauncherApp.getDeskBridge().getDockApps();
		int themeCount = themePackages.length;
		int labelCount = allLabels.size();
		String[] entries = new String[themeCount + labelCount + 1];
		entries[0] = getString(R.string.defaultstyle);
		String pkg = ThemeManager.getInstance(this).getCurrentThemePackage();
		if (pkg.equals("go.launcher.theme.KissMe")) {
			entries[0] = entries[0] + "(" + getString(R.string.current) + ")";
		}

		for (int i = 0; i < themeCount; i++) {
			entries[i + 1] = themeNames[i];

			if (pkg.equals(themePackages[i])) {
				entries[i + 1] = entries[i + 1] + "(" + getString(R.string.current) + ")";
			}
		}

		for (int i = 0; i < labelCount; i++) {
			entries[i + themeCount + 1] = allLabels.get(i).label;
		}

		dockStylePref.setEntries(entries);

		String[] entryValues = new String[themeCount + labelCount + 1];
		entryValues[0] = "defaultstyle";
		for (int i = 0; i < themeCount; i++) {
			entryValues[i + 1] = themePackages[i];
		}
		for (int i = 0; i < labelCount; i++) {
			entryValues[i + themeCount + 1] = allLabels.get(i).packageName;
		}
		dockStylePref.setEntryValues(entryValues);

		if (allLabels != null) {
			allLabels.clear();
		}
	}

	/**
	 * Offers only themes whose folder bean has background bar text; lists are used because the
	 * count is known only after filtering.
	 */
	final void populateFolderEntries() {
		String currentPackage = ThemeManager.getInstance(this).getCurrentThemePackage();
		int arrPkgsCount = themePackages.length;
		ArrayList<String> arrEntries = new ArrayList<String>();
		ArrayList<String> arrValues = new ArrayList<String>();

		arrEntries.add(getString(R.string.defaultstyle));
		arrValues.add(ThemeManager.defaultThemePackage);
		for (int i = 0; i < arrPkgsCount; i++) {
			String themePackage = themePackages[i];
			String themeName = themeNames[i];
			DeskFolderThemeBean themeInfo = ThemeManager.getInstance(getApplicationContext())
					.getDeskFolderBean(themePackage);

			if (themeInfo != null && themeInfo.mFolderStyle != null
					&& themeInfo.mFolderStyle.backgroundBar.text != null) {
				arrEntries.add(themeName);
				arrValues.add(themePackage);
			}
		}

		// Both lists are added to in pairs, so their sizes match.
		if (arrEntries.size() != arrValues.size()) {
			Log.e(logTag, "arrEntries.size() != arrValues.size()");
		}

		String[] entries = new String[arrEntries.size()];
		String[] values = new String[arrEntries.size()];
		for (int i = 0; i < arrEntries.size(); i++) {
			entries[i] = arrEntries.get(i);
			values[i] = arrValues.get(i);
		}

		// Unlike populateThemeEntries, if the current package is neither the default nor a listed
		// theme, no entry is marked.
		if (currentPackage.equals("go.launcher.theme.KissMe")) {
			entries[0] = entries[0] + "(" + getString(R.string.current) + ")";
		} else {
			for (int i = 1; i < entries.length; i++) {
				if (currentPackage.equals(values[i])) {
					entries[i] = entries[i] + "(" + getString(R.string.current) + ")";
					break;
				}
			}
		}

		folderStylePref.setEntries(entries);
		folderStylePref.setEntryValues(values);

		arrEntries.clear();
		arrValues.clear();
	}

	/**
	 * Keeps themes whose desk.xml has a GlMenu start tag with Identity "desk"; the scan of a theme
	 * stops at the first match.
	 */
	final void populateGgMenuEntries() {
		ArrayList<ThemeInfoBean> result = new ArrayList<ThemeInfoBean>();
		String currentPackage = ThemeManager.getInstance(this).getCurrentThemePackage();
		ArrayList<ThemeInfoBean> infoList = GOLauncherApp.getThemeBridge().getAllThemeInfos();

		for (int i = 0; i < infoList.size(); i++) {
			ThemeInfoBean themeinfoBean = infoList.get(i);
			ThemeManager thememger = ThemeManager.getInstance(getApplication());
			InputStream is = thememger.getThemeFile(themeinfoBean.getPackageName(),
					"desk.xml");
			XmlPullParser parser = ThemeUtils.parseXml(is);
			if (parser != null) {
				try {
					int state = parser.getEventType();
					while (state != XmlPullParser.END_DOCUMENT) {
						if (state == XmlPullParser.START_TAG && parser.getName().equals("GlMenu")) {
							String temp = parser.getAttributeValue(null, "Identity");
							if (temp != null && temp.equals("desk")) {

								result.add(themeinfoBean);
								break;
							}
						}
						state = parser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The finally block closes the theme file whether parsing finished, matched
					// early or failed.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		String[] entries = new String[result.size() + 1];
		String[] values = new String[result.size() + 1];
		entries[0] = getString(R.string.defaultstyle);
		values[0] = ThemeManager.defaultThemePackage;
		if (currentPackage.equals("go.launcher.theme.KissMe")) {
			entries[0] = entries[0] + "(" + getString(R.string.current) + ")";
		}

		for (int i = 1; i < entries.length; i++) {
			entries[i] = result.get(i - 1).getThemeName();
			values[i] = result.get(i - 1).getPackageName();
			if (currentPackage.equals(values[i])) {
				entries[i] = entries[i] + "(" + getString(R.string.current) + ")";
			}
		}

		result.clear();

		ggMenuStylePref.setEntries(entries);
		ggMenuStylePref.setEntryValues(values);
		// Only sets the flag, never clears it, so a stored menu style found once stays marked as
		// available.
		String slotThree = iconStyleInfo.getSlotThree();
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(slotThree)) {

				hasCurrentGgMenuTheme = true;
				break;
			}
		}
	}

	private void initIconSizeSeekBar(View view) {
		iconSizeSeekBar = (SeekBar) view.findViewById(android.R.attr.permissionGroup);
		iconSizeValueView = (DeskTextView) view.findViewById(android.R.attr.sharedUserId);
		iconSizeSeekBar.setOnSeekBarChangeListener(this);
		// Progress 0 means baseIconSize; with base 48 and max 120 the bar runs 0 to 72.
		iconSizeSeekBar.setMax(maxIconSize - baseIconSize);
	}

	private void showIconSizeDialog() {
		// The dialog and its views are built once and reused on later opens.
		if (iconSizeDialog == null) {
			iconSizeDialog = new IconStyleBackDialog(this, this);
			LayoutInflater factory = LayoutInflater.from(this);
			View iconSizeView = factory.inflate(R.layout.seekbar_diy_icon_size, null);
			iconSizeDialog.setView(iconSizeView);
			iconSizeDialog.setIcon(android.R.drawable.ic_dialog_info);
			iconSizeDialog.setTitle(getString(R.string.icon_size_setting_dialog_title));
			initIconSizeSeekBar(iconSizeView);

			iconSizeDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
					new IconStyleSizeListener(this));
			iconSizeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
					new IconStyleConfirmListener(this));
		}

		if (!iconSizeDialog.isShowing()) {
			if (iconSettings != null) {
				// The starting size comes from the current type; 60 px with a base of 48 puts the
				// bar at 12.
				iconPixelSize = iconSettings.computeIconPixelSize(iconStyle);
				iconSizeSeekBar.setProgress(iconPixelSize - baseIconSize);
				String sizeValue = String.valueOf(iconPixelSize);
				iconSizeValueView.setText(sizeValue);
			}

			iconSizeDialog.show();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == iconSizeSeekBar) {
			// The label shows the absolute pixel size, base plus progress.
			String sizeValue = String.valueOf(baseIconSize + progress);
			iconSizeValueView.setText(sizeValue);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private void applyIconSize() {
		int newIconStyle;
		String str = null;
		// A missing value falls back to type 2.
		str = iconSizePref.getValue();
		if (str != null) {
			newIconStyle = Integer.parseInt(str);
		} else {
			newIconStyle = 2;
		}

		// 平板不支持大图标
		if (NetworkUtils.isTablet(this)) {
			// On a tablet the large type only shows a notice; the value is still applied below.
			if (newIconStyle == 1) {
				Toast.makeText(this,"Sorry,the option  of large icon style in tablet is invalid.", 
						Toast.LENGTH_LONG).show();			}
		}

		// Same type, and for the custom type the same size: only iconSize is copied from
		// iconPixelSize and nothing is saved here. A different type, or a different custom size,
		// goes to the else branch.
		if (iconSettings.getIconType() == newIconStyle
				&& (newIconStyle != 3 || iconSettings.iconSize == iconPixelSize)) {
			iconSettings.iconSize = iconPixelSize;
		} else {
			iconSettings.setLargeIcon(newIconStyle);
			if (newIconStyle != 3) {
				// Non-custom types clear the stored pixel size to 0.
				iconSettings.iconSize = 0;
			}

			GOLauncherApp.getSettingsManager().setSettingInfo(iconSettings, false);

			// After Back the launcher instance, if any, refreshes its icons directly; otherwise
			// the app is asked to switch mode.
			if (backPressed) { 
			
				if (GoLauncher.getInstance() != null)
					GoLauncher.getInstance().refreshIcons();
			} else {
				GOLauncherApp.getInstance().sendSwitchMode(true);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Set before cleanupOnStop so applyIconSize takes the direct refresh path.
			backPressed = true;
			cleanupOnStop();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == highLightPref) {
			// A new picker is built on each click, seeded with the current flag and press color.
			iconPreviewDialog = new ColorPickerDialog(this, iconPreviewListener, flagOption, extraOptionOne);
			iconPreviewDialog.show();
		}
		return true;
	}
	
	private void dismissPreviewDialog() {
		// Clears the field so a dismissed picker is not dismissed again.
		if (iconPreviewDialog != null) {
			iconPreviewDialog.dismiss();
			iconPreviewDialog = null;
		}
	}
	

}
