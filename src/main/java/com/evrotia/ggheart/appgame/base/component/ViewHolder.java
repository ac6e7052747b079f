/*
 * Caches a row's child views. One is created per inflated row in AppListAdapter.getView and kept
 * as the row's tag, so recycled rows skip findViewById.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {
	final AppListAdapter adapter;
	ViewHolder(AppListAdapter adapter){
		this.adapter = adapter;
	}
	ImageView icon;
	TextView nameView;
	Button button;
	TextView progressView;
	TextView sizeView;
	RatingBar ratingBar;
	TextView summaryView;
}
