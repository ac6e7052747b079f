/*
 * Builds a full-screen vertical view made of a title bar (back, sort and delete-all buttons), a
 * three-tab bar, and a ScrollerViewGroup holding three pages: my apps, updates and recommended.
 * Page changes reported through onPageSelected go to highlightTab, which records currentTab, shows
 * or hides the title buttons and swaps the tab backgrounds. The sort order is one int stored under
 * "orderType" in the "apps_order_type" preferences, and both the sort dialog and the sort icon
 * read it. The constructor registers with GoLauncher for messages and registers a media broadcast
 * receiver. destroy unregisters from GoLauncher and disposes the pages, but the receiver has to be
 * removed separately through unregisterMediaReceiver.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.gowidget.gostore.views.BaseView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AppsManageView extends BaseView implements ScrollHost, Receiver 
								{

	/**
	 * Private preferences file whose "orderType" int, defaulting to 0, picks both the sort order
	 * and the sort button icon.
	 */
	SharedPreferences preferences;

	/**
	 * Last sort order read from preferences; showSortDialog and updateSortIcon each refresh it.
	 */
	int sortOrderType;

	// 我的应用 > 软件更新
	AppsUpdateViewContainer updateContainer = null;
	// 我的应用 > 应用管理
	private MyAppsContainer myAppsContainer = null;
	// 推荐应用
	RecommendedAppsContainer recommendedContainer;

	// 用于分屏滑动
	ScrollerViewGroup scrollerView = null;

	private LinearLayout titleBar;
	//应用管理排序按钮
	private ImageView sortButton;
	//应用管理删除按钮
	private ImageView deleteAllButton;
	// 页签布局, 包含三个子元素(我的应用, 软件更新, 推荐应用)
	private LinearLayout tabBar = null;
	
	// 当前显示的页号
	int currentTab = 0;
	// 我的应用按钮
	private TextView myAppsTab = null;
	// 软件更新按钮
	private AppsUpdateTab updateTab = null;
	// 推荐应用按钮
	private TextView recommTab = null;

	/**
	 * 用来存放tab控件
	 */
	private HashSet tabSet = new HashSet();

	private LayoutInflater inflater;
	
	/**
	 * One listener serves all three tabs; the tabs are told apart by their Integer tags 0, 1 and
	 * 2.
	 */
	private View.OnClickListener tabClickListener = null;

	// 用于表明入口来源
	private int sourceId = -1;
	
	/**
	 * Null until setHandler stores it and passes it on to the my-apps page.
	 */
	Handler handler = null;

	/**
	 * Order matters here: preferences must be loaded before initViews, because addTitleBar calls
	 * updateSortIcon, which reads them. scrollerView only exists after initViews, so
	 * smoothScrollTo(position) has to follow it.
	 */
	public AppsManageView(Context context, int sourceId, int position) {
		super(context);
		inflater = LayoutInflater.from(context);
		GoLauncher.register(this);
		this.sourceId = sourceId;
		
		preferences = getContext().getSharedPreferences(
				"apps_order_type",
				Context.MODE_PRIVATE);
		
		initViews();
		scrollerView.smoothScrollTo(position);
		// mediaReceiver comes from a field initializer, so it is already built when this runs; the
		// registration lasts until unregisterMediaReceiver is called, and destroy does not call
		// it.
		registerMediaReceiver(context);
	}

	private void initViews() {
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#faf9f9"));
		String tabString = getContext().getString(R.string.softmanager_titile);
		// Children are added as title bar, tab bar, then scroller, so they stack top to bottom in
		// this vertical layout.
		addTitleBar(tabString);
		
		initTabs();
		
		// This view is passed in as the scroller's host; onPageSelected and onPageScrolled are the
		// host callbacks.
		scrollerView = new ScrollerViewGroup(getContext(), this);
		// initContainers adds pages to scrollerView, so it must run after the scroller is created.
		initContainers();
		addView(scrollerView);
	}

	/**
	 * 添加管理应用顶部状态栏
	 */
	private void addTitleBar(String title) {
		titleBar = (LinearLayout)inflater.inflate(
				R.layout.apps_management_toptitle_layout, null);
		titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
		((TextView) titleBar.findViewById(R.id.apps_management_title_text))
				.setText(title);
		
		//返回按钮
		ImageView backView = (ImageView) titleBar
				.findViewById(R.id.apps_management_title_back_iamge);
		// 仅对指定入口显示返回按钮
		if (sourceId != 23000) {
			backView.setVisibility(View.GONE);
		} else {
			backView.setOnClickListener(new AppsManageViewClickListener(this));
		}
		
		//排序按钮
		sortButton = (ImageView) titleBar
				.findViewById(R.id.apps_management_title_sort_button);
		sortButton.setOnClickListener(new AppsManageViewToggleListener(this));
		// Sets the starting icon from the saved order, which is why preferences must already be
		// loaded.
		updateSortIcon();
		
		//删除所有应用按钮
		deleteAllButton = (ImageView) titleBar.findViewById(R.id.apps_management_title_delall_button);
		deleteAllButton.setImageResource(R.drawable.download_uninstall);
		deleteAllButton.setOnClickListener(new AppsManageViewRefreshListener(this));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleBar, lp);
	}

	private void initTabs() {
		tabClickListener = new AppsManageViewTagClickListener(this);
		tabBar = (LinearLayout) inflater.inflate(
				R.layout.appsmanagement_tab, null);

		myAppsTab = (TextView) tabBar
				.findViewById(R.id.my_apps);
		myAppsTab.setOnClickListener(tabClickListener);
		// Tags 0, 1 and 2 match the page numbers handled in onPageSelected, and highlightTab reads
		// them back into currentTab.
		myAppsTab.setTag(0);

		updateTab = (AppsUpdateTab) tabBar
				.findViewById(R.id.update_apps);
		updateTab.setOnClickListener(tabClickListener);
		updateTab.setTag(1);

		recommTab = (TextView) tabBar
				.findViewById(R.id.recomm_apps);
		recommTab.setOnClickListener(tabClickListener);
		recommTab.setTag(2);

		addView(tabBar);

		// tabSet lets highlightTab reset every tab's background without naming each tab.
		tabSet.add(myAppsTab);
		tabSet.add(updateTab);
		tabSet.add(recommTab);

		// Runs before the scroller exists, but sortButton is already set by addTitleBar, so the
		// title buttons are configured for tab 0.
		highlightTab(myAppsTab);
	}

	private void initContainers() {
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		myAppsContainer = (MyAppsContainer) inflater.inflate(
				R.layout.apps_management_myapps_layout, null);
		// Pages are added in tab order 0, 1, 2; that order is what lines up page numbers with tab
		// tags.
		scrollerView.addView(myAppsContainer, lp);
		
		if (updateContainer == null) {
			updateContainer = (AppsUpdateViewContainer) inflater
					.inflate(R.layout.appsmanagement_update_list_container, null);
		}
		scrollerView.addView(updateContainer, lp);

		recommendedContainer = (RecommendedAppsContainer) inflater
				.inflate(R.layout.apps_management_recomm_layout, null);
		scrollerView.addView(recommendedContainer, lp);

		// The screen count follows the children actually added, which is three here.
		scrollerView.setScreenCount(scrollerView.getChildCount());
	}

	@Override
	public boolean hasData() {
		return false;
	}

	@Override
	public void loadData() {
	}
	
	@Override
	public void destroy() {
		// The pages are disposed and set to null, so refreshMyApps and onPackageChanged, which
		// null-check them, do nothing afterwards.
		super.destroy();
		GoLauncher.unregister(this);
		if (myAppsContainer != null) {
			myAppsContainer.dispose();
			myAppsContainer = null;
		}
		if (updateContainer != null) {
			updateContainer.dispose();
			updateContainer = null;
		}
		if (recommendedContainer != null) {
			recommendedContainer.dispose();
			recommendedContainer = null;
		}
		if (scrollerView != null) {
			scrollerView.removeAllViews();
			scrollerView.release();
			scrollerView = null;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only the visible page is refreshed: tab 0 reloads the app list, tab 1 asks the update
		// list to refresh, and tab 2 does nothing.
		if (currentTab == 0) {
			refreshMyApps();
		} else if (currentTab == 1) {
			updateContainer.refreshIfConnected();
		}
	}

	@Override
	public PageScroller getDataSource() {
		return null;
	}

	@Override
	public void setDataSource(PageScroller dataSource) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public void onSizeChanged(int w, int h) {
	}

	@Override
	public void onPageSelected(int page, int offset) {
		// Any page other than 0 or 1 highlights the recommended tab, so an out-of-range page such
		// as 5 also maps to tab 2.
		if (page == 0) {
			highlightTab(myAppsTab);
		} else if (page == 1) {
			highlightTab(updateTab);
		} else {
			highlightTab(recommTab);
		}
	}

	@Override
	public void onPageScrolled(int percent) {
	}

	/**
	 * Tab 2 hides both the sort and delete-all buttons. Tab 1 shows sort with the no-update image
	 * and hides delete-all. Tab 0 restores the sort icon and shows delete-all. currentTab is only
	 * updated inside the sortButton check, so nothing changes there before addTitleBar has run.
	 */
	private void highlightTab(TextView tab) {
		//更新标题栏按钮状态
		if (sortButton != null) {
			currentTab = (Integer) tab.getTag();
			if (currentTab == 2) {
				sortButton.setVisibility(View.GONE);
				deleteAllButton.setVisibility(View.GONE);
			} else {
				if (currentTab == 1) {
					sortButton.setImageResource(R.drawable.apps_manage_no_update_button);
					deleteAllButton.setVisibility(View.GONE);
				} else {
					updateSortIcon();
					deleteAllButton.setVisibility(View.VISIBLE);
				}
				// Needed when switching away from tab 2, which hid the sort button.
				if (sortButton.getVisibility() == View.GONE) {
					sortButton.setVisibility(View.VISIBLE);
				}
			}
		}
		// Every tab in tabSet is reset, so only the tab passed in keeps the current-tab
		// background.
		Iterator iter = tabSet.iterator();
		while (iter.hasNext()) {
			TextView t = (TextView) iter.next();
			if (t == tab) {
				t.setBackgroundResource(R.drawable.appsmanagement_tab_current_selector);
			} else {
				t.setBackgroundResource(R.drawable.appsmanagement_tab_default_selector);
			}
		}
	}

	public AppsUpdateViewContainer getUpdateContainer() {
		return updateContainer;
	}

	@Override
	public boolean onMessage(Object who, int type, int msgId, final int param,
			Object object, List objects) {
		// Message 11008 carries a count in param, which is shown on the update tab; every message
		// returns false.
		switch(msgId) {
		case 11008:
			updateTab.setCount(param);
			break;
			default:
				break;
		}
		return false;
	}

	@Override
	public int getId() {
		return 20000;
	}

	/**
	 * Needs myAppsContainer, so call it between construction and destroy.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		myAppsContainer.setAppsHandler(this.handler);
	}
	
	/*---------- Media broadcast begin ----------*/
	private void registerMediaReceiver(Context context) {
		// The "file" data scheme is required because media broadcasts carry a file URI; without it
		// none of these actions would match.
		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addDataScheme("file");
		context.registerReceiver(mediaReceiver, mediaFilter);
	}
	
	/**
	 * Use the same context that registered the receiver; unregistering a receiver that is not
	 * registered makes unregisterReceiver throw IllegalArgumentException.
	 */
	public void unregisterMediaReceiver(Context context) {
		context.unregisterReceiver(mediaReceiver);
		Log.d("AppaManageView", "unregisterReceiver");
	}
	
	/**
	 * Built by a field initializer, so it exists before the constructor body calls
	 * registerMediaReceiver.
	 */
	private final BroadcastReceiver mediaReceiver = new AppsManageViewMediaReceiver(this);
	/*---------- Media broadcast end ----------*/
	
	public void refreshMyApps() {
		if (myAppsContainer != null) {
			// Forwards a change with a null argument to the my-apps page.
			myAppsContainer.onAppsChanged(null);
		}
	}
	
	/**
	 * Null or empty names are ignored. Otherwise the recommended page updates the item's state,
	 * the update page gets the package and the removed flag, and the my-apps page is refreshed.
	 */
	public void onPackageChanged(String pkgName, boolean removed) {
		if(pkgName == null || "".equals(pkgName)) {
			return;
		}
		
		if (recommendedContainer != null) {
			recommendedContainer.updateItemState(pkgName, removed);
		}
		if (updateContainer != null) {
			updateContainer.removeByPackage(pkgName, removed);
		}
		refreshMyApps();
	}
	
	/**
	 * 排序对话框
	 */
	public void showSortDialog() {
		// Reads the saved order first so it can be passed as the checked entry; sortOrderType
		// mirrors it.
		AlertDialog.Builder ab = new ReflectiveDialogBuilder(getContext());
		int orderType = preferences.getInt(
				"orderType", 0);
		sortOrderType = orderType;
		ab.setTitle(getContext().getString(R.string.apps_sort_dialog_title));
		ab.setNegativeButton(R.string.cancle, new DialogDismissListener(this));
		CharSequence[] orderBy = getContext().getResources().getTextArray(R.array.apps_sort_dialog_style);
		if (orderBy != null && orderBy.length > 0) {
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), 
					R.layout.desk_select_dialog_singlechoice,
					R.id.radio_textview, orderBy);
			ab.setAdapter(adapter, null);
		}
		
		// Marks orderType as the checked entry and sends choices to OrderTypeDialogListener.
		ab.setSingleChoiceItems(R.array.select_sort_style, orderType, new OrderTypeDialogListener(this));
		// If showing the dialog fails, a toast reports it; if even the toast runs out of memory,
		// NativeHeapMonitor.releaseMemory is called and nothing is shown.
		try {
			ab.show();
		} catch (Exception e) {
			try {
				ToastMaker.makeText(getContext(), R.string.alerDialog_error,
						Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError ome) {
				NativeHeapMonitor.releaseMemory();
			}
		}
	}
	
	/**
	 * 更新排序按钮图标
	 */
	final void updateSortIcon() {
		// Re-reads the preference on every call. Values map as 0 to location, 2 to name and 3 to
		// size; 1 or any other value keeps the time icon. For example, a saved value of 3 gives
		// apps_sort_by_size_bg.
		if (sortButton != null) {
			int iconId = R.drawable.apps_sort_by_time_bg;
			sortOrderType = preferences.getInt(
					"orderType", 0);
			switch (sortOrderType) {
			case 0:
				iconId = R.drawable.apps_sort_by_location_bg;
				break;
			case 2:
				iconId = R.drawable.apps_sort_by_name_bg;
				break;
			case 3:
				iconId = R.drawable.apps_sort_by_size_bg;
				break;

			default:
				break;
			}
			sortButton.setImageResource(iconId);
		}
	}

}
