/*
 * Builds the cells of the add-game picker grid. Each cell shows an app item's icon and label, plus
 * a badge that follows the activity's checked state for this adapter's page and the cell's
 * position. Cell views are recycled through a holder kept as the view tag.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.components.MenuAdapter;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class AddGameAdapter extends MenuAdapter {
	final AddGameActivity mActivity;
	/** The grid page these items fill. */
	final int position;

	public AddGameAdapter(AddGameActivity activity, ArrayList itemList, int itemHeight) {
		super(itemList, itemHeight);
		this.mActivity = activity;
		this.position = itemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem item = (AppItem)getItem(position);
		// A null item yields a null view, so no cell is built for that position.
		if (item == null) {
			return null;
		}
		if (convertView == null) {
			convertView = mActivity.inflater.inflate(
					R.layout.add_game_grid_item, parent, false);
			ItemViewHolder holder = new ItemViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.name);
			holder.badgeView = (ImageView)convertView.findViewById(R.id.choice);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}
		ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
		// The badge is set INVISIBLE rather than GONE, so the cell keeps the same layout whether
		// or not it is checked.
		boolean checked = mActivity.isItemChecked(this.position, position);
		if (checked) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.INVISIBLE);
		}
		holder.iconView.setImageDrawable(item.icon);
		holder.titleView.setText(item.label);
		return convertView;
	}
}
