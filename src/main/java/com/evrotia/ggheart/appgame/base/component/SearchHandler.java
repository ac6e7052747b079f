/*
 * Handler of the search view that drives paged loading. Code 1 starts a load thread, 2 appends a
 * fetched page, 3 shows an error footer with a retry, and 4 redraws the list.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SearchHandler extends Handler
{
  final AppsManagementSearchView searchView;

  SearchHandler(AppsManagementSearchView searchView1)
  {
    searchView = searchView1;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 1:
        searchView.startLoadThread();
        searchView.footerView.hideAll();
        searchView.adapter.notifyDataSetChanged();
        break;
      case 2:
        ArrayList apps = (ArrayList)msg.obj;
        searchView.apps.addAll(apps);
        searchView.fromTag = String.valueOf(searchView.pageInfo.sourceId);
        // More pages remain while pageIndex is below pageCount. For example, page 2 of 5 shows the
        // load-more footer and page 5 of 5 hides it.
        if (searchView.pageInfo.pageIndex < searchView.pageInfo.pageCount)
          searchView.footerView.showMore();
        else
          searchView.footerView.hideAll();

        searchView.headerView.showResult(searchView.keyword, searchView.pageInfo.totalCount);
        // The redraw is posted as its own message, so it runs after this message returns.
        searchView.handler.sendEmptyMessage(4);
        break;
      case 4:
        if (searchView.adapter != null)
          searchView.adapter.notifyDataSetChanged();

        searchView.activeView.invalidate();
        break;
      case 3:
        // The retry sends code 1 back to this handler, which starts a new load thread.
        searchView.footerView.showError(new ShowItemRunnable(this));
    }
  }
}
