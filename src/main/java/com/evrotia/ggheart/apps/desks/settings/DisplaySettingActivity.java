/*
 * Lets the user edit desktop display settings kept in five settings objects from the settings
 * manager: desk info, looping info, a general info holding two transition values, dock flags and
 * orientation. onCreate loads those objects, binds the preferences from XML and calls
 * loadSettings, which copies the stored values into the widgets and into pending fields. Most
 * edits stay in the widgets and fields until cleanupOnStop compares them with the objects and
 * saves an object only when something differs. Orientation and preset transition choices are saved
 * as soon as they are picked. cleanupOnStop runs from onStop and again when the status bar
 * checkbox is clicked.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.go.util.orientation.OrientationHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.WallpaperSizeHelper;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.components.ScreenRowsColsListPreference;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.OrientationInfo;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class DisplaySettingActivity extends	BaseSettingPreference implements OnPreferenceChangeListener,
																			OnPreferenceClickListener,	OnSeekBarChangeListener {
	private CheckBoxPreference statusBarPref;
	private ListPreference appNamePref;
	/**
	 * Holds loopingInfo.wallpaperScroll as captured in loadSettings. cleanupOnStop compares
	 * against it to decide whether the wallpaper dimensions must be recalculated.
	 */
	private boolean originalLoopFlag;
		
	ListPreference transitionPref;
	SeekBar rowsSeekBar;
	SeekBar colsSeekBar;
	private DeskTextView rowsText;
	private DeskTextView colsText;
	
	/**
	 * Pending background choice. It starts from deskInfo in loadSettings, can be replaced by a
	 * picker result in onActivityResult, and is copied back into deskInfo by cleanupOnStop.
	 */
	private int imageId;
	private int imageType;
	private String imagePath;
	
	AlertDialog transitionDialog = null;
	/**
	 * Starts true, so selecting the custom transition value during loadSettings does not open the
	 * dialog. loadSettings clears it at its end, and only when deskInfo is non-null; after that,
	 * picking the custom transition opens the dialog.
	 */
	private boolean transitionDialogPending = true;

	private CheckBoxPreference loopingPref;
	private ScreenRowsColsListPreference gridPref;
	private ThemeInfo deskInfo;
	ScreenEffectInfo gridInfo;
	
	private ListPreference orientationPref;
	private OrientationInfo orientationInfo;
	
	private ScreenIndicatorSettings loopingInfo;
	
	private AppFeatureFlags dockInfo;
	
	/**
	 * Copies of deskInfo.pressColor and focusColor taken in loadSettings. cleanupOnStop writes
	 * them back and marks deskInfo custom when either differs.
	 */
	private int iconGapX;
	private int iconGapY;

	private ListPreference dockRowsPref;
	private CheckBoxPreference dockRevolvePref;
	private CheckBoxPreference dockShowPref;
	private CheckBoxPreference dockAutofitPref;
	
	/**
	 * Pending values for gridInfo.scrollSpeed and backSpeed, set from a preset by applyGridModel.
	 */
	int gridWidth;
	int gridHeight;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);		
		DataManager2 settingManager = GOLauncherApp.getSettingsManager();
		deskInfo = settingManager.loadSettingInfo();
		loopingInfo = settingManager.loadStyleInfo();
        gridInfo = settingManager.getGeneralInfo();
        dockInfo = settingManager.getThemeStyle();
        orientationInfo = settingManager.getDisplayInfo();
        		
        addPreferencesFromResource(R.xml.display_setting);
        
        setTitle(R.string.menuitem_desksetting);
        
        // Each preference except loopingPref gets a change listener. loopingPref is only read back
        // in cleanupOnStop.
        appNamePref = (ListPreference)findPreference(getString(R.string.key_show_appname_setting));
        appNamePref.setOnPreferenceChangeListener(this);

        statusBarPref = (CheckBoxPreference)findPreference(getString(R.string.key_statusbar));
        statusBarPref.setOnPreferenceClickListener(this);
        statusBarPref.setOnPreferenceChangeListener(this);
        
        orientationPref = (ListPreference)findPreference(getString(R.string.key_orientation_setting));
        orientationPref.setOnPreferenceChangeListener(this);
        
        loopingPref = (CheckBoxPreference)findPreference(getString(R.string.key_screen_looping));
        gridPref = (ScreenRowsColsListPreference) findPreference(getString(R.string.key_screen_grid_model));
        gridPref.setOnPreferenceChangeListener(this);
        transitionPref = (ListPreference) findPreference(getString(R.string.key_screen_transition_effect));
        transitionPref.setOnPreferenceChangeListener(this);

        dockRowsPref = (ListPreference)findPreference(getString(R.string.key_dock_rows_setting));
        dockRowsPref.setOnPreferenceChangeListener(this);
        dockRevolvePref = (CheckBoxPreference) findPreference(getString(R.string.key_dock_revolve_setting));
        dockRevolvePref.setOnPreferenceChangeListener(this);

        dockShowPref = (CheckBoxPreference) findPreference(getString(R.string.key_dock_show));
        dockShowPref.setOnPreferenceChangeListener(this);
        
        dockAutofitPref = (CheckBoxPreference) findPreference(getString(R.string.key_dock_autofit_setting));
        dockAutofitPref.setOnPreferenceChangeListener(this);
        
        // Runs after every lookup, because it writes into each preference and triggers the same
        // setListPreferenceValue side effects as user edits.
        loadSettings();
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object objValue) {
		if (preference == gridPref) {
			setListPreferenceValue(gridPref, objValue.toString());
		} else if (preference == appNamePref) {
			setListPreferenceValue(appNamePref, objValue.toString());
		} else if (preference == transitionPref) {
			setListPreferenceValue(transitionPref, objValue.toString());
		} else if (dockRowsPref == preference) {
			setListPreferenceValue((ListPreference) preference, objValue.toString());
		} else if (dockRevolvePref == preference) {
			// The change listener runs before the checkbox stores its new state, so negating the
			// current state gives the value being applied. The same holds for the next two
			// branches.
			boolean newChecked = !dockRevolvePref.isChecked();
			setCheckBoxValue(dockRevolvePref, newChecked);
		} else if (dockShowPref == preference) {
			boolean newChecked = !dockShowPref.isChecked();
			setCheckBoxValue(dockShowPref, newChecked);
		} else if (dockAutofitPref == preference) {
			boolean newChecked = !dockAutofitPref.isChecked();
			setCheckBoxValue(dockAutofitPref, newChecked);
		} else if (preference == orientationPref) {
			setListPreferenceValue((ListPreference) preference, objValue.toString());
			DataManager2 dataManager = GOLauncherApp.getSettingsManager();
			// Integer.valueOf throws NumberFormatException for a non-numeric entry value. The
			// orientation is saved, reapplied to this activity and announced with message 2089 at
			// once, not in cleanupOnStop.
			orientationInfo.orientation = Integer.valueOf(objValue.toString());
			dataManager.setDisplayInfo(orientationInfo);
			OrientationHelper.restoreOrientation(DisplaySettingActivity.this);
			GoLauncher.sendMessage(DisplaySettingActivity.this, GoLauncher.ID, 2089, -1, null, null);
		}
		return true;
	}

	/**
	 * Click listeners run after the checkbox has toggled, so cleanupOnStop here saves the new
	 * status bar state together with every other pending edit immediately.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == statusBarPref) {
			cleanupOnStop();
		}
		return true;
	}

	/**
	 * Stores the value, shows the chosen entry as the summary, then acts on the value as an
	 * integer; parseInt throws if the value is not numeric. Because loadSettings also calls this,
	 * loading triggers the same side effects as user choices.
	 */
	void setListPreferenceValue(ListPreference preference, String newValue) {
		preference.setValue(newValue);
		preference.setSummary(preference.getEntry());
		int valueInt = Integer.parseInt(newValue);

		if (preference == gridPref) {
			// Models 1 to 3 are preset levels; model 4 keeps the custom row and column counts.
			if (4 != valueInt) {
				// A preset gives both counts the model number, so model 3 sets gridRow and
				// gridColumn to 3.
				deskInfo.setGridRow(valueInt);
				deskInfo.setGridColumn(valueInt);
			}
			// Always restores the plain resource entries, since it is passed true.
			updateGridEntries(true);
		} else if (preference == transitionPref) {
			// 4 is the custom transition, whose values are set in a dialog
			if (4 == valueInt) {
				preference.setSummary(preference.getEntry());
				
				if (!transitionDialogPending) {
					showTransitionDialog();
					transitionDialogPending = false;
				}
			} else {
				// Preset choices are saved at once. For example, choosing 2 sets gridWidth 75 and
				// gridHeight 0, which become scrollSpeed and backSpeed and are written by
				// setGeneralInfo. A value outside 1 to 4 keeps the current pair and rewrites it.
				applyGridModel(valueInt);
				gridInfo.scrollSpeed = gridWidth;
				gridInfo.backSpeed = gridHeight;
				GOLauncherApp.getSettingsManager().setGeneralInfo(gridInfo);
			}
		}
	}

	private void setCheckBoxValue(CheckBoxPreference preference, boolean aValue) {
		preference.setChecked(aValue);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent returns early whatever the request code. Only request 1000 with RESULT_OK
		// and extras is handled.
		if (null == data) {
			return;
		}
		switch (requestCode) {
			case 1000:
				if (RESULT_OK == resultCode) {
					Bundle bundle = data.getExtras();
					if (null != bundle) {
						imageType = bundle.getInt("type");
						// Type 0 keeps an image id, type 1 keeps a file path, and any other type
						// clears both.
						if (0 == imageType) {
							imageId = bundle.getInt("imageid");
							imagePath = null;
						} else if (1 == imageType) {
							imageId = 0;
							imagePath = bundle.getString("imagepath");
						} else {
							imageId = 0;
							imagePath = null;
						}
					}
				}
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Runs before cleanupOnStop, so whatever applyGridInfo writes into deskInfo is included in
		// the save.
		gridPref.applyGridInfo(deskInfo);
		cleanupOnStop();
	}
	
	private void loadSettings() {
		
		if (deskInfo != null) {
			setCheckBoxValue(statusBarPref, deskInfo.autoStatusBar);
			setListPreferenceValue(appNamePref, Integer.valueOf(deskInfo.titleStyle).toString());
			// Seeded from the stored speeds before the transition preference is set. This way a
			// custom model 4 pair, which applyGridModel never touches, compares equal in
			// cleanupOnStop unless edited.
			gridWidth = gridInfo.scrollSpeed;
			gridHeight = gridInfo.backSpeed;
			setListPreferenceValue(gridPref, Integer.valueOf(deskInfo.style).toString());
			// Maps the stored pair back to a model; for example, 75 and 0 give 2. For models 1 to
			// 3, the call below then re-saves the same preset values.
			int gridModel = gridModelFromSize(gridInfo.scrollSpeed, gridInfo.backSpeed);
			setListPreferenceValue(transitionPref, Integer.valueOf(gridModel).toString());
			imagePath = deskInfo.backgroundPattern;
			imageId = deskInfo.backgroundPatternId;
			imageType = deskInfo.backgroundPatternType;
			iconGapX = deskInfo.pressColor;
			iconGapY = deskInfo.focusColor;
			transitionDialogPending = false;
		}
		
		if (loopingInfo != null) {
			originalLoopFlag = loopingInfo.wallpaperScroll;
			setCheckBoxValue(loopingPref, loopingInfo.screenLooping);
		}
		
		if (orientationInfo != null) {
			
			setListPreferenceValue(orientationPref, String.valueOf(orientationInfo.orientation));
		}
		if (dockInfo != null) {	
			setListPreferenceValue(dockRowsPref, Integer.valueOf(dockInfo.dockRows).toString());
			setCheckBoxValue(dockRevolvePref, dockInfo.dockRevolve);
			// The show flag is read from the static AppFeatureFlags.dockShow rather than from
			// dockInfo.
			setCheckBoxValue(dockShowPref, AppFeatureFlags.dockShow);	
			setCheckBoxValue(dockAutofitPref, dockInfo.dockAutoFit);
		}
	}
	
	/**
	 * Copies each differing pending value into its settings object and calls that object's setter
	 * once; unchanged objects are not written. Even with nothing edited, a second call still
	 * writes deskInfo while the grid style is 4.
	 */
	@Override
	protected void cleanupOnStop() {
		super.cleanupOnStop();
		boolean saveDeskInfo = false;
		if (deskInfo != null) {
			
			if (deskInfo.backgroundPatternType != imageType) {
				deskInfo.backgroundPatternType = imageType;
				saveDeskInfo = true;
			}
			
			if (deskInfo.backgroundPatternId != imageId) {
				deskInfo.backgroundPatternId = imageId;
				saveDeskInfo = true;
			}
			
			// The three branches cover null to a path, a path to null, and one path to another.
			// Equal paths, or two nulls, leave the stored value alone.
			if (deskInfo.backgroundPattern == null && imagePath != null) {
				deskInfo.backgroundPattern = imagePath;
				saveDeskInfo = true;
			} else if (deskInfo.backgroundPattern != null && imagePath == null) {
				deskInfo.backgroundPattern = imagePath;
				saveDeskInfo = true;
			} else if (deskInfo.backgroundPattern != null && imagePath != null && !deskInfo.backgroundPattern.equals(imagePath)) {
				deskInfo.backgroundPattern = imagePath;
				saveDeskInfo = true;
			}
			
			if (deskInfo.autoFitItems != gridPref.isAdaptiveEnabled()) {
				deskInfo.autoFitItems = gridPref.isAdaptiveEnabled();
				saveDeskInfo = true;
			}
			if (deskInfo.autoStatusBar != statusBarPref.isChecked()) {
				deskInfo.autoStatusBar = statusBarPref.isChecked();
				saveDeskInfo = true;
			}
			int valueInt = Integer.parseInt(appNamePref.getValue());
			if (deskInfo.titleStyle != valueInt) {
				deskInfo.titleStyle = valueInt;
				saveDeskInfo = true;
			}
			valueInt = Integer.parseInt(gridPref.getValue());
			// A style of 4 is saved even when unchanged.
			if (deskInfo.style != valueInt || valueInt == 4) {
				deskInfo.style = valueInt;
				saveDeskInfo = true;
			}
			if (deskInfo.pressColor != iconGapX
            		|| deskInfo.focusColor != iconGapY) {
            	deskInfo.pressColor = iconGapX;
            	deskInfo.focusColor = iconGapY;
            	// Changing either value also sets the custom flag on deskInfo.
            	deskInfo.setCustomFlag(true);
            	saveDeskInfo = true;
            }
		}
		if (saveDeskInfo) {
			GOLauncherApp.getSettingsManager()
				.setSettingInfo(deskInfo);
		}

		boolean saveScreenLooping = false;
		boolean refreshWallpaperLooping = false;
		if (loopingInfo != null) {
			if (loopingInfo.screenLooping != loopingPref.isChecked()) {
				loopingInfo.screenLooping = loopingPref.isChecked();
				saveScreenLooping =true;
			}	
			// A difference from the copy taken in loadSettings saves the object and recalculates
			// the wallpaper dimensions through WallpaperSizeHelper.
			if (loopingInfo.wallpaperScroll != originalLoopFlag) {
				saveScreenLooping = true;
				refreshWallpaperLooping = true;
			}
			
			
			if (saveScreenLooping) {
				GOLauncherApp.getSettingsManager().setStyleInfo(loopingInfo);
			}
			
			if (refreshWallpaperLooping) {
				WallpaperSizeHelper.setWallpaperDimensions(DisplaySettingActivity.this);				
			}
		}
		boolean saveDock = false;
		boolean saveDockRevolve = false;
		boolean saveShowDock = false;
		boolean savedockAutofit = false;
		if (dockInfo != null) {
			int valueInt = Integer.parseInt(dockRowsPref.getValue());
			if (dockInfo.dockRows != valueInt) {
				dockInfo.dockRows = valueInt;
				saveDock = true;
			}
			if (dockInfo.dockRevolve != dockRevolvePref.isChecked()) {
				dockInfo.dockRevolve = dockRevolvePref.isChecked();
				saveDockRevolve = true;
			}
			// The static dockShow flag is compared here but not assigned.
			if (AppFeatureFlags.dockShow != dockShowPref.isChecked()) {
				saveShowDock = true;
			}
			
			if (dockInfo.dockAutoFit != dockAutofitPref.isChecked()) {
				dockInfo.dockAutoFit = dockAutofitPref.isChecked();
				savedockAutofit = true;
			}
			
            // Row, revolve and autofit changes share one applyThemeStyle call. Only a row change
            // also sends message 3118 to target 6000.
            if (saveDock || saveDockRevolve || savedockAutofit) {
            	GOLauncherApp.getSettingsManager().applyThemeStyle(dockInfo);
            	if (saveDock) {
            		GoLauncher.sendMessage(DisplaySettingActivity.this, 6000, 3118, -1, null, null); 
            	}
            }
            
            // The message depends on the current AppFeatureFlags.dockShow value: 3110 with
            // argument 1 when true, 3109 with argument 0 when false.
            if (saveShowDock) {  
            	if (AppFeatureFlags.dockShow) {
            		GoLauncher.sendMessage(DisplaySettingActivity.this, 6000, 3110, 1, null, null);
            	} else {
            		GoLauncher.sendMessage(DisplaySettingActivity.this, 6000, 3109, 0, null, null);
            	}
            }
		}
		
		boolean saveGridModel = false;
		if (gridInfo != null) {
			// Preset choices were already written in setListPreferenceValue, so they compare equal
			// here.
			if (gridInfo.scrollSpeed != gridWidth) {
				gridInfo.scrollSpeed = gridWidth;
				saveGridModel = true;
			}
			if (gridInfo.backSpeed != gridHeight) {
				gridInfo.backSpeed = gridHeight;
				saveGridModel = true;
			}
			if (saveGridModel) {
				GOLauncherApp.getSettingsManager().setGeneralInfo(gridInfo);
			}
		}
		
	}
	
	private void bindTransitionViews(View transitionView) {
		rowsSeekBar = (SeekBar) transitionView.findViewById(android.R.attr.label);
		colsSeekBar = (SeekBar) transitionView.findViewById(android.R.attr.manageSpaceActivity);
		rowsText = (DeskTextView) transitionView.findViewById(android.R.attr.icon);
		colsText = (DeskTextView) transitionView.findViewById(android.R.attr.allowClearUserData);
		// The listener is attached before setProgress, so programmatic progress also reaches
		// onProgressChanged. Both bars run from 0 to 100.
		rowsSeekBar.setOnSeekBarChangeListener(this);
		rowsSeekBar.setMax(100);
		colsSeekBar.setOnSeekBarChangeListener(this);
		colsSeekBar.setMax(100);
		rowsSeekBar.setProgress(gridInfo.scrollSpeed);
		String scrollSpeed = String.valueOf(gridInfo.scrollSpeed);
		rowsText.setText(scrollSpeed);
		colsSeekBar.setProgress(gridInfo.backSpeed);
		String backSpeed = String.valueOf(gridInfo.backSpeed);
		colsText.setText(backSpeed);
	}

	/**
	 * Builds the dialog once, then on every opening resets both bars and labels to the stored
	 * scrollSpeed and backSpeed, so each opening starts from saved values.
	 */
	private void showTransitionDialog() {
		if (null == transitionDialog) {
			transitionDialog = new DisplaySettingDialog(this, this);
			View transitionView = LayoutInflater.from(this).inflate(R.layout.screentrans_seekbar, null);
			transitionDialog.setView(transitionView);
			transitionDialog.setIcon(android.R.drawable.ic_dialog_info);
			transitionDialog.setTitle(getString(R.string.screen_transition_title));
			bindTransitionViews(transitionView);
			
			transitionDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), 
					new DisplaySettingConfirmListener(this));
			transitionDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), 
					new DisplayOptionClickListener(this));
		}
		if (!transitionDialog.isShowing()) {
			rowsSeekBar.setProgress(gridInfo.scrollSpeed);
			String scrollSpeed = String.valueOf(gridInfo.scrollSpeed);
			rowsText.setText(scrollSpeed);
			
			colsSeekBar.setProgress(gridInfo.backSpeed);
			String backSpeed = String.valueOf(gridInfo.backSpeed);
			colsText.setText(backSpeed);
			transitionDialog.show();
		}
	}
	
	/**
	 * With preset true, the entries come straight from the resource array. Otherwise the first
	 * three titles are kept and the fourth becomes the custom title plus the size, for example
	 * (4×5) for 4 rows and 5 columns. The array needs at least three items.
	 */
	private void updateGridEntries(boolean preset) {
		String[] strings = getResources().getStringArray(R.array.screen_rows_cols_title);
		String extra = getString(R.string.screen_grid_diy) + "(" + deskInfo.gridRow + "×" + deskInfo.gridColumn + ")";
		if (preset) {
			gridPref.setEntries(strings);
		}else {
			gridPref.setEntries(new CharSequence[] { strings[0], strings[1], strings[2], extra });
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == rowsSeekBar) {
			String scrollSpeed = String.valueOf(progress);
			rowsText.setText(scrollSpeed);
		} else if (seekBar == colsSeekBar) {
			String scrollSpeed = String.valueOf(progress);
			colsText.setText(scrollSpeed);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	    
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * Only a pair with height 0 and width 60, 75 or 45 maps to model 1, 2 or 3. Any other pair,
	 * such as 60 and 10, counts as custom model 4.
	 */
	int gridModelFromSize(int width, int height) {
		int ret = 4;
		if (60 == width && height == 0) {
			ret = 1;
		}else if (75 == width && height == 0) {
			ret = 2;
		}else if (45 == width && height == 0) {
			ret = 3;
		}
		return ret;
	}
	
	/**
	 * Values other than 1 to 3, including 4, leave gridWidth and gridHeight unchanged.
	 */
	private void applyGridModel(int model) {
		switch(model) {
			case 1:
				gridWidth = 60;
				gridHeight = 0;
				break;
			case 2:
				gridWidth = 75;
				gridHeight = 0;
				break;
			case 3:
				gridWidth = 45;
				gridHeight = 0;
				break;
		}
	}
}
