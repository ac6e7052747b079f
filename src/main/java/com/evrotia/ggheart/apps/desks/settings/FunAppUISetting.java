/*
 * Builds the app drawer settings screen from a preference XML, loads each control's state from the
 * FuncAppSettings object held by the settings manager, and writes every user change back to it.
 * onCreate looks up the preferences, seeds their values, calls updateEnabledStates, and then
 * removes categories based on the "entrance" intent extra. onPreferenceChange is the single change
 * handler for all list and checkbox preferences. Some choices open a dialog instead of saving
 * straight away: a custom grid size, custom in/out effects and custom icon effects. Those dialogs'
 * button listeners receive this activity and the previous value so they can save or restore it.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.LockList;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.DeskPreferenceCategory;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class FunAppUISetting extends BaseSettingPreference implements OnPreferenceChangeListener,
		OnPreferenceClickListener, OnSeekBarChangeListener {
	/**
	 * Overwritten in onCreate from the "entrance" intent extra, which defaults to 0 when absent. A
	 * value of 0 hides the effect and gesture categories; any other value hides the running
	 * category.
	 */
	private int entrance = 1;
	ListPreference gridSettingPref;
	AlertDialog gridDialog = null;
	SeekBar columnSeekBar;
	SeekBar rowSeekBar;
	private DeskTextView columnValueText;
	private DeskTextView rowValueText;
	/**
	 * Set by initGridSetting when the shorter screen side is 240 pixels or less. It selects which
	 * title array (qvga_grid_list_title or grid_list_title) the grid methods read.
	 */
	private boolean isQvga = false;
	/**
	 * Layout style currently shown. Value 5 is the custom grid, whose label is built from the
	 * stored icon size and label visibility.
	 */
	int gridMode;
	/**
	 * Check states for the custom in/out dialog, one per inout_list_value entry after the first
	 * four. Rebuilt by initInoutChecks each time the dialog opens.
	 */
	boolean[] inoutChecked;
	/**
	 * Check states for the custom icon effect dialog, one per entry value after the first three.
	 * Rebuilt by initIconEffectChecks each time the dialog opens.
	 */
	boolean[] iconEffectChecked;
	/**
	 * List value meaning "custom" for the in/out effect list; selecting it opens the multi-choice
	 * dialog instead of saving.
	 */
	private final int customInoutValue = -1;
	/**
	 * List value meaning "custom" for the icon effect list; selecting it opens the multi-choice
	 * dialog instead of saving.
	 */
	private final int customIconEffectValue = -2;
	CheckBoxPreference actionBarPref;
	CheckBoxPreference homeKeyOnlyPref;
	ListPreference inoutSettingPref;
	ListPreference iconEffectPref;

	private CheckBoxPreference showTabRowPref;

	private CheckBoxPreference showAppNamePref;

	private CheckBoxPreference updateInfoPref;

	private CheckBoxPreference neglectAppPref;

	private Preference lockListPref;

	private ListPreference scrollSettingPref;

	private ListPreference verticalScrollEffectPref;

	/**
	 * Shared settings object that every preference reads from and writes to; it must be set before
	 * initGridSetting runs.
	 */
	FuncAppSettings appFuncSetting;

	private CheckBoxPreference glideUpPref;

	private CheckBoxPreference glideDownPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.function_menu_setting);
		setTitle(R.string.func_app_setting);

		// The extra defaults to 0 here, so the field's initial 1 only matters if code reads it
		// before onCreate.
		entrance = getIntent().getIntExtra("entrance", 0);
		// 应用抽屉布局
		gridSettingPref = (ListPreference) findPreference(getString(R.string.key_func_app_grid_setting));
		// Must come before initGridSetting, which calls getLayoutStyle and getIconSize on this
		// object.
		appFuncSetting = GOLauncherApp.getSettingsManager().getAppFuncManager();
		initGridSetting();

		scrollSettingPref = (ListPreference) findPreference(getString(R.string.key_func_app_scroll_setting));
		scrollSettingPref.setOnPreferenceChangeListener(this);

		// 添加应用抽屉设置
		int horizontalStyle = appFuncSetting.getLayoutStyle();
		// Sets the grid value a second time after initGridSetting; setListValue also refreshes the
		// summary from the entry list that initGridSetting just built.
		setListValue(gridSettingPref, Integer.valueOf(horizontalStyle).toString());

		// Combines drawer style and scroll direction into one scroll-list value; see
		// resolveScrollMode for the mapping.
		int verticalStyle = resolveScrollMode(appFuncSetting.getAppDrawerStyle(), appFuncSetting.getScrollDirection());
		setListValue(scrollSettingPref, Integer.valueOf(verticalStyle).toString());

		// 显示页签
		showTabRowPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_show_tab_row));
		showTabRowPref.setOnPreferenceChangeListener(this);
		// The tab row checkbox is backed by the getGridSpacing/setGridSpacing pair, where 1 means
		// checked.
		showTabRowPref.setChecked(appFuncSetting.getGridSpacing() == 1 ? true : false);

		// 显示名称
		showAppNamePref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_show_app_name));
		showAppNamePref.setOnPreferenceChangeListener(this);
		showAppNamePref.setChecked(appFuncSetting.getShowAppName() == 1 ? true : false);

		// 后台更新信息
		updateInfoPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_update_info));
		updateInfoPref.setOnPreferenceChangeListener(this);
		updateInfoPref.setChecked(appFuncSetting.getShowUpdateInfo() == 1 ? true : false);

		// 显示无用应用
		neglectAppPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_show_neglect_app));
		neglectAppPref.setOnPreferenceChangeListener(this);
		neglectAppPref.setChecked(appFuncSetting.getShowNeglectApp() == 1 ? true : false);

		// 锁定列表
		lockListPref = findPreference(getString(R.string.key_func_app_lock_list));
		lockListPref.setOnPreferenceClickListener(this);

		// actionBar设置
		actionBarPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_show_action_bar));
		actionBarPref.setOnPreferenceChangeListener(this);
		actionBarPref.setChecked(appFuncSetting.getShowActionBar() == 1 ? true : false);

		homeKeyOnlyPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_show_home_key_only));
		homeKeyOnlyPref.setOnPreferenceChangeListener(this);
		homeKeyOnlyPref.setChecked(appFuncSetting.getShowHomeKeyOnly() == 1 ? true : false);

		// 应用抽屉进出效果设置
		inoutSettingPref = (ListPreference) findPreference(getString(R.string.key_func_app_inout_setting));
		inoutSettingPref.setOnPreferenceChangeListener(this);

		int effectId = appFuncSetting.getMenuInOutEffect();
		setListValue(inoutSettingPref, Integer.valueOf(effectId).toString());

		// 图标特效
		iconEffectPref = (ListPreference) findPreference(getString(R.string.key_func_app_icon_effect_setting));
		iconEffectPref.setOnPreferenceChangeListener(this);

		verticalScrollEffectPref = (ListPreference) findPreference(getString(R.string.key_func_app_vertical_scroll_effect_setting));
		verticalScrollEffectPref.setOnPreferenceChangeListener(this);

		// 上滑进入手势
		glideUpPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_glide_up));
		glideUpPref.setOnPreferenceChangeListener(this);
		// Glide up is stored through getPreviewCount/setPreviewCount and glide down through
		// getPreviewSize/setPreviewSize, both with 1 meaning checked.
		glideUpPref.setChecked(appFuncSetting.getPreviewCount() == 1 ? true : false);

		// 下滑返回手势
		glideDownPref = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_glide_down));
		glideDownPref.setOnPreferenceChangeListener(this);
		glideDownPref.setChecked(appFuncSetting.getPreviewSize() == 1 ? true : false);

		// Runs only after every preference field has been looked up, because it dereferences
		// homeKeyOnlyPref, the effect lists and the glide checkboxes.
		updateEnabledStates();

		// 根据入口移除不需要显示的分类
		if (entrance == 0) {
			// With entrance 0 the effects and gesture categories are removed, but their
			// preferences were still found and seeded above.
			DeskPreferenceCategory effectCatergPref = (DeskPreferenceCategory) findPreference(getString(R.string.key_func_app_effects));
			getPreferenceScreen().removePreference(effectCatergPref);

			DeskPreferenceCategory otherCatergPref = (DeskPreferenceCategory) findPreference(getString(R.string.key_func_app_gesture));
			getPreferenceScreen().removePreference(otherCatergPref);
		} else {
			// Any nonzero entrance keeps effects and gestures and drops the running category
			// instead.
			DeskPreferenceCategory effectCatergPref = (DeskPreferenceCategory) findPreference(getString(R.string.key_func_app_running));
			getPreferenceScreen().removePreference(effectCatergPref);
		}
	}

	/**
	 * Chooses the QVGA entry arrays when the shorter screen side is 240 pixels or less. For
	 * example, a 240×320 screen gives 240, so isQvga becomes true.
	 */
	private void initGridSetting() {
		int widthPixel = GoLauncher.getScreenWidth();
		int heightPixel = GoLauncher.getScreenHeight();
		// Despite its name, this holds the shorter screen dimension in pixels, not a density.
		int densityDPI = (widthPixel < heightPixel) ? widthPixel : heightPixel;
		if (densityDPI <= 240) {
			isQvga = true;
			gridSettingPref.setEntries(R.array.qvga_grid_list_title);
			gridSettingPref.setEntryValues(R.array.qvga_grid_list_value);
		}
		gridMode = appFuncSetting.getLayoutStyle();
		// Custom mode 5 needs the short entry list, whose last item shows the stored size; every
		// other mode uses the full title array.
		if (gridMode == 5) {
			updateGridEntries(false);
		} else {
			updateGridEntries(true);
		}
		gridSettingPref.setValue(String.valueOf(gridMode));
		gridSettingPref.setSummary(gridSettingPref.getEntry());

		gridSettingPref.setOnPreferenceChangeListener(this);
	}

	/**
	 * Returns true for each known preference, so the framework accepts the change. Unknown
	 * preferences return false and the change is rejected. Most branches set the control's value
	 * themselves and then write the setting.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		boolean bFound = true;
		String strValue = value.toString();
		if (preference.equals(gridSettingPref)) {
			int iValue = Integer.parseInt(strValue);
			// Custom grid: the list shows the custom entry, but the layout style is not written
			// here. The grid dialog opens, and its confirm and restore listeners take over.
			if (iValue == 5) {
				updateGridEntries(false);
				gridSettingPref.setValue(strValue);
				gridSettingPref.setSummary(gridSettingPref.getEntry());
				showGridDialog();
			} else {
				gridMode = iValue;
				updateGridEntries(true);
				setListValue(gridSettingPref, value.toString());

				appFuncSetting.setLayoutStyle(gridMode);

				// Non-custom modes are saved and applied to the drawer immediately through
				// AppFuncHelper.
				AppFuncHelper.getInstance(this).applyLayout(gridMode, null, 2L);
			}

		} else if (preference.equals(scrollSettingPref)) {
			int verticalPatternValue = Integer.parseInt(strValue);
			setListValue(scrollSettingPref, value.toString());

			// MODE_ONE and MODE_TWO store direction 0; any other value, such as MODE_THREE or
			// MODE_FOUR, stores direction 1.
			if (FuncAppSettings.MODE_ONE == verticalPatternValue || FuncAppSettings.MODE_TWO == verticalPatternValue) {
				appFuncSetting.setScrollDirection(0);
			} else {
				appFuncSetting.setScrollDirection(1);
			}

			// MODE_ONE and MODE_FOUR map to drawer style MODE_ONE, and everything else to
			// MODE_TWO. For example, MODE_THREE gives style MODE_TWO with direction 1, which
			// resolveScrollMode turns back into MODE_THREE.
			int appDrawStyle = FuncAppSettings.MODE_ONE == verticalPatternValue
					|| FuncAppSettings.MODE_FOUR == verticalPatternValue ? FuncAppSettings.MODE_ONE
					: FuncAppSettings.MODE_TWO;
			appFuncSetting.setAppDrawerStyle(appDrawStyle);

			// The effect lists are re-enabled only when entrance is exactly 1, while
			// updateEnabledStates checks for entrance != 0.
			if (entrance == 1) {
				if (appDrawStyle == FuncAppSettings.MODE_TWO) {
					iconEffectPref.setSelectable(true);
					iconEffectPref.setEnabled(true);

					verticalScrollEffectPref.setSelectable(false);
					verticalScrollEffectPref.setEnabled(false);
				} else if (appDrawStyle == FuncAppSettings.MODE_ONE) {
					verticalScrollEffectPref.setSelectable(true);
					verticalScrollEffectPref.setEnabled(true);

					iconEffectPref.setSelectable(false);
					iconEffectPref.setEnabled(false);
				}
			}

			// Glide gestures are unavailable in drawer style MODE_ONE and available otherwise,
			// matching updateEnabledStates.
			if (appDrawStyle == FuncAppSettings.MODE_ONE) {
				glideUpPref.setSelectable(false);
				glideUpPref.setEnabled(false);

				glideDownPref.setSelectable(false);
				glideDownPref.setEnabled(false);
			} else {
				glideUpPref.setSelectable(true);
				glideUpPref.setEnabled(true);

				glideDownPref.setSelectable(true);
				glideDownPref.setEnabled(true);
			}
		} else if (preference.equals(showAppNamePref)) {
			// Every checkbox branch follows the same pattern: the "true"/"false" string becomes
			// 1/0, the box is checked to match, and the int is stored.
			int iVale = parseCheckedValue(strValue);
			boolean bNameCheck = (1 == iVale) ? true : false;
			setCheckBoxValue(showAppNamePref, bNameCheck);

			appFuncSetting.setShowAppName(iVale);

		} else if (preference.equals(updateInfoPref)) {
			int iValue = parseCheckedValue(strValue);
			boolean checked = (1 == iValue) ? true : false;
			setCheckBoxValue(updateInfoPref, checked);

			appFuncSetting.setShowUpdateInfo(iValue);

		} else if (preference.equals(neglectAppPref)) {
			int iValue = parseCheckedValue(strValue);
			boolean checked = (1 == iValue) ? true : false;
			setCheckBoxValue(neglectAppPref, checked);
			appFuncSetting.setShowNeglectApp(iValue);

		} else if (preference.equals(showTabRowPref)) {
			int iValue = parseCheckedValue(strValue);
			boolean checked = (1 == iValue) ? true : false;
			setCheckBoxValue(showTabRowPref, checked);
			appFuncSetting.setGridSpacing(iValue);
		} else if (preference.equals(actionBarPref)) {
			int iValue = parseCheckedValue(strValue);
			CheckBoxPreference caller = (CheckBoxPreference) preference;
			// Turning the action bar off shows a confirmation dialog unless the "desk" preferences
			// flag is false. While the dialog is shown, nothing is saved here, even though true is
			// returned.
			if (iValue == 0) {
				// 关闭，给提示框
				SharedPreferences sp = GoLauncher.getContext().getSharedPreferences(
						"desk", Context.MODE_PRIVATE);
				boolean showAlertDialog = sp.getBoolean(
						"show_alert_dialog_for_action_bar_setting", true);
				// The flag defaults to true, so the dialog appears until a listener stores false
				// for it.
				if (showAlertDialog) {
					showActionBarDialog(caller, sp);
				} else {
					setCheckBoxValue(actionBarPref, false);
					appFuncSetting.setShowActionBar(iValue);
					homeKeyOnlyPref.setEnabled(false);
					homeKeyOnlyPref.setSelectable(false);
				}
			} else {
				// Turning the action bar on saves immediately and re-enables the home-key-only
				// option, which depends on it.
				setCheckBoxValue(actionBarPref, true);

				appFuncSetting.setShowActionBar(iValue);
				homeKeyOnlyPref.setEnabled(true);
				homeKeyOnlyPref.setSelectable(true);
			}

		} else if (preference.equals(homeKeyOnlyPref)) {
			int iValue = parseCheckedValue(strValue);
			boolean checked = (1 == iValue) ? true : false;
			setCheckBoxValue(homeKeyOnlyPref, checked);
			appFuncSetting.setShowHomeKeyOnly(iValue);

		} else if (preference.equals(inoutSettingPref)) {
			ListPreference inoutSettings = (ListPreference) preference;
			String curValue = inoutSettings.getValue();
			final int iNewValue = Integer.parseInt(strValue);
			// Custom in/out choice: the previous value (curValue) goes to the cancel, OK and
			// neutral listeners, so the list can be restored if the dialog is dismissed.
			if (Integer.valueOf(strValue).intValue() == customInoutValue) {
				// 自定义
				initInoutChecks();
				String[] list = getResources().getStringArray(R.array.inout_list_title);
				// The dialog lists only titles after the first four; index i here corresponds to
				// entry i+4, matching initInoutChecks.
				String[] newList = new String[list.length - 4];
				for (int i = 0; i < newList.length; ++i) {
					newList[i] = list[i + 4];
				}
				AlertDialog dialog = null;
				// The checked array is shared with InOutChoiceListener, which receives this
				// activity and can update inoutChecked as boxes are toggled.
				dialog = new AlertDialog.Builder(FunAppUISetting.this)
						.setTitle(R.string.dialog_title_custom_effect)
						.setOnCancelListener(new FunAppCancelListener(this, curValue))
						// / 点击空白区域关闭
						.setMultiChoiceItems(newList, // 指定列表的数据源，默认是显示内容的
								inoutChecked,
								new InOutChoiceListener(this)).setPositiveButton(
								R.string.ok,
								new InOutEffectListener(this, curValue, strValue, iNewValue))
						.setNeutralButton(R.string.cancel,
								new FunAppValueListener(this, curValue)).create();
				dialog.setInverseBackgroundForced(true); // 防止dialog背板色不一致
				dialog.show();

			} else {
				// A non-custom in/out effect is saved directly as its integer list value.
				setListValue(inoutSettingPref, value.toString());
				appFuncSetting.setMenuInOutEffect(iNewValue);

			}
		} else if (preference.equals(iconEffectPref)) {
			// 图标特效
			final int effectValue = Integer.parseInt(strValue);
			ListPreference listPre = (ListPreference) preference;
			String curValue = listPre.getValue();
			// Custom icon effect uses the same pattern as in/out, but skips the first three
			// entries and uses its own set of listeners.
			if (Integer.valueOf(strValue).intValue() == customIconEffectValue) {
				// 自定义
				initIconEffectChecks();
				String[] list = getResources().getStringArray(R.array.func_app_icon_effect_entris);
				// Position i in this dialog matches entry value i+3, the same offset used by
				// initIconEffectChecks.
				String[] newList = new String[list.length - 3];
				for (int i = 0; i < newList.length; ++i) {
					newList[i] = list[i + 3];
				}
				AlertDialog dialog = null;
				dialog = new AlertDialog.Builder(FunAppUISetting.this)
						.setTitle(R.string.dialog_title_custom_effect)
						.setMultiChoiceItems(newList,
								iconEffectChecked,
								new FuncAppEffectChoiceListener(this))
						.setPositiveButton(R.string.ok,
								new FuncAppEffectListener(this, curValue, strValue, effectValue))
						.setNeutralButton(R.string.cancel, new FunAppRestoreDListener(this, curValue))
						.setOnCancelListener(new FunAppCancelDListener(this, curValue)).create();
				dialog.setInverseBackgroundForced(true); // 防止dialog背板色不一致
				dialog.show();
			} else {
				// A non-custom icon effect is stored through setMenuHorizontalEffect.
				setListValue(iconEffectPref, value.toString());
				appFuncSetting.setMenuHorizontalEffect(effectValue);
			}
		} else if (preference.equals(verticalScrollEffectPref)) {
			int effectValue = Integer.parseInt(strValue);
			setListValue(verticalScrollEffectPref, value.toString());
			appFuncSetting.setMenuVerticalEffect(effectValue);
		} else if (preference == glideUpPref) {
			int iValue = parseCheckedValue(strValue);
			boolean checked = (1 == iValue) ? true : false;
			setCheckBoxValue(glideUpPref, checked);
			appFuncSetting.setPreviewCount(iValue);
		} else if (preference == glideDownPref) {
			int iValue = parseCheckedValue(strValue);
			boolean checked = (1 == iValue) ? true : false;
			setCheckBoxValue(glideDownPref, checked);
			appFuncSetting.setPreviewSize(iValue);
		} else {
			// preference未找到
			bFound = false;
		}
		// Reaching here with false means the preference matched none of the branches.
		return bFound;
	}

	/**
	 * CheckBoxPreference passes a Boolean, so only the string "true" gives 1; any other string
	 * gives 0.
	 */
	private int parseCheckedValue(String strValue) {
		return (strValue.equals(Boolean.toString(true))) ? 1 : 0;
	}

	/**
	 * Only the lock list preference is handled. It prepares the lock list data first, then opens
	 * the LockList activity and reports the click as consumed.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean isOpenLockListUI = false;
		if (preference.equals(lockListPref)) {
			GOLauncherApp.getDataManager().prepareLockList();
			Intent intent = new Intent(this, LockList.class);
			if (null != intent) {
				startActivity(intent);
			}
			isOpenLockListUI = true;
		}
		return isOpenLockListUI;
	}

	/**
	 * 
	 * <br>功能简述:设置列表的默认值
	 * <br>功能详细描述:设置列表的默认值
	 * @param preference
	 * @param newValue
	 */
	void setListValue(ListPreference preference, String newValue) {
		// The summary mirrors the chosen entry's title. If newValue is not among the entry values,
		// ListPreference.getEntry returns null and the summary is cleared.
		preference.setValue(newValue);
		preference.setSummary(preference.getEntry());
	}

	/**
	 * 
	 * <br>功能简述:设置checkBox的初始值
	 * <br>功能详细描述:设置checkBox的初始值
	 * @param checkBoxPre
	 * @param isChecked
	 */
	void setCheckBoxValue(CheckBoxPreference checkBoxPre, boolean isChecked) {
		checkBoxPre.setChecked(isChecked);
	}

	/**
	 * Mapping: style MODE_TWO with direction 1 gives MODE_THREE, and MODE_TWO otherwise gives
	 * MODE_TWO. Style MODE_ONE with direction 1 gives MODE_FOUR, and anything else gives MODE_ONE.
	 */
	private int resolveScrollMode(int horizontalSwitchMode, int vertialDirectionValue) {
		// 由抽屉样式和滚动方向两个参数组合出滚动模式

		int verticalMode; // 垂直滚动的模块
		if (FuncAppSettings.MODE_TWO == horizontalSwitchMode && 1 == vertialDirectionValue) {
			verticalMode = FuncAppSettings.MODE_THREE;

		} else if (FuncAppSettings.MODE_TWO == horizontalSwitchMode) {
			verticalMode = FuncAppSettings.MODE_TWO;

		} else if (FuncAppSettings.MODE_ONE == horizontalSwitchMode && 1 == vertialDirectionValue) {
			verticalMode = FuncAppSettings.MODE_FOUR;
		} else {
			verticalMode = FuncAppSettings.MODE_ONE;
		}
		return verticalMode;
	}

	/**
	 * 自定义布局
	 */
	private void showGridDialog() {
		// The grid dialog is built once and reused; seek bars and listeners are bound only at
		// creation.
		if (null == gridDialog) {
			gridDialog = new FunAppUIDialog(FunAppUISetting.this, this);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.seekbar_double, null);
			gridDialog.setView(dialogView);
			gridDialog.setIcon(android.R.drawable.ic_dialog_info);
			gridDialog.setTitle(this.getString(R.string.screen_grid_diy));
			bindSeekBars(dialogView);
			gridDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.ok),
					new FunAppConfirmListener(this));
			gridDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.cancel),
					new FunAppRestoreListener(this));
		}
		// On every opening, the bars are reset from the stored values, so an earlier unconfirmed
		// drag is discarded.
		if (!gridDialog.isShowing()) {
			if (appFuncSetting != null) {
				// Progress is the stored value minus 3. For example, an icon size of 5 gives
				// progress 2, and the text shows "5".
				columnSeekBar.setProgress(appFuncSetting.getIconSize() - 3);
				String columnValue = String.valueOf(appFuncSetting.getIconSize());
				columnValueText.setText(columnValue);

				rowSeekBar.setProgress(appFuncSetting.getLabelVisibility() - 3);
				String rowValue = String.valueOf(appFuncSetting.getLabelVisibility());
				rowValueText.setText(rowValue);
			}
			gridDialog.show();
		}
	}

	/**
	 * 得到布局模式描述
	 */
	final String getGridSummary() {
		// Besides returning text, this method rebuilds the grid entry list as a side effect: short
		// form for mode 5, full form otherwise.
		String summary = "";
		if (gridMode == 5) {
			// For example, with icon size 5 and label visibility 4, the summary is the
			// screen_grid_diy string followed by "(5×4)".
			summary = this.getString(R.string.screen_grid_diy) + "(" + appFuncSetting.getIconSize()
					+ "×" + appFuncSetting.getLabelVisibility() + ")";
			updateGridEntries(false);
		} else {
			if (isQvga) {
				String[] arrayQvga = getResources().getStringArray(R.array.qvga_grid_list_title);
				// Modes map to title indexes 1→0, 2→1, 3→3 and 4→2. Any unlisted mode leaves the
				// summary empty.
				switch (gridMode) {
					case 1 :
						summary = arrayQvga[0];
						break;
					case 2 :
						summary = arrayQvga[1];
						break;
					case 3 :
						summary = arrayQvga[3];
						break;
					case 4 :
						summary = arrayQvga[2];
						break;

					default :
						break;
				}
			} else {

				String[] arrayHvga = getResources().getStringArray(R.array.grid_list_title);
				switch (gridMode) {
					case 1 :
						summary = arrayHvga[0];
						break;
					case 2 :
						summary = arrayHvga[1];
						break;
					case 3 :
						summary = arrayHvga[3];
						break;
					case 4 :
						summary = arrayHvga[2];
						break;
					case 5 :
						summary = arrayHvga[4];
						break;

					default :
						break;
				}
			}
			updateGridEntries(true);
		}
		return summary;
	}

	private void bindSeekBars(View ly) {
		columnSeekBar = (SeekBar) ly.findViewById(android.R.attr.persistent);
		rowSeekBar = (SeekBar) ly.findViewById(android.R.attr.exported);
		columnValueText = (DeskTextView) ly.findViewById(android.R.attr.enabled);
		rowValueText = (DeskTextView) ly.findViewById(android.R.attr.process);
		columnSeekBar.setOnSeekBarChangeListener(this);
		// A maximum of 7 with the +3 offset in onProgressChanged limits both values to the range 3
		// to 10.
		columnSeekBar.setMax(7);
		rowSeekBar.setOnSeekBarChangeListener(this);
		rowSeekBar.setMax(7);
		// Seeds the bars at creation; showGridDialog repeats this each time the dialog is shown.
		if (appFuncSetting != null) {
			columnSeekBar.setProgress(appFuncSetting.getIconSize() - 3);
			String columnValue = String.valueOf(appFuncSetting.getIconSize());
			columnValueText.setText(columnValue);

			rowSeekBar.setProgress(appFuncSetting.getLabelVisibility() - 3);
			String rowValue = String.valueOf(appFuncSetting.getLabelVisibility());
			rowValueText.setText(rowValue);
		}
	}

	/**
	 * The short form keeps the first three QVGA titles or the first four other titles and appends
	 * a custom label. For example, with size 5×4 the last entry reads as the screen_grid_diy
	 * string plus "(5×4)".
	 */
	void updateGridEntries(boolean isFullForm) {
		String customSummary = this.getString(R.string.screen_grid_diy) + "("
				+ appFuncSetting.getIconSize() + "×" + appFuncSetting.getLabelVisibility() + ")";
		// Must follow initGridSetting's isQvga decision, otherwise the entry array would not match
		// the entry values set there.
		if (isQvga) {
			String[] arrayQvga = getResources().getStringArray(R.array.qvga_grid_list_title);
			if (isFullForm) {
				gridSettingPref.setEntries(arrayQvga);
			} else {
				gridSettingPref.setEntries(new CharSequence[] { arrayQvga[0], arrayQvga[1],
						arrayQvga[2], customSummary });
			}
		} else {
			String[] arrayHvga = getResources().getStringArray(R.array.grid_list_title);
			if (isFullForm) {
				gridSettingPref.setEntries(arrayHvga);
			} else {
				gridSettingPref.setEntries(new CharSequence[] { arrayHvga[0], arrayHvga[1],
						arrayHvga[2], arrayHvga[3], customSummary });
			}
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == columnSeekBar) {
			// Only the labels change while dragging; storing the values is left to the dialog's
			// button listeners.
			String columnValue = String.valueOf(progress + 3);
			columnValueText.setText(columnValue);

		} else if (seekBar == rowSeekBar) {
			String rowValue = String.valueOf(progress + 3);
			rowValueText.setText(rowValue);
		}
	}

	/**
	 * Both touch callbacks are required by OnSeekBarChangeListener but do nothing here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Sets the initial enabled state of dependent preferences from the stored settings, using the
	 * same rules onPreferenceChange applies after a change.
	 */
	private void updateEnabledStates() {
		/*
		 * 2.根据actionBar的选择状态来设置homeKeyOnly是否enabled
		 * 如果用户选择了actionbar，则homekey是enable的状态，反之则disbale
		 */
		if (appFuncSetting != null) {
			// Home-key-only is usable only while the action bar is shown (value 1).
			if (appFuncSetting.getShowActionBar() == 1) {
				homeKeyOnlyPref.setEnabled(true);
				homeKeyOnlyPref.setSelectable(true);
			} else {
				homeKeyOnlyPref.setEnabled(false);
				homeKeyOnlyPref.setSelectable(false);
			}

			/*
			 * 2.根据程序抽屉样式来进行选择不同的图标特效
			 * 如果程序抽屉是左右翻页，那么图标特效是可用的，并且，垂直滚动特效不可用；反之，则图标特效不可用，但是垂直滚动特效可用
			 */
			if (entrance != 0) {
				// Style MODE_TWO keeps icon effects and disables vertical scroll effects; any
				// other style does the opposite. The enabled list is left at its XML default.
				if (FuncAppSettings.MODE_TWO != appFuncSetting.getAppDrawerStyle()) {
					iconEffectPref.setSelectable(false);
					iconEffectPref.setEnabled(false);
				} else {
					verticalScrollEffectPref.setSelectable(false);
					verticalScrollEffectPref.setEnabled(false);
				}

				// Both effect lists get their stored values whether or not they are enabled, so
				// switching styles later shows the saved choice.
				setListValue(verticalScrollEffectPref, appFuncSetting.getMenuVerticalEffect() + "");
				setListValue(iconEffectPref, appFuncSetting.getMenuHorizontalEffect() + "");
			}

			/*
			 * 4.根据程序抽屉的状态来设置上滑进入程序和下滑返回的状态是否可用
			 * 垂直滚动模式的情况下：两个功能的状态都不可用，反之，则可用
			 */
			if (appFuncSetting.getAppDrawerStyle() == FuncAppSettings.MODE_ONE) {
				glideUpPref.setSelectable(false);
				glideUpPref.setEnabled(false);

				glideDownPref.setSelectable(false);
				glideDownPref.setEnabled(false);
			} else {
				glideUpPref.setSelectable(true);
				glideUpPref.setEnabled(true);

				glideDownPref.setSelectable(true);
				glideDownPref.setEnabled(true);
			}
		}
	}

	// Action Bar
	private void showActionBarDialog(final CheckBoxPreference caller,
			final SharedPreferences preferences) {

		// Builds the action bar confirmation dialog. The OK listener receives the "don't show
		// again" checkbox and the preferences so it can record that choice. Cancel and key
		// handling receive the checkbox preference so they can act on it; nothing is saved in this
		// method.
		View customErrorView = LayoutInflater.from(FunAppUISetting.this).inflate(
				R.layout.setting_dialog_view, null);
		TextView txtMessage = (TextView) customErrorView.findViewById(R.id.txt_message);
		txtMessage.setText(R.string.setting_dialog_show_action_bar_message);
		final CheckBox chkDontShow = (CheckBox) customErrorView
				.findViewById(R.id.chk_dont_show_again);
		new AlertDialog.Builder(FunAppUISetting.this)
				.setTitle(R.string.setting_dialog_show_action_bar_title).setView(customErrorView)
				.setPositiveButton(R.string.ok,
						new FunAppDisableListener(this, chkDontShow, preferences))
				.setNegativeButton(R.string.cancel, new FunAppCheckListener(this, caller))
				.setOnKeyListener(new FunAppKeyListener(this, caller)).create().show();
	}

	/**
	 * Marks each custom in/out entry whose value appears in getAppOrder. For example, with values
	 * after index 4 of "7" and "9" and getAppOrder returning {9}, the result is {false, true}.
	 */
	private void initInoutChecks() {
		String[] appFunc = getResources().getStringArray(R.array.inout_list_value);
		int[] systemApp = appFuncSetting.getAppOrder();
		inoutChecked = new boolean[appFunc.length - 4];
		for (int i = 0; i < inoutChecked.length; ++i) {
			inoutChecked[i] = false;
		}
		for (int k = 0; k < systemApp.length; k++) {
			for (int i = 4; i < appFunc.length; i++) {
				// Integer.valueOf throws NumberFormatException if an entry value is not numeric;
				// the break stops at the first matching entry for each stored value.
				if (Integer.valueOf(appFunc[i]).intValue() == systemApp[k]) {
					inoutChecked[i - 4] = true;
					break;
				}
			}
		}
	}

	/**
	 * Same matching as initInoutChecks, but against getHiddenAppOrder with an offset of 3 instead
	 * of 4.
	 */
	private void initIconEffectChecks() {
		String[] appFunc = getResources().getStringArray(R.array.func_app_icon_effect_entry_values);
		int[] horiEffect = appFuncSetting.getHiddenAppOrder();
		iconEffectChecked = new boolean[appFunc.length - 3];
		for (int i = 0; i < iconEffectChecked.length; ++i) {
			iconEffectChecked[i] = false;
		}

		for (int k = 0; k < horiEffect.length; k++) {
			for (int i = 3; i < appFunc.length; i++) {
				if (Integer.valueOf(appFunc[i]).intValue() == horiEffect[k]) {
					iconEffectChecked[i - 3] = true;
					break;
				}
			}
		}
	}
}
