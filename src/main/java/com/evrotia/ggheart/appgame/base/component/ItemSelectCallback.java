/*
 * Callback receiving a selected AppInfo2 and its index.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

public interface ItemSelectCallback {
    public void onItemSelected(AppInfo2 item, int index);
}
