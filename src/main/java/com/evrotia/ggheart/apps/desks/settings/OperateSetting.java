/*
 * Runs a settings screen that binds four gestures (home key, swipe up, swipe down, double tap) to
 * actions, plus two checkboxes that write app drawer preview flags. onCreate loads one GestureInfo
 * per gesture id 1 to 4, refreshPreferences copies them into the list preferences and holder
 * entries, and savedValues then snapshots each list value. Choosing action 1, 8 or -1 opens a
 * shortcut picker, the AppList activity or a shortcut dialog. onActivityResult either records the
 * picked target in the holders or rolls back to the snapshot. On stop, cleanupOnStop compares
 * holders and list values with the GestureInfo objects and writes all four back when any differs.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

import com.go.util.DrawableUtil;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.GestureInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ShortCutInfoHelper;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手势操作设置
 */
public class OperateSetting extends BaseSettingPreference implements Preference.OnPreferenceChangeListener {

	private ListPreference homePreference;
	private ListPreference upGesturePreference;
	private ListPreference downGesturePreference;
	private ListPreference doubleClickPreference;

	private CheckBoxPreference glideUpPreference;
	private CheckBoxPreference glideDownPreference;

	private FuncAppSettings appFuncSetting;

	/**
	 * Maps gesture id (1 to 4) to its GestureInfo; both loops read it by key i + 1, so the keys
	 * must stay contiguous from 1.
	 */
	private HashMap gestureInfos;
	/**
	 * gestureEntries and boundEntries receive the same holder objects in the same order, so edits
	 * made through updateEntry on one list are visible through the other.
	 */
	private List gestureEntries;
	private List boundEntries;

	/**
	 * Last confirmed list value per gesture preference, used to restore the value and summary when
	 * a picker or shortcut creation is cancelled.
	 */
	HashMap savedValues;
	/**
	 * The gesture preference whose picker or dialog is in flight; onActivityResult and the
	 * shortcut handlers write their result to it.
	 */
	ListPreference currentPreference;

	/**
	 * shortcutItem values captured at load; cleanupOnStop compares them with the shared
	 * GestureInfo objects, so a later change to shortcutItem forces a save.
	 */
	private int homeActionValue = -1;
	private int upActionValue = -1;
	private int downActionValue = -1;
	private int doubleClickActionValue = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataManager2 dataManager = GOLauncherApp.getSettingsManager();
		// The preference XML must be inflated before any findPreference call below, or those
		// lookups return null.
		addPreferencesFromResource(R.xml.gesture_setting);
		setTitle(getString(R.string.pref_gesture_settings));

		appFuncSetting = GOLauncherApp.getSettingsManager().getAppFuncManager();

		homePreference = (ListPreference) findPreference(getString(R.string.key_home_setting));
		upGesturePreference = (ListPreference) findPreference(getString(R.string.key_up_gesture_setting));
		downGesturePreference = (ListPreference) findPreference(getString(R.string.key_down_gesture_setting));
		doubleClickPreference = (ListPreference) findPreference(getString(R.string.key_double_click_setting));

		homePreference.setOnPreferenceChangeListener(this);
		upGesturePreference.setOnPreferenceChangeListener(this);
		downGesturePreference.setOnPreferenceChangeListener(this);
		doubleClickPreference.setOnPreferenceChangeListener(this);

		// 手势类型：1 Home键，2 上滑，3 下滑，4 双击
		gestureInfos = new HashMap();
		gestureInfos.put(1, dataManager
				.getInfoType(1));
		gestureInfos.put(2, dataManager
				.getInfoType(2));
		gestureInfos.put(3, dataManager
				.getInfoType(3));
		gestureInfos.put(4, dataManager
				.getInfoType(4));

		gestureEntries = new ArrayList();
		boundEntries = new ArrayList();

		glideUpPreference = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_glide_up));
		glideUpPreference.setOnPreferenceChangeListener(this);
		// The checkbox is checked only when the preview count is exactly 1, matching the 1/0 flag
		// that onPreferenceChange writes back.
		glideUpPreference.setChecked(appFuncSetting.getPreviewCount() == 1);

		glideDownPreference = (CheckBoxPreference) findPreference(getString(R.string.key_func_app_glide_down));
		glideDownPreference.setOnPreferenceChangeListener(this);
		glideDownPreference.setChecked(appFuncSetting.getPreviewSize() == 1);

		// Runs before the snapshot below so that savedValues captures the values loaded from the
		// GestureInfo objects, not the XML defaults.
		refreshPreferences();

		savedValues = new HashMap();
		savedValues.put(homePreference, homePreference.getValue());
		savedValues.put(upGesturePreference, upGesturePreference.getValue());
		savedValues.put(downGesturePreference, downGesturePreference.getValue());
		savedValues.put(doubleClickPreference, doubleClickPreference.getValue());

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == homePreference || preference == upGesturePreference
				|| preference == downGesturePreference
				|| preference == doubleClickPreference) {
			// List values are numeric strings: 1 opens the shortcut picker, 8 opens AppList, -1
			// opens the shortcut dialog, and any other value is just stored.
			int newVal = Integer.parseInt(newValue.toString());
			currentPreference = (ListPreference) preference;
			if (newVal == 1) {
				// Request code 1 returns to onActivityResult, which then launches the chosen
				// shortcut creator with code 4. Until that finishes, the summary shows the
				// not-selected text.
				startAppPicker(1, R.string.select_app_icon);
				currentPreference = (ListPreference) preference;
				currentPreference.setSummary(currentPreference.getEntry() + "->" + getString(R.string.notselectapp));
			} else if (newVal == 8) {
				Intent intent = new Intent(this, AppList.class);
				int code = 0;
				if (preference == homePreference) {
					// Codes 400 to 403 tell onActivityResult which gesture the app pick belongs
					// to, because each case there sets currentPreference from its own code.
					code = 400;
				} else if (preference == upGesturePreference) {
					code = 401;
				} else if (preference == downGesturePreference) {
					code = 402;
				} else if (preference == doubleClickPreference) {
					code = 403;
				}
				startActivityForResultSafely(intent, code);
			} else if (newVal == -1) {
				// 显示shortcut选择对话框，同时更新pref的summary
				GestureInfo info = null;
				if (preference == homePreference) {
					info = (GestureInfo) gestureInfos
							.get(1);
				} else if (preference == upGesturePreference) {
					info = (GestureInfo) gestureInfos
							.get(2);
				} else if (preference == doubleClickPreference) {
					info = (GestureInfo) gestureInfos
							.get(4);
				} else {
					info = (GestureInfo) gestureInfos
							.get(3);
				}
				showShortcutDialog(currentPreference, info);
			}
			// The new value is applied at once, even while a picker is still open; a cancelled
			// result restores the old value from savedValues.
			setPreferenceValue((ListPreference) preference, newValue.toString());
		} else if (preference == glideUpPreference) {
			String string = newValue.toString();
			int visitState = stringToFlag(string);
			// For either checkbox, "true" yields flag 1 and is stored through appFuncSetting; any
			// other string yields 0.
			glideUpPreference.setChecked(visitState == 1);

			appFuncSetting.setPreviewCount(visitState);
		} else if (preference == glideDownPreference) {
			String string = newValue.toString();
			int visitState = stringToFlag(string);
			glideDownPreference.setChecked(visitState == 1);

			appFuncSetting.setPreviewSize(visitState);
		}

		// Always accepting lets the framework persist every change, including the list values set
		// above.
		return true;
	}

	/**
	 * Returns 1 only for the exact string "true"; "false", or any other text, gives 0.
	 */
	private int stringToFlag(String string) {
		int flag = 0;
		// 如果传入的数据是true，就切换到1，相反的话，切换到0
		if (string.equals(Boolean.toString(true))) {
			flag = 1;
		}
		return flag;
	}

	/**
	 * The summary becomes the entry label of the new value; callers that show a target then append
	 * "->name" to it.
	 */
	void setPreferenceValue(ListPreference prefer, String value) {
		prefer.setValue(value);
		prefer.setSummary(prefer.getEntry());
	}

	@Override
	protected void onStop() {
		super.onStop();
		cleanupOnStop();
	}

	private void refreshPreferences() {
		final int count = gestureInfos != null ? gestureInfos.size() : 0;
		if (gestureInfos != null) {
			for (int i = 0; i < count; i++) {
				// A missing key gives a null info, which leaves preference null, so that gesture
				// is skipped and gets no holder.
				GestureInfo info = (GestureInfo) gestureInfos.get(i + 1);
				OperateSettingHolder holder = new OperateSettingHolder(this);
				ListPreference preference = null;
				if (info != null) {
					if (info.gestureId == 1) {
						preference = homePreference;
						homeActionValue = info.shortcutItem;
					} else if (info.gestureId == 2) {
						preference = upGesturePreference;
						upActionValue = info.shortcutItem;
					} else if (info.gestureId == 4) {
						preference = doubleClickPreference;
						doubleClickActionValue = info.shortcutItem;
					} else {
						preference = downGesturePreference;
						downActionValue = info.shortcutItem;
					}
				}
				// 没有对应的手势信息时跳过
				if (null == preference) {
					continue;
				}
				// The holder keeps the stored action URI and display name; the pickers edit these
				// copies, and cleanupOnStop compares them with the GestureInfo.
				holder.preference = preference;
				holder.key = info.action;
				holder.summary = info.gestureName;
				gestureEntries.add(holder);
				boundEntries.add(holder);
				Integer value = info.gestureAction;
				setPreferenceValue(preference, value.toString()); // 根据值和对应array设置summary
				// 根据不同的调整显示
				if (value == 1 || value == 8) {
					String summary = info.gestureName;
					if (summary == null) {
						ArrayList list = GOLauncherApp.getDataManager()
								.getAppInfos();
						final int len2 = list.size();
						for (int j = 0; j < len2; j++) {
							AppInfo2 appInfo = (AppInfo2) list.get(j);
							if (appInfo != null && appInfo.mIntent != null) {
								if (info.action != null
										&& info.action.equals(appInfo.mIntent
												.toURI())) {

									summary = appInfo.mTitle;
									break;
								}
							}
						}
					}
					if (summary != null) {
						preference.setSummary(preference.getEntry() + "->" + summary);
					} else {
						preference.setSummary(preference.getEntry() + "->"
								+ getString(R.string.notselectapp));
					}
				} else if (value == -1) {
					// The two arrays are parallel: the index where the value array equals
					// shortcutItem picks the label. With no match, the plain entry summary stays.
					String[] key = getResources().getStringArray(
							R.array.gesture_goshortcut_value);
					String[] summary = getResources().getStringArray(
							R.array.gesture_goshortcut);
					for (int j = 0; j < key.length; j++) {
						if (Integer.parseInt(key[j]) == info.shortcutItem) {
							preference.setSummary(preference.getEntry() + "->" + summary[j]);
							break;
						}
					}
				}
			}
		}

		// In MODE_ONE drawer style both preview checkboxes are greyed out and cannot be tapped.
		if (appFuncSetting.getAppDrawerStyle() == FuncAppSettings.MODE_ONE) {
			glideUpPreference.setSelectable(false);
			glideUpPreference.setEnabled(false);
			glideDownPreference.setSelectable(false);
			glideDownPreference.setEnabled(false);
		} else {
			glideUpPreference.setSelectable(true);
			glideUpPreference.setEnabled(true);
			glideDownPreference.setSelectable(true);
			glideDownPreference.setEnabled(true);
		}

	}

	@Override
	protected void cleanupOnStop() {
		super.cleanupOnStop();
		boolean update = false;
		DataManager2 dataManager = GOLauncherApp.getSettingsManager();
		final int count = gestureInfos != null ? gestureInfos.size() : 0;
		if (gestureInfos != null) {
			for (int i = 0; i < count; i++) {
				GestureInfo info = (GestureInfo) gestureInfos.get(i + 1);
				// Relies on gestureEntries index i matching key i + 1, which holds when
				// refreshPreferences found all four infos and appended their holders in key order.
				OperateSettingHolder holder = (OperateSettingHolder) gestureEntries
						.get(i);
				if (info != null && holder != null) {
					ListPreference preference = null;
					int rightValue = 0;
					if (info.gestureId == 1) {
						preference = homePreference;
						rightValue = homeActionValue;
					} else if (info.gestureId == 2) {
						preference = upGesturePreference;
						rightValue = upActionValue;
					} else if (info.gestureId == 4) {
						preference = doubleClickPreference;
						rightValue = doubleClickActionValue;
					} else {
						preference = downGesturePreference;
						rightValue = downActionValue;
					}
					Integer value = Integer.valueOf(preference.getValue());

					// A save is needed if the action number, the action URI (compared null-aware),
					// or shortcutItem has changed. For example, picking an app for swipe up puts a
					// new URI in holder.key, so it differs from info.action.
					if (info.gestureAction != value.intValue()
							|| (info.action == null && holder.key != null)
							|| (info.action != null && holder.key == null)
							|| (info.action != null && holder.key != null && !info.action
									.equals(holder.key))
							|| rightValue != info.shortcutItem) {
						update = true;
						info.gestureAction = value;
						info.action = holder.key;
						info.gestureName = holder.summary;
					}
				}
			}

			// A single change rewrites all four GestureInfo entries through the settings manager.
			if (update) {
				for (int j = 0; j < gestureInfos.size(); j++) {
					dataManager.setInfoType(j + 1, (GestureInfo) gestureInfos
							.get(j + 1));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
			case 1 : // 选择快捷方式
				if (resultCode == RESULT_OK) {
					// The picker returned the intent of a shortcut-creating activity; starting it
					// with code 4 yields the actual shortcut data.
					startActivityWithRequest(data, 4);
				} else {
					setPreferenceValue(currentPreference,
							(String) savedValues.get(currentPreference));
					updateSummary(currentPreference);
				}
				break;

			case 4 : // 创建快捷方式
				if (resultCode == RESULT_OK) {
					// The snapshot moves to the new value before the shortcut is applied, so later
					// rollbacks return here.
					savedValues.put(currentPreference,
							currentPreference.getValue());
					handleShortcutResult(data);
				} else {
					setPreferenceValue(currentPreference,
							(String) savedValues.get(currentPreference));
					updateSummary(currentPreference);
				}
				break;

			case 400 : // Home键选择应用
				if (resultCode == RESULT_OK) {
					// AppList returns the app intent under "intent". The whole bundle is copied
					// onto it so handleNamedIntent can read the "title" and "uri" extras if the
					// activity lookup fails.
					Bundle bundle = data.getExtras();
					Intent directlyIntent = (Intent) bundle
							.getParcelable("intent"); // 直接放置Intent作为跳转应用图标
					directlyIntent.putExtras(bundle); // 把Bundle也传递回去
					currentPreference = homePreference;
					savedValues.put(currentPreference,
							currentPreference.getValue());
					handleSelectedIntent(directlyIntent);
				} else {
					setPreferenceValue(currentPreference,
							(String) savedValues.get(currentPreference));
					updateSummary(currentPreference);
				}
				break;

			case 401 : // 上滑选择应用
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					Intent directlyIntent = (Intent) bundle
							.getParcelable("intent"); // 直接放置Intent作为跳转应用图标
					directlyIntent.putExtras(bundle); // 把Bundle也传递回去
					currentPreference = upGesturePreference;
					savedValues.put(currentPreference,
							currentPreference.getValue());
					handleSelectedIntent(directlyIntent);
				} else {
					setPreferenceValue(currentPreference,
							(String) savedValues.get(currentPreference));
					updateSummary(currentPreference);
				}
				break;

			case 402 : // 下滑选择应用
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					Intent directlyIntent = (Intent) bundle
							.getParcelable("intent"); // 直接放置Intent作为跳转应用图标
					directlyIntent.putExtras(bundle); // 把Bundle也传递回去
					currentPreference = downGesturePreference;
					savedValues.put(currentPreference,
							currentPreference.getValue());
					handleSelectedIntent(directlyIntent);
				} else {
					setPreferenceValue(currentPreference,
							(String) savedValues.get(currentPreference));
					updateSummary(currentPreference);
				}
				break;

			case 403 : // 双击选择应用
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					Intent directlyIntent = (Intent) bundle
							.getParcelable("intent"); // 直接放置Intent作为跳转应用图标
					directlyIntent.putExtras(bundle); // 把Bundle也传递回去
					currentPreference = doubleClickPreference;
					savedValues.put(currentPreference,
							currentPreference.getValue());
					handleSelectedIntent(directlyIntent);
				} else {
					setPreferenceValue(currentPreference,
							(String) savedValues.get(currentPreference));
					updateSummary(currentPreference);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Finds the holder for current in boundEntries, defaulting to index 0. The rest of the method
	 * works on currentPreference and its saved value.
	 */
	public void updateSummary(ListPreference current) {
		int index = 0;
		for (int i = 0; i < boundEntries.size(); i++) {
			OperateSettingHolder holder = (OperateSettingHolder) boundEntries.get(i);
			if (holder.preference.equals(current)) {
				index = i;
				break;
			}
		}
		updateEntry(currentPreference,
				Integer.valueOf((String) savedValues.get(currentPreference)),
				((OperateSettingHolder) boundEntries.get(index)).key,
				((OperateSettingHolder) boundEntries.get(index)).summary);
		String summary = ((OperateSettingHolder) boundEntries.get(index)).summary;
		if (currentPreference != null && summary != null) {
			currentPreference.setSummary((currentPreference.getEntry() + "->" + summary));
		} else if (currentPreference != null) {
			currentPreference.setSummary(currentPreference.getEntry() + "->"
					+ getString(R.string.notselectapp));
		}
		String temp = (String) savedValues.get(currentPreference);
		// For the dialog action (-1), the summary is replaced with the shortcut label that matches
		// the shortcutItem of gestureInfos key index + 1.
		if (temp.equals(String.valueOf(-1))) {
			String[] key = getResources().getStringArray(
					R.array.gesture_goshortcut_value);
			String[] scut = getResources().getStringArray(
					R.array.gesture_goshortcut);
			for (int j = 0; j < key.length; j++) {
				GestureInfo info = (GestureInfo) gestureInfos.get(index + 1);
				if (Integer.parseInt(key[j]) == info.shortcutItem) {
					currentPreference.setSummary(currentPreference.getEntry() + "->" + scut[j]);
					break;
				}
			}
		}
	}

	/**
	 * Overwrites every holder bound to current: direction is stored as holder.key and the argument
	 * named key as holder.summary.
	 */
	private void updateEntry(ListPreference current, int rightValue,
			String direction, String key) {
		final int count = gestureEntries.size();
		for (int i = 0; i < count; i++) {
			OperateSettingHolder holder = (OperateSettingHolder) gestureEntries.get(i);
			if (holder.preference == current) {
				holder.key = direction;
				holder.summary = key;
			}
		}

	}

	public void startAppPicker(int requestCode, int textResId) {
		// ACTION_PICK_ACTIVITY with an ACTION_CREATE_SHORTCUT template makes the system list the
		// activities that can create shortcuts.
		Intent mainIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		mainIntent.putExtra(Intent.EXTRA_INTENT, new Intent(
				Intent.ACTION_CREATE_SHORTCUT));
		mainIntent.putExtra(Intent.EXTRA_TITLE, getText(textResId));
		this.startActivityForResultSafely(mainIntent, requestCode);
	}

	public void startActivityWithRequest(final Intent data,
			final int requestCode) {
		startActivityForResult(data, requestCode);
	}

	/**
	 * The shortcut is first built from the intent's component. If no activity resolves, the code
	 * falls back to the title and uri extras.
	 */
	private void handleSelectedIntent(Intent intent) {
		if (intent != null) {
			ShortCutInfo info = createShortcutInfo(this, intent);
			if (info != null) {
				applyShortcut(info);
			} else {
				handleNamedIntent(intent);
			}
		}
	}

	private void handleNamedIntent(Intent data) {
		final Bundle extras = data.getExtras();
		String title = extras.getString("title");
		String uri = extras.getString("uri");
		String tempUri = new String(uri);
		// Only URIs containing "package:" are recorded. The segment after the first '#' is kept
		// with a leading '#', for example "package:x#abc" becomes "#abc".
		if (tempUri.contains("package:")) {
			String[] numStrings = tempUri.split("#");
			tempUri = "#" + numStrings[1];

			updateEntry(currentPreference, -1, tempUri, title);
			if (currentPreference != null && title != null) {
				currentPreference.setSummary((currentPreference.getEntry() + "->" + title));
			} else if (currentPreference != null) {
				currentPreference.setSummary(currentPreference.getEntry() + "->"
						+ getString(R.string.notselectapp));
			}

		}
	}

	private void handleShortcutResult(Intent data) {
		if (data != null) {
			ShortCutInfo shortcut = resolveShortcutInfo(this, data);

			applyShortcut(shortcut);
		}
	}

	/**
	 * Stores the shortcut intent URI as the holder key and its title as the holder summary;
	 * cleanupOnStop later copies both into the GestureInfo.
	 */
	private void applyShortcut(ShortCutInfo info) {
		if (info != null) {
			Intent directlyIntent = info.mIntent;
			String directlyUri = directlyIntent.toURI();
			String name = null;
			if (info.mTitle != null) {
				name = info.mTitle.toString();
			}
			updateEntry(currentPreference, -1, info.mIntent.toURI(), name);
			if (currentPreference != null && info.mTitle != null) {
				currentPreference.setSummary(currentPreference.getEntry() + "->"
						+ info.mTitle);
			} else if (currentPreference != null) {
				currentPreference.setSummary(currentPreference.getEntry() + "->"
						+ getString(R.string.notselectapp));
			}
		}
	}

	/**
	 * Returns null when the component has no ActivityInfo. Otherwise the label falls back to the
	 * activity class name, and the launch flags start a new task or reset an existing one.
	 */
	private ShortCutInfo createShortcutInfo(Context context, Intent data) {
		ShortCutInfo info = null;
		Intent intent = data;
		ComponentName componentName = intent.getComponent();
		PackageManager pm = context.getPackageManager();
		ActivityInfo activityInfo = null;
		try {
			activityInfo = pm.getActivityInfo(componentName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("ggheart", "Couldn't find ActivityInfo for selected application", e);
		}
		if (activityInfo != null) {
			info = new ShortCutInfo();
			info.mTitle = activityInfo.loadLabel(pm);
			if (info.mTitle == null) {
				info.mTitle = activityInfo.name;
			}
			info.setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Drawable originIcon = activityInfo.loadIcon(pm);
			info.mIcon = DrawableUtil.getIcon(originIcon, context);
		}
		return info;
	}

	private ShortCutInfo resolveShortcutInfo(Context context, Intent data) {
		return ShortCutInfoHelper.createShortCutInfo(context, data);
	}

	/**
	 * The value and label arrays are passed together so the choice listener can map the selected
	 * row to a shortcut value. Cancelling the dialog is handled by a listener bound to the same
	 * preference.
	 */
	private void showShortcutDialog(ListPreference pref, GestureInfo info) {
		Resources resources = getResources();
		String[] key = resources.getStringArray(R.array.gesture_goshortcut_value);
		String[] sc = resources.getStringArray(R.array.gesture_goshortcut);

		GestureSelectAdapter adapter = new GestureSelectAdapter(this, this, info);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_goLauncher_shortcut_dialog);
		builder.setAdapter(adapter, new OperateSettingChoiceListener(this, info,
				key, pref, sc));
		builder.setInverseBackgroundForced(true);

		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new OperateSettingCancelListener(this, pref));

		dialog.show();
	}
}
