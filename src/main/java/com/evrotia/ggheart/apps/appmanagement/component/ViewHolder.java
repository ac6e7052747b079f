/*
 * Holds one row's subviews and is stored as the row view's tag so recycled views skip
 * findViewById. itemType 1 marks a header, where only nameView is set, and 0 marks an app row.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
	final AppListAdapter owner;
	ImageView iconView;
	TextView nameView;
	TextView versionView;
	ImageView moveView;
	Button operatorButton;
	public int itemType;
	
	public ViewHolder(AppListAdapter adapter)
	{
		owner = adapter;
		iconView = null;
		nameView = null;
		versionView = null;
		moveView = null;
		operatorButton = null;
	}
	
	public void releaseIcon()
	{
		if (iconView != null) {
			iconView = null;
		}
	}
}
