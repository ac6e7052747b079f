/*
 * Click handler on the categories container whose only action is to open the store through
 * AppActionHelper, using the container's context.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.netlog.AppActionHelper;

class RefreshClickListener
  implements View.OnClickListener
{
  final CategoriesContainer container;

  RefreshClickListener(CategoriesContainer container)
  {
    this.container = container;
  }

  public void onClick(View v)
  {
    AppActionHelper.openStore(this.container.getContext());
  }
}
