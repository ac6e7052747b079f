/*
 * Item-click handler for the container's list: it hands the clicked AppInfo2 to
 * AppClickHandler.handleAppBean, then may call AppCacheCleaner.clean with the item's detail.tag.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

class ListItemClickListener implements OnItemClickListener {
    final NewExtraContainer container;

    ListItemClickListener(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or beyond the adapter count are ignored, so getItem is never asked past the
        // data.
        if (position < container.adapter.getCount()) {
            AppInfo2 item = (AppInfo2) container.adapter.getItem(position);
            if (item != null) {
                // Entrance 71201 passes code 2 and any other entrance passes 12; the position goes
                // 1-based, so row 0 becomes 1.
                if (container.entrance == 71201) {
                    AppClickHandler.handleAppBean(container.getContext(), item,
                            2, position + 1);
                } else {
                    AppClickHandler.handleAppBean(container.getContext(), item,
                            12, position + 1);
                }
                // Cleaning runs only when detail.flags is 1 and detail.total is 1 or 3, after the
                // click was handed on.
                if (item.detail.flags == 1) {
                    if ((item.detail.total == 1)
                            || (item.detail.total == 3)) {
                        AppCacheCleaner.clean(item.detail.tag);
                    }
                }
            }
        }
    }
}
