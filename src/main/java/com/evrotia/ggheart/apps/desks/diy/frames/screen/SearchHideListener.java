/*
 * An animation listener for the search view that clears the finished animation when it ends, so
 * its last transform is no longer applied; start and repeat do nothing.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.animation.Animation;

class SearchHideListener implements android.view.animation.Animation.AnimationListener {
    final Search search;

    SearchHideListener(Search search1) {
        search = search1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        search.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
