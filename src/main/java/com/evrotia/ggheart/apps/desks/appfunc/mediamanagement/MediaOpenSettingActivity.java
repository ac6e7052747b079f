/*
 * Single-row list that shows the current default opener for music or pictures. Tapping the row
 * opens a dialog of choices. refreshList reads the stored default for settingType and builds the
 * choices and labels arrays side by side, plus the one-row adapter. onListItemClick rebuilds
 * dialog 1 from labels. applySelection writes selectedValue back through FuncAppSettings.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.data.DataManager2;

import go.launcher.theme.KissMe.R;

/**
 * 媒体默认打开方式设置：extra "setting_type" 为 1 时设置音乐，3 时设置图片。
 * 选项为每次询问（APP_NONE）、内置播放器/浏览器，以及已设为默认的其他程序。
 */
public class MediaOpenSettingActivity extends ListActivity {
	int settingType;
	String selectedValue;
	String[] choices;
	private String[] labels;
	ArrayAdapter<String> listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any value other than 1 is treated as pictures, and a missing extra defaults to 3.
		settingType = getIntent().getIntExtra("setting_type", 3);
		setTitle(settingType == 1 ? R.string.appfunc_mediamanagement_chooser_music
				: R.string.appfunc_mediamanagement_chooser_pic);
		refreshList();
		setListAdapter(listAdapter);
	}

	private FuncAppSettings settings() {
		return DataManager2.getInstance(this).getAppFuncManager();
	}

	/**
	 * 重新读取当前默认值，生成选项和列表
	 */
	void refreshList() {
		selectedValue = settings().getDefaultAppByType(settingType);
		// Each type has one built-in choice, picked by the same settingType == 1 test as the
		// title.
		String builtIn = settingType == 1 ? "APP_GO_MUSIC_PLAYER" : "APP_GO_PIC_VIEWER";
		// A stored value that is neither ask-each-time nor the built-in is another app, so it is
		// offered as a third choice; a stored intent URI therefore gives three choices, while
		// APP_NONE or null gives two.
		boolean other = selectedValue != null && !"APP_NONE".equals(selectedValue)
				&& !builtIn.equals(selectedValue);
		choices = other ? new String[] { "APP_NONE", builtIn, selectedValue }
				: new String[] { "APP_NONE", builtIn };
		// labels[i] always names choices[i], so a dialog item position and a choices index agree.
		labels = new String[choices.length];
		for (int i = 0; i < choices.length; i++) {
			labels[i] = labelOf(choices[i]);
		}
		String current = labelOf(selectedValue);
		// The list holds one row: the settings label followed by the current choice's label.
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.menu_item_settings) + ": " + current });
	}

	private String labelOf(String value) {
		// null is labelled the same as APP_NONE.
		if (value == null || "APP_NONE".equals(value)) {
			return getString(R.string.media_open_always_ask);
		}
		if ("APP_GO_MUSIC_PLAYER".equals(value)) {
			return getString(R.string.go_music_player);
		}
		if ("APP_GO_PIC_VIEWER".equals(value)) {
			return getString(R.string.go_picture_browser);
		}
		// Any other value is read as an intent URI; a URI without a component also ends at the raw
		// value.
		try {
			// 默认值记下的是程序的组件，显示它的名字
			ComponentName component = Intent.parseUri(value, 0).getComponent();
			if (component != null) {
				return getPackageManager().getActivityInfo(component, 0)
						.loadLabel(getPackageManager()).toString();
			}
		} catch (Exception e) {
			// 无法解析时显示原值
		}
		return value;
	}

	/**
	 * 保存选中的默认打开方式
	 */
	void applySelection() {
		// Persists selectedValue as it stands at call time.
		settings().setDefaultAppByType(settingType, selectedValue);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 选项可能已变，重建对话框
		removeDialog(1);
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The items are the labels from the last refreshList, which is why onListItemClick removes
		// the dialog so it gets rebuilt.
		return new AlertDialog.Builder(this).setTitle(R.string.menu_item_settings)
				.setItems(labels, new SettingChoiceListener(this))
				.setNegativeButton(R.string.cancel, new SettingCancelListener(this)).create();
	}
}
