/*
 * Click handler for a selected search result's button. An app with appId 1 is downloaded directly
 * through the search view. Otherwise it records the keyword and passes the app to AppClickHandler
 * according to the search type. The position is passed one-based.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class SelectedAppClickListener
  implements View.OnClickListener
{
  final RecommendedApp app;
  final ResultAdapter adapter;
  final int position;

  SelectedAppClickListener(ResultAdapter adapter, RecommendedApp app, int position)
  {
    this.adapter = adapter;
    this.app = app;
    this.position = position;
  }

  public void onClick(View v)
  {
    // The appId check comes first, so it applies whatever the search type is. For other apps,
    // search types other than 71202 and 71201 do nothing.
    if (this.app.appId == 1)
      this.adapter.searchView.startDownload(this.adapter.searchView.context, this.app, this.position + 1);
    else if (this.adapter.searchView.searchType == 71202)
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
