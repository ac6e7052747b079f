/*
 * Feeds the container's mGames list to an AdapterView. It reuses convertView when one is given and
 * inflates the game item layout otherwise.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import go.launcher.theme.KissMe.R;

class MyGameAdapter extends BaseAdapter {
	final MyGameContainer container;

	MyGameAdapter(MyGameContainer owner) {
		super();
		container = owner;
	}

	public int getCount() {
		return container.mGames.size();
	}

	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0; the bound AppItem is available from
		// the view's tag instead.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = container.mInflater.inflate(R.layout.apps_mgr_game_my_games_item, null);
		}

		// An out-of-range position shows an empty label and the default icon instead of throwing.
		if (position < 0 || position >= container.mGames.size()) {
			AppItem.bind(v, null);
		} else {
			final AppItem item = (AppItem) container.mGames.get(position);
			// Icon loading starts once per item. iconTask stays set until recycle, so rebinding
			// the same item queues no second load.
			if (item.iconTask == null)
				item.loadIconAsync(container.mPackageManager, container.mHandler);
			AppItem.bind(v, item);
			v.setTag(item);
		}
		if (v != null) {
			// Every returned view gets its position as its id.
			v.setId(position);
		}
		return v;
	}

}
