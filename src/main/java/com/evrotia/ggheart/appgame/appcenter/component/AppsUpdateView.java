/*
 * A list of apps that have updates, built from a loaded AppsBean with the apps matched by
 * installed intent holders kept aside in installedBeans. The container passes load results to
 * handleMessage, which hands them to applyData; mergeBeans then splits the beans between
 * updateList and installedBeans, and the adapter shows updateList. Download tasks, install events
 * and user choices later edit the two lists in place, and updateViewState resyncs the adapter.
 * Each change saves the visible count to the "desk" preferences and posts events through
 * AppsManagementActivity so the container can relabel its button.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.ggheart.appgame.appcenter.data.AppCenterDataManager;
import com.evrotia.ggheart.appgame.appcenter.bean.AppIntentHolder;
import com.evrotia.ggheart.appgame.base.component.AppClickHandler;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppsUpdateView extends ListView {
	AppsUpdateAdapter adapter = null;
	/**
	 * Shared with the adapter by setItems, so removals and additions here show after
	 * notifyDataSetChanged; stays null until data arrives.
	 */
	private ArrayList updateList;
	private Context context;
	private ArrayList installedBeans;
	private LoadStateHelper statusHelper;

	public AppsUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setupAdapter();
		setOnItemClickListener(new UpdateItemClickListener(this));
	}

	private void setupAdapter() {
		adapter = new AppsUpdateAdapter(getContext(), getUpdateList());
		setAdapter(adapter);
		setSelector(R.drawable.recomm_app_list_item_selector);
	}

	/**
	 * 功能简述:处理条目点击事件
	 */
	final void handleItemClick(AppBean bean) {
		StatisticsManager.getInstance().recordAction(getContext(), 1);
		StatisticsManager.getInstance().recordAppClick(getContext(),
				bean.mPkgName, bean.mAppId, 1);

		HashMap<Integer, String> urls = bean.mUrlMap;
		if (urls != null && urls.size() > 0) {
			String itemURL = null;
			// 3: 详情页地址
			itemURL = urls.get(3);
			if (itemURL != null && !"".equals(itemURL)) {
				AppClickHandler.openAppDetail(getContext(), bean.mAppId,
						bean.mPkgName, 1, null,
						bean.getAppName(getContext().getPackageManager()), 0);
				StatisticsManager.getInstance().recordAppResult(getContext(),
						bean.mPkgName, bean.mAppId, 0);
			} else {
				itemURL = urls.get(2);
				if (itemURL != null && !"".equals(itemURL)) {
					// Only the key 2 URL is trimmed before the referrer suffix is added; key 5 and
					// key 4 URLs are used as they are.
					itemURL = itemURL.trim()
							+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
					StoreDownloader.openUrl(getContext(), itemURL);
				} else {
					itemURL = urls.get(5);
					if (itemURL == null || "".equals(itemURL)) {
						itemURL = urls.get(4);
					}
					if (itemURL != null && !"".equals(itemURL)) {
						itemURL = itemURL
								+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
						StoreDownloader.openUrl(getContext(), itemURL);
					} else {
						Toast.makeText(getContext(),
								R.string.themestore_url_fail,
								Toast.LENGTH_LONG).show();
					}
				}
				StatisticsManager.getInstance().recordAppResult(getContext(),
						bean.mPkgName, bean.mAppId, 1);
			}
			StatisticsManager.getInstance().recordAction(getContext(), 1);
		}
	}

	/**
	 * 功能简述:获取升级列表数据
	 */
	private ArrayList getUpdateList() {
		return updateList;
	}

	/**
	 * 功能简述:清除所有数据
	 */
	protected void clearData() {
		// Every child is cast to AppsUpdateInfoListItem, so the list must hold only rows of that
		// type.
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				AppsUpdateInfoListItem item = (AppsUpdateInfoListItem) view;
				item.release();
			}
		}
		if (updateList != null) {
			updateList.clear();
		}
		if (installedBeans != null) {
			installedBeans.clear();
		}
		setAdapter(null);
		setOnItemClickListener(null);
	}

	protected void handleMessage(int what, Object msg) {
		switch (what) {
			case 1 :
				statusHelper.hideLoading();
				applyData(msg);
				break;
			case 2 :
				statusHelper.hideLoading();
				statusHelper.showStatus(1);
				AppsManagementActivity.handleEvent(this, 22000, 11000, 0,
						null, null);
				break;
			default :
				break;
		}
	}

	/**
	 * With three beans left after merging, the adapter gets them and event 11000 is posted with 1.
	 * With none, with a null adapter or with a message that is not an AppsBean, the no-update
	 * state shows and 11000 is posted with 0.
	 */
	private void applyData(Object msg) {
		ArrayList beans = null;
		if (msg != null && msg instanceof AppsBean) {
			// 获取并显示列表信息
			AppsBean appsBean = (AppsBean) msg;
			beans = appsBean.mListBeans;
		}
		if (beans != null) {
			mergeBeans(beans);
			int visibleCount = (updateList != null) ? updateList.size() : 0;
			saveUpdateCount(visibleCount);
			AppsManagementActivity.handleEvent(this, 20000, 11008,
					visibleCount, null, null);
			if (adapter != null) {
				if (visibleCount > 0) {
					// update ui
					statusHelper.clear();
					adapter.setItems(updateList);
					// 显示更新的items之后，刷新按钮可用
					AppsManagementActivity.handleEvent(this, 22000, 11000,
							1, null, null);
					return;
				}
			}
		}
		statusHelper.showNoUpdate();
		AppsManagementActivity.handleEvent(this, 22000, 11000, 0, null,
				null);
	}

	private void saveUpdateCount(int visibleCount) {
		SharedPreferences setting = context.getSharedPreferences("desk",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(AppFuncManager2.KEY_GOSTORE_COUNT, visibleCount);
		editor.commit();
	}

	/**
	 * For beans [A, B, C] where an intent holder's component package matches B, installedBeans
	 * becomes [B] and an empty updateList becomes [A, C]. Only the first bean per package is
	 * taken. A non-empty updateList is left unchanged. Without intent holders, updateList becomes
	 * the loaded list itself.
	 */
	private void mergeBeans(ArrayList beans) {
		ArrayList intentHolders = AppCenterDataManager
				.getInstance(getContext()).getIntentHolders();

		// Rebuilt on every merge, so beans set aside by an earlier load are dropped.
		installedBeans = new ArrayList();
		if (beans != null && beans.size() > 0) {
			// 查找所有已安装应用对应的Bean
			if (intentHolders != null && intentHolders.size() > 0) {
				int intentSize = intentHolders.size();
				for (int i = 0; i < intentSize; i++) {
					AppIntentHolder holder = (AppIntentHolder) intentHolders
							.get(i);
					String pkgName = getIntentPackage(holder.getIntent());
					if (pkgName != null) {
						int beanSize = beans.size();
						for (int j = 0; j < beanSize; j++) {
							AppBean temp = (AppBean) beans.get(j);
							if (pkgName.equals(temp.mPkgName)) {
								installedBeans.add(temp);
								break;
							}
						}
					}
				}
			} else {
				updateList = beans;
			}

			if (updateList == null) {
				updateList = new ArrayList();
			}

			// 排除已安装应用，即为最终显示的列表
			if (updateList.size() == 0) {
				int size = beans.size();
				for (int i = 0; i < size; i++) {
					AppBean appsBean = (AppBean) beans.get(i);
					if (!installedBeans.contains(appsBean))
						updateList.add(appsBean);
				}
			}
		}
	}

	/**
	 * Only explicit intents give a package; an intent without a component yields null and that
	 * holder is skipped.
	 */
	private String getIntentPackage(Intent intent) {
		String packageName = null;
		if (intent != null) {
			ComponentName componentName = intent.getComponent();
			if (componentName != null) {
				packageName = componentName.getPackageName();
			}
		}
		return packageName;
	}

	public void setStatusHelper(LoadStateHelper statusHelper) {
		this.statusHelper = statusHelper;
	}
	
	public void onDownloadTask(DownloadTask task) {
		int status = task.getState();
		// The task id is cast to int before comparing with mAppId, so only the first bean whose id
		// matches is updated.
		int appId = (int) task.getId();
		List updates = getUpdateList();
		if (updates != null) {
			Iterator iter = updates.iterator();
			AppBean t;
			while(iter.hasNext()) {
				t = (AppBean) iter.next();
				if (t.mAppId != appId) {
					continue;
				}
				// Task states map to bean statuses 1 to 1, 3 to 2, 4 to 4, 5 to 3, 6 to 0 and 7 to
				// 7. States 4 and 6 zero the progress; 3, 5 and 7 copy it from the task. Any other
				// state leaves the bean as it is, but the row is still redrawn.
				switch (status) {
					case 1 :
						t.setStatus(1);
						break;
					case 3 :
						t.setStatus(2);
						t.setAlreadyDownloadSize(task.getAlreadyDownloadSize());
						t.setAlreadyDownloadPercent(task.getAlreadyDownloadPercent());
						break;
					case 4 :
						t.setStatus(4);
						t.setAlreadyDownloadSize(0L);
						t.setAlreadyDownloadPercent(0);
						ToastMaker.makeText(getContext(),
								R.string.apps_management_network_error, Toast.LENGTH_SHORT).show();
						break;
					case 5 :
						t.setFilePath(task.getSaveFilePath());
						t.setStatus(3);
						t.setAlreadyDownloadSize(task.getAlreadyDownloadSize());
						t.setAlreadyDownloadPercent(task.getAlreadyDownloadPercent());
						StatisticsManager
								.getInstance()
								.recordDownloadComplete(context, t.mPkgName,
										String.valueOf(t.mAppId), 1);
						break;
					case 6 :
						t.setAlreadyDownloadSize(0L);
						t.setAlreadyDownloadPercent(0);
						t.setStatus(0);
						break;
					case 7 :
						t.setStatus(7);
						t.setAlreadyDownloadSize(task.getAlreadyDownloadSize());
						t.setAlreadyDownloadPercent(task.getAlreadyDownloadPercent());
						break;
					default :
						break;
				}
				adapter.updateItemStatus(this, t);
				return;
			}
		}
	}
	
	public void refreshItem(AppBean bean) {
		adapter.updateItemStatus(this, bean);
	}
	
	/**
	 * An app in updateList is dropped and the view resynced. One only in installedBeans is dropped
	 * there and its intent holder removed, with no resync. The installed flag does not change
	 * either path.
	 */
	public void removePackage(String appPackage, boolean installed) {
		if (updateList != null && appPackage != null) {
			boolean needUpdateButtonState = false;
			int foundIndex = indexOfPackage(appPackage, updateList);
			// 在更新列表中
			if (foundIndex != -1) {
				updateList.remove(foundIndex);
				needUpdateButtonState = true;
			} else if (installedBeans != null) {
				foundIndex = indexOfPackage(appPackage, installedBeans);
				if (foundIndex != -1) {
					installedBeans.remove(foundIndex);
					AppCenterDataManager.getInstance(getContext())
							.removeIntentByPackage(appPackage);
				}
			}
			
			if (needUpdateButtonState) {
				updateViewState();
			}
		}
	}
	
	/** The listed apps whose updates are not told, shown by the no-update view. */
	public ArrayList getInstalledBeans() {
		return installedBeans;
	}

	/**
	 * The no-update view's app at this position is told again, or all of them when appPackage is
	 * null: each goes back to the update list.
	 */
	public void updatePackage(String appPackage, int position) {
		// Returns early when nothing is set aside, or when one app is named and the position is
		// outside installedBeans. A null appPackage moves every set-aside bean.
		if (installedBeans == null || (appPackage != null
				&& (position < 0 || position >= installedBeans.size()))) {
			return;
		}
		AppCenterDataManager.getInstance(getContext()).removeIntentByPackage(appPackage);
		if (updateList == null) {
			updateList = new ArrayList();
		}
		if (appPackage == null) {
			updateList.addAll(installedBeans);
			installedBeans.clear();
		} else {
			// The bean is taken by position only; appPackage is not checked against it. With
			// installedBeans [X, Y] and position 1, Y is added to the end of updateList.
			updateList.add(installedBeans.remove(position));
		}
		updateViewState();
	}

	public void refresh() {
		if (adapter != null) {
			adapter.setItems(updateList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter gets updateList only when its items are empty, because otherwise it already
	 * shares that list. Event 11000 is always posted with 1, so the container recounts its adapter
	 * items itself.
	 */
	private void updateViewState() {
		int count = 0;
		if (updateList != null) {
			// 更新数目标志
			count = updateList.size();
			saveUpdateCount(count);
		}
		if (count > 0) {
			if (adapter != null) {
				if (adapter.getItems() == null || adapter.getItems().size() == 0) {
					adapter.setItems(updateList);
					if (statusHelper != null) {
						statusHelper.clear();
					}
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter != null) {
				adapter.setItems(null);
				if (statusHelper != null) {
					statusHelper.showNoUpdate();
				}
			}
		}
		AppsManagementActivity.handleEvent(this, 22000, 11000, 1, null,
				null);
		AppsManagementActivity.handleEvent(this, 20000, 11008, count, null,
				null);
	}
	
	/**
	 * Linear search returning the first index whose mPkgName equals appPackage, or -1. Every bean
	 * needs a package name for the equals call.
	 */
	private int indexOfPackage(String appPackage, ArrayList beans) {
		int size = beans.size();
		for (int i = 0; i < size; i++) {
			AppBean bean = (AppBean) beans.get(i);
			if (bean.mPkgName.equals(appPackage)) {
				return i;
			}
		}
		return -1;
	}

}
