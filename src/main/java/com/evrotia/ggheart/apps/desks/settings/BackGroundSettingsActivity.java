/*
 * Settings screen for the wallpaper, dock background and app-drawer background choices. onCreate
 * reads three settings objects from the settings manager and loads the installed theme names. It
 * then binds the list and checkbox preferences and fills them through updatePreferenceValues. A
 * change either writes straight into a settings object or starts another activity under a request
 * code: the wallpaper chooser, an image picker or the crop screen. onActivityResult matches that
 * code and either saves the result or puts back the list value remembered before the change.
 * cleanupOnStop turns the chosen dock type into theme flags and saves the scroll mode only if it
 * differs from the value read at load.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.go.launcher.cropimage.CropImageActivity;
import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.diy.DiyFlags;
import com.evrotia.ggheart.apps.desks.diy.DiyIntentHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.WallpaperSizeHelper;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockDataManager;
import com.evrotia.ggheart.apps.desks.golauncherwallpaper.ChooseWallpaper;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.net.URI;
import java.util.ArrayList;

public class BackGroundSettingsActivity extends BaseSettingPreference implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Request code for the crop screen started from the 404 result; it is also a case label in
	 * onActivityResult, so it must stay a compile-time constant.
	 */
	private final int cropRequestCode = 1001;
	private Preference wallpaperPreference;
	private ListPreference scrollingModePreference;
	private ListPreference dockBgPreference;
	private CheckBoxPreference funcAppBlurPreference;
	private ListPreference appFuncBgPreference;
	private ListPreference drawTabBottomPreference;
	private FuncAppSettings appFuncSettings;
	private AppFeatureFlags dockSetting;
	/**
	 * Dock background index as built by getDockBgTypeFromInfo; the values 0, 1 and 2 double as
	 * entry indexes of dockBgPreference.
	 */
	private int dockBgType;
	private ScreenIndicatorSettings wallpaperSetting;
	/**
	 * Scroll mode as read at load; cleanupOnStop compares the current value against it to decide
	 * whether to save the style info and reset wallpaper dimensions.
	 */
	private boolean originalNormalWallpaper;

	/**
	 * Parallel arrays filled by loadThemeList, where index i of each belongs to the same theme;
	 * setupThemeEntries reads both.
	 */
	String[] themePackageNames;
	String[] themeNames;

	/**
	 * Values the list held before the latest change, saved in onPreferenceChange before the new
	 * value is set, so onActivityResult can restore them when a picker returns no data.
	 */
	private String appFuncBgValue;
	private String dockBgValue;

	private int screenWidth;
	private int screenHeight;
	/**
	 * File the crop screen writes the drawer background into; the crop result then records this
	 * same path.
	 */
	private String cropOutputPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.background_setting);
		setTitle(R.string.bg_setting);

		DataManager2 dataManager = GOLauncherApp.getSettingsManager();
		dockSetting = dataManager.getThemeStyle();
		appFuncSettings = dataManager.getAppFuncManager();
		wallpaperSetting = dataManager.getStyleInfo();

		// Must run before any listener fires, because the 404 result hands this path to the crop
		// screen.
		initWallpaperPath();

		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		// The screen size becomes both the crop output size and the crop aspect ratio in
		// onActivityResult.
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();

		// Must come before setupThemeEntries, which sizes its arrays from themeNames.
		loadThemeList();

		wallpaperPreference = findPreference(getString(R.string.key_set_wallpaper));
		wallpaperPreference.setOnPreferenceClickListener(this);

		scrollingModePreference = (ListPreference) findPreference(getString(R.string.key_wallpaper_scrolling_mode));
		scrollingModePreference.setOnPreferenceChangeListener(this);

		dockBgPreference = (ListPreference) findPreference(getString(R.string.key_dock_bg_type));
		dockBgPreference.setOnPreferenceChangeListener(this);

		// 应用抽屉背景设置start
		appFuncBgPreference = (ListPreference) findPreference(getString(R.string.key_key_appfunc_bg_settings));
		funcAppBlurPreference = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_blur_background_setting));
		appFuncBgPreference.setOnPreferenceChangeListener(this);
		funcAppBlurPreference.setOnPreferenceChangeListener(this);

		drawTabBottomPreference = (ListPreference) findPreference(getString(R.string.key_draw_tab_bottom_bg));
		drawTabBottomPreference.setOnPreferenceChangeListener(this);
		// Entries must exist before updatePreferenceValues selects the stored value, because the
		// summary is taken from the selected entry's text.
		setupThemeEntries(drawTabBottomPreference);
		// 应用抽屉背景设置end
		updatePreferenceValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		themeNames = null;
		themePackageNames = null;
	}

	/**
	 * Copies the package and display name of every theme the bridge reports into the parallel
	 * arrays, keeping their order.
	 */
	private void loadThemeList() {
		ArrayList<ThemeInfoBean> themeList = GOLauncherApp.getThemeBridge()
				.getAllThemeInfos();
		int size = themeList.size();
		themePackageNames = new String[size];
		themeNames = new String[size];
		for (int i = 0; i < size; i ++) {
			themePackageNames[i] = themeList.get(i).getPackageName();
			themeNames[i] = themeList.get(i).getThemeName();
		}

		if (themeList != null) {
			themeList.clear();
		}
	}

	/**
	 * Slot 0 is the default style package and theme i goes to slot i + 1, in both the values and
	 * the entries. The entry whose package equals the current theme gets a "(current)" suffix;
	 * when no theme matches, valueIndex stays 0 and the default entry gets it. Example: themes A
	 * and B with B current give entries [default, A, B(current)].
	 */
	private void setupThemeEntries(ListPreference preference) {
		int size = themeNames.length;
		ThemeManager themeMgr = ThemeManager.getInstance(this);
		String currentThemePackage = themeMgr.getCurrentThemePackage();
		String[] entrys = new String[size + 1];
		String[] entrysValues = new String[size + 1];
		entrysValues[0] = "go.launcher.theme.KissMe";
		if (currentThemePackage.equals(entrysValues[0])) {
			// defaultstyle is current.
		}
		int valueIndex = 0;
		for (int i = 0; i < themePackageNames.length; i++) {
			entrysValues[i + 1] = themePackageNames[i];
			if (currentThemePackage.equals(entrysValues[i + 1])) {
				valueIndex = i + 1;
			}
		}
		preference.setEntryValues(entrysValues);
		entrys[0] = getString(R.string.defaultstyle);
		if (valueIndex == 0) {
			entrys[0] += "(" + getString(R.string.current) + ")";
		}
		for (int i = 0; i < themeNames.length; i++) {
			entrys[i + 1] = themeNames[i];
			if (i + 1 == valueIndex) {
				entrys[i + 1] += "(" + getString(R.string.current) + ")";
			}
		}
		preference.setEntries(entrys);
	}

	private void initWallpaperPath() {
		ThemeBean funcBean = GOLauncherApp.getThemeBridge().getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP);
		// Falls back to the default package when the bridge has no drawer theme bean.
		String package_ = funcBean == null ? ThemeManager.DEFAULT_THEME_PACKAGE : funcBean.getPackageName();
		String tempPath = "/GOLauncherKim/desk/diy/theme" + package_ + "/func/bg2.png";
		cropOutputPath = StoragePaths.sdcardRoot + tempPath;
	}

	private void updatePreferenceValues() {
		boolean booleanValue;
		if (appFuncSettings != null) {
			// The value from getRowCount picks the drawer background entry; a stored 3 is shown as
			// entry value "4".
			int appFuncBgType = appFuncSettings.getRowCount();
			if (appFuncBgType == 3) {
				appFuncBgType = 4;
			}
			// The blur box is checked only when getDefaultTabIndex returns 1, matching the 1 or 0
			// that onPreferenceChange writes.
			booleanValue = 1 == appFuncSettings.getDefaultTabIndex();
			funcAppBlurPreference.setChecked(booleanValue);
			setPreferenceValue(appFuncBgPreference,
					Integer.valueOf(appFuncBgType).toString());
			setPreferenceValue(drawTabBottomPreference,
					appFuncSettings.getTitleFirst());
		}

		if (dockSetting != null) {
			dockBgType = getDockBgTypeFromInfo();
			setPreferenceValueIndex(dockBgPreference, dockBgType);
		}

		if (wallpaperSetting != null) {
			// Remembered so cleanupOnStop saves the style info only after a real change.
			originalNormalWallpaper = wallpaperSetting.wallpaperScroll;
			setPreferenceValue(scrollingModePreference,
					String.valueOf(CommonUtils.booleanToInt(wallpaperSetting.wallpaperScroll)));
			if (wallpaperSetting.wallpaperScroll == true) {
				scrollingModePreference.setSummary(R.string.normal_wallpaper );
			} else {
				scrollingModePreference.setSummary(R.string.haploid_wallpaper);
			}
		}
	}

	/**
	 * Example: dock disabled gives 0 whatever the alternate flag says; enabled and alternate gives
	 * 2; enabled without it gives 1.
	 */
	private int getDockBgTypeFromInfo() {
		int type = 0;
		if (!dockSetting.dockEnabled) {
			type = 0;
		} else if (dockSetting.dockAlternate) {
			type = 2;
		} else {
			type = 1;
		}
		return type;
	}

	@Override
	protected void cleanupOnStop() {
		super.cleanupOnStop();
		// A null list value falls back to the type derived from dockSetting. Types 1 and 2 both
		// set the theme flag and option and differ only in the argument to saveThemeFlag, true for
		// 2. Type 0 only clears the flag.
		if (dockBgPreference != null) {
			int dType = 0;
			if (null == dockBgPreference.getValue()) {
				dType = getDockBgTypeFromInfo();
			} else {
				dType = Integer.parseInt(dockBgPreference.getValue());
			}
			if (dType == 0) {
				GOLauncherApp.getSettingsManager().setThemeFlag(false);
			} else if (dType == 2) {
				GOLauncherApp.getSettingsManager().setThemeFlag(true);
				GOLauncherApp.getSettingsManager().setThemeOption(true);
				GOLauncherApp.getSettingsManager().saveThemeFlag(true);
			} else if (dType == 1) {
				GOLauncherApp.getSettingsManager().setThemeFlag(true);
				GOLauncherApp.getSettingsManager().setThemeOption(true);
				GOLauncherApp.getSettingsManager().saveThemeFlag(false);
			}
			GoLauncher.sendMessage(this, 6000, 3111,
					-1, null, null);
			// This save sits inside the dockBgPreference check, so it runs only when that
			// preference was bound.
			if (wallpaperSetting != null
					&& wallpaperSetting.wallpaperScroll != originalNormalWallpaper) {

				GOLauncherApp.getSettingsManager().setStyleInfo(wallpaperSetting);
				WallpaperSizeHelper.setWallpaperDimensions(this);
			}
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// String form of the new value, used as the drawer background type and as the tab-bottom
		// theme package.
		final String rowcount = newValue.toString();
		if (preference == dockBgPreference) {
			// Old value is kept before it is overwritten so a cancelled picker can restore it.
			dockBgValue = dockBgPreference.getValue();
			setPreferenceValue((ListPreference) preference, newValue.toString());
			int type = Integer.parseInt(dockBgPreference.getValue());
			// Type 0 only sends message 3137. Type 1 opens the wallpaper chooser under request
			// 107. Type 2 opens an image picker under request 106 and shows a toast if none can be
			// started.
			if (type == 0) {
				GoLauncher.sendMessage(this, 6000, 3137,
						-1, null, null);
			} else if (type == 1) {
				openWallpaperChooser("dock_BackgroundChooser", 107);
			} else if (type == 2) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				try {
					startActivityForResult(i, 106);
				} catch (Exception e) {
					e.printStackTrace();
					ToastMaker.makeText(BackGroundSettingsActivity.this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (preference == appFuncBgPreference) {
			appFuncBgValue = appFuncBgPreference.getValue();
			setPreferenceValue((ListPreference) preference, newValue.toString());
			int appBgType = Integer.parseInt(rowcount);
			// Type 2 is written at once. Types 4 and 5 both return under request 404: a result
			// carrying a Uri goes on to cropping, while one without a Uri is read as a resource
			// picked in the chooser.
			if (appBgType == 2) {
				appFuncSettings.setRowCount(appBgType);
				appFuncSettings.setIndicatorName("0");
			} else if (appBgType == 4) {
				openWallpaperChooser("BackgroundChooser", 404);
			} else if (appBgType == 5) {
				openGalleryChooser();
			}
		} else if (preference == funcAppBlurPreference) {
			// funcAppBlurBg
			if ((Boolean) newValue) {
				appFuncSettings.setDefaultTabIndex(1);
			} else {
				appFuncSettings.setDefaultTabIndex(0);
			}
		} else if (preference == drawTabBottomPreference) {
			appFuncSettings.setTitleFirst(rowcount);
			setPreferenceValue(drawTabBottomPreference, rowcount);
		} else if (preference == scrollingModePreference) {
			// "0" or "1" becomes the scroll flag; it is saved only later, in cleanupOnStop.
			wallpaperSetting.wallpaperScroll = CommonUtils.intToBoolean(Integer
					.valueOf(newValue.toString()));
			setPreferenceValue((ListPreference) preference, newValue.toString());
		}
		// Returning true lets the framework also persist the new value.
		return true;
	}

	/**
	 * The summary shows the chosen entry's text. For the scroll-mode list it is replaced by a
	 * fixed string: "0" gives haploid and any other number gives normal.
	 */
	private void setPreferenceValue(ListPreference preference, String value) {
		preference.setValue(value);
		preference.setSummary(preference.getEntry());
		if (preference == scrollingModePreference) {
			int scrollingMode = Integer.parseInt(value);
			if (scrollingMode == 0) {
				preference.setSummary(R.string.haploid_wallpaper);
			} else {
				preference.setSummary(R.string.normal_wallpaper);
			}
		}
	}

	private void setPreferenceValueIndex(ListPreference preference, int index) {
		preference.setValueIndex(index);
		preference.setSummary(preference.getEntry());
	}

	private void handleDockIntent(Intent data) {
		// The follow-up activity built with type 3 reports back as request 201; a null intent
		// starts nothing.
		Intent intent = DiyIntentHelper.createIntent(this, data, 3);
		if (intent != null) {
			startActivityForResult(intent, 201);
		}
	}

	private void openGalleryChooser() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		try {
			// Shares request 404 with the wallpaper chooser; a failure is only printed, with no
			// toast and no rollback of the list.
			startActivityForResult(Intent.createChooser(i, null), 404);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key travels as the "ChooserType" extra, and resultCode is used as the request code.
	 */
	private void openWallpaperChooser(String key, int resultCode) {
		Intent i = new Intent(this, ChooseWallpaper.class);
		i.putExtra("ChooserType", key);
		try {
			startActivityForResult(i, resultCode);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing data counts as a cancel, and the list value held before the change is restored.
	 * Request 200 restores nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			// Crop and 404 both belong to the drawer background, so both restore that list.
			if ((404 == requestCode || cropRequestCode == requestCode)) {
				setPreferenceValue(appFuncBgPreference, appFuncBgValue);
			} else if (106 == requestCode || 107 == requestCode || 201 == requestCode) {
				setPreferenceValue(dockBgPreference, dockBgValue);
			}
			return;
		}

		switch (requestCode) {
			case 404 : {
				try {
					// Image picker path: the picked Uri is cropped to screen size.
					Uri uri = data.getData();
					if (uri != null) {
						if (cropOutputPath != null) {
							Intent intent = new Intent(this, CropImageActivity.class);
							intent.setData(uri);
							intent.putExtra("outputX", screenWidth);
							intent.putExtra("outputY", screenHeight);
							// Aspect equal to the output size keeps the crop at screen
							// proportions, for example 480 by 800.
							intent.putExtra("aspectX", screenWidth);
							intent.putExtra("aspectY", screenHeight);
							intent.putExtra("scale", true);
							intent.putExtra("noFaceDetection", true);
							intent.putExtra("output", Uri.parse("file://" + cropOutputPath));
							startActivityForResult(intent, cropRequestCode);
						}
					} else {
						// Chooser path: package and name become a URI with scheme
						// "ReadFromSource"; package "p" and name "n" give "ReadFromSource:p#n",
						// stored with row count 4.
						Bundle cropRes = data.getExtras();
						if (cropRes != null) {
							String prefix = cropRes.getString("Bacground_img_resPkgName");
							String postfix = cropRes.getString("Bacground_img_res_name");
							URI u_ri = new URI("ReadFromSource", prefix, postfix);
							appFuncSettings.setRowCount(4);
							appFuncSettings.setIndicatorName(u_ri.toString());
						}
					}
				} catch (Exception e) {
					// Covers a bad URI as well as failure to start the crop screen.
					ToastMaker.makeText(BackGroundSettingsActivity.this, getString(R.string.NotFindCROP), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			}

			case 107 : {
				// Only result code 405 counts as a pick, and only while a DataManager instance
				// exists. It stores the package and picture as the dock style, selects entry 1 and
				// sends 3115; any other result reselects the stored type.
				if (resultCode == 405 && DataManager.getInstance() != null) {
					Bundle extra = data.getExtras();
					String packageName = extra.getString("Bacground_img_resPkgName");
					String picName = extra.getString("Bacground_img_name");
					GOLauncherApp.getSettingsManager().updateThemeStyle(GOLauncherApp.getThemeBridge().getCurrentThemePackage(), packageName,
							picName, false);
					setPreferenceValueIndex(dockBgPreference, 1);
					GoLauncher.sendMessage(this, 6000, 3115,
							-1, null, null);
				} else {
					setPreferenceValueIndex(dockBgPreference, getDockBgTypeFromInfo());
				}
				break;
			}

			case 200 : {
				// Same as handleDockIntent, but only for RESULT_OK.
				if (resultCode == Activity.RESULT_OK) {
					Intent intent = DiyIntentHelper.createIntent(this, data, 3);
					if (intent != null) {
						startActivityForResult(intent, 201);
					}
				}
				break;
			}

			case 201 : {
				// Stores the dock background path with the flag true and selects entry 2. An
				// exception is only printed, leaving the list as it was.
				if (resultCode == Activity.RESULT_OK) {
					try {
						GOLauncherApp.getSettingsManager().updateThemeStyle(GOLauncherApp.getThemeBridge().getCurrentThemePackage(), null,
								DockDataManager.getDockBgPath(), true);
						setPreferenceValueIndex(dockBgPreference, 2);
						GoLauncher.sendMessage(this, 6000, 3115,
								-1, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setPreferenceValueIndex(dockBgPreference, getDockBgTypeFromInfo());
				}
				break;
			}

			case 106 : {
				if (resultCode == Activity.RESULT_OK) {
					handleDockIntent(data);
				} else {
					setPreferenceValueIndex(dockBgPreference,
							getDockBgTypeFromInfo());
				}
				break;
			}
			// The result code is not checked: any non-null data records the crop file as
			// background type 5.
			case cropRequestCode :
				if (cropOutputPath != null) {
					appFuncSettings.setRowCount(5);
					appFuncSettings.setIndicatorName(cropOutputPath);
				}
				break;
			default : {
				break;
			}
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (wallpaperPreference == preference) {
			final Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
			Bundle args = new Bundle();
			args.putString("ChooserType", "WallpaperChooser");
			pickWallpaper.putExtras(args);
			Intent chooser = Intent.createChooser(pickWallpaper,
					getText(R.string.chooser_wallpaper));
			WallpaperManager wm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
			WallpaperInfo wi = wm.getWallpaperInfo();
			// When the live wallpaper has a settings activity that resolves, it is offered as an
			// extra first choice in the chooser.
			if (wi != null && wi.getSettingsActivity() != null) {
				LabeledIntent li = new LabeledIntent(getPackageName(),
						R.string.configure_wallpaper, 0);
				li.setClassName(wi.getPackageName(), wi.getSettingsActivity());
				if (getPackageManager().resolveActivity(li, 0) != null) {
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							new Intent[]{li});
				}
			}
			try {
				startActivity(chooser);
				// Set as soon as the chooser starts, before the user picks anything.
				DiyFlags.wallpaperChanged = true;
			} catch (ActivityNotFoundException e) {
				ToastMaker.makeText(BackGroundSettingsActivity.this, getString(R.string.no_app_handle), Toast.LENGTH_LONG).show();
			}
		}
		return true;
	}

}
