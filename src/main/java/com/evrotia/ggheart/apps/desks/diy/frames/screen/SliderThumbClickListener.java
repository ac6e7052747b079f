/*
 * Keeps the SliderIndicator passed to its constructor and handles clicks with an empty onClick, so
 * a click changes no state.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

class SliderThumbClickListener
        implements android.view.View.OnClickListener {
    final SliderIndicator indicator;

    SliderThumbClickListener(SliderIndicator sliderindicator) {
        indicator = sliderindicator;
    }

    @Override
    public void onClick(View view) {
    }
}
