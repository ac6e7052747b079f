/*
 * Applies network results to a SortListView on the handler's thread. what 1 carries an ArrayList
 * of ItemConfig for the next page, and what 2 signals a failed request. Both cases clear the
 * view's loading flag while an adapter exists, so the scroll listener can ask for another page.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 
 * 详情列表更新回调
 *
 */
class SortListMessageHandler extends Handler {
	private final SortListView sortListView;

	SortListMessageHandler(SortListView sortListView) {
		this.sortListView = sortListView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 加载下一页详细分类数据
		case 1:
			// After the view is destroyed, a late page is dropped and loading is left as it is.
			if (!sortListView.destroyed) {
				if (null != msg.obj) {
					@SuppressWarnings("unchecked")
					ArrayList<ItemConfig> items = (ArrayList<ItemConfig>) msg.obj;
					sortListView.appendSortItems(items);
				}
				if (sortListView.adapter != null) {
					sortListView.loading = false;
				}
			}
			break;
		// 获取服务器数据失败
		case 2:
			if (sortListView.adapter != null) {
				sortListView.loading = false;
			}
			// The toast needs a context; without one the failure shows nothing.
			if (null != sortListView.context) {
				// 请求数据失败的消息
				Toast.makeText(sortListView.context,
							    R.string.http_exception, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
