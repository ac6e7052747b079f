package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a center: the lists of one category (hotList), one container each, with a row of
 * sub-tabs named by featuredList when there are several.
 */
public class TabPageView extends LinearLayout implements TabSelectListener {
	AppCategoryInfo category;
	final List pages = new ArrayList();
	int currentIndex = -1;
	private final AppGameTabsBar subTabs;
	private final FrameLayout content;

	public TabPageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		subTabs = new AppGameTabsBar(context, this);
		addView(subTabs);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** Fills the page with a container per list, made by the builder, for the center (71201 apps,
	 * 71202 games), and shows the default one. */
	void setCategory(AppCategoryInfo category, int center, ContainerBuilder builder) {
		release();
		this.category = category;
		if (category.hotList != null) {
			for (Object o : category.hotList) {
				AppListResult result = (AppListResult) o;
				AppGameView view = builder.getContainer(result.viewType);
				if (view == null) {
					continue;
				}
				view.updateItemCount(center, result.viewType);
				view.updateAppInfo(result, false);
				content.addView((View) view, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				((View) view).setVisibility(View.GONE);
				pages.add(view);
			}
		}
		subTabs.setTabs(pages.size() > 1 ? category.featuredList : null);
		int first = category.total >= 0 && category.total < pages.size() ? category.total : 0;
		subTabs.selectTab(first);
		onTabSelected(first);
	}

	@Override
	public void onTabSelected(int position) {
		if (position < 0 || position >= pages.size()) {
			return;
		}
		if (currentIndex >= 0 && currentIndex < pages.size() && currentIndex != position) {
			AppGameView old = (AppGameView) pages.get(currentIndex);
			old.onStateChanged(false);
			((View) old).setVisibility(View.GONE);
		}
		currentIndex = position;
		AppGameView view = (AppGameView) pages.get(position);
		((View) view).setVisibility(View.VISIBLE);
		view.onStateChanged(true);
		view.showEmptyView();
		view.onLoadEnd();
	}

	AppGameView current() {
		return currentIndex >= 0 && currentIndex < pages.size() ? (AppGameView) pages.get(currentIndex)
				: null;
	}

	/** Shows the current list again. */
	public void refresh() {
		AppGameView view = current();
		if (view != null) {
			view.onLoadEnd();
		}
	}

	/** Hides and detaches the containers, so the builder can hand them out again. */
	public void release() {
		for (Object o : pages) {
			((AppGameView) o).onStateChanged(false);
		}
		pages.clear();
		currentIndex = -1;
		content.removeAllViews();
	}
}
