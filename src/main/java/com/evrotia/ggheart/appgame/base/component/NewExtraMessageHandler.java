/*
 * Handler that applies paging state to a NewExtraContainer by message code: 2001 sets loading and
 * shows the footer's loading state, 2002 clears loading and hides the footer, 2003 clears loading
 * and shows the footer error, 2004 appends a page of items. Other codes are ignored.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

import java.util.List;

class NewExtraMessageHandler extends Handler {
    final NewExtraContainer container;

    NewExtraMessageHandler(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2001: {
                container.loading = true;
                container.footerView.showLoading();
                container.adapter.notifyDataSetChanged();
                break;
            }
            case 2002: {
                container.loading = false;
                container.footerView.hideAll();
                container.adapter.notifyDataSetChanged();
                break;
            }
            case 2003: {
                container.loading = false;
                container.footerView.showError(container.footerClickListener);
                container.adapter.notifyDataSetChanged();
                break;
            }
            case 2004: {
                container.loading = false;
                // A null list adds nothing but loading is still cleared; each element is cast to
                // AppInfo2.
                List items = (List) msg.obj;
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        container.cachedItems.add((AppInfo2) items.get(i));
                    }
                }
                // Items pile up in cachedItems whether or not the container is visible; only a
                // visible container pushes the whole accumulated list, not just this page, to the
                // adapter.
                if (container.visible) {
                    container.adapter.setItems(container.cachedItems);
                }
                break;
            }
        }
    }
}
