package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

class IndicatorClickListener2
        implements android.view.View.OnClickListener {
    final SliderIndicator indicator;

    IndicatorClickListener2(SliderIndicator sliderindicator) {
        indicator = sliderindicator;
    }

    @Override
    public void onClick(View view) {
    }
}
