/*
 * Check-box list of the parts a theme carries, each labelled with the caller's text and checked by
 * default. init() must run before display, since it fills items and checkedStates. Rows for a
 * widget or locker part whose package is missing also get a link to that package.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.go.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个性主题包含桌面、插件、锁屏三部分时的选择列表：每部分一个勾选框，默认全选；
 * 插件或锁屏未安装时，点击该行去下载。
 */
public class ThemeScanDialogAdapter extends BaseAdapter {
	final Context context;
	final ThemeInfoBean theme;
	final String launcherLabel;
	final String widgetLabel;
	final String lockLabel;
	/** 列表中各部分的名称，也是选择表的键 */
	final ArrayList<String> items = new ArrayList<String>();
	final HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	public ThemeScanDialogAdapter(Context context, ThemeInfoBean theme, String launcherLabel,
			String widgetLabel, String lockLabel) {
		this.context = context;
		this.theme = theme;
		this.launcherLabel = launcherLabel;
		this.widgetLabel = widgetLabel;
		this.lockLabel = lockLabel;
	}

	/**
	 * 按主题包含的部分建立列表
	 */
	public void init() {
		items.clear();
		checkedStates.clear();
		if (theme == null) {
			return;
		}
		// The check order fixes the row order: launcher, widget, locker.
		if (theme.ismExistGolauncher()) {
			items.add(launcherLabel);
		}
		if (theme.getGoWidgetPkgName() != null) {
			items.add(widgetLabel);
		}
		if (theme.ismExistGolock()) {
			items.add(lockLabel);
		}
		// Labels are the keys, so two parts given the same label share one checked state.
		for (String item : items) {
			checkedStates.put(item, true);
		}
	}

	public HashMap<String, Boolean> getSelectionMap() {
		return checkedStates;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = items.get(position);
		CheckBox box = new CheckBox(context);
		box.setText(item);
		box.setChecked(checkedStates.get(item));
		box.setOnCheckedChangeListener(new ThemeCheckListener(this, position));
		String missing = null;
		if (item.equals(widgetLabel)
				&& !PackageUtils.isPackageInstalled(context, "com.sytadex.go.launcherex.gowidget")) {
			missing = "com.sytadex.go.launcherex.gowidget";
		} else if (item.equals(lockLabel)
				&& !PackageUtils.isPackageInstalled(context, "com.evrotia.goscreenlock")) {
			missing = "com.evrotia.goscreenlock";
		}
		// Added beside the check listener, so a tap both toggles the box and opens the link.
		if (missing != null) {
			box.setOnClickListener(new ThemeStoreLinkListener(this, missing));
		}
		return box;
	}
}
