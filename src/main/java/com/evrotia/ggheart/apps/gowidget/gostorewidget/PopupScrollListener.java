/*
 * Loads the popup list's next page when scrolling comes to rest at the bottom after moving down.
 * The data loader's isLastPage result is copied into loading and blocks any further load.
 * lastFirstVisible remembers the first visible row so that scrolling up never triggers a load.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 
 *
 *滚动事件
 */
class PopupScrollListener implements OnScrollListener {

	final GoStoreWidget41PopupView view;

	// 上次记录的可视的第一个项目位置
	private int lastFirstVisible;
	// 是否加载中
	private boolean loading;

	PopupScrollListener(GoStoreWidget41PopupView view) {
		this.view = view;
		lastFirstVisible = 0;
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// loading is reread on every idle state, so it follows only the loader's last-page
			// flag.
			loading = this.view.dataLoader.isLastPage();
			// 是否在加载中,如果有加载中，则不能在继续加载
			if (!loading) {
				// 判断从开始显示的位置和最后显示的位置
				int currentFirstVisible = view.getFirstVisiblePosition(); // 当前可视的第一个项目位置
				// Example: lastFirstVisible 0, now 5 with 5 children out of 10 rows: 5 > 0 and 5 +
				// 5 >= 10, so the next page loads; a first visible of 0 or less just updates
				// lastFirstVisible.
				if (currentFirstVisible <= lastFirstVisible) {
					// 如果首个位置小于当前可视的首个位置，则表示为往上拉
					lastFirstVisible = currentFirstVisible;
				} else {
					lastFirstVisible = currentFirstVisible; // 当前可视的第一个项目位置
					// 当前可视首个位置加当前可以项目总数大于等于总项目数时，已经到达底端，应该加载下一页数据
					if (currentFirstVisible + view.getChildCount() >= view
							.getCount()) {
						if (this.view.dataLoader != null) {
							// After the load call, setFourByOneCount is set to the loader's
							// current element count as the new data start.
							this.view.dataLoader.loadNextPage();
							// 重置数据起点
							this.view.dataLoader
									.setFourByOneCount(this.view.dataLoader.getElements().size());
						}
					}
				}
			}

			break;
		// 滚动中
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		// 由于用户的操作，屏幕产生惯性滑动
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
