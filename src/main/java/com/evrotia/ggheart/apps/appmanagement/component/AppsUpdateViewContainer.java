/*
 * Wraps the update list with an info text and a single operation button whose label and icon
 * follow a state value: 0 refresh, 1 update all, 2 cancel all, 3 and 4 not clickable. Inflation
 * wires a ViewStateManager into the list and starts a load through AppListLoader when storage and
 * network allow; results come back through onResult and are forwarded to the list. Messages
 * received via GoLauncher drive the button state and each bean's download status, and dispose
 * releases the list and unregisters.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.core.async.Receiver;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appmanagement.loader.ViewStateManager;
import com.evrotia.ggheart.apps.appmanagement.data.Action;
import com.evrotia.ggheart.apps.appmanagement.data.AppListLoader;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <br>类描述:应用程序升级显示页面(包含按钮)
 * <br>功能详细描述:所有待升级程序
 */
public class AppsUpdateViewContainer extends LinearLayout implements
		Disposable, Receiver, Action, LoadCallback {

	private TextView infoText;
	private TextView operationButton;
	/**
	 * Button state, written only through setState; startRefresh enters 3, and onMessage moves out
	 * of 3 and 4 as downloads start or end.
	 */
	int state = 0;
	private ViewStateManager tipsView;
	AppsUpdateView updateListView = null;
	private AppListLoader updateManager = null;
	
	public AppsUpdateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	private void initialize() {
		setOrientation(LinearLayout.VERTICAL);
		// The loader gets the application context and reports its results back to this view.
		updateManager = new AppListLoader(getContext().getApplicationContext(), this);
		// Balanced by unregister() in dispose().
		GoLauncher.register(this);
	}

	@Override
	public int getId() {
		// Fixed id 22000, the target id the list uses when it sends message 11000.
		return 22000;
	}

	@Override
	protected void onFinishInflate() {
		ViewGroup tipsContainer = (ViewGroup) findViewById(R.id.network_tips_view);
		tipsView = new ViewStateManager(tipsContainer);
		
		updateListView = (AppsUpdateView) findViewById(R.id.upate_list_view);
		updateListView.setTipsView(tipsView);
		infoText = (TextView) findViewById(R.id.update_info);
		initOperationButton();
		// The button and info text must be found before startRefresh, because setState writes to
		// both. No storage disables everything, no network shows the error view, and otherwise a
		// load begins.
		if (!NetworkUtils.isSdcardAvailable()) {
			disableButton();
		} else {
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				if (tipsView != null) {
					tipsView.showErrorView(true);
				}
			} else {
				startRefresh();
			}
		}

	}

	private void initOperationButton() {
		operationButton = (TextView) findViewById(R.id.operation_button);
		operationButton.setOnClickListener(new AppsUpdateContainerClickListener(this));
	}

	void showUpdateAllDialog(Context c) {
		new AlertDialog.Builder(c).setTitle(R.string.apps_management_update_all_dialog_title)
		      .setMessage(R.string.apps_management_update_all_dialog_message)
		      .setPositiveButton(R.string.apps_management_dialog_button_confirm,
		    		  new AppsUpdateConfirmListener(this)).setNegativeButton(R.string.cancel,
		    		  new NoOpDialogClickListener(this)).show();
	}

	@Override
	public void onResult(int what, int which, Object result) {
		switch (what) {
		case 0:
			updateListView.handleEvent(which, result);
			// Besides feeding the list, a response's bean list is passed on in message 13010 to id
			// 26000. Keys 2, 3 and 4 of its control map must each hold a Byte to be saved as
			// display flags.
			if (result != null && result instanceof AppsBean) {
				AppsBean bean = (AppsBean) result;
				GoLauncher.sendMessage(
						AppsUpdateViewContainer.this, 26000, 13010,
						0, null, bean.mListBeans);
				
				HashMap map = bean.mControlcontrolMap;
				if (null != map && !map.isEmpty()) {
					byte iconShowType = ((Byte) map
							.get(2)).byteValue();
					byte appUpdateShowType = ((Byte) map
							.get(3)).byteValue();
					byte appFuncShowType = ((Byte) map
							.get(4)).byteValue();
					saveDisplayFlags(iconShowType, appUpdateShowType,
							appFuncShowType);
				}
			} else if (which == Integer.MIN_VALUE) {
				CharSequence message = getContext().getResources().getString(R.string.themestore_download_fail);
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}
	}

	public void saveDisplayFlags(byte iconShowType, byte appUpdateShowType,
			byte appFuncShowType) {
		// Stored in the same "desk" preferences file the list uses for its update count.
		SharedPreferences preferences = getContext().getSharedPreferences("desk",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(AppFuncManager2.KEY_APPICON_SHOW_MESSAGE, iconShowType);
		editor.putInt(AppFuncManager2.KEY_GOSTORE_SHOW_MESSAGE, appUpdateShowType);
		editor.putInt(AppFuncManager2.KEY_APPMENU_SHOW_MESSAGE, appFuncShowType);
		editor.commit();
	}

	private void commitList() {
		// Hands the adapter's current items to the app manager; a null or empty item list is not
		// committed.
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) updateListView.getAdapter();
		if (adapter != null) {
			List items = adapter.getItems();
			if (items != null && !items.isEmpty()) {
				AppsManagementActivity.getAppManager().setAppList(items);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void startRefresh() {
		setState(3);
		((AppsUpdateAdapter) updateListView.getAdapter()).setItems(null);
		tipsView.showLoading();
		updateManager.requestData(0, null);
	}

	@Override
	public boolean onMessage(Object src, int id, int msgId, int value, Object result, List extraList) {
		switch (msgId) {
		case 11000:
			if (operationButton != null) {
				// Any value other than 1 means there is nothing to update.
				if (value != 1) {
					setState(0);					
				} else {
					// Example: 4 adapter items give state 1 and an info text of "4 " followed by
					// the has-update string; 0 items fall back to state 0.
					AppsUpdateAdapter adapter = (AppsUpdateAdapter) updateListView.getAdapter();
					int count = 0;
					List items = null;
					if (adapter != null && (items = adapter.getItems()) != null) {
						count = items.size();
					}
					if (count > 0) {	
						setState(1);
						Resources res = getResources();
						String continueString = res.getString(
								R.string.apps_management_has_update_item);
						StringBuilder builder = new StringBuilder();
						builder.append(count);
						builder.append(" ");
						builder.append(continueString);
						infoText.setText(builder.toString());	
					} else {
						setState(0);
					}
				}
			}
			break;
			
		case 11001:
		case 11002:
		case 11003:	
		case 11004:
		case 11005:
		case 11006:
			if (updateListView != null) {
				updateListView.updateBeanStatus(msgId, value, result, extraList);
			}
			break;
		default:
			break;
		}
		
		// Runs after the status update: a download start while refreshing (state 3) switches to
		// cancel-all once no item has status 5; a finish, failure or reset while in state 4
		// returns to update-all when no item is still at status 1 or 2.
		if (msgId == 11001
				|| msgId == 11002) {
			if (state == 3) {
				if (!anyInstalled()) {
					setState(2);
				}
			}
		} else if (msgId == 11004
				|| msgId == 11006
				|| msgId == 11005) {
			if (state == 4 && !hasPending()) {
				setState(1);
			}
		}
		// Every message is reported as handled, whatever its id.
		return true;
	}

	/**
	 * <br>功能简述:刷新内容
	 */
	public void refreshIfConnected() {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			startRefresh();
		}
	}

	@Override
	public void dispose() {
		// 释放资源
		if (updateListView != null) {
			updateListView.release();
		}
		GoLauncher.unregister(this);
	}

	@Override
	public void perform() {
		commitList();
	}

	/**
	 * 设置网络错误的View
	 */
	public void disableButton() {
		// Passes false to showErrorView, unlike the no-network path in onFinishInflate, and hides
		// the list; enableButton reverses both.
		if (tipsView != null) {
			tipsView.showErrorView(false);
		}
		if (updateListView != null) {
			updateListView.setVisibility(View.GONE);
		}
		operationButton.setEnabled(false);
		operationButton.setTextColor(Color.parseColor("#acacac"));
		operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appsmanagement_update_icon_gray, 0, 0, 0);
	}
	/**
	 * 重新设置button可用性
	 */
	public void enableButton() {
			if (tipsView != null) {
				tipsView.clear();
			}
			// Only a list that disableButton hid triggers a refresh, and only when a network is
			// available.
			if (updateListView != null && updateListView.getVisibility() == View.GONE) {
				updateListView.setVisibility(View.VISIBLE);
				refreshIfConnected();
			}
			operationButton.setEnabled(true);
			operationButton.setTextColor(Color.parseColor("#8FBE00"));												
			operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appsmanagement_update_icon, 0, 0, 0);
			// Reapplies the current state so its label and icon replace the defaults set above;
			// states 3 and 4 keep the update icon.
			setState(state);
	}
	
	void setState(int newState) {
		// -1 means keep the current icon; states 3 and 4 only disable clicks and leave label and
		// icon unchanged.
		int iconRes = -1;
		state = newState;
		switch (state) {
		case 0: {
			iconRes = R.drawable.appsmanagement_refresh_icon;
			operationButton.setText(R.string.apps_management_operation_button_refresh_label);
			infoText.setText(R.string.apps_management_none_for_update);
			operationButton.setClickable(true);
		}
			break;
		case 1: {
			iconRes = R.drawable.appsmanagement_update_icon;

			// Without storage, update-all stays clickable but shows the gray icon.
			if (!NetworkUtils.isSdcardAvailable()) {
				iconRes = R.drawable.appsmanagement_update_icon_gray;
			}
			operationButton.setText(R.string.apps_management_operation_button_update_all_label);
			operationButton.setClickable(true);
		}
			break;
		case 3: 
		case 4: {
			operationButton.setClickable(false);
		}
			break;
		case 2: {
			iconRes = R.drawable.appsmanagement_cancel_icon;
			operationButton.setText(R.string.apps_management_operation_button_cancel_all_label);
			operationButton.setClickable(true);
		}
			break;
		default:
			break;
		}
		if (iconRes > -1) {
			operationButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		}
	}
	
	private boolean anyInstalled() {
		// True as soon as any adapter item has status 5; no adapter or no items gives false.
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) updateListView.getAdapter();
		if (adapter != null) {
			List items = adapter.getItems();
			if (items != null) {
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					AppBean bean = (AppBean) iterator.next();
					if (bean.getStatus() == 5) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}
	
	private boolean hasPending() {
		// True while any item is at status 1 or 2, the statuses that messages 11001 and 11002 set.
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) updateListView.getAdapter();
		if (adapter != null) {
			List items = adapter.getItems();
			if (items != null) {
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					AppBean bean = (AppBean) iterator.next();
					if (bean.getStatus() == 2 || bean.getStatus() == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}	

	public ArrayList getMatchedBeans() {
		// Null when no list view was found at inflation.
		return updateListView != null ? updateListView.getMatchedBeans() : null;
	}

	public void updatePackage(String pkgName, int flag) {
		if (updateListView != null) {
			updateListView.updatePackage(pkgName, flag);
		}
	}

	public void removeByPackage(String pkgName, boolean data) {
		if (updateListView != null) {
			updateListView.removeByPackage(pkgName, data);
		}
	}

	public void refresh() {
		if (updateListView != null) {
			updateListView.refresh();
		}
	}	
}
