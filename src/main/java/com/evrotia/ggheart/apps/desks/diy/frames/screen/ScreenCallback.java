/*
 * Callback with a single notification that the screen was updated.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public interface ScreenCallback {
    void onScreenUpdated();
}
