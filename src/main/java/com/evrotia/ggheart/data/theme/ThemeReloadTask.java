/*
 * Each run sends one launcher message, with codes 1000 and 2111, argument -1 and no payload
 * objects.
 */
package com.evrotia.ggheart.data.theme;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ThemeReloadTask implements Runnable {
    final ExternalThemeStore owner;

    ThemeReloadTask(ExternalThemeStore store) {
        owner = store;
    }

    @Override
    public void run() {
        GoLauncher.sendMessage(this, 1000, 2111, -1, null, null);
    }

}
