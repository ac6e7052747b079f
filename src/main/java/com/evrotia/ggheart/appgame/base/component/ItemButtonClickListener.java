/*
 * Click listener that passes its fixed item and row position, unchanged, to the adapter's
 * reportItemClick on every click and never starts a download.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

class ItemButtonClickListener implements OnClickListener {
    final AppGameAdapter owner;
    final AppInfo2 item;
    final int position;

    ItemButtonClickListener(AppGameAdapter owner, AppInfo2 item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        owner.reportItemClick(item, position);
    }

}
