/*
 * Handles a choice in the sort dialog. The chosen index is saved to preferences as orderType every
 * time; when it differs from the current order and the current page is a MyAppsContainer, that
 * page is re-sorted, sortOrder is updated and the sort icon is refreshed.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class SortOrderDialogListener implements DialogInterface.OnClickListener {
    final AppsManageView owner;

    SortOrderDialogListener(AppsManageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.preferences.edit().putInt("orderType", which).commit();
        if (owner.sortOrder != which) {
            if (owner.pages.get(owner.currentIndex) instanceof MyAppsContainer) {
                ((MyAppsContainer) owner.pages.get(owner.currentIndex)).setOrderType(which);
                owner.sortOrder = which;
                owner.updateSortIcon();
            }
        }
    }
}
