/*
 * Keeps currentQuery in step with the search box and turns each edit into a search event, and the
 * clear button is visible only for non-empty text. On screen 0, a non-empty query sends 1283 with
 * the text and an empty one sends 1285. On screen 1, any edit sends 1286, and other screens send
 * nothing.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 发生变化时回调
 */
class SearchTextWatcher implements TextWatcher {
	
	final AppFuncSearchView searchView;
	SearchTextWatcher(AppFuncSearchView appFuncSearchView) {
		searchView = appFuncSearchView;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		searchView.currentQuery = s.toString();
		if (searchView.currentQuery.equals("")) {
			searchView.clearButton.setVisibility(View.GONE);
		} else {
			searchView.clearButton.setVisibility(View.VISIBLE);
		}
		if (!searchView.currentQuery.equals("") && searchView.scrollerView.getCurrentScreen() == 0) {
			AppFuncSearchFrame.dispatchEvent(1283, -1, s.toString(), null);
		} else if (searchView.scrollerView.getCurrentScreen() == 0) {
			AppFuncSearchFrame.dispatchEvent(1285, -1, null, null);
		} else if (searchView.scrollerView.getCurrentScreen() == 1) {
			AppFuncSearchFrame.dispatchEvent(1286, -1, null, null);
		}
	}

}
