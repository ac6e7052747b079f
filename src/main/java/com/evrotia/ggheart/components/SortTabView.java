/*
 * Builds rows of SortTabItemView tabs from ItemMeta entries and reports tab choices to
 * GoStoreInputManager. Up to six tabs fit one row. With seven or more, the first row holds five
 * tabs plus a "more" tab, and a second row holds a "back" tab followed by the rest; the two rows
 * swap with 500 ms slide animations. selectedTab is shared by setTabs, layoutTabs, highlightTab
 * and selectTab, and setTabs has to run before the row and selection methods, which dereference
 * firstRow and tabItems.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreInputManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemMeta;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TabItemParams;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述:
 * <br>功能详细描述:
 * go sort tab view
 */
public class SortTabView extends LinearLayout {

	private Context context;
	/**
	 * Holds only the real tabs, in input order, so a list index equals the tab index; the "more"
	 * and "back" tabs are not stored here.
	 */
	private List tabItems = new ArrayList();
	private LinearLayout firstRow = null;
	private LinearLayout secondRow = null;
	private int selectedTab = 0;
	private int itemCount = 0;
	/**
	 * Threshold for splitting: more than six tabs moves tabs from index 5 onward to the second
	 * row.
	 */
	public final int maxFirstRowTabs = 6;

	/**
	 * <br>功能简述:
	 * <br>功能详细描述:构造函数
	 * <br>注意:
	 * @param context 上下文引用
	 * @param attrs 属性设置
	 */
	public SortTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * <br>功能简述:
	 * <br>功能详细描述:目前没有取属性值
	 * <br>注意:
	 */
	private void init() {
	}

	/**
	 * <br>功能简述:设置分类Tab信息
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param tabInfos 分类Tab信息列表
	 */
	public boolean setTabs(List tabInfos, int curTab) {
		// Set before the checks, so a null or empty list still changes the selected index.
		selectedTab = curTab;
		if (tabInfos == null) {
			return false;
		}
		int tabCount = tabInfos.size();
		if (tabCount <= 0) {
			return false;
		}
		if (tabItems != null) {
			tabItems.clear();
		}
		for (int i = 0; i < tabCount; i++) {
			SortTabItemView tabItemView = new SortTabItemView(this, context);
			ItemMeta tabInfo = (ItemMeta) tabInfos.get(i);
			String tabCode = tabInfo.getCode();
			tabItemView.setTabId(tabCode);
			// Codes ending in "main" get the fixed recommend label and icons; other tabs use the
			// token as label, getUrl for the normal icon and getLabel for the focused one.
			if (tabCode.endsWith("main")) { // 首页带上固定图标
				tabItemView.setLabelRes(R.string.gostore_recommend);
				tabItemView.setIcons(R.drawable.gostore_tabview_item_recommend, R.drawable.gostore_tabview_item_recommend_focus);
			} else {
				String tabToken = tabInfo.getToken();
				tabItemView.setLabel(tabToken);
				String iconUrl = tabInfo.getUrl();
				String iconUrl2 = tabInfo.getLabel();
				
				int defaultIcon = R.drawable.gostore_tabview_item_recommend;
				tabItemView.setIconsRemote(defaultIcon, iconUrl, iconUrl2);
			}
			// token
			tabItemView.setTabKey(tabInfo.getToken());
			tabItemView.setItemType(tabInfo.getKind());
			tabItemView.setIndex(i);
			tabItemView.setBackgroundColor(0);
			
			selectedTab = curTab;
			// Only the tab at curTab starts highlighted.
			if (i == curTab) {
				tabItemView.setHighlighted(true);
			} else {
				tabItemView.setHighlighted(false);
			}
			tabItems.add(tabItemView);
		}
		// curTab must lie within the list, or this lookup throws IndexOutOfBoundsException.
		ItemMeta itemMeta = (ItemMeta) tabInfos.get(curTab);
		String tabCode = itemMeta.getCode();
		// Only a code equal to "main" skips preloading; any other current tab is preloaded with
		// its token, kind and code.
		if (!tabCode.equals("main")) { // 不是首页的情况
			TabItemParams tabItemParams = new TabItemParams();
			String tabToken = itemMeta.getToken();
			tabItemParams.title = tabToken;
			tabItemParams.type = itemMeta.getKind();
			tabItemParams.sortKey = tabCode;
			if (GoStoreInputManager.getInstance() != null) {
				GoStoreInputManager.getInstance().preload(tabItemParams);
			}
		}
		layoutTabs();
		return true;
	}

	/**
	 * Needs secondRow, which layoutTabs creates only for seven or more tabs. The first row slides
	 * out left by its own width while the second enters from the right.
	 */
	final void slideToSecondRow() {
		firstRow.setVisibility(GONE);
		secondRow.setVisibility(VISIBLE);
		TranslateAnimation firstRowTransAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		firstRowTransAni.setDuration(500);
		firstRow.setAnimation(firstRowTransAni);
		TranslateAnimation secondRowTransAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		secondRowTransAni.setDuration(500);
		secondRow.setAnimation(secondRowTransAni);
	}
	final void slideToFirstRow() {
		secondRow.setVisibility(GONE);
		firstRow.setVisibility(VISIBLE);
		TranslateAnimation secondRowTransAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		secondRowTransAni.setDuration(500);
		secondRow.setAnimation(secondRowTransAni);
		TranslateAnimation firstRowTransAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		firstRowTransAni.setDuration(500);
		firstRow.setAnimation(firstRowTransAni);
	}
	
	/**
	 * Reuses the row layouts, removing each from this view and clearing its children before
	 * re-adding. Weight 1 shares width equally; with 9 tabs the first row gets tabs 0 to 4 plus
	 * "more" and the second row gets "back" plus tabs 5 to 8.
	 */
	private void layoutTabs() {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		if (firstRow == null) {
			firstRow = new LinearLayout(context);
		} else {
			removeView(firstRow);
			firstRow.removeAllViews();
		}
		firstRow.setOrientation(HORIZONTAL);
		itemCount = tabItems.size();
		// Seven or fewer views in the first row never happen: six or fewer tabs fit as they are.
		if (itemCount < (maxFirstRowTabs + 1)) {
			for (int i = 0; i < itemCount; i++) {
				SortTabItemView tabItemView = (SortTabItemView) tabItems.get(i);
				firstRow.addView(tabItemView, layoutParams);
			}
			addView(firstRow, layoutParams);
		} else {
			for (int i = 0; i < (maxFirstRowTabs - 1); i++) {
				SortTabItemView tabItemView = (SortTabItemView) tabItems.get(i);
				firstRow.addView(tabItemView, layoutParams);
			}
			SortTabItemView moreTabView = new SortTabItemView(this, context);
			moreTabView.setLabelRes(R.string.gostore_more);
			moreTabView.setIcons(R.drawable.gostore_tabview_item_more, R.drawable.gostore_tabview_item_more_focus);
			moreTabView.setOnClickListener(new SortTabViewFirstClickListener(this));
			firstRow.addView(moreTabView, layoutParams);
			if (secondRow == null) {
				secondRow = new LinearLayout(context);
			} else {
				removeView(secondRow);
				secondRow.removeAllViews();
			}
			secondRow.setOrientation(HORIZONTAL);
			// 根据当前选中的Tab决定先显示哪一层
			if (selectedTab >= (maxFirstRowTabs - 1)) {
				// A selected tab at index 5 or higher lives on the second row, so that row is
				// shown first.
				secondRow.setVisibility(VISIBLE);
				firstRow.setVisibility(GONE);
			} else {
				secondRow.setVisibility(GONE);
				firstRow.setVisibility(VISIBLE);
			}
			
			SortTabItemView backTabView = new SortTabItemView(this, context);
			backTabView.setLabelRes(R.string.gostore_back);
			backTabView.setIcons(R.drawable.gostore_tabview_item_back, R.drawable.gostore_tabview_item_back);
			backTabView.setOnClickListener(new SortTabViewSecondClickListener(this));
			secondRow.addView(backTabView, layoutParams);
			for (int i = (maxFirstRowTabs - 1); i < itemCount; i++) {
				SortTabItemView nextTabItemView = (SortTabItemView) tabItems.get(i);
				secondRow.addView(nextTabItemView, layoutParams);
			}
			addView(firstRow, layoutParams);
			addView(secondRow, layoutParams);
		}
	}

	
	/**
	 * Slides back to the first row when the second is showing, highlights tab 0, and when updated
	 * is true navigates to "main" with type 0; returns whether a slide happened.
	 */
	public boolean resetToMain(boolean updated) {
		boolean isChanged = false;// 是否从第二层切回了第一层
		if (firstRow != null && secondRow != null && secondRow.getVisibility() == VISIBLE) {
			isChanged = true;
			slideToFirstRow();
		}
		highlightTab(0);
		
		if (updated) {
			TabItemParams tabItemParams = new TabItemParams();
			tabItemParams.type = 0x00;
			tabItemParams.sortKey = "main";
			if (GoStoreInputManager.getInstance() != null) {
				GoStoreInputManager.getInstance().navigate(tabItemParams);
			}
		}
		return isChanged;
	}

	public int getCurrentRow() {
		// Reports 2 only while the second row exists and is visible.
		return secondRow != null && secondRow.getVisibility() == VISIBLE ? 2 : 1;
	}

	/**
	 * <br>功能简述:
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param tabIndex 要highlight的Tab的序号
	 */
	final void highlightTab(int tabIndex) {
		// Nothing changes when the tab is already selected or after release; tabIndex must be a
		// valid index into tabItems.
		if (tabIndex == selectedTab || tabItems == null) {
			return;
		}
		((SortTabItemView) tabItems.get(tabIndex)).setHighlighted(true);
		((SortTabItemView) tabItems.get(selectedTab)).setHighlighted(false);
		selectedTab = tabIndex;
	}

	public void selectTab(int tabIndex) {
		if (tabItems != null) {
			// Index 0 is ignored here; resetToMain is the path that returns to tab 0.
			if (tabIndex > 0) {
				// With 9 tabs, index 6 triggers the slide; it runs even if the second row is
				// already showing.
				if (tabItems.size() >= (maxFirstRowTabs + 1) &&
						tabIndex >= (maxFirstRowTabs - 1)) {
					slideToSecondRow();
				}
				highlightTab(tabIndex);
				TabItemParams tabItemParams = new TabItemParams();
				// Sends the same token, kind and code that setTabs uses for preloading.
				tabItemParams.title = ((SortTabItemView) tabItems.get(tabIndex)).tabKey;
				tabItemParams.type = ((SortTabItemView) tabItems.get(tabIndex)).itemType;
				tabItemParams.sortKey = ((SortTabItemView) tabItems.get(tabIndex)).getTabId();
				if (GoStoreInputManager.getInstance() != null) {
					GoStoreInputManager.getInstance().navigate(tabItemParams);
				}
			}
		}
	}

	/**
	 * After this, highlightTab and selectTab do nothing, and setTabs must not be called again
	 * because it adds to tabItems.
	 */
	public void release() {
		if (tabItems != null) {
			tabItems.clear();
			tabItems = null;
		}
		if (firstRow != null) {
			firstRow = null;
		}
		if (secondRow != null) {
			secondRow = null;
		}
	}
}
