/*
 * Progress listener extended with a scroll callback that gives position and progress as ints.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public interface ScrollListener extends ProgressListener {
    void onScrollChanged(int position, int progress);
}
