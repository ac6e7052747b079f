/*
 * Screen listing the apps excluded from update prompts: a themed title bar above an inflated list
 * container with a list, an info line, an operation button and an empty-state panel. setItems,
 * refresh and notifyItemChanged all end in updatePrompt. updatePrompt recomputes the empty state,
 * the info text, the button label and promptState from the adapter's beans. clear releases the
 * visible rows and drops the adapter, after which those three methods no longer update the list.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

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
 * 应用管理_不提示更新管理
 */
public class AppsNoUpdateViewContainer extends LinearLayout {
	private LayoutInflater inflater = null;
	private NoUpdateListAdapter adapter = null;
	private ListView listView = null;
	private TextView operationButton = null;
	private LinearLayout noDataLayout = null;
	private TextView noDataText = null;
	private TextView updateInfoView = null;
	private Handler handler = null;
	private PackageActionCallback listener;
	private LinearLayout listContainer = null;
	private ThemeTitle titleBar = null;
	private Context context = null;
	/**
	 * 0 when the list is empty and 1 when it has items; only updatePrompt changes it.
	 */
	int promptState = 0;

	public AppsNoUpdateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AppsNoUpdateViewContainer(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void setListener(PackageActionCallback listener) {
		this.listener = listener;
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#faf9f9"));
		inflater = LayoutInflater.from(context);
		// The title is added first so it sits above the list container.
		addTitle();
		addListContainer();
	}

	private void addTitle() {
		titleBar = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
		String title = context.getString(R.string.apps_no_prompt_update_title);
		titleBar.setTitle(title);
		titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
		titleBar.setBackClickListener(new NoUpdateStatClickListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleBar, params);
	}

	private void addListContainer() {
		listContainer = (LinearLayout) inflater.inflate(R.layout.apps_no_prompt_update_list_container, null);
		operationButton = (TextView) listContainer.findViewById(R.id.no_operation_button);
		operationButton.setOnClickListener(new NoUpdateToggleListener(this));
		updateInfoView = (TextView) listContainer.findViewById(R.id.no_update_info);
		listView = (ListView) listContainer.findViewById(R.id.no_upate_list_view);
		adapter = new NoUpdateListAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NoUpdateItemClickListener(this));
		noDataLayout = (LinearLayout) listContainer.findViewById(R.id.no_upate_no_data_linear);
		noDataText = (TextView) listContainer.findViewById(R.id.no_data_text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(listContainer, params);
	}

	public void notifyItemChanged(String packageName, int action) {
		// Without a listener nothing happens, not even a list refresh. Otherwise the listener is
		// told first and the list is redrawn afterwards.
		if (listener != null) {
			listener.onPackageAction(packageName, action);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				updatePrompt();
			}
		}
	}

	public void setHandler(Handler aHandler) {
		handler = aHandler;
	}

	public void setItems(ArrayList beans) {
		if (adapter != null) {
			adapter.setBeans(beans);
			adapter.notifyDataSetChanged();
			updatePrompt();
		}
	}


	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updatePrompt();
		}
	}

	private void updatePrompt() {
		if (adapter != null) {
			ArrayList beans = adapter.getBeans();
			int size = 0;
			if (beans != null) {
				size = beans.size();
			}
			String info = context.getString(R.string.apps_management_none_for_no_update);
			// Example: 3 beans give the info "3" followed by the has-no-update string, hide the
			// empty panel, label the button for re-prompting all, and set promptState to 1. A null
			// or empty list shows the panel, labels the button refresh and sets promptState to 0.
			if (size <= 0) {
				if (noDataLayout.getVisibility() == View.GONE) {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				// The empty-state text shows only when GoLauncher.isNoUpdateEnabled() returns
				// true.
				noDataText.setVisibility(View.VISIBLE);
				if (!GoLauncher.isNoUpdateEnabled()) {
					noDataText.setVisibility(View.GONE);
				}
				operationButton.setText(R.string.refresh);
				promptState = 0;
			} else {
				info = size + context.getString(R.string.apps_management_has_no_update_item);
				noDataLayout.setVisibility(View.GONE);
				operationButton.setText(R.string.apps_management_reprompt_all_update);
				promptState = 1;
			}
			updateInfoView.setText(info);
		}
	}

	/**
	 * <br>功能简述:释放列表项并清除适配器
	 */
	public void clear() {
		if (listView != null) {
			int count = listView.getChildCount();
			if (count > 0) {
				// Every visible child is cast to AppsNoUpdateInfoListItem, so the list must hold
				// only those rows.
				for (int i = 0; i < count; i++) {
					AppsNoUpdateInfoListItem child = (AppsNoUpdateInfoListItem) listView.getChildAt(i);
					child.release();
				}
			}
			listView.setAdapter(null);
		}
		if (adapter != null) {
			ArrayList beans = adapter.getBeans();
			if (beans != null) {
			}
			// With adapter null, setItems, refresh and notifyItemChanged skip the redraw and
			// updatePrompt.
			adapter = null;
		}
	}


}
