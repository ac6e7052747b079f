package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;

class ContainerTapListener implements OnClickListener {
    final NewExtraContainer container;

    ContainerTapListener(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(final View v) {
        // Ignores the tapped view and the container; every tap just calls
        // TabController.refresh().
        TabController.refresh();
    }
}
