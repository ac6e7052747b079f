/*
 * The container around the update list: it wires the operation button, info text and refresh link,
 * owns an AppListLoader, and takes its callbacks. resetAndRefresh asks the loader for data. The
 * result comes back through onResult, goes to the list view, and the list view posts event 11000
 * that onMessage turns into a button state and count text. Download task changes enter through
 * onDownloadProgress, update list rows via onTaskChanged, and move buttonState between refresh
 * (0), update all (1), cancel all (2) and locked (3, 4). The id 22000 returned by getId matches
 * the target the list view passes with its events.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.appgame.appcenter.manager.AppCenterListener;
import com.evrotia.ggheart.apps.appmanagement.data.AppListLoader;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.component.CategoryCallback;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppsUpdateViewContainer extends LinearLayout
		implements Receiver, AppCenterListener, CategoryCallback, LoadCallback {
	private TextView operationButton;
	private TextView infoText;
	private TextView refreshView;
	/**
	 * Group id from the last updateAppInfo result, returned by getSelectedTab; stays -1 until one
	 * arrives.
	 */
	private int state = -1;
	int buttonState = 0;
	/**
	 * Set by setAppList; onResult reads it to mark loaded beans that already have a task in state
	 * 1.
	 */
	private List downloadTasks;

	AppsUpdateView listView = null;

	private AppListLoader updateController = null;

	/**
	 * Set by onStateChanged; while false, state 3 progress ticks are not passed to the list.
	 */
	private boolean updateMode = false;
	private LoadStateHelper statusHelper;
	private boolean initialized = false;

	public AppsUpdateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		updateController = new AppListLoader(getContext()
				.getApplicationContext(), this);
		AppsManagementActivity.isHandled(this);
	}

	@Override
	public int getId() {
		return 22000;
	}
	@Override
	protected void onFinishInflate() {
		ViewGroup placeHolder = (ViewGroup) findViewById(R.id.network_tips_view);
		statusHelper = new LoadStateHelper(placeHolder);
		listView = (AppsUpdateView) findViewById(R.id.upate_list_view);
		listView.setStatusHelper(statusHelper);
		infoText = (TextView) findViewById(R.id.update_info);
		refreshView = (TextView) findViewById(R.id.update_refresh_view);
		refreshView.setOnClickListener(
				new ContainerRefreshListener(this));

		initOperationButton();
	}

	private void initOperationButton() {
		operationButton = (TextView) findViewById(R.id.operation_button);
		operationButton.setOnClickListener(
				new UpdateActionClickListener(this));
	}

	void showConfirmDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.apps_management_update_all_dialog_title)
				.setMessage(R.string.apps_management_update_all_dialog_message)
				.setPositiveButton(
						R.string.apps_management_dialog_button_confirm,
						new DialogConfirmListener(this))
				.setNegativeButton(R.string.cancel,
						new DialogCancelListener(this))
				.show();
	}

	@Override
	public void onResult(int errorType, int what, Object msg) {
		switch (errorType) {
			case 0 :
				// 更新下载图标等信息
				if (downloadTasks != null && downloadTasks.size() > 0) {
					applyDownloadStatus(msg);
				}
				listView.handleMessage(what, msg);

				if (msg != null && msg instanceof AppsBean) {
					AppsBean appsBean = (AppsBean) msg;
					AppsManagementActivity.handleEvent(this, 20000, 11008,
							appsBean.mListBeans.size(), null, null);
					HashMap<Integer, Byte> controlcontrolMap = appsBean.mControlcontrolMap;
					if (controlcontrolMap != null && !controlcontrolMap.isEmpty()) {
						Byte appIconShow = controlcontrolMap.get(2);
						Byte appGostoreObw = controlcontrolMap.get(3);
						Byte appsMenuShow = controlcontrolMap.get(4);
						saveButtonConfig(appIconShow, appGostoreObw,
								appsMenuShow);
					}
					break;
				}
				operationButton.setClickable(true);
				if (what == Integer.MIN_VALUE) {
					Toast.makeText(getContext(),
							getContext().getResources().getString(R.string.themestore_download_fail),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default :
				break;
		}
	}

	/**
	 * 根据更新列表的下载任务刷新界面
	 */
	private void applyDownloadStatus(Object obj) {
		if (obj != null && obj instanceof AppsBean) {
			ArrayList appBeans = ((AppsBean) obj).mListBeans;
			if (appBeans != null && appBeans.size() > 0) {
				int beanSize = appBeans.size();
				int taskSize = downloadTasks.size();
				// Each task is matched only against its first bean with the same id, and only when
				// the task is in state 1.
				for (int i = 0; i < taskSize; i++) {
					DownloadTask task = (DownloadTask) downloadTasks.get(i);
					for (int j = 0; j < beanSize; j++) {
						AppBean appsBean = (AppBean) appBeans.get(j);
						if (appsBean.mAppId == task.getId()
								&& task.getState() == 1) {
							appsBean.setStatus(1);
							break;
						}
					}
				}
			}
		}
	}

	public void saveButtonConfig(byte appIconShow, byte appGostoreObw,
			byte appsMenuShow) {
		SharedPreferences setting = getContext().getSharedPreferences("desk",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(AppFuncManager2.KEY_APPICON_SHOW_MESSAGE, appIconShow);
		editor.putInt(AppFuncManager2.KEY_GOSTORE_SHOW_MESSAGE,
				appGostoreObw);
		editor.putInt(AppFuncManager2.KEY_APPMENU_SHOW_MESSAGE,
				appsMenuShow);

		editor.commit();
	}

	/**
	 * 提交所有更新
	 */
	private void commitUpdates() {
		// Works on the adapter's items, not on a new copy of the loaded data, so it commits
		// whatever the list shows.
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) listView.getAdapter();
		if (adapter != null) {
			List abeans = adapter.getItems();
			if (abeans != null && !abeans.isEmpty()) {
				AppsManagementActivity.getManager().applyUpdates(abeans);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 重置按钮和更新列表，并发起重新请求
	 */
	private void resetAndRefresh() {
		// Locks the button first so it cannot be pressed again during the request.
		// setButtonState(3) leaves the label unchanged.
		setButtonState(3);
		((AppsUpdateAdapter) listView.getAdapter()).setItems(null);
		statusHelper.showLoading();
		updateController.requestData(0, null);
	}

	private void onTaskChanged(DownloadTask task) {
		int status = task.getState();
		// States 1 to 7 reach the list view; the case then falls through to the default break.
		switch (status) {
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
				if (listView != null) {
					// 非更新模式下不处理下载进度
					if (!updateMode && status == 3) {
						return;
					}
					listView.onDownloadTask(task);
				}
			default :
				break;
		}
		// States 1 and 2 while locked (3) switch to cancel all, unless some item has status 5.
		// States 4, 5 and 6 while in state 2 or 4 return to update all once no item has status 1,
		// 2 or 6.
		if (status == 1 || status == 2) {
			// 如果处于正在获取数据，进入下载状态
			if (buttonState == 3) {
				if (!allTasksFinished()) {
					setButtonState(2);
				}
			}
		} else if (status == 5 || status == 4 || status == 6) {
			if (buttonState == 4 || buttonState == 2) {
				if (!hasActiveDownloads()) {
					setButtonState(1);
				}
			}
		}
	}

	@Override
	public boolean onMessage(Object target, int viewFlag, int event,
			int value, Object parameter, List lparameters) {
		// Only event 11000 is handled; every event returns true. With value 1 the count comes from
		// the adapter's items: three items give state 1 and the text "3 " plus the has-update
		// string. A zero count or value 0 gives state 0 and hides the refresh link.
		switch (event) {
			case 11000 :
				if (operationButton != null) {
					if (value == 1) {
						AppsUpdateAdapter adapter = (AppsUpdateAdapter) listView
								.getAdapter();
						List updateList = null;
						int count = 0;
						if (adapter != null
								&& (updateList = adapter.getItems()) != null) {
							count = updateList.size();
						}

						if (count > 0) {
							setButtonState(1);
							String result = getResources().getString(
									R.string.apps_management_has_update_item);
							infoText.setText(count + " " + result);
							refreshView.setVisibility(View.VISIBLE);
						} else {
							setButtonState(0);
							refreshView.setVisibility(View.GONE);
						}
					} else {
						setButtonState(0);
						refreshView.setVisibility(View.GONE);
					}
				}
			default :
				break;
		}
		return true;
	}

	/**
	 * 公开给外面调用的刷新接口
	 */
	public void startRefresh() {
		// Does nothing unless Wi-Fi is available and the network is connected. It refuses to reset
		// while any item is queued, downloading or in status 6, because the reset would empty the
		// adapter.
		if (NetworkUtils.isWifiAvailable(getContext()) && NetworkUtils.isNetworkConnected()) {
			if (!hasActiveDownloads()) {
				resetAndRefresh();
			} else {
				// 有正在下载的项目，不刷新列表
				Toast.makeText(getContext(), 
						getContext().getString(R.string.apps_management_no_refresh_message), 
						Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void dispose() { 
		if (listView != null) {
			listView.clearData();
		} 
		if (downloadTasks != null) {
			downloadTasks = null;
		}
		AppsManagementActivity.removeListener(this);
	}

	@Override
	public void onCommit() {
		commitUpdates();
	}

	/**
	 * Stores the state before updating the view, so onLoadEnd can reapply it. States 3 and 4 only
	 * block clicks, keeping the old text.
	 */
	final void setButtonState(int state) {
		buttonState = state;
		switch (buttonState) {
			case 0 :
				// 刷新
				operationButton
						.setText(R.string.apps_management_operation_button_refresh_label);
				infoText.setText(R.string.apps_management_none_for_update);
				operationButton.setClickable(true);
				break;
			case 1 :
				// 全部更新
				operationButton
						.setText(R.string.apps_management_operation_button_update_all_label);
				operationButton.setClickable(true);
				break;
			case 2 :
				// 全部取消
				operationButton
						.setText(R.string.apps_management_operation_button_cancel_all_label);
				operationButton.setClickable(true);
				break;
			case 3 :
			case 4 :
				operationButton.setClickable(false);
				break;
			default :
				break;
		}
	}

	/**
	 * Returns true as soon as any adapter item has status 5; an empty list or a missing adapter
	 * gives false.
	 */
	private boolean allTasksFinished() {
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) listView.getAdapter();
		if (adapter != null) {
			List list = adapter.getItems();
			if (list != null) {
				Iterator iter = list.iterator();
				AppBean bean;
				while(iter.hasNext()) {
					bean = (AppBean) iter.next();
					if (bean.getStatus() == 5) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	private boolean hasActiveDownloads() {
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) listView.getAdapter();
		if (adapter != null) {
			List list = adapter.getItems();
			if (list != null) {
				Iterator iter = list.iterator();
				AppBean bean;
				while(iter.hasNext()) {
					bean = (AppBean) iter.next();
					if (bean.getStatus() == 2
							|| bean.getStatus() == 1
							|| bean.getStatus() == 6) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onLoadStart() {
		if (statusHelper != null) {
			statusHelper.showStatus(2);
		}
		if (listView != null) {
			listView.setVisibility(GONE);
		}
		if (refreshView != null) {
			refreshView.setVisibility(GONE);
		}
		operationButton.setEnabled(false);
		operationButton.setTextColor(Color.parseColor("#acacac"));
	}

	@Override
	public void onLoadEnd() {
		if (statusHelper != null) {
			statusHelper.clear();
		}
		// The visibility check limits the automatic refresh to loads that onLoadStart hid.
		if (listView != null && listView.getVisibility() == GONE) {
			listView.setVisibility(VISIBLE);
			startRefresh();
		}
		operationButton.setEnabled(true);
		operationButton.setTextColor(Color.parseColor("#8FBE00"));
		// Reapplies the saved state so the label and clickability return after the button was
		// disabled.
		setButtonState(buttonState);
	}

	@Override
	public void onStateChanged(boolean mode) {
		updateMode = mode;
	}

	@Override
	public void showLoading() {
		if (listView != null) {
			listView.refresh();
		}
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void onInstallStatus(String appPackage, int status) {
		if (listView != null) {
			// Only status 1001 or 1004 counts as installed; the list view removes the package
			// whatever the flag.
			boolean installed = (status == 1001 || status == 1004);
			listView.removePackage(appPackage, installed);
		}
	}

	@Override
	public void updateAppInfo(AppListResult bean, boolean isError) {
		if (bean != null) {
			state = bean.groupId;
		}
	}

	@Override
	public void updateItemCount(int appItemCount, int recomCount) {
	}

	@Override
	public int getSelectedTab() {
		return state;
	}

	@Override
	public void showEmptyView() {
		// Runs once. No connection shows the load-start state, a connection without Wi-Fi shows
		// status 1, and Wi-Fi starts the first request. initialized is set in every branch, so a
		// failed first attempt is not retried here.
		if (!initialized) {
			if (!NetworkUtils.isNetworkConnected()) {
				onLoadStart();
			} else if (!NetworkUtils.isWifiAvailable(getContext())) {
				if (statusHelper != null) {
					statusHelper.showStatus(1); 
				}
			} else {
				resetAndRefresh();
			}
			initialized = true;
		}
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {
		onTaskChanged(task);
	}

	@Override
	public void setAppList(List downloadApps) {
		downloadTasks = downloadApps;
	}

	@Override
	public boolean handleMenuItem(MenuBuilder menuBuilder) {
		
		ChannelConfig config = GOLauncherApp.getChannelConfig3();
		// A missing channel config counts as a download channel and gets the download-manager
		// item.
		boolean isDownloadChannel = config != null ? config.isNeedDownloadManager() : true;

		if (isDownloadChannel) {
			menuBuilder
			.addItems(new int[] {
					R.string.appgame_menu_item_setting,
					R.string.appgame_menu_item_downloadmanager,
					R.string.appgame_menu_item_refresh });
		} else {
			menuBuilder
			.addItems(new int[] {
					R.string.appgame_menu_item_setting,
					R.string.appgame_menu_item_refresh });
		}

		menuBuilder.setCallback(this);
		return true;
	}

	@Override
	public boolean isTabSupported(int id) {
		boolean result = true;
		// Only the refresh menu id is supported, and checking it starts a refresh as a side
		// effect.
		switch (id) {
			case R.string.appgame_menu_item_refresh :
				startRefresh();
				break;
			default :
				result = false;
				break;
		}
		return result;
	}

}
