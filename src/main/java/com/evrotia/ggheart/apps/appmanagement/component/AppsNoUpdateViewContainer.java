/*
 * Builds a vertical screen listing apps excluded from update prompts. A themed title bar sits
 * above a list container holding an info line, an action button, the list and an empty-state
 * panel. setData, refresh and onItemChanged all notify the adapter and then call updateHeader,
 * which picks between the empty state and the count of listed apps. updateHeader also sets the
 * button text and updateState to match.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 产品部分：更新提示界面。
 * 功能簡述：管理无更新界面的数据展现和事件处理。
 */
public class AppsNoUpdateViewContainer extends LinearLayout {

	private ThemeTitle titleBar = null;
	/**
	 * list container layout
	 */
	private LinearLayout listContainer;
	/**
	 * List View
	 */
	private ListView listView;
	/**
	 * List Adapter
	 */
	private AppsNoUpdateAdapter adapter;
	/**
	 * context
	 */
	private Context context;
	/**
	 * The LinearLayout object that is use for displays infoText and refreshTextBtn
	 */
	private LinearLayout noDataLayout;
	/**
	 * TextView that use for displays info
	 */
	private TextView infoText;
	/**
	 * Button that use for refresh list
	 */
	private TextView actionButton;
	/**
	 * TextView that use for displays No data
	 */
	private TextView noDataText;
	/**
	 * Layout Inflater
	 */
	private LayoutInflater inflater;
	/**
	 * Action Listener
	 */
	private ItemActionListener listener;
	/**
	 * handler
	 */
	Handler handler;
	/**
	 * update All State
	 */
	int updateState = 0;

	/**
	 * <br> 功能简述: 构造函数
	 * @param context
	 */
	public AppsNoUpdateViewContainer(Context context) {
		super(context);
		// The context is stored before init because init builds the inflater and reads strings
		// from it.
		this.context = context;
		init();
	}

	/**
	 * <br> 功能简述: 构造函数
	 * @param context
	 * @param attrs
	 */
	public AppsNoUpdateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Set the item action listener
	 */
	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Initialize
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#faf9f9"));
		this.inflater = LayoutInflater.from(context);
		initTitle();
		initList();
	}

	/**
	 * Header 
	 */
	private void initTitle() {
		// Inflated with no parent, so the layout params passed to addView below decide its size.
		this.titleBar = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
		String title = context.getString(R.string.apps_no_prompt_update_title);
		titleBar.setTitle(title);
		titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);

		// The back control in the title bar gets AppsNoUpdateRefreshListener, built with this
		// container.
		titleBar.setBackClickListener(new AppsNoUpdateRefreshListener(AppsNoUpdateViewContainer.this));

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleBar, lp);
	}

	/**
	 * List
	 */
	private void initList() {
		listContainer = (LinearLayout) inflater.inflate(
				R.layout.apps_no_prompt_update_list_container, null);

		this.actionButton = (TextView) listContainer.findViewById(R.id.no_operation_button);
		actionButton.setOnClickListener(new AppsNoUpdateClickListener(AppsNoUpdateViewContainer.this));

		this.infoText = (TextView) listContainer.findViewById(R.id.no_update_info);

		this.listView = (ListView) listContainer.findViewById(R.id.no_upate_list_view);

		// The adapter holds this container as well as the context.
		adapter = new AppsNoUpdateAdapter(AppsNoUpdateViewContainer.this, context);
		listView.setAdapter(adapter);

		this.noDataLayout = (LinearLayout) listContainer.findViewById(R.id.no_upate_no_data_linear);
		this.noDataText = (TextView) listContainer.findViewById(R.id.no_data_text);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(listContainer, lp);
	}

	/**
	 * <br>功能简述:定义监听器操作的范围
	 * @param pkg
	 * @param what
	 */
	public void onItemChanged(String pkg, int what) {

		// Nothing happens without a listener; with one, the listener acts on the package first and
		// the list and header are redrawn afterwards.
		if (listener != null) {
			listener.onItemAction(pkg, what);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				updateHeader();
			}
		}
	}

	/**
	 * Set Handler
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * <br>功能简述:设置数据
	 * @param infos
	 */
	public void setData(ArrayList infos) {
		// Has no effect after release, because release nulls the adapter; the same holds for
		// refresh.
		if (adapter != null) {
			adapter.setItems(infos);
			adapter.notifyDataSetChanged();
			updateHeader();
		}
	}

	/**
	 * Refresh Adapter
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updateHeader();
		}
	}

	/**
	 * Update Header
	 */
	private void updateHeader() {

		// For example, 3 items give a title of "3" plus the has-no-update string, hide the empty
		// panel and set updateState to 1; null or empty items show the empty panel and set
		// updateState to 0.
		if (adapter != null) {
			String title;
			ArrayList infos = adapter.getItems();
			int number = 0;
			if (infos != null) {
				number = infos.size();
			}
			if (number <= 0) {
				title = context.getString(R.string.apps_management_none_for_no_update);
				if (noDataLayout.getVisibility() == View.GONE) {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				noDataText.setVisibility(View.VISIBLE);
				// The no-data text is shown first and then hidden again when
				// GoLauncher.shouldShowNoDataText returns false.
				if (!GoLauncher.shouldShowNoDataText()) {
					noDataText.setVisibility(View.GONE);
				}
				actionButton.setText(R.string.refresh);
				updateState = 0;
			} else {
				title = number + context.getString(R.string.apps_management_has_no_update_item);
				noDataLayout.setVisibility(View.GONE);
				actionButton.setText(R.string.apps_management_reprompt_all_update);
				updateState = 1;
			}
			infoText.setText(title);
		}
	}

	/**
	 * release resources
	 */
	public void release() {
		// Each visible list child is cast to AppsNoUpdateInfoListItem and released before the
		// adapter is detached.
		if (listView != null) {
			int childCount = listView.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					AppsNoUpdateInfoListItem item = (AppsNoUpdateInfoListItem) listView
							.getChildAt(i);
					item.release();
				}
			}
			listView.setAdapter(null);
		}
		if (adapter != null) {
			if (adapter.getItems() != null) {
			}
			adapter = null;
		}
	}

}
