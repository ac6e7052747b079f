/*
 * Click handler for the adapter's footer bar; it requires the adapter's context to be a
 * ThemeManageActivity, or the cast throws ClassCastException.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.view.View;

class GoStoreClickListener implements View.OnClickListener {
    final ThemeScanAdapter owner;

    GoStoreClickListener(ThemeScanAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        ((ThemeManageActivity) owner.mContext).setupMenu();
    }
}
