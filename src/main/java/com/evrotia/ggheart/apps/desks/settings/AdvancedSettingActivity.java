/*
 * Shows the advanced-settings preference screen. On create it loads four checkbox states from the
 * settings manager's AdvancedSettingsInfo, and cleanupOnStop writes back only the ones that
 * changed. Clicks on the language, clean-data, heap-size and migrate preferences go through
 * onPreferenceClick into dialogs or other activities. Changes to the persistent-memory and
 * transparent-statusbar checkboxes open confirmation dialogs from onPreferenceChange. Dialog
 * buttons are handled by separate listener classes that are given this activity, and the static
 * instance field is cleared in onDestroy only while it still points to the activity being
 * destroyed.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.Placeholder;
import com.go.util.hardware.NetworkUtils;
import com.go.util.orientation.OrientationHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AdvancedSettingsInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.plugin.migrate.DeskMigrateActivity;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class AdvancedSettingActivity extends BaseSettingPreference
		implements
			Preference.OnPreferenceChangeListener,
			Preference.OnPreferenceClickListener,
			ListResultCallback {

	/**
	 * Page info from the settings manager; cleanupOnStop changes it in place and passes it back
	 * through setPageInfo only when some checkbox differs from it.
	 */
	private AdvancedSettingsInfo settingInfo;
	private Preference languagePref;
	private DataManager2 dataManager;
	/** AdvancedSettingsInfo 相关属性 **/
	private CheckBoxPreference highQualityPref;
	private Preference deskMigratePref;
	private Preference cleanDataPref;
	private Preference heapSizePref;
	CheckBoxPreference transparentStatusbarPref;
	private CheckBoxPreference permanentMemoryPref;
	private CheckBoxPreference preventForcePref;
	private static AdvancedSettingActivity instance;
	private Placeholder utilHelper = null;
	private ProgressDialog progressDialog = null;
	Dialog dialog = null;
	/**
	 * Receives list results from onListResult, which calls its handleMessage directly, so the
	 * message is handled on the caller's thread rather than queued.
	 */
	private Handler settingsHandler = new AdvancedSettingHandler(this);

	Handler cleanHandler = new AdvancedSettingDialogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The static reference points at the most recently created instance until it is
		// destroyed, and showTransparentStatusbarDialog builds its dialog from it.
		instance = this;
		addPreferencesFromResource(R.xml.advanced_setting);
		setTitle(R.string.advanced_setting);
		highQualityPref = (CheckBoxPreference) findPreference(getString(R.string.key_high_quality_drawing));
		transparentStatusbarPref = (CheckBoxPreference) findPreference(getString(R.string.key_transparent_statusbar));
		transparentStatusbarPref.setOnPreferenceChangeListener(this);
		permanentMemoryPref = (CheckBoxPreference) findPreference(getString(R.string.key_permanentmemory_enable));
		permanentMemoryPref.setOnPreferenceChangeListener(this);

		preventForcePref = (CheckBoxPreference) findPreference(getString(R.string.key_prevent_force_close));
		preventForcePref.setOnPreferenceChangeListener(this);

		languagePref = findPreference(getString(R.string.key_check_language));
		int language;
		// Falls back to language type 0 when there is no ComponentManager, and 0 leads to removing
		// the language preference below.
		if (ComponentManager.getInstance() != null) {
			language = ComponentManager.getInstance().getLanguageType();
		} else {
			language = 0;
		}
		// Only types -1, -2 and 1 keep the preference: 1 gets the summary "Select language", while
		// -1 and -2 get "Download <display name of the current locale's language> language pack".
		if (-1 == language || -2 == language || 1 == language) {
			languagePref.setOnPreferenceClickListener(this);
			String currentLocalLanguage = getResources().getConfiguration().locale
					.getDisplayLanguage();
			String summary = "";
			if (1 == language) {
				summary = "Select language";
			} else {
				summary = "Download " + currentLocalLanguage + " language pack";
			}
			languagePref.setSummary(summary);
		} else {
			getPreferenceScreen().removePreference(languagePref);
		}
		// loadSettings runs at the end of onCreate and skips all checkbox updates when this page
		// info is null.
		settingInfo = GOLauncherApp.getSettingsManager().getPageInfo();
		dataManager = GOLauncherApp.getSettingsManager();

		cleanDataPref = findPreference(getString(R.string.key_clean_dirty_data));
		cleanDataPref.setOnPreferenceClickListener(this);

		deskMigratePref = findPreference(getString(R.string.key_desk_migrate));
		deskMigratePref.setOnPreferenceClickListener(this);

		loadSettings();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		NativeHeapMonitor.releaseMemory();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		if (cleanDataPref == preference) {
			cleanDirtyData();
		} else if (languagePref == preference) {
			openLanguagePack(this);
		}else if(heapSizePref == preference){
			showHeapSizeDialog();
		}else if (deskMigratePref == preference) {
			// Result code 1001 is set before finish so the caller receives it, and the migrate
			// activity is then started from this already finishing activity.
			setResult(1001);
			finish();
			startDeskMigrate(this);
		}

		// Returning false leaves every click unconsumed, so the framework's default preference
		// handling still runs afterwards.
		return false;
	}

	/**
	 * <br>
	 * 功能简述: 语言打开 <br>
	 * 注意:
	 */
	public void openLanguagePack(Context context) {
		// For example, a locale with language "de" gives the package
		// com.sytadex.go.launcherex.language.de.
		String packageName = "com.sytadex.go.launcherex.language." + context.getResources().getConfiguration().locale.getLanguage();
		// Repeats onCreate's language-type lookup at click time: -1 or -2 starts a store download
		// of the locale's pack, 1 opens the selection dialog, and any other type does nothing.
		int language;
		if (ComponentManager.getInstance() != null) {
			language = ComponentManager.getInstance().getLanguageType();
		} else {
			language = 0;
		}
		if (-1 == language || -2 == language) {
			StoreDownloader.download(context, packageName);
		} else if (1 == language) {
			showLanguageDialog(context);
		}

	}

	/**
	 * <br>
	 * 功能简述: 显示语言选择Dialog <br>
	 * 功能详细描述: <br>
	 * 注意:
	 * 
	 * @param context
	 */
	public void showLanguageDialog(final Context context) {
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(context);
		SharedPreferences preferences = context.getSharedPreferences("desk",
				Context.MODE_PRIVATE);
		// The saved index defaults to 1, the second of the two items, and sets which radio row
		// starts checked.
		int savedLanguage = preferences.getInt("current_language", 1);
		// 选择语言
		builder.setTitle(context.getString(R.string.select_language));
		// The cancel label sits on the positive button, and the dismiss listener handles it.
		DialogInterface.OnClickListener dialogOnCancel = new AdvancedSettingDismissListener(this);
		// 取消按钮
		builder.setPositiveButton(R.string.cancle, dialogOnCancel);
		//定义列表显示的文本
		final CharSequence[] items = {context.getString(R.string.language_en), context.getString(R.string.language_local)};
		//添加一个下拉列表项
		if (items != null && items.length > 0) {
			// The adapter uses the custom single-choice row layout and has a null listener; taps
			// reach the listener given to setSingleChoiceItems below.
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(context,
					R.layout.desk_select_dialog_singlechoice,
					R.id.radio_textview, items);
			builder.setAdapter(arrayAdapter, null);
		}

		//添加选择列表项
		builder.setSingleChoiceItems(items,
				savedLanguage,
				new AdvancedSettingApplyListener(this,context, preferences));

		// show() can throw; the failure is reported with a toast, and an OutOfMemoryError while
		// making that toast triggers a native heap release instead.
		try {
			builder.show();
		} catch (Exception e) {
			try {
				//创建一个消息框
				ToastMaker.makeText(context, R.string.alerDialog_error, Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError e2) {
				NativeHeapMonitor.releaseMemory();
			}
		}
	}

	/**
	 * <br>
	 * 功能简述: 显示语言切换的重启提示 <br>
	 * 功能详细描述: <br>
	 * 注意:
	 * 
	 * @param context
	 * @param prefs
	 * @param which
	 */
	public void showRestartDialog(final Context context, final SharedPreferences prefs,
			final int which) {
		// This local variable hides the dialog field and starts null, so each call builds a new
		// blocking dialog and the isShowing check below always passes.
		Dialog dialog = null;
		if (null == dialog) {
			dialog = new AdvancedSettingBlockingDialog(this,context);
			((AlertDialog) dialog).setIcon(android.R.drawable.ic_dialog_info);
			((AlertDialog) dialog).setTitle(context.getString(R.string.restart_title));
			((AlertDialog) dialog).setMessage(context.getString(R.string.restart_content));
			//添加确认按钮
			DialogInterface.OnClickListener listener = null;
			// On confirm, LanguageSaveListener gets the preferences and the chosen index which.
			listener = new LanguageSaveListener(this,prefs, which);
			((AlertDialog) dialog).setButton(Dialog.BUTTON_POSITIVE,
					context.getString(R.string.restart_confirm), listener);
			//添加取消按钮
			((AlertDialog) dialog).setButton(Dialog.BUTTON_NEGATIVE,
					context.getString(R.string.cancel), new AdvancedSettingCloseListener(this));
		}

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 进入桌面搬家页面
	 */
	private void startDeskMigrate(Context context) {
		Intent intent = new Intent(context, DeskMigrateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListResult(ArrayList list) {

		// A null list is ignored; otherwise the list is stored in the data manager and sent as
		// what=1 with obj=list straight into the handler.
		if (list != null) {
			dataManager.setAppList(list);
			Message msg = new Message();
			msg.obj = list;
			msg.what = 1;
			settingsHandler.handleMessage(msg);
		}

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (permanentMemoryPref == preference) {
			// Opens on both checking and unchecking, because the new value is not inspected.
			showPersistentDialog();
		} else if (transparentStatusbarPref == preference) {
			// Only a Boolean true opens the statusbar dialog; unchecking passes without a prompt.
			if (newValue != null && (newValue instanceof Boolean)) {
				boolean isChecked = ((Boolean) newValue).booleanValue();
				if (isChecked) {
					showTransparentStatusbarDialog();
				}
			}
		}
		// Returning true accepts every change, so each checkbox already holds its new value while
		// any dialog opened above is showing.
		return true;
	}

	/**
	 * 更新checkbox状态的方法
	 * <br>功能详细描述: 更新checkbox状态的方法
	 * @param pref
	 * @param enabled
	 */
	private void updateCheckBox(CheckBoxPreference pref, boolean enabled) {
		pref.setChecked(enabled);
	}

	private void loadSettings() {

		if (settingInfo != null) {
			updateCheckBox(highQualityPref, settingInfo.highQuality);
			updateCheckBox(transparentStatusbarPref, settingInfo.transparentStatusbar);
			updateCheckBox(permanentMemoryPref, settingInfo.permanentMemory);
			updateCheckBox(preventForcePref, settingInfo.preventForceClose);
		}
		onSettingsLoaded();
	}

	final void onSettingsLoaded() {
	}

	@Override
	protected void cleanupOnStop() {

		super.cleanupOnStop();
		if (settingInfo != null) {
			// Compares each of the four checkboxes with settingInfo and copies differing values
			// in, so setPageInfo is called once, and only if at least one changed.
			boolean isAnyChanged = false;
			if (settingInfo.highQuality != highQualityPref.isChecked()) {
				settingInfo.highQuality = highQualityPref.isChecked();
				isAnyChanged = true;
			}

			if (settingInfo.transparentStatusbar != transparentStatusbarPref.isChecked()) {
				settingInfo.transparentStatusbar = transparentStatusbarPref.isChecked();
				isAnyChanged = true;
			}

			if (settingInfo.permanentMemory != permanentMemoryPref.isChecked()) {
				settingInfo.permanentMemory = permanentMemoryPref.isChecked();
				isAnyChanged = true;
			}
			if (settingInfo.preventForceClose != preventForcePref.isChecked()) {
				settingInfo.preventForceClose = preventForcePref.isChecked();
				isAnyChanged = true;
			}

			if (isAnyChanged) {
				GOLauncherApp.getSettingsManager().setPageInfo(settingInfo);
			}
		}
	}

	/**
	 * 常驻内存设置的重启提示
	 */
	synchronized void showPersistentDialog() {

		AlertDialog.Builder builder = new ReflectiveDialogBuilder(this);
		builder.setTitle(getString(R.string.setSystemPersistentTitle));
		builder.setMessage(getString(R.string.setSystemPersistentRestart));
		DialogInterface.OnClickListener okClk = new AdvancedSettingStopServiceListener(this);
		builder.setPositiveButton(getString(R.string.ok), okClk);
		// Cancel has a null listener, so it only dismisses, and the checkbox keeps the value
		// already accepted in onPreferenceChange.
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.show();

	}

	synchronized void cleanDirtyData() {

		// The three boolean results are used as dirty flags for the screen, the dock and the
		// function tab, in that order, and are passed to the clean dialog.
		boolean fullScreenDirty = GoLauncher.sendMessage(this, 1000,
				2060, -1, null, null);
		boolean dockDirty = GoLauncher.sendMessage(this, 6000,
				3113, -1, null, null);
		boolean funcTabDirty = GoLauncher.sendMessage(this, 4000,
				2060, -1, null, null);

		// When all three flags are false, an information dialog is shown; otherwise the clean
		// dialog lists only the areas that are flagged.
		if (!fullScreenDirty && !dockDirty && !funcTabDirty) {
			//没有脏数据
			AlertDialog alertDialog = new ReflectiveDialogBuilder(this).create();
			alertDialog.setTitle(getResources().getString(R.string.clean_dirty_data));
			alertDialog.setMessage(getResources().getString(R.string.no_dirty_data));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(R.string.ok), new AdvancedSettingClickListener(this));
			alertDialog.show();
		} else {
			//有脏数据弹出清理对话框
			showCleanDialog(fullScreenDirty, dockDirty, funcTabDirty);
		}

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 显示清除列表对话框<br>
	 * 功能详细描述:<br>
	 * 注意:
	 */
	private void showCleanDialog(boolean fullScreenDirty, boolean dockDirty, boolean funcTabDirty) {

		View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.clean_list_dialog, null);
		CheckBox cleanScreen = (CheckBox) view.findViewById(R.id.clean_screen);
		// Flagged areas start checked and the others are hidden, but all three CheckBox views are
		// passed to the OK listener whether visible or not.
		if (fullScreenDirty) {
			//全屏有脏数据
			cleanScreen.setChecked(true);
		} else {
			//全屏没有脏数据
			cleanScreen.setVisibility(View.GONE);
		}
		CheckBox cleanDock = (CheckBox) view.findViewById(R.id.clean_dock);
		if (dockDirty) {
			//dock有脏数据
			cleanDock.setChecked(true);
		} else {
			//dock没有脏数据
			cleanDock.setVisibility(View.GONE);
		}
		CheckBox cleanFuncTab = (CheckBox) view.findViewById(R.id.clean_list_dialog_clean_func);
		if (funcTabDirty) {
			//抽屉有脏数据
			cleanFuncTab.setChecked(true);
		} else {
			//抽屉没有脏数据
			cleanFuncTab.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(this);
		builder.setView(view);
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(R.string.found_dirty_data);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getResources().getString(android.R.string.ok), new AdvancedOkListener(this,
						cleanScreen, cleanDock, cleanFuncTab));
		//绑定Negative按钮事件
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(android.R.string.cancel),
				new AdvancedSettingNoOpListener(this));
		alertDialog.show();
	}
	
	private void showHeapSizeDialog() {
		// Uses the plain AlertDialog.Builder rather than ReflectiveDialogBuilder, and the dialog
		// has no buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout ll = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.heap_size_description, null);
		TextView heapTextView = (TextView) ll.findViewById(R.id.root_teaching_link);
		String text = getString(R.string.heap_size_link_text);

		String url = "";
		// The link target depends on whether NetworkUtils reports the device as being in China.
		if (NetworkUtils.isInChina(getApplicationContext())) {
			url = "http://www.anzhuo.cn/thread-244214-1-1.html";
		} else {
			url = "http://www.google.com/cse?q=root&sa=Search&cx=CSE_ID_PLACEHOLDER&ie=ISO-8859-1#gsc.tab=0&gsc.q=root&gsc.page=1";
		}
		final TextUrlSpan span = new TextUrlSpan(this, url);
		SpannableString ss = new SpannableString(text);
		// The span covers the whole text, from 0 to its length, and LinkMovementMethod makes taps
		// reach TextUrlSpan.onClick.
		ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		heapTextView.setText(ss);
		heapTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		builder.setTitle(getString(R.string.heap_size_description)).setView(ll);
		final Dialog dialog = builder.create();
		dialog.show();
	}
	void exitWithRestart(boolean restart) {

		// Reuses the launching intent and adds exit=1 and the restart flag, so the caller gets
		// RESULT_OK with these extras after finish.
		Intent intentBack = getIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("exit", 1);
		bundle.putBoolean("restart", restart);
		intentBack.putExtras(bundle);
		setResult(Activity.RESULT_OK, intentBack);
		finish();
	}

	@Override
	protected void onResume() {

		super.onResume();
		OrientationHelper.restoreOrientation(this);
	}

	public void dismissProgress() {

		// An IllegalArgumentException from a dialog that is no longer attached is caught and
		// printed, and the field is cleared either way, so a second call does nothing.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// dialog 已经移除
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * 透明通知栏  
	 */
	public void showTransparentStatusbarDialog() {
		// The dialog's context is the static instance, the most recently created activity, while
		// both button listeners receive this.
		ReflectiveDialogBuilder builder = new ReflectiveDialogBuilder(instance);
		builder.setTitle(R.string.tran_statusbar_dialog_title);
		builder.setMessage(R.string.tran_statusbar_dialog_content);
		builder.setPositiveButton(R.string.ok, new AdvancedSettingIgnoreListener(this));
		builder.setNegativeButton(R.string.cancel, new AdvancedSettingUncheckListener(this));
		builder.create().show();
	}
}
