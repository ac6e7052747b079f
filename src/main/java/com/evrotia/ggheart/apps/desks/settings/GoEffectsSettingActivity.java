/*
 * Settings screen for transition effects: it loads the desktop transition from the general info
 * and three app drawer effects from FuncAppSettings, shows them in list preferences and writes
 * changes back. Picking the custom entry on the desktop transition, in/out or icon effect list
 * opens a multi-choice dialog listing the entries after the first three or four. Confirming with
 * at least one item saves the chosen values; an empty confirm, the neutral button or a cancel
 * restores the old value. App drawer changes are written at once through FuncAppSettings, while
 * the desktop transition is only written in cleanupOnStop. onCreate must run first, since it
 * resolves the preferences and loads the data every other method reads.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 
 * <br>类描述: 效果设置
 *
 */
public class GoEffectsSettingActivity extends BaseSettingPreference implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Desktop transition values that trigger the warning toast in showEffectWarning; compared with
	 * the parsed new value before any dialog opens.
	 */
	private final int warnEffectFirst = 15;
	private final int warnEffectSecond = 16;
	/**
	 * Desktop transition value that opens the custom multi-choice dialog instead of being applied
	 * directly; the in/out list uses -1 and the icon effect list -2.
	 */
	private final int customTransitionId = -2;
	private final int inOutCustomId = -1;
	private final int iconEffectCustomId = -2;
	ListPreference desktopTransitionPref;
	ListPreference inOutPref;
	ListPreference iconEffectPref;
	private ListPreference verticalScrollPref;
	ScreenEffectInfo desktopEffectInfo;
	/**
	 * One flag per dialog row, that is per desktop_transition_value entry after the first three;
	 * rebuilt each time the dialog opens and updated by TransitionChoiceListener.
	 */
	boolean[] desktopTransitionChecked;
	/**
	 * Set when the custom desktop dialog is confirmed with items, so cleanupOnStop saves
	 * effectorRandomItems even if effectorType did not change; cleared after saving.
	 */
	private boolean randomItemsModified;
	boolean[] inOutChecked;
	boolean[] iconEffectChecked;
	FuncAppSettings funcAppSettings;
	/**
	 * Drawer style for which the horizontal icon effect stays enabled and vertical scroll is
	 * disabled; any other style does the reverse.
	 */
	private static int defaultModeValue = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference resource must be inflated before the findPreference calls below; the two
		// settings holders are cached in fields that all listeners read.
		addPreferencesFromResource(R.xml.goeffects_setting);
		setTitle(R.string.pref_effects_settings);
		DataManager2 dataManager2 = GOLauncherApp.getSettingsManager();
		desktopEffectInfo = dataManager2.getGeneralInfo();
		funcAppSettings = dataManager2.getAppFuncManager();

		desktopTransitionPref = (ListPreference) findPreference(getString(R.string.key_desktop_transition));
		desktopTransitionPref.setOnPreferenceChangeListener(this);
		
		inOutPref = (ListPreference) findPreference(getString(R.string.key_func_app_inout_setting));
		inOutPref.setOnPreferenceChangeListener(this);
		int inOutValue = funcAppSettings.getMenuInOutEffect();
		// Only the in/out value is shown here; the other three values are set in
		// initPreferenceValues.
		setPreferenceValue(inOutPref, Integer.valueOf(inOutValue).toString());
		
		iconEffectPref = (ListPreference) findPreference(getString(R.string.key_func_app_icon_effect_setting));
		iconEffectPref.setOnPreferenceChangeListener(this);
		verticalScrollPref = (ListPreference) findPreference(getString(R.string.key_func_app_vertical_scroll_effect_setting));
		verticalScrollPref.setOnPreferenceChangeListener(this);
	
		// Must follow the lookups above, because setPreferenceValue compares its argument against
		// iconEffectPref and verticalScrollPref.
		initPreferenceValues();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving happens on every stop, not only when the activity finishes.
		cleanupOnStop();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = false;
		String newValueStr = newValue.toString();
		if (preference == desktopTransitionPref) {
			// Captured before the change is stored so every dismiss path of the dialog can restore
			// it.
			String oldValue = ((ListPreference) preference).getValue();
			// The warning is shown for any accepted desktop transition, the custom one included.
			showEffectWarning(Integer.parseInt(newValue.toString()));
			String[] titles = getResources().getStringArray(R.array.select_desktop_transition);
			// 前3项不参与自定义选择
			String[] statusTitles = new String[titles.length - 3];
			for (int i = 0; i < statusTitles.length; i++) {
				statusTitles[i] = titles[i + 3];
			}
			// Integer compared with an int unboxes, so this is a numeric comparison.
			if (Integer.valueOf(newValueStr) == customTransitionId) {
				initDesktopTransitionChecked();
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialog_title_custom_effect)
						.setMultiChoiceItems(statusTitles, desktopTransitionChecked, new TransitionChoiceListener())
						.setPositiveButton(R.string.ok, new TransitionConfirmListener(oldValue, newValueStr))
						.setNeutralButton(R.string.cancel, new EffectNeutralListener(oldValue))
						.setOnCancelListener(new EffectCancelListener(oldValue))
						.create();
				dialog.setInverseBackgroundForced(true);
				dialog.show();
			} else {
				// A non-custom choice only updates the preference; the stored general info changes
				// in cleanupOnStop.
				setPreferenceValue(desktopTransitionPref, newValueStr);
			}
			result = true;
		} else if (preference.equals(inOutPref)) {
			String oldValue = ((ListPreference) preference).getValue();
			// In the custom case value is the custom id itself; it is handed to
			// InOutConfirmListener and stored as the in/out effect only on confirm.
			int value = Integer.parseInt(newValueStr);
			if (Integer.valueOf(newValueStr) == inOutCustomId) {
				initInOutChecked();
				String[] titles = getResources().getStringArray(R.array.inout_list_title);
				// 前4项不参与自定义选择
				String[] statusTitles = new String[titles.length - 4];
				for (int i = 0; i < statusTitles.length; i++) {
					statusTitles[i] = titles[i + 4];
				}
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialog_title_custom_effect)
						.setOnCancelListener(new InOutCancelListener(oldValue))
						.setMultiChoiceItems(statusTitles, inOutChecked, new InOutChoiceListener2())
						.setPositiveButton(R.string.ok, new InOutConfirmListener(oldValue, newValueStr, value))
						.setNeutralButton(R.string.cancel, new InOutNeutralListener(oldValue))
						.create();
				dialog.setInverseBackgroundForced(true);
				dialog.show();
			} else {
				setPreferenceValue(inOutPref, newValue.toString());
				// Non-custom in/out choices are saved to FuncAppSettings immediately.
				funcAppSettings.setMenuInOutEffect(value);
			}
			result = true;
		} else if (preference.equals(iconEffectPref)) {
			int value = Integer.parseInt(newValueStr);
			String oldValue = ((ListPreference) preference).getValue();
			if (Integer.valueOf(newValueStr) == iconEffectCustomId) {
				initIconEffectChecked();
				// Skips the first three entries, matching the +3 offset in EffectConfirmListener
				// and initIconEffectChecked.
				String[] titles = getResources().getStringArray(R.array.func_app_icon_effect_entris);
				String[] statusTitles = new String[titles.length - 3];
				for (int i = 0; i < statusTitles.length; i++) {
					statusTitles[i] = titles[i + 3];
				}
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialog_title_custom_effect)
						.setMultiChoiceItems(statusTitles, iconEffectChecked, new EffectChoiceListener())
						.setPositiveButton(R.string.ok, new EffectConfirmListener(oldValue, newValueStr, value))
						.setNeutralButton(R.string.cancel, new EffectOkListener(oldValue))
						.setOnCancelListener(new EffectDismissCancelListener(oldValue))
						.create();
				dialog.setInverseBackgroundForced(true);
				dialog.show();
			} else {
				setPreferenceValue(iconEffectPref, newValue.toString());
				// Non-custom icon effects are saved as the horizontal effect immediately.
				funcAppSettings.setMenuHorizontalEffect(value);
			}
			result = true;
		} else if(preference.equals(verticalScrollPref)) {
			// Vertical scroll has no custom dialog; every value is saved directly.
			int value = Integer.parseInt(newValueStr);
			setPreferenceValue(verticalScrollPref, newValue.toString());
			funcAppSettings.setMenuVerticalEffect(value);
			result = true;
		} 

		return result;
	}
	
	private void showEffectWarning(int effectValue) {
		if (effectValue == warnEffectFirst || effectValue == warnEffectSecond) {
			Toast.makeText(this, getString(R.string.effect_warn), Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Sets the value, then the summary; && binds tighter than ||, so the hint replaces the entry
	 * text only for a disabled icon or vertical scroll preference. getEntry gives the label for
	 * the value just set.
	 */
	void setPreferenceValue(ListPreference preference, String value) {
		preference.setValue(value);
		if(preference == iconEffectPref && !iconEffectPref.isEnabled() || preference == verticalScrollPref && !verticalScrollPref.isEnabled()) {
			preference.setSummary(R.string.func_app_icon_effect_enable_hint);
		} else {
			preference.setSummary(preference.getEntry());
		}
	}
	
	private void initPreferenceValues() {
		// With no general info the desktop preference keeps its resource default.
		if (desktopEffectInfo != null) {
			String effectValue = Integer.valueOf(desktopEffectInfo.effectorType).toString();
			setPreferenceValue(desktopTransitionPref, effectValue);
		}
		if(funcAppSettings != null) {
			// Exactly one of the two drawer preferences is disabled: style 1 disables vertical
			// scroll, any other style disables the icon effect.
			if(defaultModeValue != funcAppSettings.getAppDrawerStyle()) 
			{
				iconEffectPref.setSelectable(false);
				iconEffectPref.setEnabled(false);
			} else {
				verticalScrollPref.setSelectable(false);
				verticalScrollPref.setEnabled(false);
			}
			// Values are set after disabling so setPreferenceValue can put the hint summary on the
			// disabled one.
			setPreferenceValue(verticalScrollPref, Integer.valueOf(funcAppSettings.getMenuVerticalEffect()).toString());
			setPreferenceValue(iconEffectPref, Integer.valueOf(funcAppSettings.getMenuHorizontalEffect()).toString());
		}
	}

	@Override
	protected void  cleanupOnStop() {
		super.cleanupOnStop();
		if (desktopEffectInfo != null) {
			// Starts from the confirm flag so either a confirmed random list or a changed type
			// triggers one save.
			boolean modified = randomItemsModified;
			// Written back when it differs from the loaded effectorType or the random items were
			// confirmed; this is the only setGeneralInfo call here.
			int desktopEffect = Integer.parseInt(desktopTransitionPref.getValue());
			if (desktopEffectInfo.effectorType != desktopEffect) {
				desktopEffectInfo.effectorType = desktopEffect;
				modified = true;
			}			
			if (modified) {
				GOLauncherApp.getSettingsManager().setGeneralInfo(desktopEffectInfo);
				// With effectorType also updated, a later stop with no new change does not save
				// again.
				randomItemsModified = false;
			}
		}
	}
	
	class TransitionChoiceListener implements OnMultiChoiceClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which is a dialog row, i.e. the value index minus 3.
			desktopTransitionChecked[which] = isChecked;
		}
		
	}
	class TransitionConfirmListener implements android.content.DialogInterface.OnClickListener {
		private String mOldValue;
		private String mNewValue;

		public TransitionConfirmListener(String oldValue, String newValue) {
			super();
			this.mOldValue = oldValue;
			this.mNewValue = newValue;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reads the list view's checked positions; entries may be false, so only true ones
			// count. Example: rows 0 and 2 checked give value indices 3 and 5, so temp[3] and
			// temp[5] become the random items.
			SparseBooleanArray listChecked = ((AlertDialog) dialog)
					.getListView().getCheckedItemPositions();
			int[] selectItems = new int[listChecked.size()];
			int size = 0;
			for (int i = 0; i < listChecked.size(); i++) {
				if (listChecked.valueAt(i)) {
					selectItems[size++] = listChecked.keyAt(i) + 3;
				}
			}
			if (size > 0) {
				int[] effectInfo = new int[size];
				String[] temp = getResources().getStringArray(R.array.desktop_transition_value);
				for (int i = 0; i < size; i++) {
					effectInfo[i] = Integer.valueOf(temp[selectItems[i]]).intValue();
				}
				// Stored in memory only; written through setGeneralInfo when the activity stops.
				desktopEffectInfo.effectorRandomItems = effectInfo;
				randomItemsModified = true;
				setPreferenceValue(desktopTransitionPref, mNewValue);
			} else {
				// Confirming with nothing checked is treated like cancel and restores the earlier
				// value.
				dialog.dismiss();
				setPreferenceValue(desktopTransitionPref, mOldValue);
			}
		}
	}
	class EffectNeutralListener implements android.content.DialogInterface.OnClickListener {
		private String mOldValue;

		public EffectNeutralListener(String oldValue) {
			super();
			this.mOldValue = oldValue;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The neutral button acts as cancel and restores the value held before the dialog.
			setPreferenceValue(desktopTransitionPref, mOldValue);
		}
	}
	class EffectCancelListener implements OnCancelListener {
		private String mOldValue;

		public EffectCancelListener(String oldValue) {
			super();
			this.mOldValue = oldValue;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back or an outside touch restores the old value; the dialog is already closing, so
			// no dismiss call.
			setPreferenceValue(desktopTransitionPref, mOldValue);
		}
	}
	
	private void initDesktopTransitionChecked() {
		String[] temp = getResources().getStringArray(R.array.desktop_transition_value);
		// Dereferenced below, so effectorRandomItems must be non-null when the custom dialog
		// opens.
		int[] statusValues = desktopEffectInfo.effectorRandomItems;
		desktopTransitionChecked = new boolean[temp.length - 3];
		for (int i = 0; i < desktopTransitionChecked.length; i++) {
			desktopTransitionChecked[i] = false;
		}
		// Stored values not found among the entries from index 3 on are ignored; break takes the
		// first matching index. Example: a stored value equal to temp[5] checks row 2.
		for (int i = 0; i < statusValues.length; i++) {
			for (int j = 3; j < temp.length; j++) {
				if (Integer.valueOf(temp[j]).intValue() == statusValues[i]) {
					desktopTransitionChecked[j - 3] = true;
					break;
				}
			}
		}
	}
	
	class InOutChoiceListener2 implements OnMultiChoiceClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which is a dialog row, i.e. the value index minus 4.
			inOutChecked[which] = isChecked;
		}
		
	}
	class InOutConfirmListener implements android.content.DialogInterface.OnClickListener {
		private String mOldValue;
		private String mNewValue;
		private int mCount;

		public InOutConfirmListener(String oldValue, String newValue, int count) {
			super();
			this.mOldValue = oldValue;
			this.mNewValue = newValue;
			this.mCount = count;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same flow as the desktop confirm with offset 4 and inout_list_value; the chosen
			// values go to setAppOrder before the in/out effect is set to the custom id.
			SparseBooleanArray listChecked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
			int[] selectItems = new int[listChecked.size()];
			int size = 0;
			for (int i = 0; i < listChecked.size(); i++) {
				boolean checkedValue = listChecked.valueAt(i);
				if (checkedValue) {
					selectItems[size++] = listChecked.keyAt(i) + 4;
				}
			}
			if (size > 0) {
				int[] effectInfo = new int[size];
				String[] temp = getResources().getStringArray(R.array.inout_list_value);
				for (int i = 0; i < size; i++) {
					effectInfo[i] = Integer.valueOf(temp[selectItems[i]]).intValue();
				}
				funcAppSettings.setAppOrder(effectInfo);
				funcAppSettings.setMenuInOutEffect(mCount);
				setPreferenceValue(inOutPref, mNewValue);
			} else {
				// Nothing checked: restore the earlier in/out value.
				dialog.dismiss();
				setPreferenceValue(inOutPref, mOldValue);
			}
		}
	}
	class InOutNeutralListener implements android.content.DialogInterface.OnClickListener {
		private String mOldValue;

		public InOutNeutralListener(String oldValue) {
			super();
			this.mOldValue = oldValue;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The neutral button restores the in/out value held before the dialog.
			setPreferenceValue(inOutPref, mOldValue);
		}
	}
	class InOutCancelListener implements OnCancelListener {
		private String mOldValue;

		public InOutCancelListener(String oldValue) {
			super();
			this.mOldValue = oldValue;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back or an outside touch restores the old in/out value.
			setPreferenceValue(inOutPref, mOldValue);
		}
	}
	
	private void initInOutChecked() {
		String[] temp = getResources().getStringArray(R.array.inout_list_value);
		// Previously saved custom in/out values, used to pre-check rows; must be non-null.
		int[] statusValues = funcAppSettings.getAppOrder();
		inOutChecked = new boolean[temp.length - 4];
		for (int i = 0; i < inOutChecked.length; i++) {
			inOutChecked[i] = false;
		}
		for (int i = 0; i < statusValues.length; i++) {
			for (int j = 4; j < temp.length; j++) {
				if (Integer.valueOf(temp[j]).intValue() == statusValues[i]) {
					inOutChecked[j - 4] = true;
					break;
				}
			}
		}
	}
	class EffectChoiceListener implements OnMultiChoiceClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which is a dialog row, i.e. the value index minus 3.
			iconEffectChecked[which] = isChecked;

		}
		
	}
	class EffectConfirmListener implements android.content.DialogInterface.OnClickListener {
		private String mOldValue;
		private String mNewValue;
		private int mCount;

		public EffectConfirmListener(String oldValue, String newValue, int count) {
			super();
			this.mOldValue = oldValue;
			this.mNewValue = newValue;
			this.mCount = count;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Offset 3 into func_app_icon_effect_entry_values; the chosen values go to
			// setHiddenAppOrder, then the horizontal effect becomes the custom id.
			SparseBooleanArray listChecked = ((AlertDialog) dialog)
					.getListView().getCheckedItemPositions();
			int[] selectItems = new int[listChecked.size()];
			int size = 0;
			for (int i = 0; i < listChecked.size(); i++) {
				boolean checkedValue = listChecked.valueAt(i);
				if (checkedValue) {
					selectItems[size++] = listChecked.keyAt(i) + 3;
				}
			}
			if (size > 0) {
				int[] effectInfo = new int[size];
				String[] temp = getResources().getStringArray(R.array.func_app_icon_effect_entry_values);
				for (int i = 0; i < size; i++) {
					effectInfo[i] = Integer.valueOf(temp[selectItems[i]]).intValue();
				}
				funcAppSettings.setHiddenAppOrder(effectInfo);
				funcAppSettings.setMenuHorizontalEffect(mCount);
				setPreferenceValue(iconEffectPref, mNewValue);
			} else {
				// Nothing checked: restore the earlier icon effect value.
				dialog.dismiss();
				setPreferenceValue(iconEffectPref, mOldValue);
			}

		}
		
	}
	class EffectOkListener implements android.content.DialogInterface.OnClickListener {
		private String mOldValue;

		public EffectOkListener(String oldValue) {
			super();
			this.mOldValue = oldValue;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Bound to the neutral button; restores the icon effect value held before the dialog.
			dialog.dismiss();
			setPreferenceValue(iconEffectPref, mOldValue);
		}
	}
	class EffectDismissCancelListener implements OnCancelListener {
		private String mOldValue;

		public EffectDismissCancelListener(String oldValue) {
			super();
			this.mOldValue = oldValue;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back or an outside touch restores the old icon effect value.
			setPreferenceValue(iconEffectPref, mOldValue);
		}
	}
	
	private void initIconEffectChecked() {
		String[] temp = getResources().getStringArray(R.array.func_app_icon_effect_entry_values);
		// Previously saved icon effect values, used to pre-check rows; must be non-null.
		int[] statusValues = funcAppSettings.getHiddenAppOrder();
		iconEffectChecked = new boolean[temp.length - 3];
		for (int i = 0; i < iconEffectChecked.length; i++) {
			iconEffectChecked[i] = false;
		}
		for (int i = 0; i < statusValues.length; i++) {
			for (int j = 3; j < temp.length; j++) {
				if (Integer.valueOf(temp[j]).intValue() == statusValues[i]) {
					iconEffectChecked[j - 3] = true;
					break;
				}
			}
		}
	}
}
