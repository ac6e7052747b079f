/*
 * Touch listener on the result list that clears focus from the search box and hides the keyboard
 * on any touch.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener
  implements View.OnTouchListener
{
  final AppsManagementSearchView searchView;

  ListTouchListener(AppsManagementSearchView searchView)
  {
    this.searchView = searchView;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    this.searchView.searchEdit.clearFocus();
    this.searchView.toggleKeyboard(false);
    // Returning false leaves the event unconsumed, so the list still scrolls and handles clicks.
    return false;
  }
}
