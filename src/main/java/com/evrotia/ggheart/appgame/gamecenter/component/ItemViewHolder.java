/*
 * Holds the icon, badge and title views of one AddGameAdapter row, together with a reference to
 * that adapter.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final AddGameAdapter owner;

	ImageView iconView;
	ImageView badgeView;
	TextView titleView;

	ItemViewHolder(AddGameAdapter adapter) {
		owner = adapter;
	}

}
