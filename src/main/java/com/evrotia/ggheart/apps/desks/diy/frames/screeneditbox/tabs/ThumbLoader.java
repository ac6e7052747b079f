package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeResourceInfo;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeTabItem;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the entries of the wallpaper tabs: the wallpaper pickers of the device, and the
 * wallpapers this package lists in a string array.
 */
public class ThumbLoader {

	private Context context;
	private BaseEditTab owner;

	public ThumbLoader(Context context, BaseEditTab owner) {
		this.context = context;
		this.owner = owner;
	}

	/**
	 * Item 0 is the scroll mode setting, item 1 this package's own wallpapers (its summary is the
	 * package name), then one item per other activity that handles SET_WALLPAPER.
	 */
	public List getThemeItems() {
		List items = new ArrayList();
		ThemeTabItem mode = new ThemeTabItem();
		mode.setTitle(context.getString(R.string.wallpaper_scroll_mode));
		mode.setIcon(context.getResources().getDrawable(android.R.drawable.ic_menu_crop));
		items.add(mode);

		ThemeTabItem own = new ThemeTabItem();
		own.setTitle(context.getString(R.string.go_wallpaper));
		own.setIcon(context.getResources().getDrawable(R.drawable.gowallpaper_logo));
		own.setSummary(context.getPackageName());
		items.add(own);

		PackageManager pm = context.getPackageManager();
		List pickers = pm.queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0);
		for (int i = 0; i < pickers.size(); i++) {
			ActivityInfo info = ((ResolveInfo) pickers.get(i)).activityInfo;
			if (context.getPackageName().equals(info.packageName)) {
				continue;
			}
			ThemeTabItem item = new ThemeTabItem();
			item.setTitle(String.valueOf(info.loadLabel(pm)));
			item.setIcon(info.loadIcon(pm));
			item.setSummary(info.packageName);
			Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
			intent.setComponent(new ComponentName(info.packageName, info.name));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			item.setIntent(intent);
			items.add(item);
		}
		return items;
	}

	/**
	 * Reads the drawable names of the string array listName. "mImages" holds the wallpapers and
	 * "mThumbs" their previews (name + "_thumb", else the wallpaper itself), index by index.
	 */
	public Map loadResources(String listName) {
		ArrayList thumbs = new ArrayList();
		ArrayList images = new ArrayList();
		String pkg = context.getPackageName();
		Resources res = context.getResources();
		int listId = res.getIdentifier(listName, "array", pkg);
		String[] names = listId != 0 ? res.getStringArray(listId) : new String[0];
		for (int i = 0; i < names.length; i++) {
			int imageId = res.getIdentifier(names[i], "drawable", pkg);
			if (imageId == 0) {
				continue;
			}
			int thumbId = res.getIdentifier(names[i] + "_thumb", "drawable", pkg);
			images.add(createInfo(res, names[i], imageId));
			thumbs.add(createInfo(res, names[i], thumbId != 0 ? thumbId : imageId));
		}
		Map map = new HashMap();
		map.put("mThumbs", thumbs);
		map.put("mImages", images);
		return map;
	}

	private ThemeResourceInfo createInfo(Resources res, String name, int id) {
		ThemeResourceInfo info = new ThemeResourceInfo();
		info.setVersionCode(1);
		info.setPackageName(name);
		info.setPreviewId(id);
		info.setResources(res);
		return info;
	}

	public void recycle() {
		context = null;
		owner = null;
	}
}
