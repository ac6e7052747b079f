/*
 * Runnable that scrolls the container's list back to its first row via setSelection(0).
 */
package com.evrotia.ggheart.appgame.base.component;

class ResetSelectionRunnable implements Runnable {
    final NewExtraContainer container;

    ResetSelectionRunnable(NewExtraContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.listView.setSelection(0);
    }
}
