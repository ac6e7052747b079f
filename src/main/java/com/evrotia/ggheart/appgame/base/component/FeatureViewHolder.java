/*
 * Holds the views of one FeatureAdapter row so that getView can rebind recycled rows without new
 * lookups; item is the AppInfo2 last bound to that row.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

class FeatureViewHolder {
	final FeatureAdapter adapter;
	
	public ImageView icon = null;
	public TextView name = null;
	public TextView size = null;
	public RatingBar rating = null;
	public TextView introduction = null;
	public TextView progress = null;
	public Button downloadButton = null;
	public AppInfo2 item = null;
	
	FeatureViewHolder(FeatureAdapter adapter) {
		this.adapter = adapter;
	}
}
