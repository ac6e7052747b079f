/*
 * Retry click for the error footer: it posts code 1 to the search view's handler, which restarts
 * page loading.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class ShowItemRunnable
  implements View.OnClickListener
{
  final SearchHandler handler;

  ShowItemRunnable(SearchHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(View v)
  {
    this.handler.searchView.handler.sendEmptyMessage(1);
  }
}
