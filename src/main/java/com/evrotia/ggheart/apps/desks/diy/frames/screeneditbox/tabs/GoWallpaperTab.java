/*
 * Lists the wallpaper entries built by ThumbLoader. Item 0 opens the scroll mode setting. An item
 * whose summary is this theme's package name switches to the "gowallpaper" tab, and any other item
 * starts its own wallpaper picker intent. Item 0 carries no tag, and that is how onClick tells it
 * apart.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.DiyFlags;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.WallpaperCutModeSettting;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeTabItem;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class GoWallpaperTab extends BaseEditTab {

	private List items;
	ThumbLoader loader;

	public GoWallpaperTab(Context context, String tabTitle, int tabIcon) {
		super(context, tabTitle, tabIcon);
		loader = new ThumbLoader(context, this);
		items = loader.getThemeItems();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int id) {
		View view = inflater.inflate(R.layout.screen_edit_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.thumb);
		TextView text = (TextView) view.findViewById(R.id.title);
		ThemeTabItem item = (ThemeTabItem) items.get(id);
		// Item 0 keeps no tag, so a tap on it opens WallpaperCutModeSettting.
		if (id == 0) {
			icon.setImageDrawable(composeIcon(item.getIcon(), true));
			text.setText(item.getTitle());
		} else if (id == items.size() - 1) {
			// The last item uses the composed icon only when composeIcon returns one; otherwise it
			// shows the raw icon.
			Drawable draw = composeIcon(item.getIcon(), false);
			icon.setImageDrawable(draw == null ? item.getIcon() : draw);
			text.setText(item.getTitle());
			view.setTag(item);
		} else {
			icon.setImageDrawable(item.getIcon());
			text.setText(item.getTitle());
			view.setTag(item);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getTag() == null) {
			Intent intent = new Intent(context, WallpaperCutModeSettting.class);
			context.startActivity(intent);
		} else {
			ThemeTabItem item = (ThemeTabItem) v.getTag();
			if ("go.launcher.theme.KissMe".equals(item.getSummary())) {
				callback.showTab("gowallpaper");
				callback.refreshTab("gowallpaper");
			} else {
				Intent intent = item.getIntent();
				try {
					context.startActivity(intent);
					// Set only when the start succeeds; any exception from starting the picker is
					// swallowed, and the tap then does nothing.
					DiyFlags.externalAppStarted = true;
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void release() {
		super.release();
		if (loader != null) {
			loader.recycle();
			loader = null;
		}
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	@Override
	public void onHide() {
		// Rebuilds the list from the loader and returns the box to the "wallpaper" tab at index 0;
		// after release, items is null and nothing happens.
		if (items != null) {
			items.clear();
			items = loader.getThemeItems();
			if (callback != null) {
				callback.showTabAt("wallpaper", 0);
			}
		}
	}
}
