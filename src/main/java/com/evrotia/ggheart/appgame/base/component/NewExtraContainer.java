/*
 * Shows one paged list of apps inside a tab, switching between a ListView and a LoadStateHelper
 * tips area for loading and error states. updateAppInfo takes a result bean, records its group,
 * page count and current page, and refills cachedItems. It also creates the adapter on first use,
 * and refreshList then reveals the list once the tab is visible. The dataLoaded, visible and
 * needScrollToCurrent flags decide when refreshList runs and whether the list scrolls back.
 * Further pages come through NewExtraPageLoader from requestNextPage, and status is signalled to
 * the message handler with ids 2001 and 2002.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.appgame.gamecenter.util.StorageUtil;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色标签物理类
 */
public class NewExtraContainer extends FrameLayout implements CategoryCallback {
	private LoadStateHelper tipsView;

	/**
	 * Set by setAppList; it is passed to the adapter as download tasks each time the tab becomes
	 * visible.
	 */
	private ArrayList contentList;
	int entrance = -1;
	private int typeId = -1;
	/**
	 * totalPages and currentPage are both -1 until the first accepted bean; requestNextPage treats
	 * currentPage >= totalPages as the last page.
	 */
	int totalPages = -1;
	int currentPage = -1;

	/**
	 * While true, requestNextPage sends no request; updateAppInfo clears it.
	 */
	boolean loading = false;
	private boolean needScrollToCurrent = false;
	boolean visible = false;
	private boolean dataLoaded = false; // data loaded / show retry view

	AppsManagementSearchFooterView footerView = null;
	/**
	 * Holds the items of the latest accepted bean. It is filled only in updateAppInfo, which also
	 * creates the adapter, so whenever it is non-empty the adapter exists.
	 */
	ArrayList cachedItems = new ArrayList();
	private LayoutInflater inflater = null;
	AppGameAdapter adapter = null;
	private NewExtraPageLoader loader = null;
	ListView listView = null;

	AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	private View.OnTouchListener touchListener = new NewExtraTouchListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	private View.OnClickListener tipsClickListener = new ContainerTapListener(this);
	private View.OnClickListener retryClickListener = new ManagerOpenListener(this);
	final View.OnClickListener footerClickListener = new LoadMoreClickListener(this);
	Handler handler = new NewExtraMessageHandler(this);
	private LoadCallback downloadListener = new PageResultCallback(this);

	public NewExtraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewExtraContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		this.inflater = LayoutInflater.from(getContext());

		ViewGroup layout = (ViewGroup) findViewById(R.id.new_extra_tips_view);
		this.tipsView = new LoadStateHelper(layout);
		this.tipsView.clear();

		this.listView = (ListView) findViewById(R.id.new_extra_listview);
		this.footerView = (AppsManagementSearchFooterView) this.inflater.inflate(
				R.layout.apps_management_search_loading_layout, null);
		// The footer is added here, before updateAppInfo sets any adapter, which older ListView
		// versions require, and it starts with all its states hidden.
		this.listView.addFooterView(this.footerView);
		this.footerView.hideAll();
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setOnTouchListener(this.touchListener);

		// The entrance is still -1 at this point; updateItemCount later passes the real value to
		// the loader.
		this.loader = new NewExtraPageLoader(getContext(), this.downloadListener);
		this.loader.setEntrance(this.entrance);

		super.onFinishInflate();
	}

	/**
	 * Empties the cache only; the adapter and loader stay in place.
	 */
	@Override
	public void dispose() {
		if (null != this.cachedItems) {
			this.cachedItems.clear();
		}

		System.gc();
	}

	@Override
	public void onLoadStart() {
		this.listView.setVisibility(View.GONE);
		if (this.tipsView != null) {
			this.tipsView.showRetryError(null, false);
		}
		this.dataLoaded = true;
	}

	@Override
	public void onLoadEnd() {
		refreshList();
	}

	@Override
	public void onStateChanged(boolean value) {
		// adapter is only created in updateAppInfo, so it may still be null when visibility
		// changes.
		if (this.visible != value) {
			this.visible = value;
			if (null != this.adapter) {
				this.adapter.setShowIcons(value);
			}

			if (value) {
				if (null != this.adapter) {
					this.adapter.setDownloadTasks((List) this.contentList);
				}

				// The list is rebuilt only while dataLoaded is false, that is, while no state view
				// has claimed the tab.
				if (!this.dataLoaded) {
					refreshList();
				}
			} else {
				// Going hidden resets the adapter to the cached items; the adapter is non-null
				// here because the cache is non-empty.
				if (null != this.cachedItems && this.cachedItems.size() > 0) {
					this.adapter.setItems(this.cachedItems);
				}
			}
		}
	}

	@Override
	public boolean handleMenuItem(MenuBuilder menu) {
		// A missing channel config counts as needing the download manager, giving three menu
		// items; otherwise only setting and refresh are added.
		ChannelConfig config = GOLauncherApp.getChannelConfig3();
		boolean needDownload = true;
		if (config != null) {
			needDownload = config.isNeedDownloadManager();
		}
		int[] nameIds;
		if (needDownload) {
			nameIds = new int[] {
					R.string.appgame_menu_item_setting,
					R.string.appgame_menu_item_downloadmanager, R.string.appgame_menu_item_refresh };
		} else {
			nameIds = new int[] {
					R.string.appgame_menu_item_setting, R.string.appgame_menu_item_refresh };
		}
		menu.addItems(nameIds);
		
		menu.setCallback(this);

		return true;
	}

	@Override
	public boolean isTabSupported(int menuId) {
		boolean ret = false;
		// Only the refresh item is handled here; any other id returns false.
		switch (menuId) {
			case R.string.appgame_menu_item_refresh : {
				TabController.refresh();
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void showLoading() {
		if (this.visible && !this.dataLoaded) {
			refreshList();
		}
	}

	@Override
	public void hideLoading() {
		// Turns icons off and redraws the visible list; with no adapter yet, nothing happens.
		if (this.visible && null != this.adapter) {
			this.adapter.setShowIcons(false);
			this.adapter.notifyDataSetChanged();
			System.gc();
		}
	}

	@Override
	public void onInstallStatus(String packageName, int resultCode) {

	}

	@Override
	public void updateAppInfo(AppListResult bean, boolean loadMore) {
		// Only beans whose viewType is exactly 20 are accepted. Anything else is logged and
		// ignored.
		if (bean == null || bean.viewType != 20) {
			Log.e("NewExtraContainer",
					"updateContent  bean == null"
							+ "|| bean.dataType != ClassificationDataBean.ONEPERLINE_SPECIALSUBJECT_TYPE");
			return;
		}

		// An empty load-more result changes nothing, leaving the current list and page counters as
		// they are.
		if (loadMore && bean.apps == null) {
			return;
		}
		// 非加载更多且没有数据时显示错误提示
		if (bean.apps == null ) {
			this.listView.setVisibility(View.GONE);
			this.tipsView.clear();
			// With the record file present and a network available, the network-error tips get
			// both tap and retry listeners. In every other case the retry error is shown with the
			// tap listener.
			if (FileUtils.exists(StoragePaths.clsExRecordPath)
					&& NetworkUtils.isNetworkAvailable(getContext())) {
				this.tipsView.showNetworkError(this.tipsClickListener, this.retryClickListener);
			} else {
				this.tipsView.showRetryError(this.tipsClickListener, true);
			}
		} else {
			if (null != this.loader) {
				// Any page request still pending in the loader is cancelled before the counters
				// are replaced.
				this.loader.requestData(NewExtraPageLoader.CANCEL_PAGE, null);
			}

			// These take groupId, pageCount and pageId in that order. requestNextPage compares
			// currentPage against totalPages.
			this.typeId = bean.groupId;
			this.totalPages = bean.pageCount;
			this.currentPage = bean.pageId;
			
			// The cache is replaced, not appended to, for every accepted bean, including load-more
			// ones.
			this.cachedItems.clear();
			if(bean.apps != null){
				for (AppInfo2 item : (List<AppInfo2>) bean.apps) {
					this.cachedItems.add(item);
				}
			}
			// visible is reset so the next onStateChanged(true) counts as a change and runs
			// refreshList.
			this.visible = false;
			this.loading = false;
			this.needScrollToCurrent = false;
			
			this.footerView.showLoading();

			// The adapter is created once, with the first bean's group id and the entrance of that
			// moment; later beans reuse it.
			if (null == this.adapter) {
				this.adapter = new AppGameAdapter(getContext(), this.cachedItems, this.typeId,
						this.entrance);
				this.listView.setAdapter(this.adapter);
			}

			// A fresh first page hides the list behind the loading tips and marks that the list
			// should scroll back once shown; a load-more bean leaves the current view as it is.
			if (!loadMore) {
				this.dataLoaded = false;
				this.needScrollToCurrent = true;

				this.listView.setVisibility(View.GONE);
				this.tipsView.clear();
				this.tipsView.showLoading();
			}

		}
	}

	@Override
	public void updateItemCount(int type, int totalCount) {
		// The first argument becomes the entrance used in later page requests.
		this.entrance = type;
		if (null != this.loader) {
			this.loader.setEntrance(type);
		}
	}

	@Override
	public int getSelectedTab() {
		// -1 until the first accepted bean.
		return this.typeId;
	}

	@Override
	public void showEmptyView() {
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {
		if (null != task && null != this.adapter) {
			this.adapter.updateTaskStatus(task);
		}
	}

	@Override
	public void setAppList(List list) {
		// The cast requires an ArrayList or null; any other List type throws ClassCastException.
		this.contentList = (ArrayList) list;
	}

	/**
	 * With currentPage 3 and totalPages 3 it only sends 2002 and requests nothing. With
	 * currentPage 2 and totalPages 3 and loading false, it sends 2001 and asks the loader for
	 * LOAD_PAGE with a bundle carrying currentPage 2.
	 */
	final void requestNextPage() {
		boolean isLastpage = this.currentPage >= this.totalPages;
		// 如果已经加载到最后一页就停止继续加载更多
		if (isLastpage) {
			this.handler.obtainMessage(2002).sendToTarget();
		}

		if (!this.loading && null != this.loader && !isLastpage) {
			Bundle bundle = new Bundle();
			bundle.putInt("entrance", this.entrance);
			bundle.putInt("typeId", this.typeId);
			bundle.putInt("access", -1);
			bundle.putInt("currentPage", this.currentPage);

			this.handler.sendEmptyMessage(2001);
			this.loader.requestData(NewExtraPageLoader.LOAD_PAGE, bundle);
		}
	}

	private void refreshList() {
		// Without external storage, and only while no state has been shown yet, the retry error
		// appears and dataLoaded is set so later calls do not repeat it.
		if (!this.dataLoaded && !StorageUtil.isExternalStorageMounted()) {
			this.listView.setVisibility(View.GONE);
			this.tipsView.clear();
			this.tipsView.showRetryError(null, false);
			this.dataLoaded = true;
		} else {
			if (null != this.cachedItems && this.cachedItems.size() > 0) {
				if (this.visible) {
					this.tipsView.clear();
					this.adapter.setShowIcons(true);
					this.adapter.setItems(this.cachedItems);
					this.listView.setVisibility(View.VISIBLE);

					// Reaching the last page during a refresh signals 2002, just as
					// requestNextPage does.
					if (this.currentPage >= this.totalPages) {
						this.handler.obtainMessage(2002).sendToTarget();
					}

					if (this.needScrollToCurrent) {
						// The selection reset is queued on the handler rather than run inline.
						// needScrollToCurrent is cleared so only the first refresh after a fresh
						// page scrolls.
						this.handler.post(new ResetSelectionRunnable(this));
						this.needScrollToCurrent = false;
					}
				}
				// Clearing dataLoaded lets the next showLoading or onStateChanged(true) rebuild
				// again; with an empty cache the flag is left unchanged.
				this.dataLoaded = false;
			}
		}
	}

}
