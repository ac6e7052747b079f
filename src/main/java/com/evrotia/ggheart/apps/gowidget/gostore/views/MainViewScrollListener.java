/*
 * Loads the next page of main-view data when the list comes to rest at its bottom. It shares
 * MainView's dataManager, adapter and loading flag. It sets loading to true before calling
 * requestDataAsync(1, null), and no further request is made while that flag stays true with an
 * adapter present. lastFirstVisible holds the first visible row from the previous idle state,
 * which is how upward scrolls are told apart from downward ones.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;


/**
 * 滚动listener
 * 
 * 
 */
class MainViewScrollListener implements OnScrollListener {
    /**
     * First visible position recorded at the last idle state; starts at 0.
     */
    private int lastFirstVisible;

    final MainView mainView;

    /**
     * 构造函数
     */
    MainViewScrollListener(MainView mainView) {
        super();
        this.mainView = mainView;
        this.lastFirstVisible = 0;
    }

    /**
     * view滚动状态
     * 
     * @param view
     *            listview
     * @param firstVisibleItem
     *            第一个可见Item的相对于adapter第一个列表的相对位置
     * @param visibleItemCount
     *            可见Item的数目
     * @param totalItemCount
     *            总Item的数目
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * view状态改变的响应事件
     * 
     * @param view
     *            主界面listview
     * @param scrollState
     *            滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state does work; touch-scroll and fling states fall to the default case.
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            // 空闲状态
            if (mainView.dataManager != null
                    && mainView.dataManager.getCurrentPage() >= mainView.dataManager
                            .getTotalPage()) {
                // Reached once the current page is at or past the page count. The list only
                // redraws, and no further page is requested.
                if (mainView.adapter != null) {
                    mainView.adapter.notifyDataSetChanged();
                }
                break;
            }

            // When adapter is null the loading flag is not consulted, so a request can be made
            // regardless.
            if (mainView.adapter == null || !mainView.loading) {
                int currentFirstVisible = view.getFirstVisiblePosition();
                // An upward scroll only records the new position and never loads.
                if (currentFirstVisible < lastFirstVisible) {
                    // 向上滑动
                    lastFirstVisible = currentFirstVisible;
                } else {
                    lastFirstVisible = currentFirstVisible;

                    // Example: first visible 20, 8 child views and 28 items gives 28 >= 28, so the
                    // next page is requested.
                    if (lastFirstVisible + view.getChildCount() >= view
                            .getCount()) {
                        // 滚动到最下方，开始获取下一页数据
                        if (mainView.dataManager != null) {
                            // Set before the async call so that idle events arriving while the
                            // request runs do not start a second one.
                            mainView.loading = true;
                            mainView.dataManager.requestDataAsync(1, null);
                        }
                    }
                }
                break;
            }
            break;
        default:
            break;
        }
    }
}
