/*
 * Click listener that ignores the clicked view and passes the container's Context to
 * AppActionHelper.openStore.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.netlog.AppActionHelper;

class ManagerOpenListener implements OnClickListener {
    final NewExtraContainer container;

    ManagerOpenListener(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(final View v) {
        AppActionHelper.openStore(container.getContext());
    }
}
