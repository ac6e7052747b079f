/*
 * Shows one category's theme list, switching between a loading view, the list, a store button and
 * an empty message. loadCategory takes the cached list from ThemeListCache. With no list it starts
 * a load task; with a list whose previews are cached it shows the list at once; otherwise it
 * starts a reload task first. Each task object is kept so that a running one is not started twice.
 * The tasks get this container, and cacheTopThemes, showThemes and refreshList work on the shared
 * themes field.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.core.frame.Disposable;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:主题容器类
 */
public class ThemeContainer extends RelativeLayout implements Disposable {

	/**
	 * Static, so it is shared by every container; initViews resets it to false, and while it is
	 * true showThemes leaves the empty message alone.
	 */
	public static boolean shouldRefresh = false;

	ThemeListView themeList = null;
	// 缓存实例
	ThemeListCache themeManager = null;
	// 缓存图片加载管理器
	private ThemePreviewLoader imageLoader = null;

	LinearLayout loadingView;
	// 加载数据任务
	private ThemeLoadTask loadThemesTask;
	// 更新任务
	private ThemeReloadTask bindTask;
	// 主题种类
	int category = 0;
	// 主题列表数据
	ArrayList themes;
	private RelativeLayout storeButton;
	private TextView emptyView;

	public ThemeContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * 初始化所有控件
	 */
	private void initViews() {
		themeList = (ThemeListView) findViewById(R.id.theme_list);
		// The list is set up once here and hidden until showThemes runs.
		themeList.firstInit();
		themeList.setVisibility(View.GONE);

		storeButton = (RelativeLayout) findViewById(R.id.theme_goto_store);
		storeButton.setVisibility(View.GONE);
		
		loadingView = (LinearLayout) findViewById(R.id.theme_loading);
		emptyView = (TextView) findViewById(R.id.nothemes);
		emptyView.setVisibility(View.GONE);

		themeManager = ThemeListCache.getInstance(getContext());
		imageLoader = ThemePreviewLoader.getInstance(getContext());
		shouldRefresh = false;
	}

	public void loadCategory(int category) {
		this.category = category;
		this.themes = this.themeManager.getThemeList(category);
		// A null list means the category was never loaded; an empty cached list still takes the
		// preview branch.
		if (this.themes == null) {
			this.startLoadTask();
		} else {
			if (this.imageLoader.hasPreviews(category)) {
				this.showThemes();
			} else {
				this.startBindTask();
			}
		}
	}

	final void showThemes() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		if (themeList.getVisibility() == View.GONE) {
			themeList.setVisibility(View.VISIBLE);
		}
		if (storeButton.getVisibility() == View.GONE) {
			storeButton.setVisibility(View.VISIBLE);
			// The click listener is set only when the button first turns visible, so it is
			// attached once per container.
			storeButton.setOnClickListener(new ThemeContainerClickListener(this));
		}
		themeList.setThemeData(themes);
		themeList.refreshViews();
		if(!shouldRefresh) {
			updateEmptyView();
		}
	}

	/**
	 * 启动异步绑定数据
	 */
	private void startBindTask() {
		if (bindTask == null || bindTask.getStatus() != AsyncTask.Status.RUNNING) {
			// An empty or missing list starts no task.
			if (themes != null && themes.size() > 0) {
				bindTask = new ThemeReloadTask(this);
				bindTask.execute();
			}
		}
	}

	/**
	 * 启动异步加载数据
	 */
	private void startLoadTask() {
		// A new task replaces the field only when no task is running.
		if (loadThemesTask == null || loadThemesTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadThemesTask = new ThemeLoadTask(this);
			loadThemesTask.execute();
		}
	}

	@Override
	public void dispose() {
		// Only the references are dropped; tasks already running are not cancelled by this.
		loadThemesTask = null;
		bindTask = null;
		themes = null;
		if (themeList != null) {
			themeList.clear();
		}
		
	}

	/**
	 * 缓存主题预览图
	 */
	final void cacheTopThemes() {
		if (themes != null) {
			// Only the first nine themes are preloaded: with 12 themes, indices 0 to 8 go to the
			// loader as a sublist view of themes.
			if (themes.size() > 9) {
				List cacheList = themes.subList(0, 9);
				imageLoader.cachePreviews(cacheList);
			} else {
				imageLoader.cachePreviews(themes);
			}
		}
	}

	public void refreshList() {
		if (themeList != null && themes != null) {
			themeList.refreshThemes(themes);
		}
	}
	
	public void hideEmptyView() {
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	public void updateEmptyView() {
		if (emptyView != null) {
			// A null list counts as empty, so the message shows.
			if (themes == null || themes.size() == 0) {
				if (emptyView.getVisibility() == View.GONE) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (emptyView.getVisibility() == View.VISIBLE) {
					emptyView.setVisibility(View.GONE);
				}
			}
			
		}
	}

}
