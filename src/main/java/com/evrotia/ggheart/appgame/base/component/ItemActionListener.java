/*
 * Row click handler for AppGameAdapter that chooses between two adapter actions by the item's
 * detail.height.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

class ItemActionListener implements OnClickListener {
    final AppGameAdapter owner;
    final AppInfo2 item;
    final int position;

    ItemActionListener(AppGameAdapter owner, AppInfo2 item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // height 1 starts a download with a 1-based position (row 0 gives 1); any other value
        // reports the click with the raw position.
        if (item.detail.height == 1) {
            owner.startDownload(item, position + 1);
        } else {
            owner.reportItemClick(item, position);
        }
    }
}
