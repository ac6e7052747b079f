/*
 * A ListView whose footer is inflated once in the constructor from a layout holding loading, end
 * and retry children. showLoading and showRetry attach the footer if the list has none, then make
 * exactly one of loading or retry visible. removeFooter detaches it.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import go.launcher.theme.KissMe.R;

public class FeatureListView extends ListView {

	private Context context;
	private LayoutInflater inflater;
	private View footerView;
	private View loadingView;
	private View retryView;
	private View endView;

	public FeatureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public FeatureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	/**
	 * Each child lookup can return null if its id is absent from the layout; every footer method
	 * then does nothing.
	 */
	private boolean isFooterInitialized() {
		return (footerView != null) && (loadingView != null) && (retryView != null)
				&& (endView != null);
	}

	private void initFooter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(R.layout.apps_mgr_listview_foot_more, null);
		loadingView = footerView.findViewById(R.id.apps_mgr_listview_foot_loading);
		endView = footerView.findViewById(R.id.apps_mgr_listview_foot_end);
		retryView = footerView.findViewById(R.id.apps_mgr_listview_foot_retry);
	}

	public void showFooter() {
		// Adds only when the list has no footer at all. The footer starts hidden, so merely
		// attaching it shows nothing.
		if (isFooterInitialized() && this.getFooterViewsCount() < 1) {
			addFooterView(footerView);
			footerView.setVisibility(View.GONE);
		}
	}

	public void removeFooter() {
		// A later showLoading or showRetry re-adds the footer, because the count check then passes
		// again.
		this.removeFooterView(footerView);
	}

	// 加载中
	public void showLoading() {
		if (isFooterInitialized()) {
			showFooter();
			footerView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			endView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);
		}
	}

	// 重试时显示
	public void showRetry(OnClickListener retryListener) {
		if (isFooterInitialized()) {
			showFooter();
			footerView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			endView.setVisibility(View.GONE);
			retryView.setVisibility(View.VISIBLE);
			// The button's listener is replaced on every call, so only the latest retryListener is
			// kept.
			Button retryButton = (Button) retryView
					.findViewById(R.id.apps_mgr_listview_foot_retry_btn);
			retryButton.setOnClickListener(retryListener);
		}
	}
}
