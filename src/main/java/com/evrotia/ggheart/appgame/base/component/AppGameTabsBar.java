/*
 * Draws a row of text tabs; setTabs builds them from a list of labels and selects the first one.
 * selectTab moves the highlight, and clicks reach AppGameTabsClickListener. Each tab's tag holds
 * its index, and updateTabStyle uses it to choose a left, centre or right background in a plain or
 * light form. The bar hides itself when there are fewer than two labels.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppGameTabsBar extends LinearLayout {
	private TextView selectedTab;
	private static final Float TAB_HEIGHT_DP = 32.0f;
	
	TabSelectListener listener;
	ArrayList tabViews = null;
	
	public AppGameTabsBar(Context context, TabSelectListener listener) {
		super(context);
		this.init(listener);
	}
	
	private void init(TabSelectListener listener) {
		this.setOrientation(VERTICAL);
		// The bar's own height is fixed at 41.3 dp, while each tab inside it is TAB_HEIGHT_DP
		// tall.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, com.go.util.graphics.DrawUtils.dipToPx(41.3f));
		this.setLayoutParams(params);		
		this.setBackgroundResource(R.drawable.appgame_tab_bg);
		this.tabViews = new ArrayList();
		this.listener = listener;
	}
	
	/**
	 * Field initializers run after super() but before init, so the listener exists by the time
	 * createTab attaches it.
	 */
	View.OnClickListener tabClickListener = new AppGameTabsClickListener(this);
	
	/**
	 * Rebuilds the bar from scratch on each call. With null, zero or one label, the bar is hidden
	 * and tabViews is left empty.
	 */
	public void setTabs(List labels) {
		if (tabViews == null) {
			tabViews = new ArrayList();
		}
		this.removeAllViews();
		if (tabViews.size() > 0) {
			tabViews.clear();
		}
		if (labels == null || labels.size() <= 1) {
			this.setVisibility(View.GONE);
			return;
		}
		
		this.setVisibility(View.VISIBLE);
		
		addTabViews(labels);
		if (tabViews.size() > 0) {
			selectedTab = (TextView) tabViews.get(0);
			updateTabStyle(selectedTab, true);
		}
	}
	
	private void addTabViews(List labels) {
		Context context = this.getContext();
		if (context == null || labels == null || labels.size() <= 0) {
			return;
		}
		
		LinearLayout group = new LinearLayout(context);
		group.setOrientation(HORIZONTAL);

		LayoutParams tabParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				com.go.util.graphics.DrawUtils.dipToPx(TAB_HEIGHT_DP.floatValue()));
		tabParams.gravity = Gravity.CENTER;

		int count = labels.size();
		for (int i = 0; i < count; i++) {
			TextView tab = createTab(context, i, count, (String)labels.get(i));
			if (tabViews != null) {
				tabViews.add(tab);			
			}
			group.addView(tab, tabParams);
		}

		LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		groupParams.gravity = Gravity.CENTER;		
		this.addView(group, groupParams);
	}

	/**
	 * With count 3, index 0 gets the left background, 1 the centre and 2 the right. With count 1,
	 * the single tab counts as left.
	 */
	private TextView createTab(Context context, int index, int count, String label) {
		TextView tab = new TextView(context);
		tab.setWidth(tabWidth(context, count));
		tab.setSingleLine(true);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(12.67f);
		tab.setText(label);
		tab.setTextColor(Color.parseColor("#ECECEC"));
		tab.setTag(index);
		if (index == 0) {
			tab.setBackgroundResource(R.drawable.appgame_tab_left);
		} else if (index == count - 1) {
			tab.setBackgroundResource(R.drawable.appgame_tab_right);
		} else {
			tab.setBackgroundResource(R.drawable.appgame_tab_center);
		}
		
		if (count > 1) {
			tab.setOnClickListener(tabClickListener);
		}
		
		return tab;
	}

	/**
	 * Integer division splits 420 dp across the tabs: 3 tabs get 140 dp, and 8 tabs get 52 dp
	 * because 52.5 is truncated. addTabViews returns on an empty list, so count is never 0 here.
	 */
	private int tabWidth(Context context, int count) {
		return ImageUtils.dpToPx(context, 420 / count);
	}

	/**
	 * An out-of-range index, or the tab that is already selected, changes nothing.
	 */
	public void selectTab(int index) {
		if (tabViews == null || index < 0 || index >= tabViews.size()) {
			return;
		}

		TextView tab = (TextView) tabViews.get(index);
		if (tab != null && !tab.equals(selectedTab)) {
			updateTabStyle(selectedTab, false);
			updateTabStyle(tab, true);
			selectedTab = tab;
			this.postInvalidate();
		}
	}

	private void updateTabStyle(View view, boolean isSelected) {
		if (tabViews == null) {
			return;
		}

		if (isSelected) {
			((TextView)view).setTextColor(Color.parseColor("#9DD100"));
		} else {
			((TextView)view).setTextColor(Color.parseColor("#ECECEC"));
		}

		// The tag is the Integer set in createTab. Comparing it with tabViews.size() - 1 finds the
		// last tab.
		int index = (Integer) view.getTag();
		int styleID = 0;

		if (index == 0) {
			styleID = isSelected ? R.drawable.appgame_tab_left_light : R.drawable.appgame_tab_left;
		}else if (index == tabViews.size() - 1) {
			styleID = isSelected ? R.drawable.appgame_tab_right_light : R.drawable.appgame_tab_right;
		} else {
			styleID = isSelected ? R.drawable.appgame_tab_center_light : R.drawable.appgame_tab_center;
		}

		view.setBackgroundResource(styleID);
	}
	
	/**
	 * Also nulls selectedTab and empties tabViews, so selectTab returns early until setTabs runs
	 * again.
	 */
	public void clearTabs() {
		this.removeAllViews();
		if (tabViews != null) {
			TextView tab = null;
			for (Iterator iterator = tabViews.iterator(); iterator.hasNext();) {
				tab = (TextView) iterator.next();
				if (tab != null) {
					tab.setBackgroundDrawable(null);
				}
			}
			tabViews.clear();			
		}
		selectedTab = null;
	}
}
