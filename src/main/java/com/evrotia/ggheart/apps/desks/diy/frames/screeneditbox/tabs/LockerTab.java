/*
 * Lists the installed themes that carry a locker theme, each entry showing the theme title and its
 * package's app icon. loadData fills a new list and swaps it into items in one assignment.
 * onExternalEvent repeats that load through reload. A tap broadcasts the theme package when an
 * activity answers the locker's action, and otherwise offers to install the locker.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * The installed themes that carry a GO Locker theme. A tap sends the theme to GO Locker, or
 * offers to install GO Locker when it is missing.
 */
public class LockerTab extends EffectLoader {

	public LockerTab(Context context, String id, int index) {
		super(context, id, index);
	}

	@Override
	void loadData() {
		ArrayList loaded = new ArrayList();
		ArrayList themes = ThemeManager.getInstance(context).getAllThemeInfos();
		for (int i = 0; themes != null && i < themes.size(); i++) {
			ThemeInfoBean theme = (ThemeInfoBean) themes.get(i);
			if (theme.ismExistGolock()) {
				TabItemData item = new TabItemData(this);
				item.name = theme.getPackageName();
				item.title = theme.getThemeName();
				// index is the position in the filtered list: of themes A, B and C where only B
				// and C carry a locker, B gets 0 and C gets 1.
				item.index = loaded.size();
				loaded.add(item);
			}
		}
		// Assigned after the loop, so readers see the old list or the finished new one.
		items = loaded;
	}

	@Override
	public View getView(int position) {
		TabItemData item = (TabItemData) items.get(position);
		View view = inflater.inflate(R.layout.screen_edit_item_theme, null);
		((TextView) view.findViewById(R.id.title)).setText(item.title);
		view.setTag(item);
		return view;
	}

	@Override
	public Drawable loadDrawable(int position, Object object) {
		try {
			TabItemData item = (TabItemData) items.get(position);
			// item.name holds the package name; a package removed since loading throws, and null
			// is returned.
			return composeIcon(context.getPackageManager().getApplicationIcon(item.name), true);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		TabItemData item = (TabItemData) view.getTag();
		// The test is whether any activity answers that action, not whether a package name is
		// installed.
		if (PackageUtils.isIntentAvailable(context, new Intent("com.evrotia.goscreenlock"))) {
			Intent intent = new Intent("com.sytadex.go.launcherex_action_send_to_golock");
			intent.putExtra("newtheme", item.name);
			context.sendBroadcast(intent);
		} else {
			new AlertDialog.Builder(context).setTitle(R.string.tab_add_visual_locker)
					.setMessage(R.string.golocker_not_installed)
					.setPositiveButton(R.string.ok, new GoLockerInstallListener(context))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	/**
	 * A package was installed, changed or removed: the list is loaded again.
	 */
	@Override
	public void onExternalEvent(int actionId, String value) {
		reload();
	}
}
