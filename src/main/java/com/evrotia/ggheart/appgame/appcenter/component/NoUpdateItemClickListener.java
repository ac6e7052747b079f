/*
 * Item click listener for the no-update list whose handler does nothing, so row taps have no
 * effect.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;
import android.widget.AdapterView;

class NoUpdateItemClickListener implements AdapterView.OnItemClickListener {
    final AppsNoUpdateViewContainer container;

    NoUpdateItemClickListener(AppsNoUpdateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
