/*
 * Click listener that calls the container's requestNextPage on every click, the same request
 * ListScrollListener makes.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

class LoadMoreClickListener implements OnClickListener {
    final NewExtraContainer container;

    LoadMoreClickListener(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(final View v) {
        container.requestNextPage();
    }
}
