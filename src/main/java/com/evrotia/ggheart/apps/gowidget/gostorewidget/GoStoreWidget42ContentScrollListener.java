/*
 * Loads the next page of the content list when a fling reaches its end. The view's pageIndex holds
 * the last first-visible position, and only when the new first position is past it and the visible
 * rows reach the last row does it ask the content controller for page currentPage + 1 of lastUrl.
 * No request is made once currentPage reaches totalPage, nor on idle or touch scrolling.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.HashMap;

/**
 * 
 * 
 * 内容界面滚动事件
 */
class GoStoreWidget42ContentScrollListener implements OnScrollListener{

	final GoStoreWidget42ContentView view;

	GoStoreWidget42ContentScrollListener(GoStoreWidget42ContentView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Here view is the list being scrolled, while this.view is the content view holding the
		// paging state.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
			// 滚动中
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
			// 由于用户的操作，屏幕产生惯性滑动
		case OnScrollListener.SCROLL_STATE_FLING:
			// 还有未加载的页时才继续加载
			if (this.view.currentPage < this.view.totalPage) {
				// 判断从开始显示的位置和最后显示的位置
				int currentFirstVisible = view.getFirstVisiblePosition(); // 当前可视的第一个项目位置
				// Example: pageIndex 4, first visible 10, 6 children, 16 rows: 10 > 4 and 10 + 6
				// >= 16, so the next page is requested; a first visible of 3 would only move
				// pageIndex back to 3.
				if (currentFirstVisible <= this.view.pageIndex) {
					// 如果首个位置小于当前可视的首个位置，则表示为往上拉
					this.view.pageIndex = currentFirstVisible;
				} else {
					this.view.pageIndex = currentFirstVisible; // 当前可视的第一个项目位置
					// 当前可视首个位置加当前可以项目总数大于等于总项目数时，已经到达底端，应该加载下一页数据
					if (currentFirstVisible + view.getChildCount() >= view
							.getCount()) {
						// Without a controller the bottom is reached silently and nothing loads.
						if (this.view.contentController != null) {
							// 获取下一页数据
							HashMap<String, String> args = new HashMap<String, String>();
							args.put("key_url_data", this.view.lastUrl);
							args.put("key_page", String.valueOf(this.view.currentPage + 1));
							this.view.contentController.requestDataAsync(2, args);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
