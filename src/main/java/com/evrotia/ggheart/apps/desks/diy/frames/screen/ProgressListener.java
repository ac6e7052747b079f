/*
 * Callback pair that reports a float progress value and an integer position.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public interface ProgressListener {
    void onProgressChanged(float progress);
    void onPositionChanged(int position);
}
