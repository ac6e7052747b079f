/*
 * Click handler whose only action is TabController.refresh(). It reads nothing from the clicked
 * view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

class RetryClickListener
  implements View.OnClickListener
{
  final CategoriesContainer container;

  RetryClickListener(CategoriesContainer container)
  {
    this.container = container;
  }

  public void onClick(View v)
  {
    TabController.refresh();
  }
}
