/*
 * Hosts the installed-apps list and a progress panel, and passes the host page's events to an
 * AppsManager obtained in the constructor. After inflation the list is configured. Each time the
 * page becomes visible, loadData shows the progress panel, asks the manager for data, and hands
 * any result it returns straight to showApps; a null result leaves the progress panel up, with
 * loadListener passed along. Menu items added in handleMenuItem are matched by id in
 * isTabSupported, which refreshes, opens the sort dialog or posts a batch-uninstall event. dispose
 * releases and drops the list, unregisters and drops the listener, and releases the manager.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrotia.ggheart.appgame.appcenter.data.AppMemoryInfo;
import com.evrotia.ggheart.appgame.appcenter.data.AppsChangeListener;
import com.evrotia.ggheart.appgame.appcenter.data.AppsManager;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.component.AppGameView;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class MyAppsContainer extends LinearLayout implements AppGameView {
	private MyAppsView appsView;
	private LinearLayout progressView;
	private AppsManager loader;
	/**
	 * Stays -1 until updateAppInfo receives a non-null result, and is returned unchanged by
	 * getSelectedTab.
	 */
	private int selectedAppId = -1;

	private Context context = null;
	/**
	 * Created once per container and handed to the manager on every load; dispose unregisters it
	 * and then sets it to null.
	 */
	private AppsChangeListener loadListener = new MyAppsCallback(this);

	public MyAppsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Set in the constructor, so it exists before onFinishInflate runs initViews.
		loader = AppsManager.getInstance(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		appsView = (MyAppsView) findViewById(R.id.phone_list);
		// The layout type and display mode must be set before setupList, because setupList builds
		// the adapter from them.
		appsView.setLayoutType(0);
		appsView.setDisplayMode(MyAppsView.MODE_NORMAL);
		appsView.setupList();
		// With state saving off, the list does not restore its own saved state, so its content
		// comes only from loadData.
		appsView.setSaveEnabled(false);
		progressView = (LinearLayout) findViewById(R.id.app_list_progress);
	}

	private void loadData() {
		// Progress is shown and the list hidden first; if loadApps returns null they stay that way
		// until showApps is called from elsewhere.
		progressView.setVisibility(View.VISIBLE);
		appsView.setVisibility(View.GONE);
		AppMemoryInfo info = loader.loadApps(loadListener);
		if(null != info) {
			showApps(info);
		}
	}

	/**
	 * Package-private so other code in this package can deliver results, and null-checked so it
	 * can run after dispose. updateHeader runs before setData so the pinned header matches the
	 * stored sort order.
	 */
	void showApps(AppMemoryInfo info) {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (appsView != null) {
			appsView.setVisibility(View.VISIBLE);
			appsView.updateHeader();
			appsView.setData(info);
		}
	}

	public void setOrderType(int orderType) {
		if (loader != null) {
			loader.setOrderType(orderType);
			// The order changed, so the list jumps back to its first row.
			appsView.setSelection(0);
		}
	}

	@Override
	public void dispose() {
		if (context != null) {
			context = null;
		}

		if (appsView != null) {
			appsView.release();
			appsView.setAdapter(null);
			appsView = null;
		}

		if (loader != null) {
			// The listener is removed from the manager before the field is cleared, so the manager
			// keeps no reference to this container through it.
			loader.removeListener(loadListener);
			loadListener = null;
			loader.release();
		}

	}

	@Override
	public void onLoadEnd() {
		if (loader != null) {
			loader.onResume();
		}
	}
	
	@Override
	public void onLoadStart() {
		if (loader != null) {
			loader.onPause();
		}
	}

	@Override
	public void onStateChanged(boolean isVisible) {
		if (isVisible) {
			if (appsView != null) {
				loadData();
			}
		}
	}

	@Override
	public void showLoading() {
		// Removes the row whose details screen was last opened: MyAppsView records that position
		// in showAppDetails, and -1 means none. The record is then cleared so the same position is
		// not removed twice.
		if (appsView != null) {
			int selectedPosition = appsView.getSelectedPosition();
			if (selectedPosition != -1) {
				loader.uninstallItem(selectedPosition);
				appsView.clearSelection();
			}
		}
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void onInstallStatus(String packageName, int status) {
		// Any status other than 1001 or 1002 is ignored.
		if (loader != null) {
			// 1001: package removed, 1002: package added
			if (status == 1001) {
				loader.uninstall(packageName);
			} else if (status == 1002) {
				loader.install(packageName);
			}
		}
	}

	@Override
	public void updateAppInfo(AppListResult result, boolean broadcast) {
		if (result != null) {
			selectedAppId = result.groupId;
		}
	}

	@Override
	public void updateItemCount(int newCount, int installedCount) {
	}

	@Override
	public int getSelectedTab() {
		return selectedAppId;
	}

	@Override
	public void showEmptyView() {
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {
	}

	@Override
	public void setAppList(List appList) {
	}

	@Override
	public boolean handleMenuItem(MenuBuilder builder) {
		// The four string resource ids double as item ids, and the switch in isTabSupported
		// matches these same ids.
		builder.addItems(new int[] { R.string.appgame_menu_item_sort_app, R.string.appgame_menu_item_batch_uninstall,
				R.string.appgame_menu_item_setting, R.string.appgame_menu_item_refresh });
		builder.setCallback(this);
		return true;
	}

	@Override
	public boolean isTabSupported(int itemId) {
		// Returns false for any id it does not handle, including the settings item added in
		// handleMenuItem.
		switch (itemId) {
			case R.string.appgame_menu_item_refresh:
				if (appsView != null) {
					loadData();
					appsView.setSelection(0);
				}
				break;
			case R.string.appgame_menu_item_sort_app:
				showSortDialog();
				break;
			case R.string.appgame_menu_item_batch_uninstall:
				AppsManagementActivity.postEvent(this, 26001, 13015,
						0, null, null);
				break;
			default:
				return false;
		}

		return true;
	}

	public void showSortDialog() {
		@SuppressWarnings("deprecation")
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(getContext());
		// Same preference file and key that MyAppsView.updateHeader reads, so the header follows
		// the saved order; 0 is the default order.
		final SharedPreferences sp = getContext().getSharedPreferences("apps_order_type", Context.MODE_PRIVATE);
		int sel = sp.getInt("orderType", 0);
		builder.setTitle(getContext().getString(R.string.apps_sort_dialog_title));
		builder.setNegativeButton(R.string.cancle, new DialogDismissListener(this));
		CharSequence[] styleArray = getContext().getResources().getTextArray(R.array.apps_sort_dialog_style);
		if (styleArray != null && styleArray.length > 0) {
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					getContext(),
					R.layout.desk_select_dialog_singlechoice,
					R.id.radio_textview, styleArray);
			builder.setAdapter(adapter, null);
		}

		// SortOrderListener receives the preferences and the previously saved choice, which also
		// marks the checked row.
		builder.setSingleChoiceItems(R.array.select_sort_style, sel, new SortOrderListener(this, sp, sel));
		// If show throws, the failure is reported with a toast, and an OutOfMemoryError while
		// making that toast calls NativeHeapMonitor.releaseMemory instead.
		try {
			builder.show();
		} catch (Exception ex) {
			try {
				ToastMaker.makeText(getContext(), R.string.alerDialog_error, Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError e) {
				NativeHeapMonitor.releaseMemory();	
			}
		}
	}	
}
