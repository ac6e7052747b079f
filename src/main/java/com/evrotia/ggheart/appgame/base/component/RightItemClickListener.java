/*
 * Click listener for the right half of a SubjectAdapter row, passing its stored item and index to
 * the list view's itemSelectCallback.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

class RightItemClickListener implements OnClickListener {
    final SubjectAdapter adapter;
    final AppInfo2 item;
    final int position;

    RightItemClickListener(SubjectAdapter adapter, AppInfo2 item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // A null item or a null callback makes the click do nothing; the callback is read at click
        // time.
        if (item != null) {
            if (adapter.listView.itemSelectCallback != null) {
                adapter.listView.itemSelectCallback.onItemSelected(item, position);
            }
        }
    }
}
