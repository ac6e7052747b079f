package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;

import go.launcher.theme.KissMe.R;

/**
 * 专题页 (view type 8): a title and the topic's apps from the url the topic gives, loaded page by
 * page as the list is scrolled.
 */
public class TopicView extends BaseView {
	Context context;
	SimpleThemesListView loader;
	private final String dataUrl;
	private ThemeTitle titleView;

	public TopicView(Context context, TabItemParams params) {
		super(context, params);
		this.context = context;
		dataUrl = params.sortKey;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LayoutInflater inflater = LayoutInflater.from(context);
		titleView = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
		titleView.setTitle(params.title);
		addView(titleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		loader = (SimpleThemesListView) inflater.inflate(R.layout.simple_theme_list_view, null);
		loader.setOnScrollListener(new TopicScrollListener(this));
		addView(loader, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	@Override
	public void loadData() {
		if (loader != null) {
			loader.requestFirstPage(dataUrl);
		}
	}

	/** True while the list is empty, so that the navigator asks for the data. */
	@Override
	public boolean hasData() {
		return loader != null && loader.isListEmpty();
	}

	@Override
	public ThemeTitle getThemeTitle() {
		return titleView;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (loader != null) {
			loader.recycle();
			loader = null;
		}
		context = null;
	}
}
