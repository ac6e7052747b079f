/*
 * Opens WallpaperDetailActivity when a grid cell is tapped, passing the tapped position together
 * with the owner's sortUrl, id list, package list and icon list in one Bundle.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.WallpaperDetailActivity;

/**
 * 壁纸数据项点击事件监听器，将列表数据一起传入壁纸详情Activity
 */
class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	final WallpaperDataGridView owner;

	WallpaperItemClickListener(WallpaperDataGridView view) {
		super();
		owner = view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Nothing opens without a context, or when either the package list or the icon list is
		// null; idList is not checked and may be null.
		if (owner.context == null) {
			return;
		} else {
			if (owner.packageList == null || owner.iconList == null) {
				return;
			}
		}
		Intent intent = new Intent(owner.context, WallpaperDetailActivity.class);
		Bundle bundle = new Bundle();
		// The extras keys differ from the field names: the position goes under "id", sortUrl under
		// "title", packageList under "images" and iconList under "urls".
		bundle.putInt("id", position);
		bundle.putString("title", owner.sortUrl);
		bundle.putStringArrayList("ids", owner.idList);
		bundle.putStringArrayList("images", owner.packageList);
		bundle.putStringArrayList("urls", owner.iconList);
		intent.putExtras(bundle);
		owner.context.startActivity(intent);

	}
}
