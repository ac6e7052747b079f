/*
 * Background thread that fetches the next page of search results and posts it to the search view's
 * handler. It sends code 2 with the list, or code 3 when the fetch returns null.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Message;

import java.util.ArrayList;

class LoadThread extends Thread
{
  final AppsManagementSearchView searchView;

  LoadThread(AppsManagementSearchView searchView)
  {
    this.searchView = searchView;
  }

  public void run()
  {
    // For search type 71202 this gives method 101 and sort 2, and otherwise 100 and 1. Mode 9 then
    // forces sort 0.
    int method = searchView.searchType == 71202 ? 101 : 100;
    int sortType = searchView.searchType == 71202 ? 2 : 1;
    if (searchView.mode == 9)
    {
      sortType = 0;
    }

    // request the page after the last loaded one (-1 means none loaded yet)
    int position = searchView.pageInfo.pageIndex == -1 ? 0 : searchView.pageInfo.pageIndex;
    // Both pageIndex -1 and 0 request page 1, and pageIndex 3 requests page 4.
    ArrayList list = searchView.pageInfo.fetchApps(searchView.context, method, searchView.keyword, sortType, 2, position + 1);
    Message msg = new Message();
    if (list != null)
      msg.what = 2;
    else
      msg.what = 3;

    msg.obj = list;
    searchView.handler.sendMessage(msg);
  }
}
