package com.evrotia.ggheart.apps.gowidget.gostore.views;

/**
 * 搜索链接条目点击监听 ,自动搜索
 * 
 * 
 */
class SearchInputSuggestionListener implements WallpaperSortCallback{
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchInputSuggestionListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	@Override
	public void onLoadingChanged(boolean loading) {
	}

	@Override
	public void onSortSelected(SortItemInfo sortItem) {
		// The title is set before performSearch so that the search runs on the chosen text.
		searchInputView.searchInput.setText(sortItem.title);
		searchInputView.performSearch();
	}
}
