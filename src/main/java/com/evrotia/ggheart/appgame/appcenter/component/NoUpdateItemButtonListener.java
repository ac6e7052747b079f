/*
 * Handles a tap on an item's operation button. The button's tag holds the row position as an
 * Integer, and for a position inside the adapter's beans the container is told that the package's
 * item at that position changed.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

class NoUpdateItemButtonListener implements View.OnClickListener {
    final NoUpdateListAdapter adapter;

    NoUpdateItemButtonListener(NoUpdateListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (adapter.beans != null && position < adapter.beans.size()) {
            AppBean bean = (AppBean) adapter.beans.get(position);
            adapter.container.notifyItemChanged(bean.mPkgName, position);
        }
    }
}
