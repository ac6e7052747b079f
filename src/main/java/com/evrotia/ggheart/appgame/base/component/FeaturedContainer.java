/*
 * Shows a paged list of featured app cells under a header, with a tips view that stands in for the
 * list while loading, on storage errors or when data is empty. updateAppInfo has the loader
 * arrange new data into cells and resets paging. refreshContent then fills the adapter with size-6
 * groups and the header with size-5 groups, but only while the container is visible. loadNextPage
 * requests further pages, and onResult posts msgData, msgNoMore or msgError to a handler. The
 * visible, emptyShown and headerUpdated flags together decide when refreshContent may redraw.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.appgame.gamecenter.util.StorageUtil;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐tab，视图层
 */
public class FeaturedContainer extends FrameLayout implements CategoryCallback, LoadCallback {

    /**
     * Set by updateItemCount and handed to the adapter and loader as their entrance. If it arrives
     * before inflation, the null checks there skip both objects, and onFinishInflate passes this
     * value instead.
     */
    private int categoryId = -1;
    private int typeId = -1;
    /**
     * Both page fields start at -1. Until data arrives, loadNextPage therefore sees -1 >= -1 and
     * posts no-more instead of requesting a page.
     */
    private int totalPages = -1;
    private int currentPage = -1;
    /**
     * loadNextPage sends no request while this is true; updateAppInfo resets it to false for each
     * new data set.
     */
    boolean loadingPage = false;
    /**
     * 当前是否可见
     */
    boolean visible = false;
    /**
     * 提示视图是否正在显示
     */
    private boolean emptyShown = false;
    /**
     * header 已更新？
     */
    private boolean headerUpdated = true;

    /**
     * Built in onFinishInflate with this container as its callback. It arranges cells, filters the
     * groups for the list and the header, and runs page requests whose results return through
     * onResult.
     */
    FeatureDataParser featureLoader = null;
    FeatureListView listView = null;
    private FeatureHeaderView headerView = null;
    FeatureAdapter adapter = null;
    /**
     * Set by setAppList, which needs an ArrayList because of the cast. It is handed to the adapter
     * as download tasks each time the container becomes visible.
     */
    private ArrayList pendingItems;
    /**
     * Holds the cells from arrangeCells; refreshContent returns early while this is null or empty.
     */
    List features = new ArrayList();

    /**
     * Attached to the tips view's retry and network-error states in updateAppInfo.
     */
    private View.OnClickListener retryClickListener = new FeaturedContainerClickListener(this);

    private View.OnClickListener refreshClickListener = new FeaturedNextPageClickListener(this);

    View.OnClickListener headerClickListener = new FeaturedNextPageClickListener(this);

    private View.OnClickListener headerListener = new FeaturedViewClickListener(this);

    private LoadStateHelper emptyView;

    public FeaturedContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeaturedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the children are inflated, so every view lookup and the creation of the adapter
     * and loader happen here. The categoryId at this point is the entrance both receive.
     */
    @Override
    protected void onFinishInflate() {
        // empty view
        ViewGroup emptyViewRoot = (ViewGroup) findViewById(R.id.featrue_tips_view);
        emptyView = new LoadStateHelper(emptyViewRoot);
        emptyView.clear();

        // featured list view init
        listView = (FeatureListView) findViewById(R.id.feature_listview);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(new FeaturedItemClickListener(this));

        // header
        headerView = new FeatureHeaderView(getContext());
        headerView.setItemClickListener(headerListener);
        // The header is added before setAdapter because ListView on older platform levels rejects
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);

        // footer
        listView.showFooter();

        // adapter init
        adapter = new FeatureAdapter(getContext(), categoryId);
        listView.setAdapter(adapter);

        // feature loader
        featureLoader = new FeatureDataParser(getContext(), this);
        featureLoader.setEntrance(categoryId);
    }

    /**
     * 加载下一页
     */
    final void loadNextPage() {
        // Example: with currentPage 2 and totalPages 5, this posts msgLoading and asks for pageId
        // 3 of the current typeId. With currentPage 5, it only posts msgNoMore.
        if (currentPage >= totalPages) {
            // 加载完毕
            handler.obtainMessage(msgNoMore).sendToTarget();
        } else if (!loadingPage) {
            // 加载下一页
            handler.obtainMessage(msgLoading).sendToTarget();

            Bundle params = new Bundle();
            params.putInt("typeId", typeId);
            params.putInt("pageId", currentPage + 1);
            featureLoader.requestData(FeatureDataParser.MSG_LOAD_PAGE, params);
        }
    }

    @Override
    public void onResult(int what, int arg, Object obj) {
        // Only page-loaded results are handled, and any other what is ignored. A missing result,
        // or one with no apps, posts msgError and leaves the paging fields unchanged.
        if (what == FeatureDataParser.MSG_PAGE_LOADED) {
            // 每一页加载结束，数据返回
            if (obj == null || !(obj instanceof AppListResult)) {
                // 加载失败
                handler.obtainMessage(msgError).sendToTarget();
                return;
            }

            AppListResult result = (AppListResult) obj;
            if (result.apps == null || result.apps.size() == 0) {
                // 加载失败
                handler.obtainMessage(msgError).sendToTarget();
                return;
            }

            // 基本数据
            totalPages = result.pageCount;
            // pageCount becomes totalPages and pageId becomes currentPage. For example,
            // pageCount 3 and pageId 3 make the list count as fully loaded, and no-more is
            // posted below.
            currentPage = result.pageId;
            handler.obtainMessage(msgData, result.apps).sendToTarget();

            if (currentPage >= totalPages) {
                // 加载完毕
                handler.obtainMessage(msgNoMore).sendToTarget();
            }
        }
    }

    /**
     * Message codes that loadNextPage, onResult and refreshContent send to the handler below,
     * which is built with this container.
     */
    private final int msgLoading = 2001;
    private final int msgNoMore = 2002;
    private final int msgError = 2003;
    private final int msgData = 2004;
    private Handler handler = new FeaturedHandler(this);

    /**
     * Redraws from the current features, but only while visible. The size-5 header groups are set
     * once per new data set, guarded by headerUpdated.
     */
    private void refreshContent() {
        // When storage is not mounted and no tip is showing yet, the list is hidden behind a retry
        // tip with no listener, and nothing else runs. Once emptyShown is true, this check is
        // passed over on the next call.
        if (!emptyShown && !StorageUtil.isExternalStorageMounted()) {
            // 如果sd不存在
            listView.setVisibility(View.GONE);
            emptyView.clear();
            emptyView.showRetryError(null, false);

            emptyShown = true;
            return;
        }

        if (features == null || features.size() <= 0) {
            return;
        }

        if (visible) {
            // 只有在可见的时候，才执行
            emptyView.clear();

            // 设置adapter显示图标
            adapter.setIconsEnabled(true);
            // adapter 填充+显示 第6组数据
            adapter.updateItems(featureLoader.filterSize6(features));
            listView.setVisibility(View.VISIBLE);

            if (currentPage >= totalPages) {
                // 加载完毕
                handler.obtainMessage(msgNoMore).sendToTarget();
            }

            if (!headerUpdated) {
                // 填充 第5组数据
                headerView.setItems(featureLoader.filterSize5(features));
                // Posted rather than run inline, so the scroll-to-top runnable runs on the
                // handler's thread after this call returns.
                handler.post(new FeaturedScrollToTopRunnable(this));
                // 标记headerupdated为true
                headerUpdated = true;
            }
        }

        // Cleared even when invisible, so a later onStateChanged(true) is allowed to call
        // refreshContent.
        emptyShown = false;
    }

    @Override
    public void setAppList(List list) {
        pendingItems = (ArrayList) list;
    }

    @Override
    public void dispose() {
    }

    /**
     * Hides the list and shows the retry tip with no click listener. emptyShown then blocks
     * redraws from onStateChanged and showLoading until onLoadEnd runs refreshContent.
     */
    @Override
    public void onLoadStart() {
        listView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.clear();
            emptyView.showRetryError(null, false);
        }
        emptyShown = true;
    }

    @Override
    public void onLoadEnd() {
        refreshContent();
    }

    @Override
    public void onStateChanged(boolean isVisible) {
        // Repeated calls with the same state return here, so icon toggling and the refresh run
        // once per change.
        if (isVisible == this.visible) {
            // only called on change
            return;
        }

        // change flag
        this.visible = isVisible;

        adapter.setIconsEnabled(isVisible);
        headerView.setImageLoadingEnabled(isVisible);
        // Becoming visible pushes the pending download tasks and redraws unless a tip is showing.
        // Becoming hidden only disables icons and notifies the adapter.
        if (isVisible) {
            adapter.setDownloadTasks(pendingItems);
            if (!emptyShown) {
                refreshContent();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Only a visible container with no tip redraws and re-enables header images. hideLoading
        // does the reverse, switching icon and header image loading off while visible.
        if (visible && !emptyShown) {
            refreshContent();
            headerView.setImageLoadingEnabled(true);
        }

    }

    @Override
    public void hideLoading() {
        if (visible) {
            adapter.setIconsEnabled(false);
            adapter.notifyDataSetChanged();
            headerView.setImageLoadingEnabled(false);
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void onInstallStatus(String pkg, int installStatus) {
        if (adapter != null) {
            adapter.refreshPackage(pkg, installStatus);
        }
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {
        if (task != null && adapter != null) {
            adapter.updateTaskState(task);
        }
    }

    @Override
    public void updateAppInfo(AppListResult bean, boolean isCache) {
        // Only beans with viewType 11 are accepted; anything else is logged and dropped.
        if (bean == null
                || bean.viewType != 11) {
            Log.e("FeaturedContainer",
                    "updateContent  bean == null|| bean.dataType != ClassificationDataBean.FEATURE_TYPE");
            return;
        }

        // Cached data without apps is ignored so the current content stays. Fresh data without
        // apps to show falls through to the error tips below.
        if (isCache && bean.apps == null) {
            return;
        }
        // Apps whose cells arrangeCells drops count as none.
        List cells = featureLoader.arrangeCells(bean.apps);
        if (cells == null || cells.size() == 0) {
            // The rows of a list shown before in this container don't come back on onLoadEnd.
            features = cells;
            listView.setVisibility(View.GONE);
            emptyView.clear();
            // The network-error tip, with both retry and refresh listeners, appears only when the
            // record file exists and the network is available. Otherwise a retry tip is shown.
            if (FileUtils.exists(StoragePaths.clsExRecordPath)
                    && NetworkUtils.isNetworkAvailable(getContext())) {
                emptyView.showNetworkError(retryClickListener, refreshClickListener);
            } else {
                emptyView.showRetryError(retryClickListener, true);
            }
            emptyShown = true;
            return;
        }
        featureLoader.requestData(FeatureDataParser.MSG_STOP_LOAD, null);

        // 填充数据
        typeId = bean.groupId;
        totalPages = bean.pageCount;
        currentPage = bean.pageId;

        // 填充参数
        features = cells;

        // 数据改变
        visible = false;
        headerUpdated = false;
        loadingPage = false;

        listView.showLoading();

        // Fresh data shows the loading tip and clears emptyShown. Cached data leaves the tips view
        // and emptyShown as they are.
        if (!isCache) {
            emptyShown = false;
            listView.setVisibility(View.GONE);
            emptyView.clear();
            emptyView.showLoading();
        }
    }

    @Override
    public void updateItemCount(int itemCount, int type) {
        // The itemCount argument becomes the entrance for this container, its loader and its
        // adapter; type is not used.
        categoryId = itemCount;

        if (featureLoader != null) {
            featureLoader.setEntrance(itemCount);
        }

        if (adapter != null) {
            adapter.setEntrance(itemCount);
        }

    }

    /**
     * Returns the group id taken from the last accepted data, or -1 before any data arrives.
     */
    @Override
    public int getSelectedTab() {
        return typeId;
    }

    @Override
    public boolean handleMenuItem(MenuBuilder menuBuilder) {
        // The download manager item is listed unless a channel config exists and says it is not
        // needed. This container becomes the menu callback, and true is always returned.
        boolean needDownloadManager = true;
        ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
        if (channelConfig != null) {
            needDownloadManager = channelConfig.isNeedDownloadManager();
        }

        int[] itemIds;
        if (needDownloadManager) {
            itemIds = new int[] {
                    R.string.appgame_menu_item_setting,
                    R.string.appgame_menu_item_downloadmanager,
                    R.string.appgame_menu_item_refresh };
        } else {
            itemIds = new int[] {
                    R.string.appgame_menu_item_setting, R.string.appgame_menu_item_refresh };
        }

        menuBuilder.addItems(itemIds);
        menuBuilder.setCallback(this);
        return true;
    }

    /**
     * Acts on a chosen menu item: refresh triggers TabController.refresh and returns true, and
     * every other id returns false.
     */
    @Override
    public boolean isTabSupported(int itemId) {
        boolean result = true;
        switch (itemId) {
        // 刷新数据
            case R.string.appgame_menu_item_refresh:
                TabController.refresh();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Although declared last, these listener fields are set by instance initializers during
     * construction, before onFinishInflate attaches them.
     */
    AbsListView.OnScrollListener scrollListener = new FeaturedScrollListener(this);

    private OnTouchListener touchListener = new FeaturedTouchListener(this);


}
