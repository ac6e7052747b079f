/*
 * Shows the update candidates from a store response as a list and turns item clicks into downloads
 * or links. handleUpdateData splits each response into beans, the rows shown, and matchedBeans,
 * the entries whose package appears in AppManagementDialog's app list. The moving and removal
 * methods shift entries between these two lists and then call updateCount, which stores the row
 * count in the "desk" preferences, passes it to the app manager and messages the container.
 * Download progress arrives through updateBeanStatus. tipsView must be set before any event is
 * handled, and release drops both lists.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.appmanagement.bean.AppLaunchInfo;
import com.evrotia.ggheart.apps.appmanagement.loader.ViewStateManager;
import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <br>类描述:应用程序升级数据视图显示
 * <br>功能详细描述:所有待升级程序
 */
public class AppsUpdateView extends ListView {

	/**
	 * Built in initAdapter over the beans list; handleUpdateData and updateCount later swap its
	 * items, and updateCount treats a null or empty item list as a sign the list was emptied.
	 */
	AppsUpdateAdapter adapter = null;
	private ArrayList beans;
	private ViewStateManager tipsView;
	/**
	 * Entries held back from the shown list; null until the first matchBeans and null again after
	 * release.
	 */
	private ArrayList matchedBeans;
	
	public AppsUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		beans = new ArrayList();
		initAdapter();
		setOnItemClickListener(new AppsUpdateViewItemClickListener(this));
		setOnItemLongClickListener(new AppsUpdateViewItemLongClickListener(this));
	}
	
	private void initAdapter() {
		adapter = new AppsUpdateAdapter(getContext(), getBeans());
		setSelector(R.drawable.recomm_app_list_item_selector);
		setAdapter(adapter);
	}
	
	/**
	 * 处理点击事件
	 * @param bean
	 */
	void handleItemClick(AppBean bean) {
		// Picks the first usable link from mUrlMap in key order 3, then 2, then 5 falling back to
		// 4. Key 3 starts a store download, key 2 opens the market, keys 5 or 4 open a web URL,
		// and no link at all shows a toast. A null or empty map records the click only.
		StatisticsManager.getInstance()
			.addClickCount(getContext(), 1);

		StatisticsManager.getInstance()
			.recordAppClick(getContext(), bean.mPkgName, bean.mAppId, 1);			
		
		HashMap mapUrl = bean.mUrlMap;
		if (mapUrl != null && mapUrl.size() > 0) {
			String uri = (String) mapUrl.get(3);
			if (uri != null && !"".equals(uri)) {
				int download = 0;
				// Statuses 1 and 2 are the ones updateBeanStatus sets for messages 11001 and
				// 11002; for them the download flag passed is 1, otherwise 0.
				if (bean.getStatus() == 1 || bean.getStatus() == 2) {
					download = 1;
				}
				StoreDownloader.downloadApp(getContext(), bean.mAppId, download, 1, null);

				StatisticsManager.getInstance()
					.recordUrlClick(getContext(), bean.mPkgName, bean.mAppId, 0);	
			} else {
				uri = (String) mapUrl.get(2);
				if (uri != null && !"".equals(uri)) {
					// Unlike the web link below, this market link is trimmed before the referrer
					// parameters are appended.
					uri = uri.trim()
							+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
					StoreDownloader.openMarket(getContext(), uri);
				} else {		
					uri = (String) mapUrl.get(5);
					if (uri == null || "".equals(uri)) {
						uri = (String) mapUrl.get(4);
					}
					if (uri != null && !"".equals(uri)) {		
						uri = uri
								+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
						StoreDownloader.openUrl(getContext(), uri);
						
					} else {
						//都没有链接
						Toast.makeText(getContext(), R.string.themestore_url_fail, Toast.LENGTH_LONG).show();
					}
				}
				
				// Reached on every non-download path, including the no-link toast, so all of those
				// clicks are recorded with flag 1.
				StatisticsManager.getInstance()
					.recordUrlClick(getContext(), bean.mPkgName, bean.mAppId, 1);	
			}			
						
			// A second click count is added only when the map has entries, on top of the one
			// recorded on entry.
			StatisticsManager.getInstance().addClickCount(getContext(), 1);
		}
	}
	
	private ArrayList getBeans() {
		return beans;
	}
	
	protected void release() {
		// 释放资源
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// Every child is cast to AppsUpdateInfoListItem and recycled before the data lists
				// are dropped.
				AppsUpdateInfoListItem item = (AppsUpdateInfoListItem) getChildAt(i);
				item.recycle();
			}
		}
		if (beans != null) {
			beans.clear();
			beans = null;
		}
		if (matchedBeans != null) {
			matchedBeans.clear();
			matchedBeans = null;
		}
		// With beans null afterwards, handleUpdateData ignores later responses and updateCount
		// reports zero.
		setAdapter(null);
		setOnItemClickListener(null);
	}

	protected void handleEvent(int which, Object result) {
		switch (which) {
		// Which 1 carries a loaded response; which 2 is a load failure, shown as an error view and
		// reported to the container as nothing to update.
		case 1:
			
			tipsView.hideLoading();
			handleUpdateData(result);
			break;
		case 2:
			
			tipsView.hideLoading();
			tipsView.showErrorView(true);
			// Value 0 in message 11000 to id 22000, the id the container reports from getId, makes
			// the container's onMessage fall back to its refresh state.
			GoLauncher.sendMessage(AppsUpdateView.this, 22000, 11000, 0, null, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 更新列表中数据
	 * @param result
	 */
	private void handleUpdateData(Object result) {
		// Example: a response of 5 beans, 2 of whose packages are in the app list, leaves 3 in
		// beans and 2 in matchedBeans; 3 is stored, sent as message 11008, set on the app manager
		// and shown. A null list or a count of 0 ends in the up-to-date view with count 0.
		if (beans != null && result != null && result instanceof AppsBean) {
			
			AppsBean appBean = (AppsBean) result;
			ArrayList list = appBean.mListBeans;
			int count = 0;
			
			if (list != null) {
				matchBeans(list);
				count = beans.size();
				// The drawer reads the update count from this preference.
				getContext().getSharedPreferences("desk", Context.MODE_PRIVATE).edit()
						.putInt(AppFuncManager2.KEY_GOSTORE_COUNT, count).commit();
				GoLauncher.sendMessage(AppsUpdateView.this, 20000, 11008, count, null, null);
				
				if (adapter != null && count > 0) {
					
					AppsManagementActivity.getAppManager().setCount(count);
					tipsView.clear();
					adapter.setItems(beans);
					// Value 1 lets the container read the adapter's item count to label its
					// update-all button.
					GoLauncher.sendMessage(AppsUpdateView.this, 22000, 11000, 1, null, null);
					return;
				}							
			}
			
			AppsManagementActivity.getAppManager().setCount(0);
			tipsView.showUpToDate();
			GoLauncher.sendMessage(AppsUpdateView.this, 22000, 11000, 0, null, null);			
		}
	}

	private void matchBeans(ArrayList list) {
		// For each app-list entry whose intent names a component, the first response bean with the
		// same package goes to matchedBeans; entries without a component are skipped. A null or
		// empty app list makes the response list itself the beans list, so nothing is matched.
		ArrayList installedList = AppManagementDialog.getInstance(getContext()).getAppList();
		matchedBeans = new ArrayList();
		if (list != null) {
			if (installedList != null && installedList.size() > 0) {				
				for (Iterator iterator = installedList.iterator(); iterator.hasNext();) {
					AppLaunchInfo launchInfo = (AppLaunchInfo) iterator.next();
					Intent intent = launchInfo.getIntent();
					String pkgName = extractPackageName(intent);
					if (pkgName != null) {
						for (Iterator beanIterator = list.iterator(); beanIterator.hasNext();) {
							AppBean bean = (AppBean) beanIterator.next();
							if (pkgName.equals(bean.mPkgName)) {
								matchedBeans.add(bean);
								break;
							}
						}
					}
				}
			} else {
				beans = list;
			}			
			// beans is cleared and refilled from this response unless it is the response list itself.
			if (beans != null && beans != list) {
				beans.clear();
				// Keeps response order; contains relies on AppBean equals, so any bean equal to a
				// matched one is left out too.
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					AppBean bean = (AppBean) iterator.next();
					if (!matchedBeans.contains(bean)) {
						beans.add(bean);
					}
				}
			}
		}
	}
	
	/**
	 * Returns null for a null intent or for one without an explicit component.
	 */
	private String extractPackageName(Intent intent) {
		String name = null;
		if (intent != null) {
			ComponentName componentName = intent.getComponent();
			if (componentName != null) {
				name = componentName.getPackageName();
			}
		}
		return name;
	}
	
	public void setTipsView(ViewStateManager tipsView) {
		this.tipsView = tipsView;
	}
	/**
	 * 更新对应bean的状态 设置progreassbar;
	 * @param which
	 * @param id
	 * @param result
	 * @param extraList
	 */
	public void updateBeanStatus(int which, int id, Object result, List extraList) {
		// Updates only the first bean whose mAppId equals id, then refreshes just that row; an
		// unknown id changes nothing. For 11003 and 11004, extraList must hold exactly a Long size
		// then an Integer percent, otherwise progress is left as it was. A bean at status 6 gets
		// markFailed on 11001 or 11002 instead of a status change.
		List beans = getBeans();
		if (beans != null) {
			AppManagementDialog dialog = AppsManagementActivity.getAppManager();
			for (Iterator iterator = beans.iterator(); iterator.hasNext();) {
				AppBean bean = (AppBean) iterator.next();
				if (bean.mAppId != id) {
					continue;
				}
				switch (which) {
				case 11001:
					if (bean.getStatus() == 6) {
						dialog.markFailed(bean);
					} else {
						bean.setStatus(1);
					}
					break;
				case 11002:
					if (bean.getStatus() == 6) {
						dialog.markFailed(bean);
					} else {						
						bean.setStatus(2);
					}
					break;
				case 11003:
					if (extraList != null && extraList.size() == 2) {
						long size = (Long) extraList.get(0);
						int percent = (Integer) extraList.get(1); 
						bean.setAlreadyDownloadSize(size);
						bean.setAlreadyDownloadPercent(percent);
					}
					break;
				case 11004:
					bean.setFilePath((String) result);
					bean.setStatus(3);					
					if (extraList != null && extraList.size() == 2) {
						long size = (Long) extraList.get(0);
						int percent = (Integer) extraList.get(1); 
						bean.setAlreadyDownloadSize(size);
						bean.setAlreadyDownloadPercent(percent);
					}
					break;
				case 11005:
					bean.setAlreadyDownloadSize(0);
					bean.setAlreadyDownloadPercent(0);
					bean.setStatus(0);
					break;
				case 11006:
					bean.setStatus(4);
					bean.setAlreadyDownloadSize(0);
					bean.setAlreadyDownloadPercent(0);
					ToastMaker.makeText(getContext(), R.string.apps_management_network_error, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				// Runs for any message id that matched a bean, including ids the switch ignores.
				adapter.refreshItemStatus(this, bean);		
				return;
			}
		}
	}
	
	/**
	 * 更新升级条目菜单对话框显示
	 * @param bean
	 * @param flag 标记Item的位置
	 */
	public void showUpdateDialog(AppBean bean, int flag) {
		// Builds a dialog titled with the app name whose choice clicks go to
		// AppsUpdateRemoveListener with the bean and its position flag. If showing fails, a toast
		// is tried, and an OutOfMemoryError from that toast is swallowed.
		PackageManager pkgMgr = getContext().getPackageManager();
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(getContext());
		builder.setTitle(bean.getAppName(pkgMgr));
		
		CharSequence[] contents = getContext().getResources().getTextArray(R.array.apps_no_prompt_update_dialog_style);
		if (contents != null && contents.length > 0) {
			ArrayAdapter aa = new ArrayAdapter(getContext(), R.layout.app_no_pro_list_item, R.id.apps_no_pro_text, contents);
			builder.setAdapter(aa, null);
		}
		
		builder.setSingleChoiceItems(R.array.select_sort_style, 0, new AppsUpdateRemoveListener(this, bean, flag));
		try {
			builder.show();
		} catch (Exception e) {
			try {
				ToastMaker.makeText(getContext(), R.string.alerDialog_error, Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError err) {
			}
		}
	}
	
	/**
	 * 移除并刷新
	 * @param pkgName
	 * @param flag
	 */
	final void removeAndRefresh(String pkgName, int flag) {
		// Moves the entry at position flag of beans into matchedBeans; for example, flag 0 with
		// beans [A, B] leaves [B] shown and A matched.
		AppManagementDialog.getInstance(getContext()).removeApp(pkgName);
		moveItem(flag, beans, matchedBeans);
		updateCount();
	}

	public void updatePackage(String pkgName, int flag) {
		// The reverse of removeAndRefresh: a null package returns every matched entry to beans,
		// otherwise only the matched entry at flag goes back.
		AppManagementDialog.getInstance(getContext()).removeAppRecord(pkgName);
		// 更新列表
		if (pkgName == null) {
			moveAll(matchedBeans, beans);
		} else {
			moveItem(flag, matchedBeans, beans);
		}
		updateCount();
	}

	public void moveItem(int position, ArrayList src, ArrayList dest) {
		// Out-of-range positions return silently, so a stale flag moves nothing.
		if (src == null || position < 0 || position >= src.size()) {
			return;
		}
		AppBean bean = (AppBean) src.remove(position);
		if (dest == null) {
			dest = new ArrayList();
		}
		dest.add(bean);
	}

	public void moveAll(ArrayList src, ArrayList dest) {
		if (dest == null) {
			dest = new ArrayList();
		}
		if (src != null) {
			dest.addAll(src);
			src.clear();
		}
	}

	/**
	 * 按包名从待升级列表或已匹配列表中移除
	 * @param pkgName
	 * @param isAdd
	 */
	public void removeByPackage(String pkgName, boolean isAdd) {
		// Searches beans first; matchedBeans is searched only when the package is absent there,
		// and a removal from it skips updateCount because the count reflects beans alone.
		if (beans != null && pkgName != null) {
			int index = indexOfPackage(pkgName, beans);
			if (index != -1) {
				beans.remove(index);
				updateCount();
			} else if (matchedBeans != null) {
				index = indexOfPackage(pkgName, matchedBeans);
				
				if (index != -1) {
					matchedBeans.remove(index);
					
					AppManagementDialog.getInstance(
							getContext()).removeAppRecord(pkgName);
				}
			}
		}
	}

	public void refresh() {
		if (adapter != null) {
			adapter.setItems(beans);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 当进行卸载、安装相关操作后，刷新界面
	 */
	private void updateCount() {
		// An adapter with no items, as left when the count fell to zero, gets beans attached
		// again. Message 11000 always carries value 1 here; the container then counts the
		// adapter's items itself, so zero rows still end in its refresh state.
		int count = 0;
		if (beans != null) {
			count = beans.size();
			getContext().getSharedPreferences("desk", Context.MODE_PRIVATE).edit()
					.putInt(AppFuncManager2.KEY_GOSTORE_COUNT, count).commit();
			AppsManagementActivity.getAppManager().setCount(count);
		}

		if (count > 0) {
			if (adapter != null) {
				 
				if (adapter.getItems() == null || adapter.getItems().size() == 0) {
					adapter.setItems(beans);
					if (tipsView != null) {
						tipsView.clear();
					}
				} 				 
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter != null) {
				adapter.setItems(null);
				if (tipsView != null) {
					tipsView.showUpToDate();
				}
			}
		}
		GoLauncher.sendMessage(AppsUpdateView.this, 22000, 11000, 1, null, null);
		GoLauncher.sendMessage(AppsUpdateView.this, 20000, 11008, count, null, null);
	}

	private int indexOfPackage(String pkgName, ArrayList list) {
		// Every bean must have a non-null mPkgName, since equals is called on it; returns the
		// first matching index or -1.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AppBean bean = (AppBean) list.get(i);
			if (bean.mPkgName.equals(pkgName)) {
				return i;
			}
		}
		return -1;
	}
	
	public ArrayList getMatchedBeans() {
		return matchedBeans;
	}	
}
