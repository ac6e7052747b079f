/*
 * Item-click listener for the update view that looks up the clicked row's app through the view's
 * adapter and passes it to handleItemClick. Clicks are ignored before an adapter is set or when
 * getItem returns null.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

class UpdateItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AppsUpdateView updateView;

    UpdateItemClickListener(AppsUpdateView view) {
        updateView = view;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (updateView.adapter != null) {
            AppBean item = (AppBean) updateView.adapter.getItem(position);
            if (item != null) {
                updateView.handleItemClick(item);
            }
        }
    }

}
