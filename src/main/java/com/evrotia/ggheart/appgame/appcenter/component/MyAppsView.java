/*
 * A pinned-header list of installed apps that owns its AppsListAdapter and records which row's
 * system details screen was opened last. setLayoutType, setDisplayMode and setHandler must be
 * called before setupList, which builds the adapter from them and attaches click and scroll
 * listeners; setData then feeds AppMemoryInfo to the adapter. The recorded position is read and
 * cleared by MyAppsContainer.showLoading.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evrotia.ggheart.appgame.appcenter.bean.AppInfo;
import com.evrotia.ggheart.appgame.appcenter.data.AppMemoryInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class MyAppsView extends PinnedHeaderListView {

	/**
	 * Modes are handed to the adapter only in setupList, so changing displayMode afterwards does
	 * not reach an existing adapter.
	 */
	public static int MODE_NORMAL = 0;
	public static int MODE_EDIT = 1;
	
	private AppsListAdapter adapter = null;
	private int layoutType = 0;
	private Handler handler = null;
	int displayMode = MODE_NORMAL;
	/**
	 * -1 means no row; set by showAppDetails and reset by clearSelection.
	 */
	private int selectedPosition = -1;

	public MyAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	/**
	 * Must come before setupList, since the handler is given to the adapter only there.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setupList() {
		adapter = new AppsListAdapter(getContext(), layoutType, displayMode);
		this.setSelector(R.drawable.recomm_app_list_item_selector);
		adapter.setHandler(handler);
		setAdapter(adapter);
		setOnItemClickListener(new MyAppsItemClickListener(this));
		setOnScrollListener(new IndicatorEntry(this));
	}

	private void addHeaderView() {
		setHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.recomm_appsmanagement_list_head, this, false));
	}

	public void setData(AppMemoryInfo data) {
		if (adapter != null) {
			adapter.setAppListInfo(data);
		}
	}

	public void setLayoutType(int type) {
		layoutType = type;
	}

	public void updateHeader() {
		// A pinned header is shown only for the default order 0 stored in apps_order_type, and any
		// other order removes it; the null checks stop repeated calls from inflating a second
		// header.
		SharedPreferences sp = getContext().getSharedPreferences("apps_order_type", Context.MODE_PRIVATE);
		int sel = sp.getInt("orderType", 0);
		if (sel == 0) {
			if (getHeaderView() == null) {
				addHeaderView();
			}
		} else {
			if (getHeaderView() != null) {
				setHeaderView(null);
			}
		}
	}

	final void showAppDetails(int position) {
		// The position is recorded before launching, so it is kept even if the package name is
		// empty or the launch fails.
		AppInfo info = (AppInfo) adapter.getItem(position);
		selectedPosition = position;
		openAppSettings(info.mPackageName);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void clearSelection() {
		selectedPosition = -1;
	}

	final void bindItem(int position, AppViewHolder holder) {
		// Toggles the tapped app's checked state in the adapter, passing the row's holder along.
		AppInfo info = (AppInfo) adapter.getItem(position);
		adapter.toggleSelection(info, holder);
	}

	public void release() {
		// Clears the adapter's data, then recycles the holder tagged on each attached row; only
		// rows currently attached are recycled.
		if (adapter != null) {
			adapter.clearData();
			adapter = null;
		}
		int childCount = getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				AppViewHolder holder = (AppViewHolder) child.getTag();
				holder.recycle();
			}
		}
	}

	public void setEditMode(boolean editable) {
		// Requires setupList to have run; notifyDataSetChanged redraws the rows with the new check
		// state.
		adapter.selectAll(editable);
		adapter.notifyDataSetChanged();
	}

	public ArrayList getCheckedItems() {
		return adapter.getSelectedPackages();
	}

	private void openAppSettings(String pkgName) {
		// API 9 and later use the public application-details settings action with a package URI;
		// older versions open the settings app's InstalledAppDetails screen directly, passing the
		// name under "pkg" on API 8 and under the longer extra name before that. A null or empty
		// name does nothing, and launch failures are only logged.
		if (pkgName != null && !"".equals(pkgName)) {
			Intent intent = new Intent();
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion >= 9) {
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", pkgName, null));
			} else {
				final String appPkgName = (sdkVersion == 8) ? "pkg"
						: "com.android.settings.ApplicationPkgName";
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra(appPkgName, pkgName);
			}
			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
