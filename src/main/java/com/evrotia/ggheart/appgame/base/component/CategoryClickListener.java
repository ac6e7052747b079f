/*
 * Item-click handler for the category grid. A level-4 item routes to a store page and starts the
 * GoStore activity, and any other level opens its category through TabController.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;

class CategoryClickListener
  implements AdapterView.OnItemClickListener
{
  final CategoriesContainer container;

  CategoryClickListener(CategoriesContainer container)
  {
    this.container = container;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Clicks that arrive before the adapter is set are ignored.
    if (this.container.adapter != null)
    {
      AppSortItem item = (AppSortItem)this.container.adapter.getItem(position);
      if (item.level == 4)
      {
        // The router gets byte 9 when selectedPosition equals 71202 and byte 8 otherwise.
        AppIdRouter.route(this.container.selectedPosition == 71202 ? (byte) 9 : (byte) 8, view.getContext());
        Intent appointViewIntent = new Intent();
        appointViewIntent.setClass(view.getContext(), GoStore.class);
        view.getContext().startActivity(appointViewIntent);
      }
      else
      {
        TabController.openCategory(item.groupId, item.groupName, -1, null, true);
      }
    }
  }
}
