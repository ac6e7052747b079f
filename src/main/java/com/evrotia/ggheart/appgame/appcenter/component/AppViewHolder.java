/*
 * Holds one app row's child views and the AppInfo they show. AppsListAdapter creates it, assigns
 * the views while inflating, then calls bind. Its icon callback and click listener are built once
 * and reused on every bind until recycle drops them along with the view references.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.appcenter.bean.AppInfo;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;
import com.go.util.CommonUtils;

import go.launcher.theme.KissMe.R;

public final class AppViewHolder {
	/**
	 * 0 for app rows and 1 for title rows; compared with AppInfo.mType before a recycled view is
	 * reused.
	 */
	public int type;
	AppInfo appInfo;
	ImageView icon;
	TextView nameView;
	TextView versionView;
	ImageView moveView;
	Button operatorButton;
	final AppsListAdapter adapter;
	private ImageLoadListener iconCallback;
	private View.OnClickListener clickListener;
	
	public AppViewHolder(AppsListAdapter adapter) {
		this.adapter = adapter;
		icon = null;
		nameView = null;
		versionView = null;
		moveView = null;
		operatorButton = null;
		iconCallback = new AppIconCallback(this);
		clickListener = new AppItemClickListener(this);
	}
	
	final void bind(AppInfo info) {
		appInfo = info;
		versionView.setText(CommonUtils.formatSize(appInfo.mAppSize, "####.##"));
		nameView.setText(appInfo.mTitle.trim());
		// The icon callback checks this tag before applying a late bitmap.
		icon.setTag(appInfo.mPackageName);
		
		// A null result shows the default icon, which the callback may replace later.
		Bitmap bitmap = AsyncImageManager.getInstance().loadAppIcon(icon.getContext(),
				appInfo.mPackageName, true, iconCallback);
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageDrawable(adapter.defaultIcon);
		}
		
		// Only locations 0 and 2 show a move icon, and mIsInternal picks which one.
		if (info.mLocation == 0
				|| info.mLocation == 2) {
			if (info.mIsInternal) {
				moveView.setImageResource(R.drawable.appsmanagement_move_to_sdcard_icon);
			} else {
				moveView.setImageResource(R.drawable.appsmanagement_move_to_phone_icon);
			}
		} else {
			moveView.setImageDrawable(null);
		}
		
		// Outside edit mode the button background is left as the layout set it.
		if (adapter.mode == MyAppsView.MODE_EDIT) {
			if (info.mIsSelected) {
				operatorButton.setBackgroundResource(R.drawable.apps_uninstall_selected);
			} else {
				operatorButton.setBackgroundResource(R.drawable.apps_uninstall_not_selected);
			}
		}
		operatorButton.setOnClickListener(clickListener);
	}
	
	public void recycle() {
		icon = null;
		nameView = null;
		versionView = null;
		moveView = null;
		if (operatorButton != null) {
			operatorButton.setOnClickListener(null);
			operatorButton = null;
		}
		clickListener = null;
		iconCallback = null;
	}
}
