/*
 * Interface with one callback, onStateChanged, taking a single boolean flag.
 */
package com.evrotia.ggheart.appgame.base.component;

public interface StateChangeListener {
    public void onStateChanged(boolean isEnable);
}
