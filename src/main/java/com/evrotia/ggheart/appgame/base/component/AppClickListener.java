/*
 * Click handler for a search result's download button, bound to one RecommendedApp and its list
 * index. It records the current keyword in statistics and hands the app to AppClickHandler,
 * choosing the keyword kind and entry code from the search view's type.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class AppClickListener
  implements View.OnClickListener
{
  final ResultAdapter adapter;
  final RecommendedApp app;
  final int position;

  AppClickListener(ResultAdapter adapter, RecommendedApp app, int position)
  {
    this.adapter = adapter;
    this.app = app;
    this.position = position;
  }

  public void onClick(View v)
  {
    // Only search types 71202 and 71201 are handled, and any other type makes the click do
    // nothing. The index is passed one-based, so row 0 is reported as 1.
    if (this.adapter.searchView.searchType == 71202)
    {
      StatisticsPrefs.recordSearchKeyword(this.adapter.searchView.context, 2, this.adapter.searchView.keyword, true);
      AppClickHandler.handleRecommendedApp(this.adapter.searchView.context, this.app, this.adapter.searchView.fromTag, 12, this.position + 1);
    }
    else if (this.adapter.searchView.searchType == 71201)
    {
      StatisticsPrefs.recordSearchKeyword(this.adapter.searchView.context, 1, this.adapter.searchView.keyword, true);
      AppClickHandler.handleRecommendedApp(this.adapter.searchView.context, this.app, this.adapter.searchView.fromTag, 2, this.position + 1);
    }
  }
}
