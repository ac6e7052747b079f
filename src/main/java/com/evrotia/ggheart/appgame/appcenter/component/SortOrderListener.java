/*
 * Choice-dialog listener for the my-apps sort order that closes the dialog, saves the chosen index
 * under orderType, and re-sorts the container only when the choice differs from the order it was
 * built with.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class SortOrderListener implements DialogInterface.OnClickListener {
    final MyAppsContainer container;
    final SharedPreferences preferences;
    final int previousOrder;

    SortOrderListener(MyAppsContainer container, SharedPreferences preferences, int order) {
        this.container = container;
        this.preferences = preferences;
        previousOrder = order;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 记录当前选择的排序类型
        preferences.edit().putInt("orderType", which).commit();

        // Example: built with order 0, picking 0 only saves the value, while picking 2 also calls
        // setOrderType(2).
        if (previousOrder != which) {
            container.setOrderType(which);
        }
    }

}
