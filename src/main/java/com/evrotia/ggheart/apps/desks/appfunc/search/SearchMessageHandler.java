/*
 * Applies search results and status changes to AppFuncSearchView on the main thread; it is bound
 * to the main looper, whichever thread posts to it. Each message code swaps or refreshes list
 * adapters from msg.obj and shows or hides the progress and no-data views. Local and lucky results
 * go to localListView, while history and keyword results go to networkListView.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 在主线程中把搜索结果和状态变化更新到搜索视图
 */
class SearchMessageHandler extends Handler {
	
	final AppFuncSearchView searchView;

	public SearchMessageHandler(AppFuncSearchView sv) {
		super(Looper.getMainLooper());
		searchView = sv;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes that carry a list need an ArrayList in msg.obj and 1033 needs a Boolean; otherwise
		// the casts throw ClassCastException.
		switch (msg.what) {
			case 1024 :
				searchView.luckyWords = (ArrayList) msg.obj;
				searchView.applyKeywords(searchView.keywordsView, searchView.luckyWords);
				break;
			case 1025 :
				searchView.localNoDataView.setVisibility(View.GONE);
				// tabState feeds the header text of HighlightResultAdapter.
				searchView.tabState = msg.arg1;
				searchView.resultAdapter.setItems((ArrayList) msg.obj);
				searchView.localListView.setAdapter(searchView.resultAdapter);
				break;
			case 1026 :
				searchView.networkProgress.setVisibility(View.GONE);
				searchView.localProgress.setVisibility(View.GONE);
				searchView.networkNoDataView.setVisibility(View.GONE);
				searchView.historyAdapter.setItems((ArrayList) msg.obj);
				searchView.networkListView.setAdapter(searchView.historyAdapter);
				break;
			case 1027 :
				searchView.networkListView.setAdapter(null);
				break;
			case 1028 :
				searchView.networkProgress.setVisibility(View.GONE);
				searchView.localProgress.setVisibility(View.GONE);
				searchView.keywordAdapter.setItems(null);
				searchView.networkListView.setAdapter(searchView.keywordAdapter);
				searchView.networkNoDataView.setVisibility(View.VISIBLE);
				break;
			case 1029 :
				searchView.localListView.setAdapter(null);
				searchView.localNoDataView.setVisibility(View.VISIBLE);
				break;
			case 1030 :
				searchView.networkProgress.setVisibility(View.GONE);
				searchView.networkNoDataView.setVisibility(View.GONE);
				searchView.localProgress.setVisibility(View.GONE);
				// pendingTab feeds the header text of SearchResultAdapter.
				searchView.pendingTab = msg.arg1;
				searchView.keywordAdapter.setItems((ArrayList) msg.obj);
				searchView.networkListView.setAdapter(searchView.keywordAdapter);
				break;
			case 1031 :
				searchView.networkProgress.setVisibility(View.GONE);
				searchView.networkNoDataView.setVisibility(View.GONE);
				searchView.localProgress.setVisibility(View.GONE);
				// Unlike 1030, this keeps the attached adapter and only notifies it, so the list
				// is not reset as setAdapter would reset it. The message assumes keywordAdapter is
				// already attached to networkListView.
				searchView.keywordAdapter.setItems((ArrayList) msg.obj);
				searchView.keywordAdapter.notifyDataSetChanged();
				break;
			case 1032 :
				searchView.networkNoDataView.setVisibility(View.GONE);
				searchView.networkProgress.setVisibility(View.GONE);
				searchView.networkListView.setAdapter(null);
				searchView.localProgress.setVisibility(View.VISIBLE);
				break;
			case 1033 :
				searchView.toggleSoftInput(((Boolean)msg.obj).booleanValue(), msg.arg1);
				break;
			case 1040 :
				searchView.localNoDataView.setVisibility(View.GONE);
				searchView.luckyAdapter.setItems((ArrayList) msg.obj);
				searchView.localListView.setAdapter(searchView.luckyAdapter);
				break;
			case 1041 :
				searchView.networkProgress.setVisibility(View.VISIBLE);
				break;
			case 1042 :
				searchView.networkNoDataView.setVisibility(View.GONE);
				break;
			case 1043 :
				searchView.localNoDataView.setVisibility(View.GONE);
				break;
			case 1044 :
				searchView.localProgress.setVisibility(View.GONE);
				break;
			case 1045 :
				searchView.networkProgress.setVisibility(View.GONE);
				break;
			case 1047 :
				Toast.makeText(searchView.activity, R.string.http_exception, Toast.LENGTH_SHORT).show();
				break;
			// Unlisted codes are ignored.
			default :
				break;
		}
	}
	

}
