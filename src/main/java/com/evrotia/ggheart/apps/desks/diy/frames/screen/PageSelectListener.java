/*
 * Callback that receives the index of a newly selected page.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public interface PageSelectListener {
    void onPageSelected(int selected);
}
